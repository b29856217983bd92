// Stand-in for BaseRecyclerViewAdapterHelper 2.x's IExpandable: 2.x (JitPack only) is not served by Maven Central, and 3.x has another API.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item whose sub items the adapter inserts after it on expand and removes on collapse. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth in the tree: 0 for top-level groups. */
    int getLevel();
}

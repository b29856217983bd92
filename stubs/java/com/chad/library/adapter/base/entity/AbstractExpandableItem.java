// Stand-in for BaseRecyclerViewAdapterHelper 2.x's AbstractExpandableItem: 2.x (JitPack only) is not served by Maven Central, and 3.x has another API.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** Keeps the expanded flag and a sub item list; subclasses give the level (and may supply the sub items). */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }
}

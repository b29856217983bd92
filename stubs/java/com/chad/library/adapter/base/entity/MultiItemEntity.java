// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity: 2.x (JitPack only) is not served by Maven Central, and 3.x has another API.
package com.chad.library.adapter.base.entity;

/** An item that tells a multi-type adapter which layout type it is bound with. */
public interface MultiItemEntity {
    int getItemType();
}

// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener: 1.x (jcenter only) is not served by Maven Central, and 2.x moved to another package.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a load-more starts; the callee ends it with {@link RefreshLayout#finishLoadMore()} or its variants. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}

// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener: 1.x (jcenter only) is not served by Maven Central, and 2.x moved to another package.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a refresh starts; the callee ends it with {@link RefreshLayout#finishRefresh()}. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}

// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: 1.x (jcenter only) is not served by Maven Central, and 2.x moved to another package.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** A layout that refreshes and loads more for its content. The setters answer the layout, for chaining. */
public interface RefreshLayout {
    /** Starts a refresh, as a pull down would; the OnRefreshListener is called on the next main-looper turn. */
    boolean autoRefresh();

    /** Starts a load-more, as reaching the end would; does nothing when disabled, busy or out of data. */
    boolean autoLoadMore();

    /** Ends a running refresh; as a refresh reloads from the start, "no more data" is cleared too. */
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Ends the load-more and marks that there is no more data (load-more does nothing until cleared). */
    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether scrolling the content to its end starts a load-more by itself (default true). */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setEnableNestedScroll(boolean enabled);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    /** Whether the content ignores touches while refreshing. */
    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    /** Colour resources: background first, then the colour drawn on it; handed to the header and footer. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
}

// Stand-in for SmartRefreshLayout 1.x's RefreshFooter: 1.x (jcenter only) is not served by Maven Central, and 2.x moved to another package.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view a refresh layout shows below its content while loading more, or to say there is no more. */
public interface RefreshFooter {
    View getView();

    /** Background colour first, then the colour of what is drawn on it. */
    void setPrimaryColors(int... colors);

    /** The layout started ({@code true}) or ended ({@code false}) a load-more. */
    void onLoading(RefreshLayout layout, boolean loading);

    /** Whether all data is loaded; answers whether the footer shows that. */
    boolean setNoMoreData(boolean noMoreData);
}

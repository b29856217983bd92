// Stand-in for SmartRefreshLayout 1.x's RefreshHeader: 1.x (jcenter only) is not served by Maven Central, and 2.x moved to another package.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view a refresh layout shows above its content while refreshing. */
public interface RefreshHeader {
    View getView();

    /** Background colour first, then the colour of what is drawn on it. */
    void setPrimaryColors(int... colors);

    /** The layout started ({@code true}) or ended ({@code false}) a refresh. */
    void onRefreshing(RefreshLayout layout, boolean refreshing);
}

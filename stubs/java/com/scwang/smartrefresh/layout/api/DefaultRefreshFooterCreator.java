// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshFooterCreator: 1.x (jcenter only) is not served by Maven Central, and 2.x moved to another package.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the footer of each new refresh layout. */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}

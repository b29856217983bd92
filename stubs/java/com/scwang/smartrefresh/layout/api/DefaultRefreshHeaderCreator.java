// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshHeaderCreator: 1.x (jcenter only) is not served by Maven Central, and 2.x moved to another package.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the header of each new refresh layout. */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}

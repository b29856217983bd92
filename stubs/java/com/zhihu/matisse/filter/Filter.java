// Stand-in for Matisse (com.zhihu.android:matisse is not served by Maven Central): a rule a picked item must pass.
package com.zhihu.matisse.filter;

import android.content.Context;
import android.net.Uri;

public abstract class Filter {

    public static final int K = 1024;

    /** True when the item at uri may be used. */
    public abstract boolean accept(Context context, Uri uri);
}

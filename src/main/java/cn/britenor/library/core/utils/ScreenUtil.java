/*
 * Converts dp to pixels using the app's display density, or the system resources' density while
 * the application context is still null.
 */
package cn.britenor.library.core.utils;

import android.content.res.Resources;

import cn.britenor.library.core.BaseApplication;

public class ScreenUtil {

    /**
     * Rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        Resources resources = BaseApplication.getContext() != null
                ? BaseApplication.getContext().getResources() : Resources.getSystem();
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}

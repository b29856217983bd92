package com.zenvedex.mobile.dialog;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dims the activity window while a popup or dialog is up, and restores it afterwards. Callers pair
 * setPopupWindowBg with hidePopupWindowBg in the popup's dismiss listener.
 */
public class WindowsHelper {

    private static final float DEFAULT_ALPHA = 0.5f;

    private WindowsHelper() {
    }

    public static void setPopupWindowBg(Activity activity) {
        setPopupWindowBg(activity, DEFAULT_ALPHA);
    }

    /**
     * alpha runs from 0 (fully dark) to 1 (not dimmed).
     */
    public static void setPopupWindowBg(Activity activity, float alpha) {
        setAlpha(activity, alpha);
    }

    public static void hidePopupWindowBg(Activity activity) {
        setAlpha(activity, 1f);
    }

    private static void setAlpha(Activity activity, float alpha) {
        // A fragment's getActivity() may already be null when a dismiss listener runs late.
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = Math.max(0f, Math.min(1f, alpha));
        window.setAttributes(params);
    }
}

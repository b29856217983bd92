/*
 * Thin wrapper over android.util.Log that drops debug, info and warning lines unless the static
 * isDebug flag is on.
 */
package cn.britenor.downlibrary.utils;

import android.util.Log;

/**
 * Logger of the download module; quiet unless isDebug is set.
 */
public class LogUtils {
    public static final String TAG = "DownLoad";
    /**
     * Static and false by default; one switch governs every caller in the process.
     */
    public static boolean isDebug;

    public static void d(String tag, String msg) {
        if (isDebug) {
            // String.valueOf lets a null message through as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /**
     * Errors are always logged.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

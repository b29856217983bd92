/*
 * Wraps android.util.Log so that error, warning, debug and info messages are written only while
 * the static isDebug flag is true; it starts false, so nothing is logged until some code sets it.
 */
package com.zenvedex.mobile.util;

import android.util.Log;

public class MLog {
    public static boolean isDebug;
    
    public static void e(String tag, String msg) {
        if(isDebug){
            Log.e(tag, msg);
        }
    }
    
    public static void w(String tag, String msg) {
        if(isDebug){
            Log.w(tag, msg);
        }
    }
    
    public static void d(String tag, String msg) {
        if(isDebug){
            Log.d(tag, msg);
        }
    }
    
    public static void i(String tag, String msg) {
        if(isDebug){
            Log.i(tag, msg);
        }
    }
}

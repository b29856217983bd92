// Stand-in for Umeng's debug logger (com.umeng.umsdk:common fails the JVM's bytecode verifier): writes to Logcat.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {
    public static void d(String tag, Object... messages) {
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            text.append(message);
        }
        Log.d(tag, text.toString());
    }
}

// Stand-in for Umeng's SDK set-up: the served com.umeng.umsdk:common jar fails the JVM's bytecode verifier under
// Robolectric (missing stack map frames), and analytics is not rebuilt here: the calls are accepted and do nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }
}

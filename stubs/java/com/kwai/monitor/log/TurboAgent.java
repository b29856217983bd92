// Stand-in for the Kuaishou conversion monitor: a vendor SDK not on Maven Central that needs a device OAID; it records nothing.
package com.kwai.monitor.log;

import android.content.Context;

/** Accepts every call and sends nothing; no OAID is ever found, so the listener is never called. */
public final class TurboAgent {
    private TurboAgent() {
    }

    public static void init(TurboConfig config) {
    }

    public static void onAppActive() {
    }

    public static void onPay(double amount) {
    }

    public static void onOrderPayed(double amount) {
    }

    public static void onRegister() {
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
    }
}

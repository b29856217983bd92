/*
 * Adapts LibraryInterface to UMengServer. A single lazily created AnalyticsImp forwards each
 * interface call, unchanged, to the matching UMengServer method, which then calls the SDK. Only
 * the context from the first getInstance call is used, reduced to the application context before
 * UMengServer is built from it. AnalyticsCenter reaches this class only through the interface, so
 * the SDK-specific names stay in UMengServer.
 */
package cn.britenor.analytics.umeng;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsImp implements LibraryInterface{

    private static AnalyticsImp sInstance;
    private UMengServer uMengServer;
    private Context mContext;
    public static AnalyticsImp getInstance(Context context) {
        // Same double-checked locking as the other singletons here, so a context passed after the
        // first creation has no effect.
        if (sInstance == null) {
            synchronized (AnalyticsImp.class) {
                if (sInstance == null) {
                    sInstance = new AnalyticsImp(context);
                }
            }
        }
        return sInstance;
    }


    private AnalyticsImp(Context context) {
        mContext = context.getApplicationContext();
        // UMengServer is also a singleton, so every path through this adapter shares one server
        // instance.
        uMengServer = UMengServer.getInstance(mContext);
    }

    @Override
    public void initAnalytics() {
        uMengServer.initUMConfig();
    }

    @Override
    public void applicationInit() {
        uMengServer.applicationInit();
    }

    @Override
    public void setSecretKey(String value) {
        uMengServer.setUMSecretKey(value);
    }

    @Override
    public void setLogEncryption(boolean isOpen) {
        uMengServer.setUMLogEncryption(isOpen);
    }

    @Override
    public void setCatchExceptions(boolean isOpen) {
        uMengServer.setUMCatchUncaughtExceptions(isOpen);
    }

    @Override
    public void setLogEnabled(boolean isOpen) {
        uMengServer.setUMLogEnabled(isOpen);
    }

    @Override
    public void openActivityTrack(boolean isOpen) {
        uMengServer.openUMActivityTrack(isOpen);
    }

    @Override
    public void onResume(Context act) {
        // The caller's object is passed through as it is; AnalyticsCenter hands in the Activity
        // itself, not the application context.
        uMengServer.onUMResume(act);
    }

    @Override
    public void onPause(Context act) {
        uMengServer.onUMPause(act);
    }

    @Override
    public void onPageStart(String pageName) {
        uMengServer.onUMPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        uMengServer.onUMPageEnd(pageName);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        // The context comes from AnalyticsCenter, which always passes its stored application
        // context.
        uMengServer.onUMEvent(context, eventId);
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap map) {
        uMengServer.onUMEvent(context, eventId, map);
    }

    @Override
    public void onEventValue(Context context, String eventId, Map<String, String> m, int du) {
        uMengServer.onUMEventValue(context, eventId, m, du);
    }

    @Override
    public void onSignIn(String userID) {
        uMengServer.onUMSignIn(userID);
    }

    @Override
    public void onSignIn(String provider, String userID) {
        uMengServer.onUMSignIn(provider, userID);
    }

    @Override
    public void onSignOff() {
        uMengServer.onUMSignOff();
    }

    @Override
    public void killProgress() {
        uMengServer.killUMProgress();
    }
}

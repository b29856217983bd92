// Stand-in for Getui push: gtsdk is not served on Maven Central and needs its native service on a device; it delivers nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private boolean pushOn = true;
    private Class<? extends GTIntentService> intentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts nothing: there is no push service to reach, so no client id ever arrives. */
    public void initialize(Context context) {
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        if (logger != null) {
            logger.log("Getui push is not available here: no client id, no messages");
        }
    }

    /** The tags are accepted (code 0) and go nowhere. */
    public int setTag(Context context, Tag[] tags, String sn) {
        return 0;
    }

    /** The service that would receive the SDK's messages; null drops it. */
    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentService) {
        intentService = userIntentService;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }
}

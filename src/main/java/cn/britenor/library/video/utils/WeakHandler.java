package cn.britenor.library.video.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Delayed posts on the creating thread's looper (the main looper off a looper thread).
 */
public class WeakHandler {
    private final Handler mHandler;

    public WeakHandler() {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }
}

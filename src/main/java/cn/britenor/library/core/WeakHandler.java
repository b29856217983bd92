/*
 * Forwards messages and runnables to a private Handler subclass that reaches the callback only
 * through a weak reference. This wrapper also holds the callback strongly, so the callback stays
 * reachable exactly as long as the wrapper does. Once the wrapper is dropped, messages still
 * queued find the reference cleared and are discarded.
 */
package cn.britenor.library.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler wrapper whose queued messages reach the callback only through a weak reference, so a
 * pending message does not keep the owner (and its callback) alive. The owner keeps this object.
 */
public class WeakHandler {
    /**
     * Strong reference that keeps the weakly held callback in ExecHandler alive for this wrapper's
     * lifetime; without it, the callback could be collected while the wrapper is still in use.
     */
    private final Handler.Callback mCallback;
    private final ExecHandler mExec;

    public WeakHandler() {
        this(null, null);
    }

    public WeakHandler(Handler.Callback callback) {
        this(null, callback);
    }

    public WeakHandler(Looper looper) {
        this(looper, null);
    }

    public WeakHandler(Looper looper, Handler.Callback callback) {
        mCallback = callback;
        // The looper is the one given, else the calling thread's, else the main looper, so
        // building this on a thread without a looper still gives a working handler.
        Looper target = looper != null ? looper
                : (Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        mExec = new ExecHandler(target, new WeakReference<>(callback));
    }

    public final boolean post(Runnable r) {
        return mExec.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mExec.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mExec.removeCallbacks(r);
    }

    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mExec.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mExec.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        mExec.removeMessages(what);
    }

    public final void removeCallbacksAndMessages(Object token) {
        mExec.removeCallbacksAndMessages(token);
    }

    public final Looper getLooper() {
        return mExec.getLooper();
    }

    /**
     * Static, so it holds no hidden reference to the wrapper; queued messages keep only this
     * handler and the weak reference alive.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the callback has been collected; the message is then dropped without any
            // call.
            Handler.Callback callback = mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}

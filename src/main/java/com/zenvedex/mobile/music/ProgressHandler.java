/*
 * Drives a repeating progress tick: startInquire clears pending messages and posts one, and each
 * tick calls notifyPlayProgress and schedules the next a second later until stopInquire removes
 * them.
 */
package com.zenvedex.mobile.music;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

class ProgressHandler extends Handler {
    private static final int ACTION_PROGRESS_REFRESH = 5;
    private static final int inquireSpace = 1000;

    /**
     * Held weakly so pending ticks do not keep the player alive; once it is collected, the next
     * tick returns without rescheduling, ending the loop.
     */
    private WeakReference<AudioPlayManager> reference;

    ProgressHandler(@NonNull AudioPlayManager kooMediaPlayer) {
        reference = new WeakReference<>(kooMediaPlayer);
    }

    void startInquire() {
        // Clearing first keeps a single tick chain running even if startInquire is called
        // repeatedly.
        stopInquire();
        sendEmptyMessage(ACTION_PROGRESS_REFRESH);
    }

    void stopInquire() {
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ACTION_PROGRESS_REFRESH) {
            if (reference == null) {
                return;
            }
            if (reference.get() == null) {
                return;
            }
            reference.get().notifyPlayProgress();
            sendMessageDelayed(obtainMessage(ACTION_PROGRESS_REFRESH), 1000);
        }
    }
}

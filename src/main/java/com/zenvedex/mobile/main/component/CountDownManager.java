/*
 * Provides one process-wide 60-second countdown that ticks once per second and is shared through a
 * single listener slot. getInstance builds the manager lazily, and startTimer starts the timer at
 * most once until it finishes. Each tick and the finish go to whichever listener was set last.
 */
package com.zenvedex.mobile.main.component;

import android.os.CountDownTimer;

import com.zenvedex.mobile.component.DataManager;

public class CountDownManager {

    private static CountDownManager singleton;
    private CountDownTimer timer;
    private boolean isTiming;
    private TimeListener timeListener;

    private CountDownManager() {
        initCountDownTimer();
    }

    private void initCountDownTimer() {
        // A 60000 ms total with a 1000 ms interval gives roughly one onTick per second.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timeListener != null) timeListener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (timeListener != null) timeListener.onFinish();
                // The flag is reset only on finish, which is what lets startTimer run the same
                // timer again afterwards.
                isTiming = false;
            }
        };
    }

    /**
     * CountDownManager实例
     *
     * @return 返回CountDownManager单例
     */
    public static CountDownManager getInstance() {
        if (singleton == null) {
            // Double-checked creation takes the lock only while no instance exists yet.
            synchronized (DataManager.class) {
                if (singleton == null) {
                    singleton = new CountDownManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 是否正在计时
     *
     * @return boolean
     */
    public boolean isTiming() {
        return isTiming;
    }

    /**
     * 开始计时
     */
    public void startTimer() {
        // A call made while counting is ignored, so the countdown is not restarted from 60
        // seconds.
        if (isTiming) {
            return;
        }
        timer.start();
        isTiming = true;
    }

    /**
     * Replaces any earlier listener and returns this so that startTimer can be chained.
     */
    public CountDownManager setTimerListener(TimeListener timerListener) {
        this.timeListener = timerListener;
        return this;
    }

    public interface TimeListener {
        void onTick(long timeLong);

        void onFinish();
    }

    /**
     * Only detaches the callbacks. The countdown keeps running, and isTiming stays true until it
     * finishes.
     */
    public void clearListener() {
        timeListener = null;
    }
}

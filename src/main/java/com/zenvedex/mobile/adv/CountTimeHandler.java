/*
 * Runs a one-second countdown on an Android Handler by re-sending COUNT_TIME to itself. It reports
 * ticks only for the last countDownTime seconds and reports a finish when totalTime reaches zero.
 * The target is held weakly, so once it is collected the message chain stops without a finish
 * call.
 */
package com.zenvedex.mobile.adv;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CountTimeHandler extends Handler {
    public static final int COUNT_TIME = 1;
    public static int DEFAULT_TOTAL_TIME = 15;
    public static int DEFAULT_COUNTDOWN_TIME = 5;

    private int totalTime = DEFAULT_TOTAL_TIME;//15s 总时长
    private int countDownTime = DEFAULT_COUNTDOWN_TIME;//5s 开始倒计时 最大值

    private WeakReference<CountTime> weakReference;

    public CountTimeHandler(CountTime weakReference, int totalTime, int countDownTime) {
        this.weakReference = new WeakReference<>(weakReference);
        this.totalTime = totalTime;
        this.countDownTime = countDownTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    /**
     * Setters change a running count, since each message reads the fields afresh.
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case COUNT_TIME:
                CountTime countTime = weakReference.get();
                if (countTime == null) {
                    return;
                }
                if (totalTime <= 0) {
                    countTime.onCountDownFinish();
                    return;
                }
                // With totalTime 15 and countDownTime 5, the first ten messages are silent, ticks
                // report 5, 4, 3, 2 and 1, and the next message finishes without rescheduling.
                if (totalTime <= countDownTime) {
                    countTime.onCountDownTick(totalTime);
                }
                totalTime--;
                sendEmptyMessageDelayed(COUNT_TIME, 1000);
                break;
        }
    }

    public interface CountTime {
        void onCountDownTick(int count);

        void onCountDownFinish();
    }
}

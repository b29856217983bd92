/*
 * Singleton sleep timer for audio playback. countDowmAudio picks a mode by position: 0 turns it
 * off, 1 stops at the next play change reported by AudioPlayManager, and 2, 3 and 4 start 15, 30
 * and 60 minute CountDownTimers. When it fires, finishTimer stops playback, records the off
 * setting under "COUNT_DOWN", re-applies the current source list and notifies the single
 * AudioCoutDown listener.
 */
package com.zenvedex.mobile.audio;

import android.os.CountDownTimer;

import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.AudioResourceBean;
import com.zenvedex.mobile.music.LisenBookBaseBean;

import java.util.List;

public class AudioCountDowmManager {
    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {
        @Override
        public void callbackAudioBufferStart() {

        }

        @Override
        public void callbackAudioBufferEnd() {
        }

        @Override
        public void callbackAudioBufferPosition(int position) {

        }

        @Override
        public void callbackAudioPlayStart() {

        }

        @Override
        public void callbackAudioPlayPause() {

        }

        @Override
        public void callbackAudioPlayError() {
        }

        @Override
        public void callbackAudioPlayAllFinish() {
        }

        // Only mode 1 reacts here; mPosition is reset to 0 so the stop happens once.
        @Override
        public void callbackAudioPlayChange() {
            if (mPosition == 1) {
                finishTimer();
                mPosition = 0;
            }
        }

        @Override
        public void callbackAudioPlayProgress(long position, long duration) {
        }
    };

    private static class SingletonHolder {
        private static final AudioCountDowmManager INSTANCE = new AudioCountDowmManager();
    }

    private AudioCountDowmManager() {
        // The play callback is registered once, when the singleton is first created.
        AudioPlayManager.getInstance().addPlayCallback(callbackListener);
    }

    public static AudioCountDowmManager getInstance() {
        return AudioCountDowmManager.SingletonHolder.INSTANCE;
    }
    private CountDownTimer mTimer;
    private int mPosition;
    /**
     * Any running timer is cancelled first, so at most one timer exists. Ticks come every 1000 ms
     * and pass the remaining milliseconds to the listener.
     */
    public void createTimer(long millisInFuture) {
        rest();
        mTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (audioCoutDown != null) {
                    audioCoutDown.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                finishTimer();
            }

        }.start();
    }

    public void rest() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void finishTimer() {
        rest();
        AudioPlayManager.getInstance().playStop();
        DataManager.getInstance().setAppCache("COUNT_DOWN", "不开启");
        // The list is re-set with the first item whose doc id matches the source's resource id.
        // Nothing is re-set when there is no current source or no match.
        AudioResourceBean cuurentSourece = AudioPlayManager.getInstance().getCuurentSourece();//拿到最新的数据源
        if (cuurentSourece != null) {
            List<LisenBookBaseBean> list = cuurentSourece.getSource();
            for (int i = 0; i < list.size(); i++) {
                LisenBookBaseBean bean = list.get(i);
                if (bean.getDocId().equals(cuurentSourece.getResourceId())) {
                    AudioPlayManager.getInstance().setNewDates(list, bean);//设置最新数据源
                    break;
                }
            }
        }

        if (audioCoutDown != null)
            audioCoutDown.onFinish();
    }

    public void countDowmAudio(int position) {
        rest();
        mPosition = position;
        // Case 2, for example, starts a timer of 15 * 60 * 1000 = 900000 ms. Case 1 starts no
        // timer and waits for callbackAudioPlayChange.
        switch (position) {
            case 0://不开启
                rest();
                break;
            case 1:

                break;
            case 2://15分钟
                createTimer(15 * 60 * 1000);
                break;
            case 3://30分钟
                createTimer(30 * 60 * 1000);
                break;
            case 4://60分钟
                createTimer(60 * 60 * 1000);
                break;
        }
    }

    /**
     * Holds one listener at a time: setting a new one replaces the old, and with none set, ticks
     * and the finish notice are skipped.
     */
    private AudioCoutDown audioCoutDown;

    public void setAudioCoutDown(AudioCoutDown audioCoutDown) {
        this.audioCoutDown = audioCoutDown;
    }

    public void removeAudioCoutDown() {
        this.audioCoutDown = null;
    }


    public interface AudioCoutDown {
        void onTick(long seconds);

        void onFinish();
    }
}

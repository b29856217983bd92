/*
 * Pauses audio playback when the phone starts ringing, by reacting to call-state changes reported
 * by the telephony system. The idle and off-hook states are only logged. The stored Context is not
 * read by any of the shown methods.
 */
package com.zenvedex.mobile.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.util.MLog;

public class CustomPhoneStateListener extends PhoneStateListener{
    private Context mContext;
    public CustomPhoneStateListener(Context context) {
        this.mContext=context;
    }

    /**
     * 服务状态改变
     */
    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);

    }

    //改变callState状态
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        MLog.d("ttt","获取的状态"+state);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                MLog.d("ttt","CALL_STATE_IDLE");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                MLog.d("ttt","CALL_STATE_OFFHOOK");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // playPause is called only while AudioPlayManager reports it is playing, so a ring
                // does not act on stopped audio.
                if(AudioPlayManager.getInstance().isPlaying()){
                    AudioPlayManager.getInstance().playPause(true);
                }
                MLog.d("ttt","CALL_STATE_RINGING");
                break;
            default:
                break;
        }
    }
}

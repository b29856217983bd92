/*
 * Reacts to phone activity: an outgoing-call broadcast is re-sent as a custom action, and any
 * other intent registers a call-state listener that pauses the shared AudioPlayManager if it is
 * playing.
 */
package com.zenvedex.mobile.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneReceiver extends BroadcastReceiver {
	private String mAction;
	private Intent mIntent;
	private Context mContext;

	PhoneStateListener stateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Pauses on every call-state change while audio plays, including the change back to
			// idle.
			if (AudioPlayManager.getInstance().isPlaying()) {
				AudioPlayManager.getInstance().playPause(true);
			}
		}
	};

	public PhoneReceiver() {
	}

	public PhoneReceiver(Context context) {
		mContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mAction = intent.getAction();
		if (mAction.equals("android.intent.action.NEW_OUTGOING_CALL")) {
			mIntent = new Intent();
			mIntent.setAction("qudian");
			// Uses the Context given to the one-argument constructor, not the one passed to
			// onReceive.
			mContext.sendBroadcast(mIntent);
		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}
}

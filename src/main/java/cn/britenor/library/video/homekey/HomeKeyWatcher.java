/*
 * Listens for the system close-dialogs broadcast and calls the listener when its reason extra is
 * the Home key. setOnHomePressedListener must come first, because it creates the receiver, and
 * startWatch and stopWatch do nothing while the receiver is null. startWatch unregisters before
 * registering so repeated starts do not stack registrations. The IllegalArgumentException thrown
 * when unregistering a receiver that is not registered is caught and printed.
 */
package cn.britenor.library.video.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class HomeKeyWatcher {

	String TAG = HomeKeyWatcher.class.getSimpleName();
	private Context mContext;
	private IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private InnerRecevier mRecevier;

	public HomeKeyWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setOnHomePressedListener(OnHomePressedListener listener){
		mListener = listener;
		mRecevier = new InnerRecevier();
	}
	//开始广播监听
	public void startWatch(){
		if(mRecevier!=null){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			// Only the unregister step depends on this query returning a non-empty list; the
			// registration below happens either way.
			List<ResolveInfo> resolveInfo = mContext.getPackageManager().queryBroadcastReceivers(intent, 0);
			if(resolveInfo != null && !resolveInfo.isEmpty()){
				try {
					mContext.unregisterReceiver(mRecevier);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			// Registers on the context given to the constructor, with a filter that matches only
			// ACTION_CLOSE_SYSTEM_DIALOGS.
			mContext.registerReceiver(mRecevier, mFilter);
		}
	}
	//结束广播监听
	public void stopWatch(){
		if(mRecevier!=null){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			List resolveInfo = mContext.getPackageManager().queryBroadcastReceivers(intent, 0);
			// Unregistering happens only when the query returns a non-empty list.
			if (resolveInfo != null && !resolveInfo.isEmpty()) {
				Log.d(TAG,"stopWatch " +resolveInfo);
				try {
					mContext.unregisterReceiver(mRecevier);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class InnerRecevier extends BroadcastReceiver {
		//常量
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// A missing reason or listener ends handling silently. Reasons other than the Home
				// key, recent apps included, reach no callback.
				if (reason != null) {
					if (mListener != null) {
						if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
							mListener.onHomePressed();
						} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {

						}
					}
				}
			}
		}
	}

	public interface OnHomePressedListener{
		public void onHomePressed();
	}
}

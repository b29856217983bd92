/*
 * Packs push data into Bundles under the keys in Constants and sends it as a broadcast addressed
 * to this app's own package, either in-process through LocalBroadcastManager or through the
 * system.
 */
package cn.britenor.library.push.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.britenor.library.core.utils.AppLog;
import cn.britenor.library.push.Constants;

public class Extensions {
    // construct  bundle data
    public static void bundleMessage(Bundle bundle, MessageData data) {
        // bundleMessage and bundleString write the same key, so whichever runs last replaces the
        // other.
        bundle.putParcelable(Constants.KEY_MESSAGE_DATA, data);
    }

    public static void bundleString(Bundle bundle, String data) {
        bundle.putString(Constants.KEY_MESSAGE_DATA, data);
    }

    public static void bundleNotification(Bundle bundle, NotificationData data) {
        bundle.putParcelable(Constants.KEY_NOTIFICATION_DATA, data);
    }

    public static void bundleRich(Bundle bundle, NotificationData data) {
        // Uses the same key as bundleNotification, so rich and plain notification data overwrite
        // each other in one Bundle.
        bundle.putParcelable(Constants.KEY_NOTIFICATION_DATA, data);
    }

    // constrct local broadcast and put global broadcast
    public static void sendLocalBroadcast(Context context, String action, Bundle data) {
        Intent intent = new Intent();
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.setAction(action);
        // The payload is nested under KEY_BUNDLE; receivers read it back with getBundleExtra.
        intent.putExtra(Constants.KEY_BUNDLE, data);

        AppLog.d(Constants.LOGCENTER, "[Utils] sendLocalBroadcast->" + intent);
        // Local broadcasts stay inside this process and reach only receivers registered with
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action, Bundle data) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(action);
        intent.putExtra(Constants.KEY_BUNDLE, data);

        AppLog.d(Constants.LOGCENTER, "[Utils] sendLocalBroadcast->" + intent);
        context.sendBroadcast(intent);
    }

}

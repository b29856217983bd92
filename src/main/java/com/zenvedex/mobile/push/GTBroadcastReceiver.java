/*
 * Receives push broadcasts and routes them by action. A custom message is forwarded to
 * PushIntentService. Notification arrival and notification click are only logged. A non-empty
 * client id first tags the device with the app version name and is then forwarded to the same
 * service. Forwarded intents carry the broadcast's bundle under the key "data" and one of the two
 * action constants below, which the service checks to choose its work.
 */
package com.zenvedex.mobile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.britenor.library.core.utils.AppLog;
import cn.britenor.library.push.Constants;
import cn.britenor.library.push.PDPush;
import cn.britenor.library.push.base.MessageData;

import com.zenvedex.mobile.util.SystemUtil;

/**
 * 系统消息广播接受器
 */
public class GTBroadcastReceiver extends BroadcastReceiver {

    public static String TAG = GTBroadcastReceiver.class.getSimpleName();

    /**
     * These action names are set on the intents sent to PushIntentService, not on broadcasts, and
     * the service compares against them to pick its branch.
     */
    public final static String ACTION_CLIENT_ID = "com.zenvedex.mobile.android.intent.RECEIVE_CLIENT_ID";

    public final static String ACTION_RECEIVED = "com.zenvedex.mobile.android.intent.MESSAGE_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every branch below reads from this bundle, which sits under Constants.KEY_BUNDLE in the
        // broadcast's extras.
        Bundle bundle = intent.getExtras().getBundle(Constants.KEY_BUNDLE);

        //bundle中包含在各类不同通知下可能获得到的Extra数据，具体可参见各类通知时的接收的数据
        AppLog.d(TAG, "[GTBroadcastReceiver]onReceive->" + intent.getAction());

        if (Constants.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 收到自定义消息时的广播

            MessageData mMessageData = bundle.getParcelable(Constants.KEY_MESSAGE_DATA);
            AppLog.d(TAG, "全局广播-> 自定义消息到达" + String.valueOf(mMessageData));

            Intent service = new Intent();
            service.setClass(context, PushIntentService.class);
            service.setAction(ACTION_RECEIVED);
            // The whole bundle is passed on so that the service can read the MessageData itself.
            service.putExtra("data", bundle);
            context.startService(service);
        }

        if (Constants.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // 通知到达时的广播

            MessageData mMessageData = bundle.getParcelable(Constants.KEY_NOTIFICATION_DATA);
            AppLog.d(TAG, "全局广播->通知到达" + String.valueOf(mMessageData));
        }

        if (Constants.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // 通知点击时的广播

            MessageData mMessageData = bundle.getParcelable(Constants.KEY_NOTIFICATION_DATA);
            AppLog.d(TAG, "全局广播->通知点击" + String.valueOf(mMessageData));
        }

        if (Constants.ACTION_RECEIVE_CLIENT_ID.equals(intent.getAction())) {
            // 推送激活，客户端Id到达时的广播

            String clientId = bundle.getString(Constants.KEY_MESSAGE_DATA);
            AppLog.d(TAG, "全局广播-> 推送激活，客户端 id 到达 " + clientId);
            // An empty or null client id skips both the tag update and the service call.
            if (!TextUtils.isEmpty(clientId)) {
                String appVersion = SystemUtil.getAppVersionName(context);
                String[] tags = {appVersion};
                PDPush.with(context).setTags(0, tags);

                Intent service = new Intent();
                service.setClass(context, PushIntentService.class);
                service.setAction(ACTION_CLIENT_ID);
                service.putExtra("data", bundle);
                context.startService(service);
            }
        }
    }
}

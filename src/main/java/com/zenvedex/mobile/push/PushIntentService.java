/*
 * Handles work forwarded by GTBroadcastReceiver on the IntentService worker thread. A custom
 * message payload becomes a system notification, and a client id is registered with the server.
 * The payload is parsed as JSON into an IntentBean, whose content type also names the notification
 * channel. IntentHelper turns that bean into the intent opened on tap. The client id request sends
 * device and app details as JSON and only logs the outcome.
 */
package com.zenvedex.mobile.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.britenor.library.core.BaseApplication;
import cn.britenor.library.core.utils.AppLog;
import cn.britenor.library.push.Constants;
import cn.britenor.library.push.base.MessageData;

import com.google.gson.Gson;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.component.IntentHelper;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.model.PushCidRequest;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.util.MLog;
import com.zenvedex.mobile.util.SystemUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PushIntentService extends IntentService {


    public PushIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both checks read the action name set by GTBroadcastReceiver and the bundle it put under
        // "data".
        if (intent.getAction().equals(GTBroadcastReceiver.ACTION_RECEIVED)) {
            Bundle b = intent.getBundleExtra("data");
            MessageData messageData = b.getParcelable(Constants.KEY_MESSAGE_DATA);

            AppLog.d(GTBroadcastReceiver.TAG, "广播-> 自定义消息解析" + messageData.message);
            showNotificationBar(this, messageData.message);
        }

        if (intent.getAction().equals(GTBroadcastReceiver.ACTION_CLIENT_ID)) {
            Bundle b = intent.getBundleExtra("data");
            String clientId = b.getString(Constants.KEY_MESSAGE_DATA);
            AppLog.d(GTBroadcastReceiver.TAG, "广播-> 推送激活，客户端 id 解析 " + clientId);
            // The id is checked again here even though the receiver already skips empty ids.
            if (!TextUtils.isEmpty(clientId)) {
                sendPushCid(this, clientId);
            }
        }
    }

    private void sendPushCid(Context context, String clientId) {

        PushCidRequest.PushCid pushCid = new PushCidRequest.PushCid();
        pushCid.setAppVersion(String.valueOf(SystemUtil.getAppVersionName(context)));
        pushCid.setPlatform("1");
        pushCid.setBrand(Build.BRAND);//获取手机品牌
        pushCid.setCid(clientId);
        pushCid.setDeviceId(BaseApplication.getInstance().getAndroidId());
        pushCid.setModelSystemVersion(Build.VERSION.RELEASE);

        AppLog.d(GTBroadcastReceiver.TAG, "pushCid " + pushCid.toString());

        // Gson serialises the PushCid fields. This call has no handleMyResult step and is not
        // passed to addSubscribe, so success and error are only logged.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(pushCid));
        RetrofitHelper.getInstance().getServer(ApiService.class).sendPushCid(body)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> MLog.d("accept===", "accept -> " + String.valueOf(result)),
                        throwable -> MLog.e("accept===", "throwable -> " + throwable));
    }

    private void showNotificationBar(Context context, String payloadData) {
        Gson mGson = new Gson();

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // Gson returns null for empty input; in that case an empty IntentBean is used and no
        // target intent is built.
        IntentBean entity = mGson.fromJson(payloadData, IntentBean.class);
        Intent i = null;
        if (entity == null) {
            entity = new IntentBean();
        } else {
            i = IntentHelper.getIntentByData(context, entity);
        }

        PendingIntent pi;
        if (i != null) {
            // The current time, cast to int, gives each tappable notification its own request
            // code. Without it, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier
            // pending intent with the same target.
            pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // The fallback opens MainActivity and always uses request code 0, so all such
            // notifications share one PendingIntent.
            pi = PendingIntent.getActivity(context, 0, new Intent(context,
                    MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The content type doubles as the channel id. On Android O and later, the channel with
        // that id is created before notify, because a notification posted to a missing channel is
        // not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, entity.getContentType());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "通知权限";
            String description = "打开通知权限接收推送消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(entity.getContentType(), name, importance);
            mChannel.setDescription(description);
            nm.createNotificationChannel(mChannel);
        }

        // A missing title, or a bean that says not to show its title, falls back to a fixed
        // default title.
        if (TextUtils.isEmpty(entity.getTitle()) || !entity.isShowTitle()) {
            entity.setTitle("读者");
        }

        builder.setContentTitle(entity.getTitle())
                .setContentText(entity.getContent())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.res_icon_258)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setTicker(entity.getContent()).setContentIntent(pi)
                .setDefaults(Notification.DEFAULT_SOUND);
        Notification notification = builder.build();
        // A random id below 100000 (for example 0.12345 × 100000 → 12345) keeps notifications from
        // replacing each other unless two ids happen to collide.
        nm.notify((int) (Math.random() * 100000), notification);
    }
}

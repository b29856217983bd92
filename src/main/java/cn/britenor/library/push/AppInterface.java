package cn.britenor.library.push;

import cn.britenor.library.push.base.MessageData;
import cn.britenor.library.push.base.NotificationData;

/**
 * What the app hears from PDPush: pass-through messages and notifications.
 */
public interface AppInterface {

    void onMessageReceived(MessageData data);

    void onNotificationReceived(NotificationData data);

    void onNotificationOpened(NotificationData data);
}

package cn.britenor.library.push.base;

/**
 * Receives the events of a push provider and hands them on.
 */
public interface ActionReceiver {

    void messageReceived(MessageData data);

    void notificationReceived(NotificationData data);

    void notificationOpened(NotificationData data);

    void registrationId(String id);

    void connectionChange(boolean state);
}

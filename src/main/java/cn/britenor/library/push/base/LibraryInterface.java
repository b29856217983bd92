/*
 * Defines the contract between the PDPush facade and a push backend: OnPushAction carries requests
 * from the app to the backend, and OnPushImp carries received messages, notifications,
 * registration IDs and connection changes back.
 */
package cn.britenor.library.push.base;

import android.app.Activity;

import java.util.Set;

public interface LibraryInterface {

    /*================================用户调用接口=============================*/
    interface OnPushAction {
        void serverInit();

        void stopPushServer();

        void resumePushServer();

        void setCrashReport(boolean enable);

        /**
         * registerReceiver(Class) names the service that receives push events; the no-argument
         * form leaves the choice to the backend.
         */
        void registerReceiver(Class pushService);

        void registerReceiver();

        /**
         * Stores the listener that receives OnPushImp callbacks from the backend.
         */
        void putData(OnPushImp appPushImp);

        void requestPermission(Activity activity);

        /**
         * Receives the platform's permission result so the backend can match it against its own
         * request.
         */
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void unRegisterReceiver();

        /*连接状态*/
        boolean getConnectionState();

        /*注册码*/

        String getRegistrationID();

        /*回执机制*/

        void reportNotificationOpened(String messageId);

        void setPushTime(Set<Integer> days, int startHour, int endHour);


        void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute);

        void setLatestNotifyNum(int maxNum);

        void setPowerSaveMode(boolean resume);


        void clearAllNotifications();

        void clearNotificationById(int notyId);


        /*设置别名 新增*/
        void setAlias(int sequence, String aliasName);

        /*删除别名*/
        void delAlias(int sequence);

        /*获取别名*/
        void getAlias(int sequence);

        /*设置标签 像是tag 类型的东西*/
        void setTags(int sequence, String[] tagNames);

        /*设置可以 新增*/
        void addTags(int sequence, String[] tagNames);

        /*设置可以 删除*/
        void delTags(int sequence, String[] tagNames);

        /*设置可以 清理所有*/
        void cleanTags(int sequence);

        /*设置可以 获取所有*/
        void getAllTags(int sequence);

        /*设置可以 检查绑定*/
        void checkBindTagState(int sequence, String tagName);
    }

    // native send push msg into client
    interface OnPushImp {
        /**
         * Callbacks from the backend; PDPush forwards the first three to its AppInterface.
         */
        public void onMessageReceived(final MessageData data);

        public void onNotificationReceived(final NotificationData data);

        public void onNotificationOpened(final NotificationData data);

        public void onRegistrationId(final String id);

        public void onConnectionChange(boolean state);
    }
}

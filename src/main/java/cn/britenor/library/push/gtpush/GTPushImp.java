/*
 * Adapts the GTPushServer wrapper to the OnPushAction contract as a process-wide singleton.
 * Initialization, service registration, turning push on and off, permission handling and tag
 * setting are passed on to GTPushServer. putData stores the app listener, and the inner
 * LocalReceiver turns ActionReceiver events into calls on that listener, logging each one first.
 */
package cn.britenor.library.push.gtpush;

import android.app.Activity;
import android.content.Context;

import cn.britenor.library.core.utils.AppLog;
import cn.britenor.library.push.Constants;
import cn.britenor.library.push.base.ActionReceiver;
import cn.britenor.library.push.base.LibraryInterface;
import cn.britenor.library.push.base.MessageData;
import cn.britenor.library.push.base.NotificationData;

import java.util.Set;

public class GTPushImp implements LibraryInterface.OnPushAction {

    /**
     * Created once by init(); later init calls return it unchanged.
     */
    private static GTPushImp mGTPushImp;
    private GTPushServer mGTServer;
    private LibraryInterface.OnPushImp mOnPushImp;
    private Context mContext;

    private GTPushImp(Context context, Activity activity) {
        // Holds the application context so the singleton does not keep the caller's Context alive.
        mContext = context.getApplicationContext();
        // GTPushServer is also a singleton, so the activity here matters only when the server is
        // built for the first time.
        mGTServer = GTPushServer.getInstance(mContext, activity);
    }

    public static GTPushImp init(Context context, Activity activity, boolean isDebug) {
        synchronized (GTPushImp.class) {
            // The context and activity of the first call win; later calls ignore theirs.
            if (mGTPushImp == null) {
                mGTPushImp = new GTPushImp(context, activity);
            }
        }
        return mGTPushImp;
    }

    @Override
    public void serverInit() {
        mGTServer.initialize();
    }

    @Override
    public void registerReceiver(Class pushService) {
        // The class is passed as given and may be null, as registerReceiver() below shows.
        mGTServer.registerPushIntentService(pushService);
    }

    @Override
    public void stopPushServer() {
        mGTServer.turnOffPush();
    }

    @Override
    public void resumePushServer() {
        mGTServer.turnOnPush();
    }

    @Override
    public void putData(LibraryInterface.OnPushImp appPushImp) {
        // Replaces any earlier listener; LocalReceiver reads this field on every event.
        this.mOnPushImp = appPushImp;
    }


    // user register receiver callback value deliver to pushimp's instance
    private class LocalReceiver implements ActionReceiver {

        /**
         * Only logs its creation; all state lives in the enclosing GTPushImp.
         */
        public LocalReceiver() {
            AppLog.d(Constants.LOGCENTER, "[LocalReceiver]  init 推送结果传递者");
        }

        @Override
        public void messageReceived(MessageData data) {
            AppLog.d(Constants.LOGCENTER, "[InnerReceiver]  messageReceived->" + data.toString());
            // mOnPushImp must have been set through putData before events arrive, and data must be
            // non-null because toString() is called for the log.
            mOnPushImp.onMessageReceived(data);
        }

        @Override
        public void notificationReceived(NotificationData data) {
            AppLog.d(Constants.LOGCENTER, "[InnerReceiver] notificationReceived->" + data.toString());
            mOnPushImp.onNotificationReceived(data);
        }

        @Override
        public void notificationOpened(NotificationData data) {
            AppLog.d(Constants.LOGCENTER, "[InnerReceiver] notificationOpened->" + data.toString());
            mOnPushImp.onNotificationOpened(data);
        }

        @Override
        public void registrationId(String id) {
            AppLog.d(Constants.LOGCENTER, "[InnerReceiver] registrationId->" + id);
            // Registration IDs and connection changes are forwarded too, though PDPush's listener
            // drops them.
            mOnPushImp.onRegistrationId(id);
        }

        @Override
        public void connectionChange(boolean state) {
            AppLog.d(Constants.LOGCENTER, "[InnerReceiver] connectionChange->" + state);
            mOnPushImp.onConnectionChange(state);
        }
    }


    @Override
    public void registerReceiver() {
        // Registers with a null service class instead of a default.
        mGTServer.registerPushIntentService(null);
    }

    @Override
    public void setCrashReport(boolean enable) {

    }

    @Override
    public void requestPermission(Activity activity) {
        mGTServer.requestPermission(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mGTServer.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void unRegisterReceiver() {

    }

    @Override
    public boolean getConnectionState() {
        return false;
    }

    @Override
    public String getRegistrationID() {
        return null;
    }

    @Override
    public void reportNotificationOpened(String messageId) {

    }

    @Override
    public void setPushTime(Set<Integer> days, int startHour, int endHour) {

    }

    @Override
    public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {

    }

    @Override
    public void setLatestNotifyNum(int maxNum) {

    }

    @Override
    public void setPowerSaveMode(boolean resume) {

    }

    @Override
    public void clearAllNotifications() {

    }

    @Override
    public void clearNotificationById(int notyId) {

    }

    @Override
    public void setAlias(int sequence, String aliasName) {

    }

    @Override
    public void delAlias(int sequence) {

    }

    @Override
    public void getAlias(int sequence) {

    }

    @Override
    public void setTags(int sequence, String[] tagNames) {
        // A null array is skipped without error; the sequence number is not used.
        if (null != tagNames)
            mGTServer.setTag(tagNames);
    }

    @Override
    public void addTags(int sequence, String[] tagNames) {

    }

    @Override
    public void delTags(int sequence, String[] tagNames) {

    }

    @Override
    public void cleanTags(int sequence) {

    }

    @Override
    public void getAllTags(int sequence) {

    }

    @Override
    public void checkBindTagState(int sequence, String tagName) {

    }
}

/*
 * Exposes a process-wide push facade that hands requests to a LibraryInterface.OnPushAction
 * backend. Callers get the singleton with with(), pick the backend with loadGTPush(), then
 * configure it through the returned PushCreator and finish with into(), which initializes the
 * server and registers the receiving service. mPushAction stays null until loadGTPush() runs, so
 * before that only stopServer, resumeServer and setTags are usable and the other delegating
 * methods throw NullPointerException. Events coming back from the backend pass through
 * sLibraryImpInterface to the app's AppInterface when one was supplied.
 */
package cn.britenor.library.push;

import android.app.Activity;
import android.content.Context;

import cn.britenor.library.push.base.LibraryInterface;
import cn.britenor.library.push.base.MessageData;
import cn.britenor.library.push.base.NotificationData;
import cn.britenor.library.push.gtpush.GTPushImp;
import cn.britenor.library.push.gtpush.GTReceiveIntentService;

import java.util.Set;

public class PDPush {
    private static PDPush mPDPush;
    /**
     * App-side listener set by into(); it is read only by the forwarding callbacks below.
     */
    AppInterface mAppInterface;

    Context mContext;
    //LibraryInterface 接口定义 本地选择的推 结果监听器
    private LibraryInterface.OnPushImp sLibraryImpInterface = new LibraryInterface.OnPushImp() {
        // Forwards backend events to mAppInterface; this listener is handed to the backend only
        // when mAppInterface is non-null at that moment.
        @Override
        public void onMessageReceived(MessageData data) {
            mAppInterface.onMessageReceived(data);
        }

        @Override
        public void onNotificationReceived(NotificationData data) {
            mAppInterface.onNotificationReceived(data);
        }

        @Override
        public void onNotificationOpened(NotificationData data) {
            mAppInterface.onNotificationOpened(data);
        }

        // Registration ID and connection-state events stop here and are not forwarded to the app.
        @Override
        public void onRegistrationId(String id) {

        }

        @Override
        public void onConnectionChange(boolean state) {

        }
    };
    //LibraryInterface 接口定义 本地选择的推 功能执行器
    LibraryInterface.OnPushAction mPushAction;


    private PDPush() {
    }

    private PDPush(Context context) {
        mContext = context;
    }

    /**
     * Get the singleton instance.
     */
    public static PDPush with(Context context) {
        // Locks on the class so concurrent first calls build one instance; later calls ignore
        // their context and return the first instance.
        synchronized (PDPush.class) {
            if (mPDPush == null) {
                // Builder throws IllegalArgumentException for a null context, but only on the call
                // that creates the instance.
                Builder builder = new Builder(context);
                mPDPush = builder.build();
            }
        }
        return mPDPush;
    }

    public PushCreator loadGTPush(Activity activity) {
        // Defaults isDebug to false.
        return loadGTPush(activity, false);
    }

    public PushCreator loadGTPush(Activity activity, boolean isDebug) {
        // GTPushImp.init keeps its own singleton, so repeated loads give the same backend, built
        // with the first context and activity.
        mPushAction = GTPushImp.init(mContext, activity, isDebug);
        // PushCreator is an inner class, so its calls act on this instance's mPushAction and
        // mAppInterface.
        return new PushCreator();
    }


    public void requestPermission(Activity activity) {
        mPushAction.requestPermission(activity);
    }

    /* 权限申请会执行该回调*/
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPushAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*推 基础的服务器 初始化*/
    public void initServier() {
        mPushAction.serverInit();
    }

    /*注册自定义的推 服务*/
    public void registerReceiver(Class pushService) {
        mPushAction.registerReceiver(pushService);
    }

    public void registerReceiver() {
        mPushAction.registerReceiver();
    }

    private void unRegisterReceiver() {
        mPushAction.unRegisterReceiver();
    }

    /*暂停推*/
    public void stopServer() {
        // The null check makes this a no-op when no backend has been loaded.
        if (mPushAction != null) {
            mPushAction.stopPushServer();
        }
    }

    /*恢复推*/
    public void resumeServer() {
        if (mPushAction != null) {
            mPushAction.resumePushServer();
        }
    }


    /* 获取推连接状态*/
    public boolean getConnectionState() {
        return mPushAction.getConnectionState();
    }

    /*获取注册id*/
    public String getRegistrationID() {
        return mPushAction.getRegistrationID();
    }

    /*回执机制点击了本机凭证*/
    public void reportNotificationOpened(String nofId) {
        mPushAction.reportNotificationOpened(nofId);
    }

    /*清空所有的通知栏的通知*/
    public void clearNotification() {
        mPushAction.clearAllNotifications();
    }

    /*背景id 参数 清空指定的某条通知栏的通知*/
    public void clearNotificationById(int notyId) {
        mPushAction.clearNotificationById(notyId);
    }

    /*保存指定的别名*/
    public void setAlias(int sequence, String aliasName) {
        // The sequence number is passed to the backend unchanged.
        mPushAction.setAlias(sequence, aliasName);
    }

    /* 删除指定的别名*/
    public void delAlias(int sequence) {
        mPushAction.delAlias(sequence);
    }

    /*获取指定的别名*/
    public void getAlias(int sequence) {
        mPushAction.getAlias(sequence);
    }


    /*自定义标签 设置*/
    public void setTags(int sequence, String[] tags) {
        if (null != mPushAction) {
            mPushAction.setTags(sequence, tags);
        }
    }

    /*自定义标签 新增*/
    public void addTags(int sequence, String[] tags) {
        mPushAction.addTags(sequence, tags);
    }

    /*自定义标签 删除*/
    public void delTags(int sequence, String[] tags) {
        mPushAction.delTags(sequence, tags);
    }

    /*自定义标签 清理所有的*/
    public void cleanTags(int sequence) {
        mPushAction.cleanTags(sequence);
    }

    /*自定义标签 获取所有的*/
    public void getAllTags(int sequence) {
        mPushAction.getAllTags(sequence);
    }

    /*自定义标签 检查运行的*/
    public void checkBindTagState(int sequence, String tag) {
        mPushAction.checkBindTagState(sequence, tag);
    }


    /*初始化 builder 设置*/
    private static class Builder {
        Context context;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Keeps the application context rather than the passed one, so the long-lived
            // singleton does not retain an Activity.
            this.context = context.getApplicationContext();
        }

        PDPush build() {
            return new PDPush(context);
        }
    }


    /*本类 建造者模式构建器*/
    public class PushCreator {

        // 简单的允许推送的时间段
        public PushCreator setPushTime(Set<Integer> days, int startHour, int endHour) {
            mPushAction.setPushTime(days, startHour, endHour);
            // Each configuration method returns this so calls can be chained before into().
            return this;
        }

        // 静默时间段
        public PushCreator setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
            mPushAction.setSilenceTime(startHour, startMinute, endHour, endMinute);
            return this;
        }

        // 设置开发者可以最多保留的通知条数，超过这个数额，旧的通知会被清理
        public PushCreator setLatestNum(int maxNum) {
            mPushAction.setLatestNotifyNum(maxNum);
            return this;
        }

        // 省电模式
        public PushCreator setPowerSaveMode(boolean resume) {
            mPushAction.setPowerSaveMode(resume);
            return this;
        }

        /*推 基础的服务器 初始化*/
        public PushCreator initServier() {
            mPushAction.serverInit();
            return this;
        }

        /* 注册接收challer*/
        public PushCreator registerReceiver() {
            // Goes through registerReceiver(Class) with null rather than the backend's no-argument
            // registerReceiver().
            return registerReceiver(null);
        }

        public PushCreator registerReceiver(Class pushService) {
            mPushAction.registerReceiver(pushService);
            return this;
        }

        public void into() {
            // Passes a null AppInterface, so the forwarding listener is not attached, and
            // registers GTReceiveIntentService as the receiving service.
            into(null, GTReceiveIntentService.class);
        }

        private void into(AppInterface appInterface, Class pushService) {
            mAppInterface = appInterface;
            initServier();
            registerReceiver(pushService);

            // Attaches the forwarding listener only when the app supplied one.
            if (mAppInterface != null) {
                mPushAction.putData(sLibraryImpInterface);
            }
        }

    }
}

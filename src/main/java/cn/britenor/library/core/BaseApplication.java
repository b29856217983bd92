/*
 * Abstract application base that stores itself and its application context in static fields during
 * onCreate. It then runs the subclass's initResource at once and, only in the main process,
 * schedules lazyInit through a WeakHandler about five seconds later. Activities add and remove
 * themselves in a set held here. loginOutActivity walks that set to finish every activity the
 * subclass does not report as main, and exitApp finishes them all. getAndroidId reads the device
 * id and keeps it in a static field shared by the process.
 */
package cn.britenor.library.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cn.britenor.analytics.umeng.ProcessHelper;
import cn.britenor.library.core.utils.SystemUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 基础工程
 */
public abstract  class BaseApplication extends Application {


    public  static    String ANDROID_ID ;


    private static BaseApplication instance;

    private static Context sContext;

    private Set<Activity> allActivities;

    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    public abstract void initResource();

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and sContext are assigned before initResource, so subclass setup can already
        // rely on getInstance and getContext.
        instance = this;
        sContext = getApplicationContext();
        initResource();
        if (ProcessHelper.isMainProcess(this, this.getPackageName())) {
            if (weakHandler != null)
                weakHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }
    public abstract void lazyInit();
    WeakHandler weakHandler = new WeakHandler(message -> {
        // Only message code 0, the one sent from onCreate, triggers lazyInit; returning false
        // leaves the message unconsumed by the callback.
        if(message.what == 0) {
            lazyInit();
        }
        return false;
    });


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }


    /**
     * 判断是不是主页
     * @param activity
     * @return
     */
    protected abstract boolean isMainActivity(Activity activity);

    /**
     * @return 判断是否在前台
     */
    protected boolean getAppInTop(ActivityManager am) {

        if (am.getRunningTasks(1).isEmpty()) {
            return false;
        }
        // Counts as foreground when the top activity of the first running task has a class name
        // containing this package name.
        if(am.getRunningTasks(1).get(0).topActivity.getClassName().contains(getPackageName()))
            return true;
        return false;

    }

    /**
     * 添加activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // The set is created lazily on first add, so removeActivity, loginOutActivity and exitApp
        // treat a null set as having no activities.
        if (allActivities == null)
            allActivities = new HashSet<Activity>();
        this.allActivities.add(activity);
    }

    /**
     * 移除activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (this.allActivities != null) {
            this.allActivities.remove(activity);
        }
    }

    /**
     * 注销退出
     */
    public void loginOutActivity() {

        if (allActivities == null)
            return;
        for (Activity activity : allActivities) {
            if(!isMainActivity(activity))
                activity.finish();
        }

    }

    /**
     * 退出
     */
    public void exitApp() {

        if (this.allActivities != null) {
            synchronized (this.allActivities) {
                for (Activity activity : this.allActivities) {
                    activity.finish();
                }
            }
        }
    }
    public   String getAndroidId (){
        // The lookup repeats on later calls only while it keeps returning null; after a non-null
        // result the static value is reused.
        if(ANDROID_ID==null)
            ANDROID_ID = SystemUtil.getDeviceid();
        return ANDROID_ID;

    }
    /**
     * 获取全局context
     *
     * @return
     */
    public static Context getContext() {
        return sContext;
    }
}

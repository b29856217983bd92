/*
 * Wraps the UMeng SDK's static UMConfigure and MobclickAgent calls behind one lazily created
 * instance that holds the application context. Startup has two steps: applicationInit calls
 * preInit with the app key and channel read from the manifest meta-data, and initUMConfig later
 * completes the init. The other methods pass options and lifecycle, page, event and profile calls
 * to the SDK unchanged. The two manifest readers fall back to fixed strings when the meta-data
 * cannot be read.
 */
package cn.britenor.analytics.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.britenor.library.core.BaseApplication;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * UM+ 的实现类
 */
public class UMengServer {

    private static UMengServer sInstance;
    private Context mContext;

    public static UMengServer getInstance(Context context){
        if (sInstance == null) {
            synchronized (UMengServer.class) {
                if (sInstance == null) {
                    sInstance = new UMengServer(context);
                }
            }
        }
        return sInstance;
    }

    private UMengServer(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * 初始化组件化基础库, 所有友盟业务产品的初始化均在UMConfigure中进行。
     */
    public void initUMConfig() {
        // No app key or channel is passed here; they come from the earlier preInit, so
        // applicationInit has to run before this.
        UMConfigure.init(mContext, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public void applicationInit() {
        /**
         * 传入appkey和channel,提前统计注册
         */
        UMConfigure.preInit(mContext, getUmengKey(),getAppChannel());
    }

    /**
     * 是否开启日志，建议上架时需要关闭日志
     * <p>
     * UmengLog打印开关，默认为false（关闭）
     *
     * @param isOpen
     */
    public void setUMLogEnabled(boolean isOpen) {
        UMConfigure.setLogEnabled(isOpen);
    }

    /**
     * 开启之后可以捕获moudle中除基础库的ANR以外的Crash异常统计,异常捕获默认开启
     * true表示开启捕获，false则关闭
     *
     * @param isOpen
     */
    public void setUMCatchUncaughtExceptions(boolean isOpen) {
        MobclickAgent.setCatchUncaughtExceptions(isOpen);
    }

    /**
     *设置统计密钥
     *
     */
    public void setUMSecretKey(String value){
        // Uses the stored application context rather than one supplied by a caller.
        MobclickAgent.setSecret(mContext,value);
    }

    /**
     * 统计利用含有Activity,Context参数的接口，当参数为Activity时，不必在调用Activity.onPause()、Activity.onResume()方法；当参数为非Activity的Context，需要在onResume()、onPause()中对应调用相关方法
     *
     * @param context
     */
    public void onUMResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onUMPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void onUMPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void onUMPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Activity 跳转统计
     */
    public void openUMActivityTrack(boolean isOpen) {
        // True selects automatic collection of Activity pages. False selects manual mode, where
        // pages are recorded only through onUMPageStart and onUMPageEnd.
        MobclickAgent.setPageCollectionMode(isOpen ? MobclickAgent.PageMode.AUTO : MobclickAgent.PageMode.MANUAL);
    }

    /**
     * 加密 可提升数据安全性
     *
     * @param isOpen
     */
    public void setUMLogEncryption(boolean isOpen) {
        UMConfigure.setEncryptEnabled(isOpen);
    }

    /**
     * 返回给定事件的数字
     *
     * @param eventID
     */
    public void onUMEvent(Context context,String eventID) {
        MobclickAgent.onEvent(context, eventID);
    }

    /**
     * 返回给定事件以及相关属性的数字。
     *
     * @param eventID
     * @param map
     */
    public void onUMEvent(Context context, String eventID, HashMap map) {
        MobclickAgent.onEvent(context, eventID, map);
    }

    /**
     * 统计数字变量值。
     *
     * @param eventID
     * @param m
     * @param du
     */
    public void onUMEventValue(Context context,String eventID, Map<String, String> m, int du) {
        MobclickAgent.onEventValue(context, eventID, m, du);
    }

    /**
     * 用于Profile功能的登入接口。
     * 建议开发者每次启动应用，都调用该接口统计登入用户账号
     *
     * @param userID 用戶唯一标示
     */
    public void onUMSignIn(String userID) {
        MobclickAgent.onProfileSignIn(userID);
    }

    /**
     * 用于带有账号来源信息的Profile登入
     * @param provider 账号来源
     * @param userID   用戶唯一标示
     */
    public void onUMSignIn(String provider, String userID) {
        MobclickAgent.onProfileSignIn(provider, userID);
    }

    /**
     * 根据设置的userID，用于结束Profile统计
     * * <p>
     * 使用该接口后，后续事件统计将从新的用户开始计算
     */
    public void onUMSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    public void killUMProgress(){
        // onKillProcess is meant to be called just before the app ends its own process.
        MobclickAgent.onKillProcess(mContext);
    }


    private String getUmengKey(){
        String umengKey = "";
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is required; without it, metaData on the returned ApplicationInfo is
            // null.
            appInfo = BaseApplication.getContext().getPackageManager().getApplicationInfo(
                    BaseApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure appInfo stays null, and the fixed fallback below applies.
            Log.d("UMengServer","[UMengServer] [readSocialConfig] e-> " + e);
            e.printStackTrace();
        }

        if (appInfo != null && appInfo.metaData != null) {
            // If the bundle exists but has no UMENG_APPKEY entry, the result is null rather than
            // the fallback.
            umengKey = (String) appInfo.metaData.get("UMENG_APPKEY");
        } else {
            Log.w("UMengServer","UmengKey 为空，使用默认值");
            // Used when the package lookup fails or the manifest has no meta-data bundle.
            umengKey = "YOUR_UMENG_APPKEY";
        }
        return umengKey;
    }

    /**
     * Static because it reads only through BaseApplication, so it can be called without an
     * instance.
     */
    public  static String getAppChannel() {
        String appCHANNEL = "";

        ApplicationInfo appInfo = null;
        try {
            appInfo = BaseApplication.getContext().getPackageManager().getApplicationInfo(
                    BaseApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (appInfo != null && appInfo.metaData != null) {
            // The default "umeng" applies when either the bundle or this key is missing.
            Object appChannel = appInfo.metaData.get("UMENG_CHANNEL");
            if (appChannel == null) {
                appCHANNEL = "umeng";
            } else {
                // Android stores an all-digit meta-data value as a number, so a value of 360
                // arrives as Integer 360 and becomes "360" through toString.
                appCHANNEL = appChannel instanceof String ? (String) appChannel : appChannel.toString();
            }
        } else {
            appCHANNEL = "umeng";
        }

        return appCHANNEL;
    }
}

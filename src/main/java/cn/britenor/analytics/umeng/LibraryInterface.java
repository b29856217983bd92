package cn.britenor.analytics.umeng;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics back end behind AnalyticsCenter. applicationInit() is expected before the setters, and
 * initAnalytics() comes last.
 */
public interface LibraryInterface {
    /**
     * 初始化用户统计
     */
    void initAnalytics();

    void applicationInit();

    void setSecretKey(String value);

    void setLogEncryption(boolean isOpen);

    void setCatchExceptions(boolean isOpen);

    void setLogEnabled(boolean isOpen);

    void openActivityTrack(boolean isOpen);

    /**
     * AnalyticsCenter passes the Activity itself here, not the application context.
     */
    void onResume(Context act);

    void onPause(Context act);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    /**
     * 返回给定事件的数字
     *
     * @param context
     * @param eventID
     */
    public void onEvent(Context context, String eventID);

    /**
     * 返回给定事件以及相关属性的数字。
     *
     * @param eventID
     * @param map
     */
    public void onEvent(Context context, String eventID, HashMap map);

    /**
     * 统计数字变量值。
     *
     * @param eventID
     * @param m
     * @param du
     */
    public void onEventValue(Context context, String eventID, Map<String, String> m, int du);

    /**
     * 用于Profile功能的登入接口。
     * 建议开发者每次启动应用，都调用该接口统计登入用户账号
     *
     * @param userID 用戶唯一标示
     */
    public void onSignIn(String userID);

    /**
     * 用于带有账号来源信息的Profile登入
     *
     * @param provider 账号来源
     * @param userID   用戶唯一标示
     */
    public void onSignIn(String provider, String userID);

    /**
     * 根据设置的userID，用于结束Profile统计
     * * <p>
     * 使用该接口后，后续事件统计将从新的用户开始计算
     */
    public void onSignOff();

    void killProgress();
}

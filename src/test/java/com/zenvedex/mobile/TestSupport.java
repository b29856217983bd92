package com.zenvedex.mobile;

import apistub.ApiServer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import cn.britenor.downlibrary.service.DownloadService;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.zenvedex.mobile.app.Contacts;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.model.SubmitBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What every screen test starts from: the app pointed at the API stand-in, signed out, the stand-in at its seed. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Points the app at the stand-in through the BASE_URL setting; call before the app's first request. */
    public static ApiServer server() {
        freshProcess();
        ApiServer server = ApiServer.get();
        server.reset();
        MMKV.defaultMMKV().encode("BASE_URL", server.url());
        DataManager.getInstance().clearUserInfo();
        Contacts.APPTOKEN = null;
        return server;
    }

    /**
     * One JVM runs many tests, each with a new Application where a phone starts a new process: ARouter keeps the
     * Application of its first init (and skips later ones), and the settings store keeps the first test's MMKV.
     */
    private static void freshProcess() {
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "mContext", RuntimeEnvironment.getApplication());
        setStatic("com.alibaba.android.arouter.core.LogisticsCenter", "mContext", RuntimeEnvironment.getApplication());
        setStatic("cn.britenor.library.core.DataManager", "singleton", null);
        // Screens that list or play media bind the app's download service (DownLoadCenter.with); a phone creates it on that bind.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class, intent).create().get().onBind(intent));
    }

    public static void setStatic(String type, String name, Object value) {
        try {
            Field field = Class.forName(type).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Leaves the state a finished phone login leaves (LoginPresenter, SendCodePresenter): token and user stored. */
    public static SubmitBean loggedInAs(String mobile) {
        SubmitBean bean = new Gson().fromJson(ApiServer.get().login(mobile), SubmitBean.class);
        Contacts.APPTOKEN = bean.getAccess_token();
        DataManager.getInstance().encodeString("APP_TOKEN", Contacts.APPTOKEN);
        DataManager.getInstance().setUserInfo(bean);
        return bean;
    }

    /** A top control is not under a phone's status bar, whose height ImmersionBar reads as the titleBar screens do. */
    public static void assertBelowStatusBar(View control) {
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        int bar = ImmersionBar.getStatusBarHeight(control.getContext());
        assertTrue(at[1] + " < " + bar, at[1] >= bar);
    }
}

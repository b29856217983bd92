/*
 * Application entry point that sets global defaults before any activity runs. A static block
 * installs the pull-to-refresh header and footer, and attachBaseContext installs MultiDex and
 * suppresses the hidden-API warning dialog. onCreate records screen metrics, registers ARouter
 * routes by name before ARouter.init, restores the saved night-mode flag, starts MMKV and the
 * purchase module, and points the mini player's detail action at AudioPlayActivity.
 */
package com.zenvedex.mobile.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import cn.britenor.aspectj.PointInitClass;
import cn.britenor.library.core.BaseApplication;
import cn.britenor.analytics.umeng.ProcessHelper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvedex.mobile.audio.MiniViewManager;
import com.zenvedex.mobile.listenbook.activity.AudioPlayActivity;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.bought.api.BoughtApplicationLike;
import com.zenvedex.mobile.common.CommonData;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class App extends BaseApplication {
    public static int DIMEN_DPI = -1;
    public static float DIMEN_RATE = -1.0f;
    public static int SCREEN_WIDTH = -1;
    public static int SCREEN_HEIGHT = -1;
    /**
     * Module suffixes whose generated ARouter Root classes are registered by registerRoutes, along
     * with Providers classes for every module except "app".
     */
    private static final String[] ROUTE_MODULES = {"arouterapi", "app", "kernelbooklist", "kernelcommunity", "kernelcoupon",
            "kernelcoursespecial", "kerneldailysign", "kerneldetailbook", "kernellogin", "kernelmagazine", "kernelmusic",
            "kernelpay", "kernelsearch", "kernelshareincome", "kerneltrainingcamp", "kernelvip"};

    //声明一个下拉刷新
    static {
        // The static block runs when the class loads, so every SmartRefreshLayout created later
        // gets this header with the two theme colours.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.search_defaultBg, R.color.search_refresh_color);//全局设置主题颜色
            return new ClassicsHeader(context);
        });
        //全局设置Footer:
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new ClassicsFooter(context).setDrawableSize(20));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getScreenSize();
        // The point-init step runs only in the main process; every other step here runs in each
        // process that starts the application.
        if (ProcessHelper.isMainProcess(this, getPackageName())) {
            PointInitClass.getInstance().applicationInit(this);
        }
        // ARouter初始化
        registerRoutes();
        ARouter.init(this);
        //恢复上次的模式
        initLight();
        MMKV.initialize(this);
        /**
         * 购买功能初始化
         */
        new BoughtApplicationLike().registered();
        // 迷你播放器的"详情"打开播放页
        MiniViewManager.getInstance().setCls(AudioPlayActivity.class);
    }
    /**
     * ARouter finds the generated route classes by scanning the APK's dex files, and a host without dex has none:
     * they are registered by name first, as arouter-register's build plugin does.
     */
    private void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : ROUTE_MODULES) {
                // The class name is built by appending the module, so "kernelpay" gives
                // ARouter$$Root$$kernelpay in the routes package. A failure skips the remaining
                // modules, but ARouter.init still runs.
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$" + module);
                // The "app" module is registered with a Root class only; each other module also
                // gets its Providers class.
                if (!"app".equals(module)) {
                    register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$" + module);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕尺寸
     */
    public void getScreenSize() {
        WindowManager manager  = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // Dividing by 1.0 leaves the value unchanged, so DIMEN_RATE equals the display density
        // factor.
        DIMEN_RATE = metrics.density / (float) 1.0;
        DIMEN_DPI = metrics.densityDpi;
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        // Sizes are stored portrait-style, so a landscape 2340x1080 reading becomes width 1080 and
        // height 2340.
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
            int i = SCREEN_HEIGHT;
            SCREEN_HEIGHT = SCREEN_WIDTH;
            SCREEN_WIDTH = i;
        }
    }

    private void initLight() {
        SharedPreferences preferences = getSharedPreferences("readerSp", MODE_PRIVATE);
        // Night mode defaults to off when "isNight" was never saved in the "readerSp" preferences.
        CommonData.isNightMode = preferences.getBoolean("isNight", false);
    }


    @Override
    public void initResource() {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load.
        MultiDex.install(this);
        closeAndroidPDialog();
    }

    @Override
    protected boolean isMainActivity(Activity activity) {
        return activity instanceof MainActivity;
    }

    /**
     * 关闭Android P上的隐藏API警告弹窗
     */
    private void closeAndroidPDialog() {
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Through reflection, sets mHiddenApiWarningShown to true on the current ActivityThread,
        // so the warning counts as already shown. Each of the two reflection blocks prints and
        // swallows its own failure.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null, new Object[0]);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }
}

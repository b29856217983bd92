/*
 * Hosts the app's four-tab main screen: initEventAndData builds the home, find, bought and "my"
 * fragments, loads all four into one container, and a bottom tab layout switches which one is
 * visible. The visible index is kept in showFragment and hideFragment and saved through the
 * presenter, so onCreate can restore it when the activity is recreated. Startup setup is chained
 * behind runtime permissions: READ_PHONE_STATE first, then WRITE_EXTERNAL_STORAGE, with each grant
 * or denial continuing the chain through readExternalInit. The activity also listens to the shared
 * audio player to report plays and pause any playing video, forwards an IntentBean extra to
 * another screen, and needs a second back press within two seconds to leave.
 */
package com.zenvedex.mobile.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.britenor.library.core.BaseApplication;
import cn.britenor.library.core.WeakHandler;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.library.core.utils.ToastUtils;
import cn.britenor.library.video.NewsVideoPlayerManager;
import cn.britenor.provider.PDRouter;
import cn.britenor.provider.service.BoughtService;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.app.App;
import com.zenvedex.mobile.app.Contacts;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.common.CommonData;
import com.zenvedex.mobile.component.CrashHandler;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.component.IntentHelper;
import com.zenvedex.mobile.find.fragment.NewFindFragment;
import com.zenvedex.mobile.helper.TurboAgentHelp;
import com.zenvedex.mobile.listener.OnTabSelectListener;
import com.zenvedex.mobile.main.contract.MainContract;
import com.zenvedex.mobile.main.fragment.HomePageFragment;
import com.zenvedex.mobile.main.fragment.MyFragment;
import com.zenvedex.mobile.main.presenter.MainPresenter;
import com.zenvedex.mobile.model.CustomTabEntity;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.model.TabEntity;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.AudioResourceBean;
import com.zenvedex.mobile.util.DownloadManagerUtil;
import com.zenvedex.mobile.util.MLog;
import com.zenvedex.mobile.view.CommonTabLayout;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity<MainPresenter> implements EasyPermissions.PermissionCallbacks, MainContract.View {
    private DownloadManagerUtil downloadManagerUtil;
    /**
     * Intent extra key read by jumpWeb; the value is cast to IntentBean there, so senders must put
     * an IntentBean under this key.
     */
    public static final String WEB_DATA = "webData";
    private NewFindFragment secondTab;
    private HomePageFragment mHomePageFragment;
    private MyFragment mMyFragment;
    /**
     * The bought tab's fragment, obtained from BoughtService through PDRouter rather than
     * constructed here, held as BaseFragment so it can be shown and hidden like the others.
     */
    private BaseFragment mDynamicFragment;

    /**
     * Index i here pairs with index i in both icon arrays, with the fragment order given to
     * loadMultipleRootFragment and with the cases in getTargetFragment, so all four must stay
     * aligned.
     */
    private String[] mTitles = {"首页", "发现", "已购", "我的"};
    private int[] mIconUnselectIds = {
            R.drawable.res_icon_201, R.drawable.res_icon_202,
            R.drawable.res_icon_203, R.drawable.res_icon_204
    };
    private int[] mIconSelectIds = {
            R.drawable.res_icon_236, R.drawable.res_icon_237,
            R.drawable.res_icon_238, R.drawable.res_icon_239
    };
    private CommonTabLayout mCommonTabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Request codes that let onPermissionsGranted and onPermissionsDenied tell which step of the
     * permission chain answered.
     */
    private static final int READ_PHONE_STATE_KUAISHOU = 208;
    private static final int WRITE_EXTENAL_ADV_X5WEB_CRASH = 446;//存储、广告、crash
    /**
     * hideFragment is the index currently visible, which the next switch hides; both start at 3
     * because loadMultipleRootFragment first shows index 3 before initEventAndData moves to home.
     */
    private int hideFragment = 3;
    private int showFragment = 3;
    /**
     * Mirrors the tab picked in the tab listener; callHomePageDate only refreshes the home
     * fragment while this is 0.
     */
    private int currentType = 0;//首页=0

    WeakHandler weakHandler = new WeakHandler();

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresent() {
        mPresenter = new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on recreation: the tab index saved in the presenter is shown again and the tab
        // indicator is moved to match.
        if (savedInstanceState != null) {
            showFragment = mPresenter.getCurrentItem();
            showHideFragment(getTargetFragment(showFragment), getTargetFragment(hideFragment));
            hideFragment = showFragment;
            mCommonTabLayout.setCurrentTab(showFragment);
        }
        // The same listener instance is removed in onDestroy, so the shared player does not keep
        // calling back into a destroyed activity.
        AudioPlayManager.getInstance().addPlayCallback(callbackListener);
        // With the phone-state permission already held, setup runs at once; otherwise the result
        // comes back later with code 208 and the same steps run in onPermissionsGranted.
        if (EasyPermissions.hasPermissions(MainActivity.this, Manifest.permission.READ_PHONE_STATE)) {//快手所需权限
            Contacts.IMEI = TurboAgentHelp.getImei(getApplicationContext());
            initTurboAgent();
            TurboAgent.onAppActive();
            pushServer();
            readExternalInit();
        } else {
            EasyPermissions.requestPermissions(MainActivity.this, getString(R.string.READ_PHONE_STATE), READ_PHONE_STATE_KUAISHOU, Manifest.permission.READ_PHONE_STATE);
        }
    }

    public void pushServer() {
        TurboAgentHelp.pushSever(1, "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes jumpWeb read the extra of the new intent instead of
        // the one that first started the activity.
        setIntent(intent);
        jumpWeb();
    }

    @Override
    protected void initEventAndData() {
        if (SystemUtil.isHW())
            initHuaWei();
        if (SystemUtil.isHW())
            updateHuaiWei();
        mHomePageFragment = new HomePageFragment();
        secondTab = new NewFindFragment();
        mMyFragment = new MyFragment();
        // The service is looked up by its simple class name and cast twice, so the registered
        // service must be a BoughtService whose fragment is a BaseFragment.
        mDynamicFragment = (BaseFragment) ((BoughtService) PDRouter.instance.getService(BoughtService.class.getSimpleName()))
                .getMeFragment();
        // Argument order fixes the indices 0 to 3 that getTargetFragment maps back; showFragment
        // is still 3 here, so "my" is shown first.
        loadMultipleRootFragment(R.id.fl_main_content, showFragment, mHomePageFragment, secondTab, mDynamicFragment, mMyFragment);
        //显示icon
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mCommonTabLayout = findViewById(R.id.cb_main_tablayout);
        mCommonTabLayout.setTabData(mTabEntities);
        // Each tap saves the index in the presenter, shows the picked fragment, hides the previous
        // one and records the picked one as the next to hide; a position outside 0 to 3 leaves
        // showFragment unchanged.
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Map<String, String> param = new HashMap<>();
                switch (position) {
                    case 0:
                        showFragment = 0;
                        currentType = 0;
                        param.put("导航栏名称", "首页");
                        break;
                    case 1:
                        showFragment = 1;
                        currentType = 1;
                        param.put("导航栏名称", "发现");
                        break;
                    case 2:
                        showFragment = 2;
                        currentType = 2;
                        param.put("导航栏名称", "已购");
                        break;
                    case 3:
                        showFragment = 3;
                        currentType = 3;
                        param.put("导航栏名称", "我的");
                        break;
                }
                mPresenter.setCurrentItem(showFragment);
                showHideFragment(getTargetFragment(showFragment), getTargetFragment(hideFragment));
                hideFragment = showFragment;
                // Refreshes home when the home tab is the one just picked.
                callHomePageDate();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Moves from the initially shown index 3 to home: with hideFragment 3 this shows 0, hides
        // 3, then hideFragment becomes 0.
        showHideFragment(getTargetFragment(0), getTargetFragment(hideFragment));
        hideFragment = 0;
        downloadManagerUtil = new DownloadManagerUtil(this);
        // Also handles a WEB_DATA extra on the intent that first launched the activity.
        jumpWeb();
    }

    public void initHuaWei() {
        if (SystemUtil.isHW()) {
            JosAppsClient josAppsClient = JosApps.getJosAppsClient(this, null);
            josAppsClient.init();
        }
    }

    private void updateHuaiWei() {
        AppUpdateClient client = JosApps.getAppUpdateClient(this);
        client.checkAppUpdate(this, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                int status = intent.getIntExtra("status", 0);
                int rtnCode = intent.getIntExtra("failcause", 0);
                String rtnMessage = intent.getStringExtra("failreason");
                // The update dialog is shown only when the extra under this key is an
                // ApkUpgradeInfo; any other or missing value shows nothing.
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                    client.showUpdateDialog(MainActivity.this, upgradeInfo, false);
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int status) {

            }

            @Override
            public void onUpdateStoreError(int rtnCode) {

            }
        });
    }

    private void jumpWeb() {
        // IntentHelper may return null for the given bean, in which case no activity is started.
        if (getIntent().getSerializableExtra(WEB_DATA) != null) {
            Intent intent = IntentHelper.getIntentByData(this, (IntentBean) getIntent().getSerializableExtra(WEB_DATA));
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The audio callback is removed before exitApp and MMKV.onExit run, then the superclass
        // teardown finishes last.
        AudioPlayManager.getInstance().removePlayCallback(callbackListener);
        App.getInstance().exitApp();
        MMKV.onExit();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A granted phone-state permission runs the same setup as onCreate and then moves on to
        // the storage step; a granted storage permission calls readExternalInit again, which now
        // finds the permission and initialises.
        if (requestCode == READ_PHONE_STATE_KUAISHOU) {
            Contacts.IMEI = TurboAgentHelp.getImei(MainActivity.this);
            initTurboAgent();
            TurboAgent.onAppActive();
            pushServer();
            readExternalInit();
        } else if (requestCode == WRITE_EXTENAL_ADV_X5WEB_CRASH) {
            readExternalInit();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denying phone state skips the TurboAgent setup but still continues to the storage step;
        // denying storage ends the chain with nothing else run.
        if (requestCode == READ_PHONE_STATE_KUAISHOU) {
            readExternalInit();
        }
    }

    /**
     * Maps a tab index to its fragment; any value outside 0 to 3 falls back to the home fragment.
     */
    private SupportFragment getTargetFragment(int position) {
        switch (position) {
            case 0:
                return mHomePageFragment;
            case 1:
                return secondTab;
            case 2:
                return mDynamicFragment;
            case 3:
                return mMyFragment;
        }
        return mHomePageFragment;
    }

    @Override
    public void showUpdateDialog(String url) {

    }

    @Override
    public void startDownloadService() {

    }

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always toast.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10000 ms toasts and stores 10000; a press at 11500 gives 1500 < 2000
        // and runs the default back; a press at 12500 would instead toast and restart the window.
        if (currentTime - exitTime < 2000) {
            super.onBackPressed();
        } else {
            ToastUtils.showShortToast(this, "再按一次退出程序");
            exitTime = currentTime;
        }
    }

    /**
     * On each play start, reports the current resource to the presenter by its flag and pauses any
     * playing video; the other callbacks do nothing.
     */
    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {
        @Override
        public void callbackAudioPlayStart() {
            AudioResourceBean currentSource = AudioPlayManager.getInstance().getCuurentSourece();
            if (currentSource != null && mPresenter != null) {
                String flag = currentSource.getFlag();
                String resourceId = currentSource.getResourceId();
                // The flags contradio, editorqa, course and special share one report call and
                // trainingCamp has its own; other flags report nothing, but the video check below
                // still runs.
                if ("contradio".equals(flag) || "editorqa".equals(flag) || "course".equals(flag) || "special".equals(flag)) {
                    mPresenter.readEditorAndRadio(resourceId);
                } else if ("trainingCamp".equals(flag)) {
                    mPresenter.readTrainingCampMusic(resourceId);
                }
                //播放音频时，关闭视频
                if (null != NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer() && NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().isPlaying()) {
                    NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().pause();
                }
            }
        }

        @Override
        public void callbackAudioPlayChange() {

        }

        @Override
        public void callbackAudioPlayPause() {

        }

        @Override
        public void callbackAudioPlayProgress(long currentPosition, long duration) {

        }

        @Override
        public void callbackAudioPlayError() {

        }

        @Override
        public void callbackAudioPlayAllFinish() {

        }

        @Override
        public void callbackAudioBufferStart() {

        }

        @Override
        public void callbackAudioBufferPosition(int position) {

        }

        @Override
        public void callbackAudioBufferEnd() {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground refreshes the home fragment if it is the current tab.
        callHomePageDate();
    }

    public void callHomePageDate() {
        if (currentType == 0)
            mHomePageFragment.setRemuse();
    }

    @Override
    public void clearConfig() {
        // A logged-in user whose stored info is missing or has no origin mobile number has that
        // info cleared and the app token set to null.
        if (isLogin()) {
            SubmitBean submitBean = DataManager.getInstance().getUserInfo();
            if (submitBean == null || submitBean.getUserInfo() == null || TextUtils.isEmpty(submitBean.getUserInfo().getOriginMobile())) {
                DataManager.getInstance().clearUserInfo();
                Contacts.APPTOKEN = null;
            }
        }
    }

    /**
     * Switches tabs from code with the same show and hide steps as a tap, and also moves the tab
     * indicator; currentType is left as it was.
     */
    public void setcurrent(int select) {
        mPresenter.setCurrentItem(select);
        showHideFragment(getTargetFragment(select), getTargetFragment(hideFragment));
        hideFragment = select;
        mCommonTabLayout.setCurrentTab(select);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the system bars; any other orientation resets them to a coloured status
        // bar with dark text.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImmersionBar.with(this).reset().hideBar(BarHide.FLAG_HIDE_BAR).init();
        } else {
            ImmersionBar.with(this).reset()
                    .statusBarColor(R.color.res_color_C1)       //顶部状态栏颜色
                    .statusBarDarkFont(true, 0.2f)  //true:表示状态栏字体颜色为黑色，
                    .fitsSystemWindows(true)        //使用该属性,必须指定状态栏颜色
                    .init();
        }
    }

    @Override
    protected void initLight() {
        // Passes 0 when CommonData.isNightMode is set and -1 otherwise.
        SystemUtil.changeAppBrightness(self(), CommonData.isNightMode ? 0 : -1);
    }

    // kwai
    private void initTurboAgent() {
        TurboAgent.init(TurboConfig.TurboConfigBuilder
                .create(this)
                .setAppId("YOUR_APP_ID")
                .setAppName("duzhefengchao_1")
                .setEnableDebug(false)
                .build());
        // The OAID listener is registered only after TurboAgent.init has run.
        getOAID();
    }

    private void getOAID() {
        TurboAgent.registerOAIDListener(this, new OAIDListener() {
            @Override
            public void OnOAIDValid(final String oaid) {
                // The value is posted to the main looper so Contacts.OAID is written on the main
                // thread whichever thread delivers the callback.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Contacts.OAID = oaid;
                    }
                });
            }
        });
    }

    @Override
    protected int getDefaultPadding() {
        return 62;
    }

    public void readExternalInit() {
        // Storage permission gates X5 init and CrashHandler setup; without it, a request with code
        // 446 is made and a grant leads back here.
        if (EasyPermissions.hasPermissions(MainActivity.this, Manifest
                .permission.WRITE_EXTERNAL_STORAGE)) {//广告、X5、crash使用
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    MLog.d("app", " onViewInitFinished is " + isX5Core);
                }
            };
            QbSdk.initX5Environment(BaseApplication.getContext(), cb);
            CrashHandler.getInstance().init(this);
        } else {
            EasyPermissions.requestPermissions(MainActivity.this, getString(R.string.WRITE_EXTERNAL), WRITE_EXTENAL_ADV_X5WEB_CRASH, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
        }
    }
}

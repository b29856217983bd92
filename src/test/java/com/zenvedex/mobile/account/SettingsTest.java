/*
 * Covers the settings screen as reached from the main screen's My tab. The first test checks font
 * size, night mode, cache clearing and logging out. The second checks the version check: the
 * update offer, the download queue and the network failure. The third checks the about screen's
 * host switch. openSettings lets the caller change state between starting MainActivity and opening
 * settings; serverOffersVersion edits the server's seed data so that later update checks answer
 * with that release.
 */
package com.zenvedex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.app.Contacts;
import com.zenvedex.mobile.common.CommonData;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.main.activity.AboutReaderActivity;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.main.activity.SettingActivity;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.view.ApiHostSwitchDialog;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import apistub.ApiServer;
import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
        Screens.freshProcess();
    }

    /** Settings as a user reaches it: the My tab of the main screen, then 设置. */
    private static SettingActivity openSettings(Runnable meanwhile) {
        // meanwhile runs after MainActivity starts but before the My tab opens, so a login made
        // there is in place when the tab and the settings screen read the user.
        MainActivity main = (MainActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        meanwhile.run();
        ViewGroup tabs = main.findViewById(R.id.cb_main_tablayout);
        // Child 3 is the fourth tab, the one StartTest finds showing MyFragment, which holds
        // app_setting.
        tabs.getChildAt(3).performClick();
        Phone.wait(Duration.ofMillis(300));
        Screens.click(main, R.id.app_setting);
        return (SettingActivity) Screens.next(main);
    }

    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        Phone.wait(Duration.ofMillis(200));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void fontSizeNightModeCacheClearingAndLoggingOut() throws IOException {
        // A 4096-byte file in the settings cache directory makes the shown cache size non-zero,
        // and clear_cache must delete it.
        File cached = new File(SettingActivity.chache, "cover.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = openSettings(() -> TestSupport.loggedInAs("13800138000"));
        assertEquals("小", text(settings, R.id.font_size));
        assertNotEquals("0K", text(settings, R.id.cache_length));

        Screens.click(settings, R.id.app_font);
        // The dialog's list is measured and laid out by hand at 1080 by 200 so that its view
        // holders exist. Position 2 is the third size, which is stored as large.
        RecyclerView sizes = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.changeFont);
        sizes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        sizes.layout(0, 0, 1080, 200);
        sizes.findViewHolderForAdapterPosition(2).itemView.performClick();
        Phone.wait(Duration.ofMillis(200));
        assertEquals("大", text(settings, R.id.font_size));
        assertEquals("large", DataManager.getInstance().decodeString("FONT_SIZE"));

        ((Switch) settings.findViewById(R.id.night_switch)).performClick();
        // Night mode is checked in both places it is kept: the static CommonData flag and the
        // readerSp preference.
        assertTrue(CommonData.isNightMode);
        assertTrue(settings.getSharedPreferences("readerSp", Context.MODE_PRIVATE).getBoolean("isNight", false));

        Screens.click(settings, R.id.clear_cache);
        // Clearing finishes asynchronously, so the test polls until the label reads 0K.
        assertTrue(Phone.until(Duration.ofSeconds(5), () -> "0K".equals(text(settings, R.id.cache_length))));
        assertFalse(cached.exists());

        assertEquals(View.VISIBLE, settings.findViewById(R.id.login_out).getVisibility());
        Screens.click(settings, R.id.login_out);
        // subcribe is the logout dialog's confirm button.
        clickInDialog(R.id.subcribe);
        assertEquals("退出登录", Screens.toast());
        assertFalse(UserInfo.isLogin());
        assertTrue(settings.isFinishing());
    }

    /** The stand-in's release on offer, as its operator would publish a new one. */
    private static void serverOffersVersion(String version) throws ReflectiveOperationException {
        // Reaches ApiServer's private store, then that object's private data JsonObject, and sets
        // version.version in it. The next update check then answers with that release.
        Field store = ApiServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object data = store.get(ApiServer.get());
        Field seed = data.getClass().getDeclaredField("data");
        seed.setAccessible(true);
        ((JsonObject) seed.get(data)).getAsJsonObject("version").addProperty("version", version);
    }

    @Test
    public void aNewerVersionIsOfferedAndItsApkQueuedForDownload() throws Exception {
        SettingActivity settings = openSettings(() -> { });
        Screens.click(settings, R.id.version);
        Phone.wait(Duration.ofMillis(800));
        // The app sends its installed version, 1.7.0. With the server offering the same release,
        // no dialog appears.
        assertEquals("1.7.0", ApiServer.get().last("api/reader/update").json().get("version").getAsString());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        serverOffersVersion("1.8.0");
        Screens.click(settings, R.id.version);
        // The offer dialog appears only after the server's answer arrives, so the test polls for
        // up to five seconds.
        assertTrue(Phone.until(Duration.ofSeconds(5), () -> ShadowDialog.getLatestDialog() != null));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("当前版本1.7.0，最新版本1.8.0是否更新?", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
        clickInDialog(R.id.subcribe);

        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming the offer queues exactly one DownloadManager request, whose URI is read back
        // through a query cursor.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            assertTrue(queued.moveToFirst());
            assertEquals(ApiServer.get().url() + "/download/reader-1.7.0.apk",
                    queued.getString(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)));
        }

        // Once 1.8.0 is installed, the check asks about it and nothing is offered.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.8.0";
        // After the installed versionName is raised to 1.8.0, the check sends 1.8.0, and the
        // server answers with notify 0.
        Screens.click(settings, R.id.version);
        Phone.wait(Duration.ofMillis(800));
        assertEquals("1.8.0", ApiServer.get().last("api/reader/update").json().get("version").getAsString());
        assertEquals(0, ApiServer.get().last("api/reader/update").answer.getAsJsonObject("data").get("notify").getAsInt());

        // A check that can't reach the server doesn't say the version is the latest.
        String inUse = cn.britenor.library.core.app.Contacts.BASE_URL;
        // Binding port 0 gets a free port. Closing the socket at the end of the try leaves a port
        // that refuses connections, so the next check fails with a network error.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            cn.britenor.library.core.app.Contacts.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
        }
        Screens.clearToasts();
        Screens.click(settings, R.id.version);
        assertEquals("网络异常，请检查网络设置", Screens.toast(Duration.ofSeconds(5)));
        cn.britenor.library.core.app.Contacts.BASE_URL = inUse;
    }

    @Test
    public void aboutShowsTheVersionAndItsLogoLongPressSwitchesTheApiHost() {
        SettingActivity settings = openSettings(() -> { });
        Screens.click(settings, R.id.about_app);
        AboutReaderActivity about = (AboutReaderActivity) Screens.next(settings);
        assertTrue(Phone.visibleTexts(about).contains("读者 v1.7.0"));

        // After 测试环境 was chosen and the app restarted, the host in use is the test host with the build's path.
        String inUse = Contacts.BASE_URL;
        // Set before the long press so the dialog opens with rb_test checked. It is put back as
        // soon as the dialog is captured.
        Contacts.BASE_URL = "http://testapi.publisher.example/api/";
        about.findViewById(R.id.read_logo).performLongClick();
        Phone.wait(Duration.ofMillis(200));
        Dialog hosts = ShadowDialog.getLatestDialog();
        Contacts.BASE_URL = inUse;
        assertTrue(hosts instanceof ApiHostSwitchDialog);
        assertTrue(((RadioButton) hosts.findViewById(R.id.rb_test)).isChecked());
        // Choosing the custom option, typing a host and applying it stores that host as BASE_URL
        // in MMKV. It also finishes both the about screen and the settings screen.
        Phone.withText(hosts.getWindow().getDecorView(), "自定义地址").performClick();
        ((EditText) hosts.findViewById(R.id.et_choose_api_custom)).setText("http://tide7.example.org");
        clickInDialog(R.id.btn_choose_api_apply);
        assertEquals("http://tide7.example.org", MMKV.defaultMMKV().decodeString("BASE_URL"));
        assertTrue(about.isFinishing());
        assertTrue(settings.isFinishing());
    }
}

/*
 * Drives the Home screen's activity section against the stub API server. The section's more button
 * opens the activity list. A notice row loads a bundled asset page, asks the server for its detail
 * by docId, and gets its text through evaluated JavaScript once the page reports it has finished.
 * An H5 row loads its link from the server instead. tapMoreOf reaches the more button through the
 * parent of the section's title view.
 */
package com.zenvedex.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.subject.activity.SubjectListActivity;
import com.zenvedex.mobile.subject.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class ActivityPagesTest {

    @Before
    public void pointAtServer() {
        // Runs before each test so that the requests each test checks are recorded by the stub
        // server that TestSupport.server() returns.
        TestSupport.server();
    }

    /** Home's activity section opens the list; a notice opens in the asset page filled with its content, an H5 activity loads its link. */
    @Test
    public void activityListOpensNoticesAndH5Pages() {
        MainActivity main = Screens.main();
        Screens.shows(main, "精彩活动");
        Phone.wait(java.time.Duration.ofMillis(100));
        tapMoreOf(main, "精彩活动");
        SubjectListActivity list = (SubjectListActivity) Phone.next(main);
        Screens.shows(list, "专题活动", "秋日读书会", "“远方”主题征文", "青少年读书笔记大赛");

        Screens.tap(list, "“远方”主题征文");
        WebViewActivity notice = (WebViewActivity) Phone.next(list);
        WebView web = notice.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        // A notice is not loaded from the server as a page: the WebView shows a local asset, and
        // the notice's content is fetched separately.
        assertEquals("file:///android_asset/web/html/solicitContributionDetail.html", page.getLastLoadedUrl());
        // Polls until the detail request is recorded; its docId act2 ties the tapped row to the
        // request.
        Screens.until(() -> ApiServer.get().last("api/reader/activity/detail") != null);
        assertEquals("act2", ApiServer.get().last("api/reader/activity/detail").json().get("docId").getAsString());
        Phone.wait(java.time.Duration.ofMillis(300));
        // The browser finishes the asset page; the app then hands it the notice.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        // The shadow WebView does not run pages, so the callback is called above by hand and the
        // last evaluated script is read back.
        String js = page.getLastEvaluatedJavascript();
        // The script must call Dz.refreshHtmlContent with the notice text and a defaultSize of
        // small; the script is the failure message, so a mismatch shows what was sent.
        assertTrue(js, js.startsWith("javascript:Dz.refreshHtmlContent(") && js.contains("征文主题：远方") && js.contains("\"defaultSize\":\"small\""));

        Screens.tap(list, "秋日读书会");
        WebViewActivity h5 = (WebViewActivity) Phone.next(list);
        // The H5 row's URL is the stub server's base URL plus /h5/act1.html, not the asset page.
        assertEquals(ApiServer.get().url() + "/h5/act1.html", shadowOf((WebView) h5.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Clicks the 更多 of the Home section with this title. */
    static void tapMoreOf(MainActivity main, String title) {
        // R.id.more is looked up from the title's parent, so the title and the button must share
        // that parent.
        android.view.View header = Screens.find(main, title);
        ((android.view.View) header.getParent()).findViewById(R.id.more).performClick();
        Phone.wait(java.time.Duration.ofMillis(200));
    }
}

/*
 * Walks through book lists, from the list screen to one list's detail, claiming a single book,
 * playing it and claiming the whole list, all against the stub server. contentPage takes the
 * WebView in row 1 of the detail and reports full progress to its WebChromeClient before returning
 * it. The claims are checked by the order/commit docId and by the buttons that change afterwards.
 */
package com.zenvedex.mobile.listenbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import cn.britenor.downlibrary.service.DownloadService;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.booklist.activity.BookListDetailActivity;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listenbook.activity.AudioPlayActivity;
import com.zenvedex.mobile.music.AudioPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import phonelauncher.Phone;

/** Book lists, a list's detail, claiming one of its books and the whole list, playing a book. */
@RunWith(RobolectricTestRunner.class)
public class BookListTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    static WebView contentPage(Activity detail) {
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        WebView page = Device.systemWebView(Device.row(rows, 1));
        // Reporting progress 100 by hand drives the page's finish handling. This throws
        // NullPointerException if no WebChromeClient has been set on the view.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        return page;
    }

    @Test
    public void bookListsOpenADetailClaimABookPlayItAndClaimTheWholeList() {
        TestSupport.loggedInAs("13900000004");
        Device device = new Device().bindable(DownloadService.class);
        JumpHelper.openBookListActivity();
        Activity list = Device.openedByRoute();
        Phone.wait(Duration.ofSeconds(1));
        assertTrue(Phone.visibleTexts(list).containsAll(Arrays.asList("书单", "年度好书榜", "夏日阅读清单", "青少年必读经典", "共3本", "1.8万浏览")));

        // Row 1 of the list is 夏日阅读清单, whose detail is requested as b2.
        Device.row(list.findViewById(R.id.recyclerView), 1).performClick();
        Activity detail = Phone.next(list);
        assertTrue(detail instanceof BookListDetailActivity);
        Phone.wait(Duration.ofSeconds(1));
        device.deliver(AudioPlayService.class);
        List<String> texts = Phone.visibleTexts(detail);
        // An unclaimed free book shows 免费领取, and the whole list costs 一键购买 | 0 读贝.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("夏日阅读清单", "书单详情", "朝花夕拾 · 导读", "免费领取", "边城 · 细读", "会员免费", "一键购买 | 0 读贝")));
        assertEquals("b2", server.last("api/reader/booklist/detail").json().get("docId").getAsString());
        assertTrue(shadowOf(contentPage(detail)).getLastLoadedUrl().contains("假期里读完的轻松好书"));

        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        Device.row(rows, 2).findViewById(R.id.tv_buy).performClick();
        Phone.wait(Duration.ofSeconds(1));
        assertEquals("l2", server.last("api/reader/order/commit").json().get("docId").getAsString());
        // After the claim commits l2, the same row's button reads 播放, and the next tap opens the
        // player.
        assertEquals("播放", ((android.widget.TextView) Device.row(rows, 2).findViewById(R.id.tv_buy)).getText().toString());

        Device.row(rows, 2).findViewById(R.id.tv_buy).performClick();
        Activity player = Device.opened(detail);
        assertTrue(player instanceof AudioPlayActivity);
        // The service is delivered again for the player that has just opened, which then shows the
        // book with 暂停, meaning it is playing.
        device.deliver(AudioPlayService.class);
        Phone.wait(Duration.ofMillis(500));
        assertTrue(Phone.visibleTexts(player).containsAll(Arrays.asList("朝花夕拾 · 导读", "暂停")));
        player.finish();

        // Claiming the whole list commits an order with the list's docId b2 and hides the bottom
        // bar.
        detail.findViewById(R.id.tv_detail_bottom).performClick();
        Phone.wait(Duration.ofSeconds(1));
        assertEquals("b2", server.last("api/reader/order/commit").json().get("docId").getAsString());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_bottom).getVisibility());
    }
}

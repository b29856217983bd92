/*
 * Tests the audio-book list and an audio book's detail screen against the stub server, checking
 * both the texts shown and the JSON of the requests sent. The helpers text and shown read a view
 * by its id. The helper detail opens a book through JumpHelper's route and takes the activity that
 * Device reports as opened. Each test signs in first. The tests that download make DownloadService
 * bindable through Device before opening a screen. The signed-in account decides which gate a book
 * shows: claim for free, VIP claim, bought, or buy.
 */
package com.zenvedex.mobile.listenbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import cn.britenor.downlibrary.service.DownloadService;

import com.google.gson.JsonObject;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.detailbook.activity.ManuScriptActivity;
import com.zenvedex.mobile.listenbook.activity.ListenBookActivity;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.pay.activitys.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import phonelauncher.Phone;

/** The audio book list and an audio book's detail with its gate table. */
@RunWith(RobolectricTestRunner.class)
public class AudioBookTest {
    /**
     * Set in setUp from TestSupport.server(), and read to find the request that each tap sent.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static Activity detail(String docId) {
        JumpHelper.openListenBookActivity(docId);
        Activity detail = Device.openedByRoute();
        // The one-second wait lets the detail request answer and the gate views update before any
        // assertion.
        Phone.wait(Duration.ofSeconds(1));
        return detail;
    }

    @Test
    public void audioBooksListEachBooksActionAndOpenTheManuscriptOfABoughtOne() {
        TestSupport.loggedInAs("13800138000");
        Activity list = Phone.start(new Intent(RuntimeEnvironment.getApplication(), ListenBookActivity.class));
        Phone.wait(Duration.ofSeconds(1));

        List<String> texts = Phone.visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("听书", "围城 · 精讲", "时长31:00", "播放", "文稿",
                "朝花夕拾 · 导读", "免费领取", "边城 · 细读", "会员免费", "6读贝")));
        // The first page is asked for as current "1", a string in the request JSON.
        assertEquals("1", server.last("api/reader/listenbook/list").json().get("current").getAsString());

        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // 文稿 of a book not bought yet leads nowhere.
        Device.row(rows, 2).findViewById(R.id.listent_price).performClick();
        // Tapping 文稿 on row 2 starts no activity.
        assertNull(Phone.next(list));
        // Row 0 is a book this account owns, so its 文稿 opens the manuscript. Loading it sends the
        // l1 content-detail request checked below.
        Device.row(rows, 0).findViewById(R.id.listent_price).performClick();
        Activity script = Phone.next(list);
        assertTrue(script instanceof ManuScriptActivity);
        Phone.wait(Duration.ofSeconds(1));
        assertEquals("l1", server.last("api/reader/listenbook/content/detail").json().get("docId").getAsString());
    }

    @Test
    public void audioBookDetailClaimFreeCollectOpenTheManuscriptAndDownload() {
        TestSupport.loggedInAs("13900000001");
        // Made bindable before the detail opens, because the 下载 button is tapped near the end of
        // the test.
        new Device().bindable(DownloadService.class);
        Activity detail = detail("l2");
        assertTrue(shown(detail, R.id.pay_group));
        assertFalse(shown(detail, R.id.book_have_pay));
        // Book l2 is unclaimed but free, so the pay group shows 免费领取 and the bought view stays
        // hidden.
        assertEquals("免费领取", text(detail, R.id.book_detail_pay));

        detail.findViewById(R.id.book_detail_pay).performClick();
        Phone.wait(Duration.ofSeconds(1));
        // Claiming commits an order for l2. On success a toast appears, and the pay group gives
        // way to the bought view.
        assertEquals("l2", server.last("api/reader/order/commit").json().get("docId").getAsString());
        assertEquals("领取成功!可在\"已购\"中查看", Device.toast());
        assertTrue(shown(detail, R.id.book_have_pay));
        assertFalse(shown(detail, R.id.pay_group));

        detail.findViewById(R.id.collect3).performClick();
        Phone.wait(Duration.ofSeconds(1));
        JsonObject like = server.last("api/reader/content/setLike").json();
        assertEquals("l2", like.get("docId").getAsString());
        assertEquals(1, like.get("like").getAsInt());
        // The collect request sends like as the number 1 but mediaType as the string "4".
        assertEquals("4", like.get("mediaType").getAsString());
        assertEquals("已收藏", text(detail, R.id.collecttxt3));

        detail.findViewById(R.id.downLoad).performClick();
        Phone.wait(Duration.ofSeconds(2));
        assertTrue(Phone.visibleTexts(detail).contains("已下载"));

        detail.findViewById(R.id.manuscript).performClick();
        assertTrue(Phone.next(detail) instanceof ManuScriptActivity);
    }

    @Test
    public void audioBookDetailClaimedByAVipAndBoughtByOthersThroughTheOrder() {
        // Gives account 13900000002 a vipInfos entry with item 3 on the stub server before it
        // signs in.
        ApiServer.get().user("13900000002").getAsJsonArray("vipInfos").add(com.google.gson.JsonParser.parseString("{\"item\":3}"));
        TestSupport.loggedInAs("13900000002");
        new Device().bindable(DownloadService.class);
        Activity vip = detail("l3");
        assertTrue(shown(vip, R.id.book_have_pay_vip));
        // The VIP gate shows the original price, 原价 6, next to its free-claim button.
        assertEquals("原价 6", text(vip, R.id.vip_pay_price));
        vip.findViewById(R.id.book_have_pay_vip).performClick();
        Phone.wait(Duration.ofSeconds(1));
        // The VIP claim goes to vip/freeBuy rather than order/commit, and afterwards the bought
        // view replaces the VIP gate.
        assertEquals("l3", server.last("api/reader/order/vip/freeBuy").json().get("docId").getAsString());
        assertTrue(shown(vip, R.id.book_have_pay));
        assertFalse(shown(vip, R.id.book_have_pay_vip));

        // Signs in as a non-VIP account and reopens l3, which shows the normal purchase gate and
        // the 开通会员 option.
        TestSupport.loggedInAs("13900000003");
        Activity other = detail("l3");
        assertTrue(shown(other, R.id.pay_group));
        assertEquals("立即购买 | 6 读贝", text(other, R.id.book_detail_pay));
        assertTrue(shown(other, R.id.openVip));
        other.findViewById(R.id.book_detail_pay).performClick();
        Activity order = Device.opened(other);
        assertTrue(String.valueOf(order), order instanceof ConfirmOrderActivity);
        // Buying only opens ConfirmOrderActivity. No order is committed until that screen
        // confirms.
        assertNull(server.last("api/reader/order/commit"));
    }
}

/*
 * Follows share-to-earn from three entries: a course detail's toolbar, My › 收益 together with the
 * VIP square, and a direct ARouter jump to a campaign that is offline. Each test logs in, opens
 * screens through Screens.opened and waits for the expected text. It then checks the poster, the
 * share callback the ApiServer recorded, and the rank screens. qrText reads the poster's QR bitmap
 * with ZXing, so the encoded link can be compared. rowTexts hands off to the pay package's Screens
 * helper.
 */
package com.zenvedex.mobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.Screens;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.share.income.activity.InComeDetailActivity;
import com.zenvedex.mobile.share.income.activity.IncomeRankActivity;
import com.zenvedex.mobile.share.income.activity.ShareEarnActivity;
import com.zenvedex.mobile.share.income.activity.ShareEarnVipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class ShareEarnTest {
    /**
     * The server from TestSupport.server(), read back for share callbacks and rank requests.
     */
    private ApiServer server;

    @Before
    public void pointAtServer() {
        server = TestSupport.server();
    }

    /** A course's share-to-earn poster names the sharer and its QR code the sharer's link; WeChat is not installed, the share is reported; the course's sharers ranked. */
    @Test
    public void aCourseIsSharedToEarnAndItsSharersRanked() throws Exception {
        TestSupport.loggedInAs("13800138000");
        // Opens the course list by ARouter path with pageType 289. Screens.opened(null) returns
        // the activity started with no parent screen.
        ARouter.getInstance().build("/course/CourseSpecialListActivity").withInt("pageType", 289).navigation();
        Activity list = Screens.opened(null);
        assertTrue(Screens.waitFor(() -> Screens.shows(list, "古诗词里的四季")));
        Screens.row(list.findViewById(R.id.recyclerview), "古诗词里的四季").performClick();
        Activity detail = Screens.opened(list);
        assertTrue(String.valueOf(detail), detail instanceof CourseSpecialDetailActivity);
        View wallet = detail.findViewById(R.id.toolbar_share_income);
        // The toolbar income button turns VISIBLE only after the detail has loaded. 2人已获得收益 is the
        // earner count shown next to it.
        assertTrue(Screens.waitFor(() -> wallet.getVisibility() == View.VISIBLE));
        assertTrue(Screens.shows(detail, "2人已获得收益"));

        wallet.performClick();
        Activity share = Screens.opened(detail);
        assertTrue(String.valueOf(share), share instanceof ShareEarnActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(share, "古诗词里的四季")));
        List<String> texts = Phone.visibleTexts(share);
        // The poster names the sharer 书友小林 and offers 4.9 读贝 for this course.
        assertTrue(texts.toString(), texts.contains("书友小林") && texts.contains("课程") && texts.contains("好友购买后你将会获得4.9读贝奖励"));
        // endsWith compares only the path and query, so the check does not depend on the link's
        // host. The link carries shareId se-c2 and userId 10001.
        assertTrue(qrText(share.findViewById(R.id.income_xcode)).endsWith("/h5/share.html?shareId=se-c2&userId=10001"));

        share.findViewById(R.id.income_share_wechat_bg).performClick();
        // The callback is recorded with the course's docId c2 even though no share app is on the
        // test device.
        assertTrue(Screens.waitFor(() -> server.last("market/sharearnings/share/callback") != null));
        assertEquals("c2", server.last("market/sharearnings/share/callback").json().get("docId").getAsString());
        Phone.wait(java.time.Duration.ofMillis(300));
        // After 300 ms the share button and price are still shown, so the screen stays open after
        // the share.
        assertTrue(share.findViewById(R.id.income_share_wechat_bg).isShown() && share.findViewById(R.id.income_share_price).isShown());

        detail.findViewById(R.id.mShareGetView).performClick();
        Activity rank = Screens.opened(detail);
        assertTrue(String.valueOf(rank), rank instanceof IncomeRankActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(rank, "阅读达人")));
        // rowTexts lists each row's texts in order, name then value: 书友小林 with 4 ranked above 阅读达人
        // with 1.
        assertEquals(List.of("书友小林", "4", "阅读达人", "1"), rowTexts(rank.findViewById(R.id.recycler_view)));
    }

    /** My › 收益 groups the earnings by item, folding a fourth friend under 查看更多; the VIP square's poster and rank. */
    @Test
    public void incomeDetailAndTheVipShare() {
        TestSupport.loggedInAs("13800138000");
        MainActivity main = com.zenvedex.mobile.pay.Screens.main();
        // fromMyTab clicks the income entry on the My tab and returns the screen it opened.
        Activity income = com.zenvedex.mobile.pay.Screens.fromMyTab(main, R.id.income);
        assertTrue(String.valueOf(income), income instanceof InComeDetailActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(income, "青柠")));
        List<String> texts = Phone.visibleTexts(income);
        // Shows the +22.5 total, a per-item reward and three friends. A fourth friend, 书友阿青, stays
        // hidden behind 查看更多.
        assertTrue(texts.toString(), texts.contains("+22.5") && texts.contains("2.9读贝") && texts.contains("南山") && texts.contains("晚风") && texts.contains("查看更多"));
        assertFalse(texts.toString(), texts.contains("书友阿青"));
        RecyclerView rows = income.findViewById(R.id.income_detail_rv);
        // Tapping the last row unfolds the group. 书友阿青 then appears, and 点击收起 offers to fold it
        // again.
        com.zenvedex.mobile.pay.Screens.tapInRow(rows, rows.getAdapter().getItemCount() - 1, 0);
        texts = Phone.visibleTexts(income);
        assertTrue(texts.toString(), texts.contains("书友阿青") && texts.contains("点击收起"));

        Activity square = com.zenvedex.mobile.pay.Screens.fromMyTab(main, R.id.vip_square);
        View money = square.findViewById(R.id.money);
        // The money button becomes VISIBLE only after the square has loaded.
        assertTrue(Screens.waitFor(() -> money.getVisibility() == View.VISIBLE));
        money.performClick();
        Activity share = Screens.opened(square);
        assertTrue(String.valueOf(share), share instanceof ShareEarnVipActivity);
        // The VIP poster offers a reward of at most 5 读贝.
        assertTrue(Screens.waitFor(() -> Screens.shows(share, "好友购买后你将会获得最高5读贝奖励")));
        assertTrue(Screens.shows(share, "来读者购买读者会员卡"));
        share.findViewById(R.id.income_share_wechat_friend_bg).performClick();
        assertTrue(Screens.waitFor(() -> server.last("market/vipsharearnings/share/callback") != null));
        // The VIP share uses its own callback path with docId VIP_SVIP.
        assertEquals("VIP_SVIP", server.last("market/vipsharearnings/share/callback").json().get("docId").getAsString());

        square.findViewById(R.id.topshareGetView).performClick();
        Activity rank = Screens.opened(square);
        assertTrue(Screens.waitFor(() -> Screens.shows(rank, "会员推荐官")));
        // The rank screen reached from the square asks for the rank with type vip.
        assertEquals("vip", server.last("market/sharearnings/rank").json().get("type").getAsString());
    }

    /** A campaign taken offline: the share screen says so, shows no poster and reports no share. */
    @Test
    public void anEndedCampaignShowsTheOfflineNotice() {
        TestSupport.loggedInAs("13800138000");
        // Opens the share screen directly for docId c1, which the server answers as taken offline.
        ARouter.getInstance().build("/share_income/ShareEarnActivity").withString("docId", "c1").navigation();
        Activity share = Screens.opened(null);
        assertTrue(Screens.waitFor(() -> Screens.shows(share, "抱歉，您晚了一步，该活动刚被下线")));
        // Neither the share button nor the reload view is shown, so the notice is not a load
        // failure.
        assertFalse(share.findViewById(R.id.income_share_wechat_bg).isShown());
        assertFalse(share.findViewById(R.id.share_load_fail_refresh).isShown());
        assertTrue(server.received("market/sharearnings/share/callback").isEmpty());
    }

    /** What a phone's camera reads from the poster's QR code. */
    private static String qrText(ImageView code) throws Exception {
        // Expects the ImageView to hold a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies ARGB pixels row by row, with stride equal to the width, into the int array
        // RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // PURE_BARCODE tells the reader the image holds only the code, so it skips locating it.
        // decode throws if no code can be read.
        return new QRCodeReader().decode(image, Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static List<String> rowTexts(RecyclerView list) {
        return com.zenvedex.mobile.pay.Screens.rowTexts(list);
    }
}

/*
 * Robolectric tests that open the VIP square from the My tab against a stub API server, logged in
 * as a given phone number. They check the shown texts, the order request a WeChat purchase sends,
 * the agreement link spans and the back button. They also check that each section's 更多 opens the
 * right column activity and sends its content type to the columndata endpoint. Each test waits a
 * second after opening a screen so server responses have rendered before texts are read. Requests
 * are checked afterwards through `server.last(path)`, the latest request to that path.
 */
package com.zenvedex.mobile.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.pay.Screens;
import com.zenvedex.mobile.detailbook.activity.BookDetailsActivity;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.vip.activity.MagazineVipListActivity;
import com.zenvedex.mobile.vip.activity.NationalCustomsSelectionActivity;
import com.zenvedex.mobile.vip.activity.NewVipSquareActivity;
import com.zenvedex.mobile.vip.activity.ReadGoodBookActivity;
import com.zenvedex.mobile.vip.activity.SpecialVipListActivity;
import com.zenvedex.mobile.vip.adapter.VipPayAdapter;
import com.zenvedex.mobile.vip.model.VipSquareContentBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class VipSquareTest {
    /**
     * Taken fresh before every test, so each test's `last(...)` lookups and user records come from
     * the same server handle.
     */
    private ApiServer server;

    @Before
    public void pointAtServer() {
        server = TestSupport.server();
    }

    /** My › VIP square shows the cards and the VIP content; buying a card by WeChat opens an order that stays unpaid. */
    @Test
    public void buyingVipByWeChatStaysUnpaid() {
        TestSupport.loggedInAs("13900139000");
        Activity square = Screens.fromMyTab(Screens.main(), R.id.vip_square);
        assertTrue(String.valueOf(square), square instanceof NewVipSquareActivity);
        // Without this wait the cards and VIP content may not be loaded yet, and the text checks
        // below would fail.
        Phone.wait(Duration.ofSeconds(1));
        List<String> texts = Phone.visibleTexts(square);
        assertTrue(texts.toString(), texts.contains("首月18元") && texts.contains("会员好课") && texts.contains("国风雅韵：诗经十讲")
                && texts.contains("时长：40分钟"));

        // The WeChat option is chosen before `openVip`, so the buy request checked below carries
        // payMode "weixin".
        square.findViewById(R.id.weixin).performClick();
        square.findViewById(R.id.openVip).performClick();
        Phone.wait(Duration.ofSeconds(1));
        ApiServer.Request buy = server.last("api/reader/order/vip/buy");
        assertEquals("weixin", buy.json().get("payMode").getAsString());
        assertEquals("VIP_SVIP_MONTH_AUTO", buy.json().get("goodsId").getAsString());
        // No payment is completed, so the user's vipInfos must still be empty after the order is
        // placed.
        assertEquals(0, server.user("13900139000").getAsJsonArray("vipInfos").size());
    }

    /** The agreement text links just the two agreement titles; 返回 clears the status bar and closes the square. */
    @Test
    public void theAgreementLinksCoverTheirTitlesAndBackClearsTheStatusBar() {
        TestSupport.loggedInAs("13800138000");
        Activity square = Screens.fromMyTab(Screens.main(), R.id.vip_square);
        Phone.wait(Duration.ofSeconds(1));
        // The tips text must be a Spanned here; plain text would make this cast throw
        // ClassCastException.
        Spanned tips = (Spanned) ((TextView) square.findViewById(R.id.hwtips)).getText();
        List<String> links = new ArrayList<>();
        // Collects the exact text each ClickableSpan covers. The equality check then proves there
        // are only two links and each spans just its bracketed title.
        for (ClickableSpan link : tips.getSpans(0, tips.length(), ClickableSpan.class)) {
            links.add(tips.subSequence(tips.getSpanStart(link), tips.getSpanEnd(link)).toString());
        }
        assertEquals(Arrays.asList("《自动续费服务协议》", "《读者会员服务协议》"), links);
        // Checked before the click, while the square is still showing.
        TestSupport.assertBelowStatusBar(square.findViewById(R.id.back));
        square.findViewById(R.id.back).performClick();
        assertTrue(square.isFinishing());
    }

    /** A VIP section's 更多 opens its column, paged from the server, with the VIP state of each item. */
    @Test
    public void aSectionsMoreOpensItsVipColumn() {
        TestSupport.loggedInAs("13800138000");
        Activity square = Screens.fromMyTab(Screens.main(), R.id.vip_square);
        Phone.wait(Duration.ofSeconds(1));
        RecyclerView sections = square.findViewById(R.id.recyclerview);
        // Row 0 is expected to be the course section, as the contentType check below confirms.
        Screens.tapInRow(sections, 0, R.id.more);
        Activity column = Phone.next(square);
        assertTrue(String.valueOf(column), column instanceof NationalCustomsSelectionActivity);
        Phone.wait(Duration.ofSeconds(1));
        assertEquals("course", server.last("api/reader/vip/columndata").json().get("contentType").getAsString());
        List<String> texts = Phone.visibleTexts(column);
        // 每周一书 belongs to the special column, so its absence shows only course items were loaded.
        assertTrue(texts.toString(), texts.contains("国风雅韵：诗经十讲") && texts.contains("宋词里的中国") && !texts.contains("每周一书"));
    }

    /** The magazine, book and column sections open their VIP columns; an item opens its detail screen. */
    @Test
    public void theOtherSectionsOpenTheirColumns() {
        TestSupport.loggedInAs("13800138000");
        Activity square = Screens.fromMyTab(Screens.main(), R.id.vip_square);
        Phone.wait(Duration.ofSeconds(1));
        RecyclerView sections = square.findViewById(R.id.recyclerview);

        // Each column is opened from the same square, which stays the launching activity for
        // `Phone.next`.
        Activity magazines = column(square, sections, "magazine");
        assertTrue(String.valueOf(magazines), magazines instanceof MagazineVipListActivity);
        List<String> texts = Phone.visibleTexts(magazines);
        assertTrue(texts.toString(), texts.contains("读者杂志") && texts.contains("2024年第9期") && texts.contains("总刊号799") && !texts.contains("宋词里的中国"));
        Screens.tapInRow(magazines.findViewById(R.id.recycler_view), 0, 0);
        // Tapping a magazine row opens a dialog rather than a screen; ShadowDialog gives the
        // latest one shown.
        TextView join = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.look);
        assertEquals("会员免费 | 开通会员", join.getText().toString());

        Activity books = column(square, sections, "listenbook");
        assertTrue(String.valueOf(books), books instanceof ReadGoodBookActivity);
        texts = Phone.visibleTexts(books);
        assertTrue(texts.toString(), texts.contains("领读好书") && texts.contains("红楼梦 · 名家讲") && texts.contains("12读贝"));
        Screens.tapInRow(books.findViewById(R.id.recycler_view), 0, 0);
        // The detail screen is checked by the class name of the activity the app asked to start.
        assertEquals(BookDetailsActivity.class.getName(), Screens.askedByApp());

        Activity columns = column(square, sections, "special");
        assertTrue(String.valueOf(columns), columns instanceof SpecialVipListActivity);
        texts = Phone.visibleTexts(columns);
        assertTrue(texts.toString(), texts.contains("读者专栏") && texts.contains("编辑部：每周一书") && texts.contains("会员免费") && texts.contains("19读贝（52期）"));
        Screens.tapInRow(columns.findViewById(R.id.recycler_view), 0, 0);
        assertEquals(CourseSpecialDetailActivity.class.getName(), Screens.askedByApp());
    }

    /** Taps 更多 on the square's section of this type and returns the column it opens, loaded. */
    private Activity column(Activity square, RecyclerView sections, String type) {
        // The adapter's own data list, so row indexes match the RecyclerView positions.
        List<VipSquareContentBean> rows = ((VipPayAdapter) sections.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            // Only item type 0 rows are matched, and only when their type equals the one asked
            // for. For rows [head "course", item, head "magazine"], asking for "magazine" matches
            // i = 2.
            if (rows.get(i).getItemType() == 0 && type.equals(rows.get(i).getType())) {
                Screens.tapInRow(sections, i, R.id.more);
                Activity column = Phone.next(square);
                Phone.wait(Duration.ofSeconds(1));
                // Confirms the column asked the server for the same content type as the section
                // tapped.
                assertEquals(type, server.last("api/reader/vip/columndata").json().get("contentType").getAsString());
                return column;
            }
        }
        // Reached only when no section head has this type; the test then fails naming it.
        throw new AssertionError("no section " + type);
    }
}

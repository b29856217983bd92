/*
 * Robolectric tests check the limits the magazine screens enforce. An unknown issue offers nothing
 * to buy, a locked article sends a signed-out reader to log in, and an owner reads a whole issue.
 * A discount lowers the order price, and comments load one page at a time. The tests reuse Screens
 * for routing and rows and MagazineJobsTest's WebView helpers. They assert both what the stub
 * server answered and which requests never reached it. commentAs seeds comments from other readers
 * over plain HTTP so there is enough data to page through.
 */
package com.zenvedex.mobile.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import apistub.ApiServer;

import com.google.gson.JsonObject;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.activity.LoginActivity;
import com.zenvedex.mobile.magazine.activity.ArticleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import phonelauncher.Phone;

/** The rules the magazine jobs rest on: who may open an article, paging of comments, what is refused. */
@RunWith(RobolectricTestRunner.class)
public class MagazineRulesTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Another reader posts a comment through the API, as their phone would. */
    private void commentAs(String mobile, String docId, String text) throws IOException {
        // The body and path match the comment request the app sends. The token comes from logging
        // the given mobile in on the stub server, so each call posts as that reader.
        JsonObject body = new JsonObject();
        body.addProperty("docId", docId);
        body.addProperty("comment", text);
        Request request = new Request.Builder().url(server.url() + "/api/reader/comment/setComment/")
                .header("token", server.login(mobile).get("access_token").getAsString())
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // try-with-resources closes the response. The answer must carry code 0, so a refused seed
        // comment fails the test at once.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":0"));
        }
    }

    /** An unknown issue shows nothing to buy; a locked article sends a signed-out reader to log in; an owner reads every article whole. */
    @Test
    public void lockedArticlesNeedLoginAndBoughtIssuesOpenWhole() {
        JumpHelper.openMagazineActivity("m9", "读者");
        Activity unknown = Screens.opened();
        // answer is what the stub returned to the screen, a 404 for m9. The screen must then show
        // no subscribe text.
        assertEquals(404, server.last("magazine/column/list").answer.get("code").getAsInt());
        List<String> shown = Phone.visibleTexts(unknown);
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.contains("立即订阅")));

        JumpHelper.openMagazineActivity("m1", "读者 2024年第10期");
        Activity issue = Screens.opened();
        RecyclerView articles = issue.findViewById(R.id.rv_magzine);
        // No reader is signed in yet, so tapping locked row 1 asks for LoginActivity.
        // Screens.asked reads that intent without starting it, and the balance was never
        // requested.
        Screens.tapRow(articles, 1, R.id.magezine_content);
        assertEquals(LoginActivity.class.getName(), Screens.asked().getComponent().getClassName());
        assertNull(server.last("user/money/remain"));

        TestSupport.loggedInAs("13800138000");
        JumpHelper.openMagazineActivity("m1", "读者 2024年第10期");
        issue = Screens.opened();
        assertFalse(Phone.visibleTexts(issue).stream().anyMatch(t -> t.contains("立即订阅")));
        // The signed-in reader owns m1, so the locked row opens the reader with all 3 articles in
        // the pager and item 1 current.
        Screens.tapRow(issue.findViewById(R.id.rv_magzine), 1, R.id.magezine_content);
        Activity reader = Screens.next(issue);
        assertTrue(reader instanceof ArticleActivity);
        assertEquals(3, ((ViewPager) reader.findViewById(R.id.viewpage)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) reader.findViewById(R.id.viewpage)).getCurrentItem());
        MagazineJobsTest.pageLoaded(reader.getWindow().getDecorView());
        shown = Phone.visibleTexts(reader);
        assertTrue(shown.toString(), shown.containsAll(List.of("上一篇", "下一篇")));
        // An owner gets no trial overlay, and the page script carries the locked article's own
        // text.
        assertFalse(shown.contains("试读结束，订阅整本杂志阅读全部文章"));
        assertTrue(MagazineJobsTest.evaluated(reader.getWindow().getDecorView()).contains("春天种豆，夏天种瓜"));
    }

    /** A time-limited discount: the order names its rate and charges the lower price; a reader with no membership is offered to open one. */
    @Test
    public void aDiscountedIssueNamesItsRateAndANonMemberIsOfferedToOpenVip() {
        TestSupport.loggedInAs("13900000006");
        // The balance is set before the issue opens, so the order page can show it.
        server.user("13900000006").addProperty("money", "30");
        JumpHelper.openMagazineActivity("m2", "读者 2024年第11期");
        Activity issue = Screens.opened();
        // A reader without membership gets a dialog offering VIP. It is checked and then dismissed
        // before buying.
        issue.findViewById(R.id.payVip).performClick();
        Phone.wait(Duration.ofMillis(300));
        List<String> offer = Screens.texts(Screens.dialog().getWindow().getDecorView());
        assertTrue(offer.toString(), offer.contains("您当前非读者VIP会员"));
        Screens.dialog().dismiss();

        issue.findViewById(R.id.buy_it).performClick();
        Activity order = Screens.next(issue);
        Phone.wait(Duration.ofMillis(1500));
        List<String> shown = Phone.visibleTexts(order);
        // The discount applies to the issue's price of 8 shown elsewhere: 8 × 0.75 = 6, so the
        // charge is 6.
        assertTrue(shown.toString(), shown.containsAll(List.of("限时7.5折", "确认支付6读贝")));
    }

    /** Comments come ten a page, the next page when the reader scrolls to the end; signed out, writing and liking ask for login. */
    @Test
    public void commentsPageAndAskSignedOutReadersToLogIn() throws IOException {
        // Eleven readers each post one comment. String.format pads i to four digits, so i = 3
        // gives "0003" appended to "1370000".
        for (int i = 1; i <= 11; i++) {
            commentAs("1370000" + String.format("%04d", i), "ma13", "第" + i + "条读后感");
        }
        JumpHelper.openCommentDetailActivity("ma13");
        Activity comments = Screens.opened();
        RecyclerView list = comments.findViewById(R.id.comment_recycelrview);
        // The first page holds 10 comments, newest first, so the 11th one posted is at position 0.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(0, Screens.rowWith(list, "第11条读后感"));

        // Scrolling far past the end requests page 2 (current "2"). 12 items afterwards means page
        // 2 added two: the remaining seeded comment and the stub's own comment, which lands at
        // position 10 or later.
        list.scrollBy(0, 100000);
        Phone.wait(Duration.ofMillis(1500));
        assertEquals("2", server.last("comment/list").json().get("current").getAsString());
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(Screens.rowWith(list, "想起了第一次坐夜车回家。") >= 10);

        // The reader stays signed out, so both the write entry and a row's like button ask for
        // LoginActivity, and no praise request reaches the server.
        comments.findViewById(R.id.article_comment).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.asked().getComponent().getClassName());
        Screens.tapRow(list, 0, R.id.comment_zan);
        assertEquals(LoginActivity.class.getName(), Screens.asked().getComponent().getClassName());
        assertNull(server.last("comment/setCommentPraise"));
    }
}

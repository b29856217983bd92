/*
 * Robolectric tests follow each magazine job from the route or screen the app opens it by. Screens
 * handles the steps: opened picks up the routed activity, next follows a started screen, tapRow
 * clicks a view inside a list row, and dialog and toast read what popped up. Requests the stub
 * ApiServer received are checked with server.last, and on-screen state with Phone.visibleTexts.
 * pageLoaded and evaluated stand in for the missing browser engine, and MagazineRulesTest reuses
 * them. Balances are written into the stub's user record mid-test, just before an order page is
 * expected to read them.
 */
package com.zenvedex.mobile.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.magazine.activity.AllMagazineActivity;
import com.zenvedex.mobile.magazine.activity.ArticleActivity;
import com.zenvedex.mobile.magazine.activity.CommentDetailActivity;
import com.zenvedex.mobile.magazine.activity.CoolectDetailActivity;
import com.zenvedex.mobile.magazine.activity.MagazineCataloguesActivity;
import com.zenvedex.mobile.model.BrowserHistoryBean;
import com.zenvedex.mobile.pay.activitys.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import phonelauncher.Phone;

/** The magazine jobs, each from the screen or route the app opens it by. */
@RunWith(RobolectricTestRunner.class)
public class MagazineJobsTest {
    /**
     * setUp replaces the server before every test, so requests recorded in one test are not seen
     * by the next.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** The browser engine's part, which Robolectric lacks: the asset page has loaded (the WebView's client hears it). */
    static void pageLoaded(View tree) {
        // onPageFinished is fired with each WebView's last loaded URL, for every WebView in the
        // tree, so each page of a pager gets it. Unlike Device.pageLoaded, no progress callback is
        // sent. The 300 ms wait lets the screen react to the load.
        for (android.webkit.WebView web : webViews(tree, new ArrayList<>())) {
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        }
        Phone.wait(Duration.ofMillis(300));
    }

    /**
     * The tree is walked depth first and WebViews are added to out, which is also returned.
     * Because of the else-if, a WebView's own children are never searched.
     */
    static List<android.webkit.WebView> webViews(View view, List<android.webkit.WebView> out) {
        if (view instanceof android.webkit.WebView) {
            out.add((android.webkit.WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Each WebView's last evaluated script is joined in tree order, so a contains check passes if
     * any page got the text. A WebView that evaluated nothing adds the four letters "null", since
     * StringBuilder appends a null String that way.
     */
    static String evaluated(View tree) {
        StringBuilder js = new StringBuilder();
        for (android.webkit.WebView web : webViews(tree, new ArrayList<>())) {
            js.append(shadowOf(web).getLastEvaluatedJavascript());
        }
        return js.toString();
    }

    /** The Home header's magazine entry opens the years; another year shows its issues; a bought one opens. */
    @Test
    public void browsesMagazinesByYearAndOpensABoughtIssue() {
        TestSupport.loggedInAs("13800138000");
        JumpHelper.openCoverSelectActivity();
        Activity all = Screens.opened();
        assertTrue(all instanceof AllMagazineActivity);
        List<String> shown = Phone.visibleTexts(all);
        // At first the current year's issues are listed, so an issue from the year before must not
        // be among the shown texts.
        assertTrue(shown.toString(), shown.containsAll(List.of("单期杂志", "杂志合集", "2024年", "2023年", "6月", "5月", "2024年第9期", "2024年第10期", "已购")));
        assertFalse(shown.contains("2023年第23期"));

        RecyclerView years = all.findViewById(R.id.cover_year);
        // Row 1 of the year list is the earlier year. Tapping it requests that year's issues and
        // replaces the issue list.
        Screens.tapRow(years, 1, R.id.cover_year);
        assertEquals("2023", server.last("magazine/year/listdata").json().get("year").getAsString());
        shown = Phone.visibleTexts(all);
        assertTrue(shown.toString(), shown.containsAll(List.of("12月", "2023年第23期", "2023年第24期")));
        assertFalse(shown.contains("2024年第10期"));

        // The test switches back to row 0 first, because rowWith only searches the issue list
        // currently shown for the month label. Tapping cover_magazine_right in that row shows a
        // dialog instead of starting a screen.
        Screens.tapRow(years, 0, R.id.cover_year);
        RecyclerView issues = all.findViewById(R.id.cover_year_content);
        Screens.tapRow(issues, Screens.rowWith(issues, "5月"), R.id.cover_magazine_right);
        Dialog dialog = Screens.dialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).containsAll(List.of("总刊号800", "阅读")));
        // The dialog's suber button opens the issue from outside any activity, so Screens.opened
        // is used again, and the column list is requested for m1.
        dialog.findViewById(R.id.suber).performClick();
        Activity issue = Screens.opened();
        assertTrue(issue instanceof MagazineCataloguesActivity);
        assertEquals("m1", server.last("magazine/column/list").json().get("magazineId").getAsString());
        assertTrue(Phone.visibleTexts(issue).contains("目录 | 2024年第10期"));
    }

    /** An unbought issue's contents; a locked article asks to subscribe (balance shown), a trial one opens; 订阅 goes to the order. */
    @Test
    public void opensAnIssueWhereOnlyTrialArticlesOpenUnbought() {
        TestSupport.loggedInAs("13900000002");
        JumpHelper.openMagazineActivity("m0", "读者 2024年第9期");
        Activity issue = Screens.opened();
        List<String> shown = Phone.visibleTexts(issue);
        assertTrue(shown.toString(), shown.containsAll(List.of("目录 | 读者 2024年第9期", "\u3000\u3000出发的理由", "试读", "修表匠", "立即订阅 | 8 读贝")));

        RecyclerView articles = issue.findViewById(R.id.rv_magzine);
        // Row 1 is a locked article. Tapping it first fetches the wallet balance, then shows the
        // subscribe dialog with the price and a balance of 0.
        Screens.tapRow(articles, 1, R.id.magezine_content);
        assertNotNull(server.last("user/money/remain"));
        Dialog subscribe = Screens.dialog();
        assertTrue(subscribe.isShowing());
        assertTrue(Screens.texts(subscribe.getWindow().getDecorView()).containsAll(List.of("8", "当前账户余额：0 读贝")));
        // Cancel closes the dialog without starting anything, so Phone.next finds no new screen.
        subscribe.findViewById(R.id.cancenl).performClick();
        assertFalse(subscribe.isShowing());
        assertEquals(null, Phone.next(issue));

        // Row 0 is a trial article. It opens ArticleActivity straight from the issue and fetches
        // its detail by docId.
        Screens.tapRow(articles, 0, R.id.magezine_content);
        Activity article = Screens.next(issue);
        assertTrue(article instanceof ArticleActivity);
        assertEquals("ma01", server.last("magazine/content/detail").json().get("docId").getAsString());

        // 订阅: the order page shows the issue's price against the wallet.
        server.user("13900000002").addProperty("money", "30");
        Screens.withText(issue.getWindow().getDecorView(), "立即订阅 | 8 读贝").performClick();
        shown = Phone.visibleTexts(Screens.next(issue));
        assertTrue(shown.toString(), shown.containsAll(List.of("8读贝", "余额：30读贝", "确认支付8读贝")));
    }

    /** Reading trial articles of an unbought issue: the page gets the content, the trial overlay offers the issue. */
    @Test
    public void readsTrialArticlesWithTheSubscribeOverlay() {
        TestSupport.loggedInAs("13900000003");
        JumpHelper.openMagazineActivity("m1", "读者 2024年第10期");
        Activity issue = Screens.opened();
        Screens.tapRow(issue.findViewById(R.id.rv_magzine), 0, R.id.magezine_content);
        Activity reader = Screens.next(issue);
        // The overlay and the article script are only checked after the finished callbacks have
        // been fired by hand.
        pageLoaded(reader.getWindow().getDecorView());
        List<String> shown = Phone.visibleTexts(reader);
        assertTrue(shown.toString(), shown.containsAll(List.of("试读结束，订阅整本杂志阅读全部文章", "订阅整本 | 8 读贝", "已是最前", "下一篇")));
        // The next article's title must not appear while the first page is current.
        assertFalse(shown.contains("母亲的菜园"));
        assertTrue(evaluated(reader.getWindow().getDecorView()).contains("远方是一种心情，不一定要走很远。"));

        View next = Screens.withText(reader.getWindow().getDecorView(), "下一篇");
        next.performClick();
        // After the tap and the wait, the pager should be on item 1 and that item's detail request
        // should carry ma13.
        Phone.wait(Duration.ofMillis(1000));
        assertEquals(1, ((ViewPager) reader.findViewById(R.id.viewpage)).getCurrentItem());
        assertEquals("ma13", server.last("magazine/content/detail").json().get("docId").getAsString());

        List<String> history = new ArrayList<>();
        // The first article read, ma11, must have been recorded in the browse history that
        // DataManager returns.
        for (BrowserHistoryBean bean : DataManager.getInstance().getHistory()) {
            history.add(bean.getDocId());
        }
        assertTrue(history.toString(), history.contains("ma11"));

        // The overlay button starts the order from the reader itself, hence Phone.next(reader),
        // and passes the issue's docId m1.
        Screens.withText(reader.getWindow().getDecorView(), "订阅整本 | 8 读贝").performClick();
        Activity order = Phone.next(reader);
        assertTrue(order instanceof ConfirmOrderActivity);
        assertEquals("m1", order.getIntent().getExtras().getString("docId"));
    }

    /** The collections tab lists both; one opens with its issues and its subscribe bar, which goes to the order and its price. */
    @Test
    public void opensACollectionAndSubscribesToIt() {
        TestSupport.loggedInAs("13900000004");
        JumpHelper.openCoverSelectActivity();
        Activity all = Screens.opened();
        ((ViewPager) all.findViewById(R.id.viewpager)).setCurrentItem(1);
        Phone.wait(Duration.ofMillis(500));
        RecyclerView packages = all.findViewById(R.id.recyclerview);
        assertEquals(2, packages.getAdapter().getItemCount());
        Screens.tapRow(packages, 0, R.id.root);
        Activity detail = Screens.next(all);
        assertTrue(detail instanceof CoolectDetailActivity);
        assertEquals("mp1", server.last("magazinepackage/detail").json().get("docId").getAsString());
        List<String> shown = Phone.visibleTexts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("读者 2024年上半年合集", "2024年第9期", "总刊号799", "2024年第11期", "订阅杂志合集 | 20读贝")));

        // The balance is set before dinggou is tapped, so the order page opens with 30.
        server.user("13900000004").addProperty("money", "30");
        detail.findViewById(R.id.dinggou).performClick();
        Activity order = Phone.next(detail);
        assertTrue(order instanceof ConfirmOrderActivity);
        assertEquals("mp1", order.getIntent().getExtras().getString("docId"));
        // contentType tells the order that this is a collection rather than a single issue; the
        // docId alone is mp1.
        assertEquals("magazinePackage", order.getIntent().getExtras().getString("contentType"));
        // Phone.next does not wait as Screens.next does, so the wait for the order page's answers
        // comes here.
        Phone.wait(Duration.ofMillis(1500));
        shown = Phone.visibleTexts(order);
        assertTrue(shown.toString(), shown.containsAll(List.of("20读贝", "余额：30读贝", "确认支付20读贝")));
    }

    /** An article's comments; an empty post is refused on the phone, a real one is listed first; a comment is liked. */
    @Test
    public void postsAndLikesComments() {
        TestSupport.loggedInAs("13900000005");
        JumpHelper.openCommentDetailActivity("ma11");
        Activity comments = Screens.opened();
        assertTrue(comments instanceof CommentDetailActivity);
        List<String> shown = Phone.visibleTexts(comments);
        assertTrue(shown.toString(), shown.containsAll(List.of("全部评论", "读完想去看看海。", "远方是一种心情，说得真好。")));

        // An empty comment is refused by a toast, and no setComment request is sent.
        comments.findViewById(R.id.btn_push).performClick();
        assertEquals("请填写您想说的内容", Screens.toast());
        assertEquals(null, server.last("comment/setComment"));

        ((EditText) comments.findViewById(R.id.ed_content)).setText("好文章，值得再读一遍。");
        // The counter counts the typed characters: the comment has 11, punctuation included, out
        // of 300.
        assertEquals("11/300", ((android.widget.TextView) comments.findViewById(R.id.content_num)).getText().toString());
        comments.findViewById(R.id.btn_push).performClick();
        Phone.wait(Duration.ofMillis(1500));
        assertEquals("好文章，值得再读一遍。", server.last("comment/setComment").json().get("comment").getAsString());
        RecyclerView list = comments.findViewById(R.id.comment_recycelrview);
        // After posting, the new comment is listed first, at position 0.
        assertEquals(0, Screens.rowWith(list, "好文章，值得再读一遍。"));

        // The existing comment's row is looked up again because the post moved it down by one. Its
        // like button sends praise "1".
        int row = Screens.rowWith(list, "远方是一种心情，说得真好。");
        Screens.tapRow(list, row, R.id.comment_zan);
        assertEquals("1", server.last("comment/setCommentPraise").json().get("praise").getAsString());
        Phone.wait(Duration.ofMillis(500));
        // The position is resolved again after the wait, and the row's shown texts must include
        // the count "2".
        RecyclerView.ViewHolder liked = list.findViewHolderForAdapterPosition(Screens.rowWith(list, "远方是一种心情，说得真好。"));
        assertTrue(Screens.texts(liked.itemView).contains("2"));
    }
}

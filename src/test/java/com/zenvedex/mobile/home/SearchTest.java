/*
 * Runs the search flow as a user would, against the stubbed API server. Each test reaches
 * MainActivity through Screens.main, opens SearchActivity from the toolbar's right button, and
 * then checks two things: what the screens show, and the JSON of the requests that ApiServer
 * recorded. The helper type submits a query by filling the search box and pressing Enter.
 * Phone.next is cast straight to the expected activity, so a different screen fails the test at
 * the cast.
 */
package com.zenvedex.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import apistub.ApiServer;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.coursespecial.activity.InterViewDetailActivity;
import com.zenvedex.mobile.detailbook.activity.BookDetailsActivity;
import com.zenvedex.mobile.detailbook.activity.ManuScriptActivity;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.search.activity.SearchActivity;
import com.zenvedex.mobile.search.activity.SearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void pointAtServer() {
        // Runs before every test. The return value is dropped here because the tests reach the
        // recorded requests through ApiServer.get().
        TestSupport.server();
    }

    /**
     * Submits a query the way a keyboard does: focus the box, set the text, then send an Enter
     * down and an Enter up. The 200 ms wait gives the next screen time to start before the caller
     * asks Phone.next.
     */
    static void type(android.app.Activity screen, String text) {
        EditText edit = screen.findViewById(R.id.edit_search);
        edit.requestFocus();
        // Robolectric's activity keeps its own idea of the focused view, which a phone takes from the window.
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(edit);
        // The text is set before Enter, so the key handler reads the new query rather than the old
        // one.
        edit.setText(text);
        // Both actions are sent, so a listener that reacts to only one of them still sees it.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Phone.wait(java.time.Duration.ofMillis(200));
    }

    /** Hot words page by page, a typed search, results of all types and of one type, then the local history. */
    @Test
    public void searchFromTheToolbarShowsResultsByTypeAndKeepsHistory() {
        MainActivity main = Screens.main();
        main.findViewById(R.id.toolbar_right).performClick();
        SearchActivity search = (SearchActivity) Phone.next(main);
        // The first hot-word page shows as soon as the screen opens, under the 热门搜索 heading.
        Screens.shows(search, "热门搜索", "围城", "写作", "鲁迅");
        Screens.tap(search, "换一批");
        Screens.shows(search, "沈从文", "钱钟书");
        // After 换一批, the newest hotword request asks for page 2, so the first load asked for page
        // 1.
        assertEquals(2, ApiServer.get().last("api/reader/search/hotword").json().get("current").getAsInt());

        type(search, "围城");
        SearchResultActivity result = (SearchResultActivity) Phone.next(search);
        // Submitting the query finishes the search screen. The history can only be checked by
        // opening search again.
        assertTrue(search.isFinishing());
        // The 全部 tab holds results of every type: one 听书 item and one 文章 item both appear.
        Screens.shows(result, "全部", "听书", "围城 · 精讲", "文章", "读《围城》札记");
        assertEquals("围城", ApiServer.get().last("api/reader/search/all").json().get("q").getAsString());

        ViewPager pager = result.findViewById(R.id.viewpager);
        // Index 1 is the 文章 tab, and index 0 is 全部.
        pager.setCurrentItem(1);
        Phone.wait(java.time.Duration.ofMillis(300));
        // Waits on the server log, not the screen, until some search request carries contentType
        // contPicture, the type asked for by this tab.
        Screens.until(() -> ApiServer.get().received("api/reader/search").stream()
                .anyMatch(r -> "contPicture".equals(r.json().get("contentType").getAsString())));
        // Reads only this tab's fragment view, so texts on other tabs cannot satisfy the check.
        androidx.fragment.app.Fragment articles = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        Screens.until(() -> Screens.texts(articles.getView()).contains("读《围城》札记"));
        // The audio item that 全部 showed must not appear under 文章.
        assertFalse(Screens.texts(articles.getView()).contains("围城 · 精讲"));

        main.findViewById(R.id.toolbar_right).performClick();
        SearchActivity again = (SearchActivity) Phone.next(main);
        // The query typed earlier now shows under 历史搜索, even though that SearchActivity was
        // finished.
        Screens.shows(again, "历史搜索", "围城");
    }

    /** A result in each content tab (文章, 听书, 课程, 专栏, 访谈) opens its detail when its row is tapped. */
    @Test
    public void aResultInEachTabOpensItsDetailWhenItsRowIsTapped() {
        MainActivity main = Screens.main();
        main.findViewById(R.id.toolbar_right).performClick();
        SearchActivity search = (SearchActivity) Phone.next(main);
        // The single character 的 is expected to match one item in every content tab checked below.
        type(search, "的");
        SearchResultActivity result = (SearchResultActivity) Phone.next(search);
        ViewPager pager = result.findViewById(R.id.viewpager);
        // Each row holds a title to find, the detail activity it must open and the docId extra it
        // must carry. Row i belongs to pager tab i + 1.
        Object[][] tabs = {
                {"远方的灯火", ManuScriptActivity.class, "a101"},
                {"围城 · 精讲", BookDetailsActivity.class, "l1"},
                {"古诗词里的四季", CourseSpecialDetailActivity.class, "c2"},
                {"读书的方法", CourseSpecialDetailActivity.class, "s1"},
                {"对话作家：写作是一种生活", InterViewDetailActivity.class, "i1"}};
        // The loop runs over tabs 1 to 5 and skips tab 0 (全部), so tabs[tab - 1] is the row for
        // this tab.
        for (int tab = 1; tab <= tabs.length; tab++) {
            String title = (String) tabs[tab - 1][0];
            pager.setCurrentItem(tab);
            Phone.wait(java.time.Duration.ofMillis(300));
            androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            // The page's view can be null until the pager has built it, so both conditions are
            // waited on together.
            Screens.until(() -> page.getView() != null && Screens.withText(page.getView(), title) != null);
            View row = Screens.withText(page.getView(), title);
            // Climbs from the title's TextView up to the RecyclerView's direct child. That row
            // item is the view that gets clicked.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.performClick();
            Activity detail = Phone.next(result);
            assertNotNull(title + " opened nothing", detail);
            assertEquals(title, tabs[tab - 1][1], detail.getClass());
            // For example, the 远方的灯火 row in tab 1 must open ManuScriptActivity with docId a101.
            assertEquals(title, tabs[tab - 1][2], detail.getIntent().getStringExtra("docId"));
            // Closes the detail and waits, so result is the current screen again before the next
            // tab's Phone.next(result).
            detail.finish();
            Phone.wait(java.time.Duration.ofMillis(200));
        }
    }

    /** A blank search is refused on the phone; a search that finds nothing asks no more. */
    @Test
    public void blankInputIsRefusedAndNoMatchShowsNothing() {
        MainActivity main = Screens.main();
        main.findViewById(R.id.toolbar_right).performClick();
        SearchActivity search = (SearchActivity) Phone.next(main);
        Screens.shows(search, "围城");

        // Three spaces count as blank input.
        type(search, "   ");
        // The rejection shows the 请输入内容 toast, starts no screen and sends no all-types request.
        assertEquals("请输入内容", Screens.toastText());
        assertNull(Phone.next(search));
        assertTrue(ApiServer.get().received("api/reader/search/all").isEmpty());

        type(search, "不存在的书名");
        SearchResultActivity result = (SearchResultActivity) Phone.next(search);
        // Waiting for the all-types request first makes sure the empty-state text below follows an
        // answered search.
        Screens.until(() -> ApiServer.get().last("api/reader/search/all") != null);
        List<String> seen = Screens.shows(result, "抱歉,没有找到你要的结果");
        // The failure message lists everything shown, so an unexpected result can be seen in it.
        assertFalse(seen.toString(), seen.contains("围城 · 精讲"));
    }

    /** Hot words come ten a page; after the last page the next refresh starts again from the first. */
    @Test
    public void hotWordsCycleBackToTheFirstPage() {
        MainActivity main = Screens.main();
        main.findViewById(R.id.toolbar_right).performClick();
        SearchActivity search = (SearchActivity) Phone.next(main);
        Screens.shows(search, "围城", "鲁迅");
        Screens.tap(search, "换一批");
        Screens.shows(search, "沈从文", "钱钟书");
        // searchTag holds only the two words of page 2, so page 1's words were replaced, not added
        // to.
        assertEquals(List.of("沈从文", "钱钟书"), Screens.texts(search.findViewById(R.id.searchTag)));
        Screens.tap(search, "换一批");
        Screens.shows(search, "围城", "鲁迅");
        List<ApiServer.Request> asked = ApiServer.get().received("api/reader/search/hotword");
        // The pages asked for are 1, 2, 1: page 2 is the last page, so the next refresh goes back
        // to page 1.
        assertEquals(List.of(1, 2, 1), asked.stream().map(r -> r.json().get("current").getAsInt()).collect(java.util.stream.Collectors.toList()));
    }
}

/*
 * Follows a signed-in reader through the catalogue of a bought course and of a bought special:
 * paging, reversing the order, filtering and playing. The stub server's user record is edited
 * before the screens open (bought ids and listened lessons), so the app's requests pick up that
 * state. firstRow reads the top row's title, which several checks use to tell which order or
 * filter the list is in.
 */
package com.zenvedex.mobile.coursespecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.coursespecial.fragment.CourseSpecialDetailBought;
import com.zenvedex.mobile.helper.JumpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

import java.time.Duration;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class CourseStudyTest {
    /**
     * Every test here signs in as this reader, who owns course c1 on the stub server.
     */
    static final String READER = "13800138000";

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** The title of the list's first row. */
    static String firstRow(RecyclerView list) {
        // Every text contains the empty string, so Screens.row with "" returns the first laid-out
        // row, which here always holds a tv_title.
        return ((TextView) Screens.row(list, "").findViewById(R.id.tv_title)).getText().toString();
    }

    /** A bought course opens on its catalogue, pages on, turns to the other order and plays a lesson. */
    @Test
    public void boughtCourseListsItsCatalogueInBothOrdersAndPlays() {
        // Sign-in comes before the course opens, so the detail loads straight into the bought
        // fragment.
        TestSupport.loggedInAs(READER);
        CourseSpecialDetailActivity detail = CourseDetailTest.courseFromList("写作入门二十讲");
        assertTrue(Screens.waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof CourseSpecialDetailBought
                && Screens.shows(detail, "开篇：为什么要写作")));
        assertTrue(Screens.shows(detail, "已更新12讲"));
        assertTrue(Screens.shows(detail, "共20讲"));
        assertEquals(View.GONE, detail.findViewById(R.id.no_buy_view).getVisibility());
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        // The first catalogue page holds 10 lessons.
        assertEquals(10, list.getAdapter().getItemCount());

        ((SmartRefreshLayout) detail.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more asks for page 2 (current 2) and adds the remaining 2 of the 12 published
        // lessons.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 12));
        assertEquals(2, ApiServer.get().last("api/reader/course/catalog/list").json().get("current").getAsInt());

        // The sort tab flips to 倒序 and reloads from the first page with asc false, so the list
        // goes back to 10 rows headed by lesson 11.
        detail.findViewById(R.id.tv_tab_sort).performClick();
        assertEquals("倒序", ((TextView) detail.findViewById(R.id.tv_tab_sort)).getText().toString());
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 10 && "第11讲 修改的艺术".equals(firstRow(list))));
        assertFalse(ApiServer.get().last("api/reader/course/catalog/list").json().get("asc").getAsBoolean());

        // Clicking listen on a lesson plays it and loads the player queue; the queue's second
        // source is c1-11.
        Screens.clickInRow(list, "第10讲 结构的安排", R.id.iv_listen);
        assertTrue(Screens.asked(detail).endsWith("AudioPlayActivity"));
        assertEquals("c1-11", com.zenvedex.mobile.music.AudioPlayManager.getInstance().getCuurentSourece().getSource().get(1).getDocId());
    }

    /** A bought course opened from a link, as a person's home page opens it, turns from the unbought view to its bought one. */
    @Test
    public void boughtCourseOpenedFromALinkShowsItsBoughtView() {
        // Crashes on the main thread during the wait are collected instead of failing the run, so
        // a late exception shows up in the assertion message.
        TestSupport.loggedInAs(READER);
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        JumpHelper.openCourseActivity("c1", 3, false);
        CourseSpecialDetailActivity detail = (CourseSpecialDetailActivity) Screens.opened(null);
        Phone.wait(Duration.ofSeconds(1));
        // The handler is reset before asserting, so later code on this thread is not affected.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertTrue(crashes.toString(), crashes.isEmpty());
        // A course opened by id through JumpHelper must still end on the bought fragment once the
        // reader's purchase is known.
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof CourseSpecialDetailBought);
        assertTrue(Screens.shows(detail, "开篇：为什么要写作"));
    }

    /** A bought special filters its catalogue by order, heard or not, and a range of lessons; a reversed range is refused. */
    @Test
    public void boughtSpecialFiltersItsCatalogue() {
        // The reader is given special s1 and lesson s1-1 as heard on the server before the special
        // opens.
        TestSupport.loggedInAs(READER);
        JsonObject reader = ApiServer.get().user(READER);
        reader.getAsJsonArray("bought").add("s1");
        com.google.gson.JsonArray heard = new com.google.gson.JsonArray();
        heard.add("s1-1");
        reader.add("listened", heard);

        ARouter.getInstance().build("/course/CourseSpecialListActivity").withInt("pageType", 436).navigation();
        Activity list = Screens.opened(null);
        assertTrue(Screens.waitFor(() -> Screens.shows(list, "读书的方法")));
        Screens.row(list.findViewById(R.id.recyclerview), "读书的方法").performClick();
        CourseSpecialDetailActivity detail = (CourseSpecialDetailActivity) Screens.opened(list);
        assertTrue(Screens.waitFor(() -> Screens.shows(detail, "慢读与快读")));
        RecyclerView lessons = detail.findViewById(R.id.recyclerview);
        assertEquals(4, lessons.getAdapter().getItemCount());

        // For a special the sort tab opens the filter panel (select_view) rather than just
        // flipping the order.
        detail.findViewById(R.id.tv_tab_sort).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.select_view).getVisibility());
        // Descending, from 0 to 3: the request sends from as 1 and to as 3, the list shows 3 rows
        // headed by 做笔记的三种方法, and the panel closes.
        detail.findViewById(R.id.desc).performClick();
        ((EditText) detail.findViewById(R.id.select_from)).setText("0");
        ((EditText) detail.findViewById(R.id.select_to)).setText("3");
        detail.findViewById(R.id.sure).performClick();
        assertTrue(Screens.waitFor(() -> lessons.getAdapter().getItemCount() == 3 && "做笔记的三种方法".equals(firstRow(lessons))));
        JsonObject sent = ApiServer.get().last("api/reader/special/catalog/list").json();
        assertEquals("1", sent.get("from").getAsString());
        assertEquals("3", sent.get("to").getAsString());
        assertEquals(View.GONE, detail.findViewById(R.id.select_view).getVisibility());

        detail.findViewById(R.id.tv_tab_sort).performClick();
        // Filtering on heard lessons from 2 leaves nothing to show, so the no-data message
        // appears; its refresh button drops the filter and reloads all 4 lessons in ascending
        // order.
        detail.findViewById(R.id.listen).performClick();
        ((EditText) detail.findViewById(R.id.select_from)).setText("2");
        detail.findViewById(R.id.sure).performClick();
        assertTrue(Screens.waitFor(() -> Screens.shows(detail, "没有符合当前筛选条件下的数据")));
        detail.findViewById(R.id.refresh_btn).performClick();
        assertTrue(Screens.waitFor(() -> lessons.getAdapter().getItemCount() == 4 && "如何读一本难书".equals(firstRow(lessons))));

        detail.findViewById(R.id.tv_tab_sort).performClick();
        ((EditText) detail.findViewById(R.id.select_from)).setText("4");
        ((EditText) detail.findViewById(R.id.select_to)).setText("2");
        // A range whose start is above its end is refused with a toast, and the list keeps its 4
        // rows.
        detail.findViewById(R.id.sure).performClick();
        assertTrue(Screens.waitFor(() -> "章节范围有误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(4, lessons.getAdapter().getItemCount());
    }
}

/*
 * Covers course rules at the edges: what an unbought course lets a reader play, how paging stops
 * at the last page, and what an unknown course id shows. Each test opens screens through ARouter
 * or JumpHelper and checks both the UI and what the stub API server received or answered.
 */
package com.zenvedex.mobile.coursespecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.activity.CataLogActivity;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.music.AudioPlayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CourseRulesTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** Only audition lessons of an unbought course play; the others carry no media and lead to buying (login first). */
    @Test
    public void unboughtCoursePlaysOnlyItsAuditionLessons() {
        // Nobody is signed in here, so clicking a non-audition lesson must lead to login.
        CourseSpecialDetailActivity detail = CourseDetailTest.courseFromList("古诗词里的四季");
        assertTrue(Screens.waitFor(() -> Screens.shows(detail, "第1讲 春：草长莺飞")));
        Screens.clickInRow(detail.findViewById(R.id.recyclerview), "目录", R.id.more);
        Activity catalogue = Screens.opened(detail);
        assertTrue(catalogue instanceof CataLogActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(catalogue, "第4讲 冬：夜深知雪重")));
        // The server's own catalogue answer is checked first: only lessons with free == 1 carry a
        // mediaUrl.
        for (JsonElement lesson : ApiServer.get().last("api/reader/course/catalog/list").answer.getAsJsonObject("data").getAsJsonArray("records")) {
            boolean free = lesson.getAsJsonObject().get("free").getAsInt() == 1;
            assertEquals(free, lesson.getAsJsonObject().has("mediaUrl"));
        }
        RecyclerView lessons = catalogue.findViewById(R.id.recyclerView_Catalog);

        // A lesson that is not an audition has no media, so clicking it while signed out asks for
        // LoginActivity.
        Screens.clickInRow(lessons, "第2讲 夏：接天莲叶", R.id.mReStart);
        assertTrue(Screens.asked(catalogue).endsWith("LoginActivity"));

        // The audition lesson plays, and the player queue holds that single lesson, c2-1, and
        // nothing more.
        Screens.clickInRow(lessons, "第1讲 春：草长莺飞", R.id.mReStart);
        assertTrue(Screens.asked(catalogue).endsWith("AudioPlayActivity"));
        assertEquals(1, AudioPlayManager.getInstance().getCuurentSourece().getSource().size());
        assertEquals("c2-1", AudioPlayManager.getInstance().getCuurentSourece().getResourceId());
    }

    /** A list pulled past its last page keeps its rows and stops asking for more. */
    @Test
    public void listPastItsLastPageKeepsItsRows() {
        ARouter.getInstance().build("/course/CourseSpecialListActivity").withInt("pageType", 289).navigation();
        Activity courses = Screens.opened(null);
        assertTrue(Screens.waitFor(() -> Screens.shows(courses, "高效阅读七日谈")));
        SmartRefreshLayout refresh = courses.findViewById(R.id.refreshLayout);
        // The first load-more asks for page 2 and the list grows to 3 rows, which is the last
        // page.
        refresh.autoLoadMore();
        assertTrue(Screens.waitFor(() -> ApiServer.get().received("api/reader/course/list").size() == 2));
        assertEquals(2, ApiServer.get().last("api/reader/course/list").json().get("current").getAsInt());
        assertTrue(Screens.waitFor(() -> ((RecyclerView) courses.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 3));
        refresh.autoLoadMore();
        // Running the main looper dry makes sure any request the second load-more would send has
        // been made before the count is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The count staying at 2 shows that a pull past the last page sends no further request.
        assertEquals(2, ApiServer.get().received("api/reader/course/list").size());
    }

    /** A course the server doesn't know shows the empty page instead of the detail. */
    @Test
    public void unknownCourseShowsTheEmptyPage() {
        // c404 is an id the stub server does not know; it answers code 404, and the detail screen
        // shows its empty layout and hides the fragment container.
        JumpHelper.openCourseActivity("c404", 3, false);
        Activity detail = Screens.opened(null);
        assertTrue(detail instanceof CourseSpecialDetailActivity);
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.empty_replace_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, detail.findViewById(R.id.fl_container).getVisibility());
        assertEquals(404, ApiServer.get().last("api/reader/course/detail").answer.get("code").getAsInt());
    }
}

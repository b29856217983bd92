/*
 * Opens the course-and-special list screen through ARouter against the stub API server and checks
 * what each kind of list shows, first with pageType 289 for courses and then with 436 for
 * specials. Before each test TestSupport.server() sets up the server. Screens.opened(null) takes
 * the activity started on the application, because ARouter navigation here has no source activity.
 */
package com.zenvedex.mobile.coursespecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CourseBrowseTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** The course list and the special list, each item with its state, as Home's entries open them. */
    @Test
    public void browsesCoursesAndSpecials() {
        // With pageType 289 the screen lists courses; each row shows its lecturer line, its price
        // and, for a free course, its claim text.
        ARouter.getInstance().build("/course/CourseSpecialListActivity").withInt("pageType", 289).navigation();
        Activity courses = Screens.opened(null);
        assertTrue(courses instanceof CourseSpecialListActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(courses, "高效阅读七日谈")));
        assertTrue(Screens.shows(courses, "课程"));
        assertTrue(Screens.shows(courses, "写作入门二十讲"));
        assertTrue(Screens.shows(courses, "林老师 · 共20讲"));
        assertTrue(Screens.shows(courses, "99 读贝"));
        assertTrue(Screens.shows(courses, "免费领取"));
        // A special's title must not leak into the course list.
        assertFalse(Screens.shows(courses, "读书的方法"));

        ARouter.getInstance().build("/course/CourseSpecialListActivity").withInt("pageType", 436).navigation();
        Activity specials = Screens.opened(null);
        assertTrue(Screens.waitFor(() -> Screens.shows(specials, "王老师：读书的方法")));
        assertTrue(Screens.shows(specials, "专栏"));
        assertTrue(Screens.shows(specials, "29 读贝/年"));
        // The special list asks the server for pages of 10 rows.
        assertEquals("10", ApiServer.get().last("api/reader/special/list").json().get("size").getAsString());
    }
}

/*
 * Walks a course's detail screen from the list, both for a course the reader has not bought and
 * for free and VIP courses the reader claims. Signing in, likes, the VIP plan dialog and the order
 * page are each driven by clicks, and the results are checked on screen and in the requests
 * recorded by ApiServer. The stub server's per-user JSON record is the shared state: bought reads
 * its "bought" array, and the VIP test adds to "vipInfos" to change what the app offers.
 * courseFromList is shared with other course and download tests.
 */
package com.zenvedex.mobile.coursespecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.activity.CataLogActivity;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.coursespecial.fragment.CourseSpecialDetailBought;
import com.zenvedex.mobile.pay.activitys.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** Home's course entry, then the course with this title in the list. */
    public static CourseSpecialDetailActivity courseFromList(String title) {
        // pageType 289 opens the course list; it starts on the application, so opened(null) picks
        // it up.
        ARouter.getInstance().build("/course/CourseSpecialListActivity").withInt("pageType", 289).navigation();
        Activity list = Screens.opened(null);
        // The list fills asynchronously, so the test waits for the title before looking for its
        // row.
        assertTrue(Screens.waitFor(() -> Screens.shows(list, title)));
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        Screens.row(rows, title).performClick();
        // The detail screen is started from the list activity, so it is taken from that activity's
        // started intents.
        Activity detail = Screens.opened(list);
        assertTrue(detail instanceof CourseSpecialDetailActivity);
        return (CourseSpecialDetailActivity) detail;
    }

    /**
     * Scans the stub server's "bought" array for the user with this mobile number and gives true
     * on the first exact match, or false if none matches.
     */
    static boolean bought(String mobile, String docId) {
        for (com.google.gson.JsonElement e : ApiServer.get().user(mobile).getAsJsonArray("bought")) {
            if (e.getAsString().equals(docId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A course not yet bought shows its intro, audition item, the head of its catalogue and its comments; the
     * full catalogue opens from the section; liking asks a signed-out reader to log in, then is kept; all comments
     * open from their section; 开通会员 offers the VIP plans; buying a priced course goes to the order page.
     */
    @Test
    public void unboughtCourseShowsItsPartsTakesALikeAndGoesToTheOrder() {
        CourseSpecialDetailActivity detail = courseFromList("古诗词里的四季");
        assertTrue(Screens.waitFor(() -> Screens.shows(detail, "讲得很细，春天那一讲最喜欢。")));
        assertTrue(Screens.shows(detail, "主讲人：苏老师"));
        assertTrue(Screens.shows(detail, "第3讲 秋：霜叶红于二月花"));
        // An unbought course shows only the head of its catalogue: lesson 3 is visible and lesson
        // 4 is not.
        assertFalse(Screens.shows(detail, "第4讲 冬：夜深知雪重"));
        assertTrue(Screens.shows(detail, "会员免费 | 开通会员"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.audition_view).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.normal_take_view).getVisibility());
        // A priced course offers the buy button and hides the free-claim button.
        assertEquals(View.GONE, detail.findViewById(R.id.normal_free_get).getVisibility());

        RecyclerView sections = detail.findViewById(R.id.recyclerview);
        // The "more" view inside the 目录 section row opens the full catalogue.
        Screens.clickInRow(sections, "目录", R.id.more);
        Activity catalogue = Screens.opened(detail);
        assertTrue(catalogue instanceof CataLogActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(catalogue, "第4讲 冬：夜深知雪重")));
        assertTrue(Screens.shows(catalogue, "时长07:00"));
        catalogue.finish();

        // While signed out, liking only asks for LoginActivity and sends no setLike request.
        detail.findViewById(R.id.collection_view).performClick();
        assertTrue(Screens.asked(detail).endsWith("LoginActivity"));
        assertTrue(ApiServer.get().received("api/reader/content/setLike").isEmpty());

        // After signing in, the same click is sent and the button turns to 已收藏.
        TestSupport.loggedInAs("13800138000");
        detail.findViewById(R.id.collection_view).performClick();
        assertTrue(Screens.waitFor(() -> Screens.shows(detail, "已收藏")));
        JsonObject like = ApiServer.get().last("api/reader/content/setLike").json();
        // The like request names course c2, with like 1 and mediaType 5.
        assertEquals("c2", like.get("docId").getAsString());
        assertEquals(1, like.get("like").getAsInt());
        assertEquals(5, like.get("mediaType").getAsInt());

        Screens.clickInRow(sections, "评论", R.id.more);
        Activity comments = Screens.opened(detail);
        assertTrue(Screens.waitFor(() -> Screens.shows(comments, "每天听一讲，很有收获。")));
        comments.finish();

        detail.findViewById(R.id.openVip).performClick();
        // 开通会员 opens a dialog whose list shows each VIP plan's name and price.
        List<String> plans = com.zenvedex.mobile.pay.Screens.rowTexts(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView));
        assertTrue(plans.toString(), plans.containsAll(List.of("连续包月", "25", "月卡会员", "30", "年卡会员", "238")));

        // Buying only goes to ConfirmOrderActivity; the course is still not bought on the server.
        detail.findViewById(R.id.normal_take_view).performClick();
        assertEquals(ConfirmOrderActivity.class.getName(), Screens.asked(detail));
        assertFalse(bought("13800138000", "c2"));
    }

    /** A free course is claimed and the screen turns to the bought view; a VIP member claims a VIP course. */
    @Test
    public void freeCourseAndVipCourseAreClaimed() {
        // This reader is signed in before the detail opens, so the free course offers its claim
        // button.
        TestSupport.loggedInAs("13900139000");
        CourseSpecialDetailActivity free = courseFromList("高效阅读七日谈");
        assertTrue(Screens.waitFor(() -> free.findViewById(R.id.normal_free_get).getVisibility() == View.VISIBLE));
        free.findViewById(R.id.normal_free_get).performClick();
        assertTrue(Screens.waitFor(() -> bought("13900139000", "c3")));
        // Once claimed, the container swaps to the bought fragment.
        assertTrue(Screens.waitFor(() -> free.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof CourseSpecialDetailBought));

        // Adding an entry to the user's vipInfos is enough for the app to treat them as a VIP
        // member: the VIP course then offers vip_free_get instead of the buy button.
        ApiServer.get().user("13900139000").getAsJsonArray("vipInfos").add(new JsonObject());
        CourseSpecialDetailActivity vip = courseFromList("古诗词里的四季");
        assertTrue(Screens.waitFor(() -> vip.findViewById(R.id.vip_free_get).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, vip.findViewById(R.id.normal_take_view).getVisibility());
        vip.findViewById(R.id.vip_free_get).performClick();
        assertTrue(Screens.waitFor(() -> bought("13900139000", "c2")));
    }
}

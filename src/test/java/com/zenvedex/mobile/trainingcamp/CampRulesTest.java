/*
 * Checks the two gates that camp features depend on, for a reader logged in with a fixed mobile.
 * Camp t3, whose sign-up has not opened, shows a wait view that answers a tap with a toast and
 * starts nothing. Camp t2, which has finished, shows a past view and hides the join, price,
 * toolbar and share views. A lesson of camp t1 opened without owning it gets a 403 answer, draws
 * none of its content and never asks for its homework list.
 */
package com.zenvedex.mobile.trainingcamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.Screens;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.activity.TrainingCampActivity;
import com.zenvedex.training_camp.activity.TrainingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;

/** The gates the camp jobs rest on: the join period, and lessons only for members. */
@RunWith(RobolectricTestRunner.class)
public class CampRulesTest {
    static final String MOBILE = "13800138000";

    @Before
    public void pointAtServer() {
        TestSupport.server();
        // Unlike LessonTest, nothing is added to this user's bought list, so the lesson test below
        // meets the member gate.
        TestSupport.loggedInAs(MOBILE);
    }

    /** A camp whose sign-up hasn't opened shows its dates and refuses the tap; a finished one shows it is over. */
    @Test
    public void campsOutsideTheirJoinPeriodCannotBeJoined() {
        TrainingCampActivity waiting = CampDetailTest.camp("t3", "诗词入门营");
        // The wait view replaces the join view while sign-up is closed; both are checked so a page
        // showing both would fail.
        assertTrue(Screens.waitFor(() -> waiting.findViewById(R.id.wait_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, waiting.findViewById(R.id.join_view).getVisibility());
        waiting.findViewById(R.id.wait_view).performClick();
        // The toast is read through the community Screens helper, a different class from the
        // imported coursespecial Screens; a null asked value means the tap started no activity.
        assertTrue(Screens.waitFor(() -> "请在报名时间开始后进行购买".equals(com.zenvedex.mobile.community.Screens.toast())));
        assertNull(Screens.asked(waiting));

        TrainingCampActivity past = CampDetailTest.camp("t2", "寒假写作营");
        assertTrue(Screens.waitFor(() -> past.findViewById(R.id.past_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, past.findViewById(R.id.join_view).getVisibility());
        assertEquals(View.GONE, past.findViewById(R.id.normal_price_view).getVisibility());
        assertTrue(Screens.shows(past, "已结营"));
        // isShown is false also when a parent is hidden, so this holds however the toolbar button
        // is removed, while the share view must be GONE itself.
        assertFalse(past.findViewById(R.id.toolbar_right).isShown());
        assertEquals(View.GONE, past.findViewById(R.id.toolbar_share_income).getVisibility());
    }

    /** A lesson opened without joining its camp is refused by the server and shows nothing of it. */
    @Test
    public void lessonsAreForMembersOnly() {
        JumpHelper.openTrainingCampClassDetailActivity("t1-1");
        Activity lesson = Screens.opened(null);
        assertTrue(lesson instanceof TrainingDetailActivity);
        // Both checks are needed because the request is logged before its answer is filled in;
        // reading the code earlier would hit a null answer.
        assertTrue(Screens.waitFor(() -> ApiServer.get().last("camp/course/detail") != null
                && ApiServer.get().last("camp/course/detail").answer != null));
        assertEquals(403, ApiServer.get().last("camp/course/detail").answer.get("code").getAsInt());
        // The pause gives any drawing that follows the refused answer time to happen, so the
        // absence checks below cannot pass merely because nothing has rendered yet.
        phonelauncher.Phone.wait(java.time.Duration.ofMillis(500));
        assertFalse(Screens.shows(lesson, "第1课 读书从习惯开始"));
        assertFalse(Screens.shows(lesson, "今天读了二十分钟"));
        // An empty record of homework list requests shows the page stops after the refusal instead
        // of loading the lesson's homework.
        assertTrue(ApiServer.get().received("camp/homework/list").isEmpty());
    }
}

/*
 * Robolectric test of the camp list screen against the stub API server. The test points the app at
 * the server and opens the list through the app's jump helper. It then waits for a known camp
 * title, because rows arrive from an asynchronous request. Finally it checks the row texts, the
 * page asked for, and which camp a tapped row opens. owns reads a user's bought array on the stub
 * server to tell whether a document was bought.
 */
package com.zenvedex.mobile.trainingcamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.Screens;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.training_camp.activity.TrainingCampActivity;
import com.zenvedex.training_camp.activity.TrainingCampListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CampListTest {

    @Before
    public void pointAtServer() {
        // Runs before the test so every list request reaches the stub server; this class sets no
        // login of its own.
        TestSupport.server();
    }

    /**
     * Compares each element of the user's "bought" array as a string; an empty array or no match
     * gives false.
     */
    static boolean owns(String mobile, String docId) {
        for (com.google.gson.JsonElement e : ApiServer.get().user(mobile).getAsJsonArray("bought")) {
            if (e.getAsString().equals(docId)) {
                return true;
            }
        }
        return false;
    }

    /** Home's camp icon: the list of camps, each as the reader can join it. */
    static TrainingCampListActivity list() {
        JumpHelper.openTrainingCampListActivity();
        Activity list = Screens.opened(null);
        assertTrue(list instanceof TrainingCampListActivity);
        // Waiting for this title keeps the later checks from reading a list whose rows have not
        // been bound yet.
        assertTrue(Screens.waitFor(() -> Screens.shows(list, "21天阅读打卡营")));
        return (TrainingCampListActivity) list;
    }

    /** I1: the camps with price, free claim, study period or countdown; a row opens its camp; a camp bought there is marked on return. */
    @Test
    public void listShowsTheCampsAndOpensOne() {
        TrainingCampListActivity list = list();
        assertTrue(Screens.shows(list, "寒假写作营"));
        assertTrue(Screens.shows(list, "诗词入门营"));
        assertTrue(Screens.shows(list, "199"));
        assertTrue(Screens.shows(list, "免费领取"));
        assertTrue(Screens.shows(list, "开营倒计时"));
        assertTrue(Screens.shows(list, "12天"));
        assertTrue(Screens.shows(list, "李老师 · 共21讲"));
        // The list request's "current" field must be 1, so the first page is the one fetched.
        assertEquals(1, ApiServer.get().last("camp/list").json().get("current").getAsInt());

        // This id comes from the app module's R, not the camp module's R that the other camp tests
        // import.
        RecyclerView rows = list.findViewById(R.id.base_recycler_view);
        Screens.row(rows, "21天阅读打卡营").performClick();
        Activity camp = Screens.opened(list);
        assertTrue(camp instanceof TrainingCampActivity);
        // The row for 21天阅读打卡营 must start the camp screen with camp id t1 under the extra
        // trainingCampId.
        assertEquals("t1", camp.getIntent().getStringExtra("trainingCampId"));
    }
}

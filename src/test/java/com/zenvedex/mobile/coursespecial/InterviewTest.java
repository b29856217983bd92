/*
 * Opens the interview list through JumpHelper, then one interview, and checks its parts, a part's
 * text and audio playback against the stub API server. The detail is started from the list
 * activity, so it is taken with Phone.next. Request bodies recorded by ApiServer show which
 * interview and which part the app asked for.
 */
package com.zenvedex.mobile.coursespecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.activity.InterViewDetailActivity;
import com.zenvedex.mobile.coursespecial.activity.InterViewListActivity;
import com.zenvedex.mobile.helper.JumpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;
import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class InterviewTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** The interview list, an interview with its parts, and a part's text opened over it. */
    @Test
    public void listsInterviewsAndOpensOneWithItsParts() {
        JumpHelper.openInterViewListActivity();
        Activity list = Screens.opened(null);
        assertTrue(list instanceof InterViewListActivity);
        // The list shows each interview's title, its 访谈 label and its summary line.
        assertTrue(Screens.waitFor(() -> Screens.shows(list, "诗人访谈：诗在何处")));
        assertTrue(Screens.shows(list, "访谈"));
        assertTrue(Screens.shows(list, "一场关于写作与生活的长谈。"));

        Screens.row(list.findViewById(R.id.recyclerView), "对话作家：写作是一种生活").performClick();
        // The detail is started from the list, so it comes from that activity's started intents.
        Activity detail = Phone.next(list);
        assertTrue(detail instanceof InterViewDetailActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(detail, "下篇：给年轻写作者的话")));
        // The detail request names interview i1.
        assertEquals("i1", ApiServer.get().last("api/reader/interview/detail").json().get("docId").getAsString());

        RecyclerView parts = detail.findViewById(R.id.recyclerview);
        // The presentation icon in a part's row fetches that part's text (i1-2) from the server
        // and shows it expanded, with a 收起 control.
        Screens.clickInRow(parts, "下篇：给年轻写作者的话", R.id.iv_presentation);
        assertTrue(Screens.waitFor(() -> ApiServer.get().last("api/reader/interview/content/detail") != null));
        assertEquals("i1-2", ApiServer.get().last("api/reader/interview/content/detail").json().get("docId").getAsString());
        assertTrue(Screens.waitFor(() -> Screens.shows(detail, "收起")));
        // Collapsing hides the text again, so 收起 disappears.
        detail.findViewById(R.id.tv_collaps).performClick();
        assertTrue(Screens.waitFor(() -> !Screens.shows(detail, "收起")));

        // The audio button opens the player with the interview's first part, i1-1, as the current
        // resource.
        detail.findViewById(R.id.tv_audio).performClick();
        assertTrue(Screens.asked(detail).endsWith("AudioPlayActivity"));
        assertEquals("i1-1", com.zenvedex.mobile.music.AudioPlayManager.getInstance().getCuurentSourece().getResourceId());
    }
}

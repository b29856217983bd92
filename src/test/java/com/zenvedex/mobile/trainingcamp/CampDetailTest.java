/*
 * Covers the training camp detail screen in three states against the ApiServer. Not joined, it
 * shows the intro web page, refuses catalogue taps, offers share-to-earn, and its join button
 * leads to the order page. Joined through the server user's bought list, it shows locked and open
 * lessons, items that unfold, and the screens they ask for. Joined by paying from a funded wallet,
 * the camp turns to its catalogue and the list marks it bought on resume. camp opens a camp as
 * JumpHelper does and waits for its title, and CampListTest supplies the list screen and the
 * ownership check.
 */
package com.zenvedex.mobile.trainingcamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.activity.FullVideoActivity;
import com.zenvedex.mobile.coursespecial.Screens;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.pay.activitys.ConfirmOrderActivity;
import com.zenvedex.mobile.share.income.activity.ShareEarnActivity;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.activity.AllIndexActivity;
import com.zenvedex.training_camp.activity.TrainingCampActivity;
import com.zenvedex.training_camp.activity.TrainingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CampDetailTest {
    /**
     * The account number shared with CampListTest.owns and the server-side user.
     */
    static final String MOBILE = "13800138000";

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** A camp as the app opens it from the list, Home or Bought (JumpHelper, its trainingCampId). */
    static TrainingCampActivity camp(String docId, String title) {
        // JumpHelper starts the screen and Screens.opened(null) returns it. Waiting for the title
        // shows the detail has loaded.
        JumpHelper.openTrainingCampActivity(docId);
        Activity camp = Screens.opened(null);
        assertTrue(camp instanceof TrainingCampActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(camp, title)));
        return (TrainingCampActivity) camp;
    }

    static WebView web(View view) {
        // R here is the training_camp module's R, so the lookup finds that module's webView id.
        return (WebView) view.findViewById(R.id.webView);
    }

    /**
     * I2 not joined: the introduction (its asset page given the text), period, price, the catalogue's titles (a tap
     * on one is refused until joining), all lessons with their opening days, the related course and share-to-earn;
     * its share screen offers the camp's income; joining a priced camp goes to the order page and buys nothing.
     */
    @Test
    public void unjoinedCampShowsItsPartsAndJoiningGoesToTheOrder() {
        TestSupport.loggedInAs(MOBILE);
        TrainingCampActivity camp = camp("t1", "21天阅读打卡营");
        assertTrue(Screens.waitFor(() -> Screens.shows(camp, "古诗词里的四季")));
        assertTrue(Screens.shows(camp, "第2课 带着问题去读"));
        assertTrue(Screens.shows(camp, "学习周期："));
        assertTrue(Screens.shows(camp, "199"));
        assertTrue(Screens.shows(camp, "截止报名"));
        assertTrue(Screens.shows(camp, "开营导读"));
        // buy_refresh_view, which holds the joined catalogue, is GONE while the camp is not
        // joined.
        assertEquals(View.GONE, camp.findViewById(R.id.buy_refresh_view).getVisibility());
        WebView web = web(camp.findViewById(R.id.content_view));
        // The intro is loaded from a page bundled in the app's assets.
        assertEquals("file:///android_asset/web/html/trainingCamp.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView never finishes a load by itself, so onPageFinished is called by
        // hand. The screen then evaluates JavaScript that carries the intro text.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("三周读完三本书"));

        RecyclerView rows = camp.findViewById(R.id.normal_recycler_view);
        Screens.row(rows, "第1课 读书从习惯开始").performClick();
        // Before joining, tapping a lesson only shows the toast 报名后查看.
        assertTrue(Screens.waitFor(() -> "报名后查看".equals(com.zenvedex.mobile.community.Screens.toast())));
        // see_all in the 目录 row opens AllIndexActivity, which lists the third lesson too.
        Screens.clickInRow(rows, "目录", R.id.see_all);
        Activity all = Screens.opened(camp);
        assertTrue(all instanceof AllIndexActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(all, "第3课 读完要会复述")));
        all.finish();

        assertTrue(Screens.waitFor(() -> camp.findViewById(R.id.toolbar_share_income).getVisibility() == View.VISIBLE));
        camp.findViewById(R.id.toolbar_share_income).performClick();
        Activity share = Screens.opened(camp);
        assertTrue(String.valueOf(share), share instanceof ShareEarnActivity);
        // For this camp the poster offers 19.9 读贝.
        assertTrue(Screens.waitFor(() -> Screens.shows(share, "好友购买后你将会获得19.9读贝奖励")));
        share.finish();

        camp.findViewById(R.id.join_view).performClick();
        // Screens.asked returns the class name of the activity the camp asked to start, here the
        // order page.
        assertEquals(ConfirmOrderActivity.class.getName(), Screens.asked(camp));
        // Clicking join alone buys nothing; the server user still does not own t1.
        assertFalse(CampListTest.owns(MOBILE, "t1"));
    }

    /**
     * I2 joined: the catalogue of lessons, the coming one locked (a tap is refused); a lesson's items unfold, its
     * video opens full screen and counts as studied, its audio opens the player, a lesson opens its page.
     */
    @Test
    public void joinedCampListsItsLessonsAndPlaysThem() {
        TestSupport.loggedInAs(MOBILE);
        // Adding t1 to the server user's bought list makes the camp load as joined.
        ApiServer.get().user(MOBILE).getAsJsonArray("bought").add("t1");
        TrainingCampActivity camp = camp("t1", "21天阅读打卡营");
        RecyclerView rows = camp.findViewById(R.id.buy_recycler_view);
        assertTrue(Screens.waitFor(() -> Screens.shows(camp, "第3课 读完要会复述")));
        // bottom_view, the join bar, is GONE once joined.
        assertEquals(View.GONE, camp.findViewById(R.id.bottom_view).getVisibility());
        assertTrue(Screens.shows(camp, "开课"));

        Screens.clickInRow(rows, "第3课 读完要会复述", R.id.index_item);
        assertTrue(Screens.waitFor(() -> "未到开课时间，请开课后查看".equals(com.zenvedex.mobile.community.Screens.toast())));
        // The locked lesson only shows its toast and asks for no screen.
        assertEquals(null, Screens.asked(camp));

        // array_icon unfolds lesson 1's video, audio and homework items.
        Screens.clickInRow(rows, "第1课 读书从习惯开始", R.id.array_icon);
        assertTrue(Screens.waitFor(() -> Screens.shows(camp, "视频：怎样挑一本书")));
        assertTrue(Screens.shows(camp, "作业：第1课作业"));
        Screens.clickInRow(rows, "视频：怎样挑一本书", R.id.content);
        assertEquals(FullVideoActivity.class.getName(), Screens.asked(camp));
        // Opening the video also reports study status for item t1-1 with type VIDEO.
        assertTrue(Screens.waitFor(() -> ApiServer.get().last("camp/course/status") != null));
        JsonObject studied = ApiServer.get().last("camp/course/status").json();
        assertEquals("t1-1", studied.get("docId").getAsString());
        assertEquals("VIDEO", studied.get("type").getAsString());
        Screens.clickInRow(rows, "音频：习惯的力量", R.id.content);
        // The player screen is matched by the end of its class name.
        assertTrue(String.valueOf(Screens.asked(camp)).endsWith("AudioPlayActivity"));

        Screens.clickInRow(rows, "第2课 带着问题去读", R.id.index_item);
        Activity lesson = Screens.opened(camp);
        assertTrue(lesson instanceof TrainingDetailActivity);
        // A lesson row opens TrainingDetailActivity with that lesson's docId, t1-2.
        assertEquals("t1-2", lesson.getIntent().getStringExtra("docId"));
    }

    /**
     * I2 with a wallet that pays: joining through the order page turns the camp to its catalogue, and the list it
     * was opened from marks the camp bought on return.
     */
    @Test
    public void joiningTurnsTheCampToItsCatalogueAndMarksTheList() {
        TestSupport.loggedInAs(MOBILE);
        // A balance of 300 covers the shown price of 199, so the order can be paid from the
        // wallet.
        ApiServer.get().user(MOBILE).addProperty("money", "300");
        Activity list = CampListTest.list();
        RecyclerView rows = list.findViewById(com.zenvedex.mobile.R.id.base_recycler_view);
        Screens.row(rows, "21天阅读打卡营").performClick();
        Activity camp = Screens.opened(list);
        assertTrue(Screens.waitFor(() -> camp.findViewById(R.id.join_view).getVisibility() == View.VISIBLE));
        camp.findViewById(R.id.join_view).performClick();
        Activity confirm = Screens.opened(camp);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(confirm, "确认支付")));
        // Confirming pays. The wait then ends once the server records t1 as owned.
        confirm.findViewById(com.zenvedex.mobile.R.id.order_tv_pay_confirm_order).performClick();
        assertTrue(Screens.waitFor(() -> CampListTest.owns(MOBILE, "t1")));
        // buy_refresh_view turns VISIBLE and lesson 1 appears, so the camp page switches to joined
        // without being reopened.
        assertTrue(Screens.waitFor(() -> camp.findViewById(R.id.buy_refresh_view).getVisibility() == View.VISIBLE));
        assertTrue(Screens.waitFor(() -> Screens.shows(camp, "第1课 读书从习惯开始")));
        assertEquals(View.GONE, camp.findViewById(R.id.bottom_view).getVisibility());

        camp.finish();
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Robolectric does not resume the list after camp.finish(), so pause and resume are driven
        // through Instrumentation. The final check relies on the list refreshing its rows on
        // resume to show 已购买.
        system.callActivityOnPause(list);
        system.callActivityOnResume(list);
        assertTrue(Screens.waitFor(() -> Screens.shows(list, "已购买")));
    }
}

/*
 * Drives the community circle screens end to end under Robolectric against a stub API server. Each
 * test logs in or stays signed out, opens a screen from a main tab or through a JumpHelper
 * navigation, and taps through it with the Screens helpers, each of which lets the simulated clock
 * run before reading. It then checks both the texts shown and what the stub recorded: the requests
 * received, their JSON bodies, its answers, or the stub user's stored arrays. The two helpers at
 * the end answer the system picture picker and hand a finished screen's result back to its opener
 * by hand.
 */
package com.zenvedex.mobile.community;

import static com.zenvedex.mobile.community.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.community.activity.CircleMembersActivity;
import com.zenvedex.mobile.community.activity.CommunityActivity;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.activity.LoginActivity;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.pay.activitys.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import apistub.ApiServer;
import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

    /**
     * Runs before every test, ahead of any login or screen start; its returned server is not kept
     * because the tests reach the stub through ApiServer.get().
     */
    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    @Test
    public void findShowsCirclesOfEachTagAndOpensOne() {
        TestSupport.loggedInAs("13800138000");
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewGroup tabs = main.findViewById(R.id.cb_main_tablayout);
        // Clicks the second child of the bottom tab bar directly; settle then gives the tab's
        // content 800 ms of simulated time to load before texts are read.
        tabs.getChildAt(1).performClick();
        settle();
        tapText(main, "圈子");
        List<String> shown = texts(main);
        // containsAll checks presence only, so the order of tags and circles on screen is not
        // tested.
        assertTrue(shown.containsAll(List.of("读书", "诗词", "写作", "书虫俱乐部", "精读会员圈")));

        tapText(main, "诗词");
        ViewPager pages = main.findViewById(R.id.vp_coupons);
        // The tapped tag is the second one, so the pager must have moved to index 1.
        assertEquals(1, pages.getCurrentItem());
        // The list on page 1 is reached through the adapter's fragment at that position and its
        // view, then row 0's header view is tapped to open that circle.
        RecyclerView poems = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        tapInRow(poems, 0, R.id.section_header_view);
        Activity circle = next(main);
        assertTrue(circle instanceof CommunityActivity);
        assertShows(circle, "诗词同好会", "每天一首诗。", "立即加入");
        // The detail request must carry the circle id as a string, read back from the last
        // "circle/detail" body the stub received.
        assertEquals("2", ApiServer.get().last("circle/detail").json().get("circleId").getAsString());
    }

    @Test
    public void joinAFreeCircleSeeItsMembersAndTrendsThenQuit() {
        TestSupport.loggedInAs("13900000001");
        JumpHelper.openCommunityActivity(2);
        Activity circle = routed();
        settle();
        // Before joining, the member count reads 642 and only a preview of trends is offered;
        // joining raises it by one to the 643 checked below.
        assertShows(circle, "642", "动态预览", "加入圈子查看更多动态");
        tapText(circle, "成员");
        // Non-members are refused with a toast and no members screen opens.
        assertEquals("加入圈子后才能查看", toast());

        tap(circle, R.id.join_now);
        assertEquals("成功加入圈子", toast());
        List<String> joined = texts(circle);
        assertTrue(joined.containsAll(List.of("643", "全部动态", "最新", "最热", "发布动态")));
        // Once joined, the join button must be gone from the visible texts.
        assertFalse(joined.contains("立即加入"));

        tapText(circle, "成员");
        Activity members = next(circle);
        assertTrue(members instanceof CircleMembersActivity);
        assertShows(members, "全部成员", "读者0001", "南山听雨");

        tapText(circle, "动态");
        Activity all = next(circle);
        assertShows(all, "“山重水复疑无路，柳暗花明又一村。”分享今天抄的一首诗。");

        // The toolbar's right button exposes the exit button, whose confirm dialog must then be
        // answered with "立即退出" before the quit request goes out.
        tap(circle, R.id.toolbar_right);
        tap(circle, R.id.exit_btn);
        tapText(dialog().getWindow().getDecorView(), "立即退出");
        assertEquals(1, ApiServer.get().received("circle/quit").size());
        assertShows(circle, "立即加入");
        // The stub user's circles array ends empty, so this circle was the only membership and
        // quitting removed it.
        assertEquals(0, ApiServer.get().user("13900000001").getAsJsonArray("circles").size());
    }

    @Test
    public void aPaidCircleIsJoinedThroughTheOrder() {
        TestSupport.loggedInAs("13900000001");
        // Setting the balance to "30" makes it exactly equal to the 30 price, so the order can be
        // paid in full.
        ApiServer.get().user("13900000001").addProperty("money", "30");
        JumpHelper.openCommunityActivity(4);
        Activity circle = routed();
        settle();
        assertShows(circle, "精读会员圈", "付费圈子，加入后可查看全部动态", "加入后有效期至2027-12-31");
        tap(circle, R.id.join_now);
        Activity order = next(circle);
        assertTrue(order instanceof ConfirmOrderActivity);
        assertShows(order, "30读贝", "余额：30读贝", "确认支付30读贝");
        tap(order, R.id.order_tv_pay_confirm_order);
        assertEquals("成功加入圈子", toast());
        // Paying through the order must be the only join path; no free-join request may have been
        // sent.
        assertTrue(ApiServer.get().received("circle/freejoin").isEmpty());

        // Reopening the circle after payment shows the member view, proving the join stuck.
        JumpHelper.openCommunityActivity(4);
        assertShows(routed(), "精读会员圈", "全部动态", "发布动态");
    }

    @Test
    public void aMemberPostsATrendWithAPictureAfterTooShortATextIsRefused() throws Exception {
        TestSupport.loggedInAs("13800138000");
        JumpHelper.openCommunityActivity(1);
        Activity circle = routed();
        // The trend count starts at 2; a successful post must raise it to 3.
        assertShows(circle, "2", "发布动态");
        tapText(circle, "发布动态");
        Activity publish = next(circle);
        EditText input = publish.findViewById(R.id.input_content);
        // A two-character text is refused locally: no add request reaches the stub.
        input.setText("好书");
        tapText(publish, "发布");
        assertTrue(ApiServer.get().received("circle/topic/add").isEmpty());

        input.setText("重读《围城》第三章，写下几句读书笔记。");
        tapText(publish, "添加图片");
        // Answers the GET_CONTENT request that "添加图片" started with one PNG file.
        pickPictures(publish, "note.png");
        tapText(publish, "发布");
        JsonObject sent = ApiServer.get().last("circle/topic/add").json();
        assertEquals("重读《围城》第三章，写下几句读书笔记。", sent.get("content").getAsString());
        assertEquals(1, sent.getAsJsonArray("images").size());
        assertEquals("发布成功", toast());
        // The publish screen finishes itself after success; its result only reaches the circle
        // through handBack, which is what refreshes the count to 3.
        assertTrue(publish.isFinishing());
        handBack(publish, circle);
        assertShows(circle, "3");

        tapText(circle, "最新");
        assertShows(circle, "重读《围城》第三章，写下几句读书笔记。", "书友小林");
    }

    @Test
    public void aTrendsDetailTakesACommentAndALikeAfterAnEmptyCommentIsRefused() {
        TestSupport.loggedInAs("13800138000");
        JumpHelper.openCommunityActivity(1);
        Activity circle = routed();
        // Position 1 counts header views, and id 0 taps the whole row rather than a child view.
        tapInRow(circle.findViewById(R.id.base_recycler_view), 1, 0);
        Activity detail = next(circle);
        // Besides the text and three comments, "12" is the like count and "3" the comment count.
        assertShows(detail, "动态详情", "青灯夜读", "今天读完了《围城》，方鸿渐的每一次选择都让人叹气。",
                "方鸿渐太真实了。", "钱锺书的比喻太妙了。", "下一本读《人·兽·鬼》。", "12", "3");

        tapText(detail, "写评论…");
        // Publishing an empty comment dialog only toasts; the same dialog is then filled and
        // published.
        tapText(dialog().getWindow().getDecorView(), "发布");
        assertEquals("请输入内容后再发布", toast());
        ((EditText) dialog().findViewById(R.id.ed_content)).setText("同感，结尾最动人。");
        tapText(dialog().getWindow().getDecorView(), "发布");
        // The new comment appears and the comment count goes from 3 to 4.
        assertShows(detail, "同感，结尾最动人。", "4");
        tap(detail, R.id.icon_praise);
        assertShows(detail, "13");
        // One like takes the count from 12 to 13, matching the stub's answer data.
        assertEquals(13, ApiServer.get().last("circle/topic/praise").answer.get("data").getAsInt());
        tap(detail, R.id.icon_praise);
        // The second tap sends no further praise request, so the stub has seen exactly one.
        assertEquals(1, ApiServer.get().received("circle/topic/praise").size());

        detail.onBackPressed();
        // The detail's result is handed back so the list row shows the new like and comment
        // counts.
        handBack(detail, circle);
        assertShows(circle, "13", "4");
    }

    @Test
    public void aPersonsHomeFollowsAndListsFansAndFollowing() {
        TestSupport.loggedInAs("13900000001");
        JumpHelper.openOtherHomeActivity("20002");
        Activity home = routed();
        assertShows(home, "南山听雨", "诗和远方", "TA的动态", "关注", "翠翠的等待让人心疼。", "边城 · 细读", "诗词同好会");
        // Following sends the viewed user's id and flips the button text to "已关注".
        tapText(home, "关注");
        assertEquals("20002", ApiServer.get().last("circle/user/follow").json().get("userId").getAsString());
        assertShows(home, "已关注");

        tap(home, R.id.fans);
        Activity fans = next(home);
        assertShows(fans, "TA的粉丝", "青灯夜读", "读者0001");
        tap(home, R.id.about);
        assertShows(next(home), "TA的关注", "青灯夜读");
        tap(home, R.id.circle);
        assertShows(next(home), "诗词同好会", "书虫俱乐部");
        // The back button must sit below the status bar before it is tapped to finish the screen.
        TestSupport.assertBelowStatusBar(home.findViewById(R.id.toolbar_left));
        tap(home, R.id.toolbar_left);
        assertTrue(home.isFinishing());
    }

    @Test
    public void myCirclesAndMyTrendsFromTheMyTab() {
        TestSupport.loggedInAs("13900000001");
        // Adding circle id 3 to the stub user makes it show up in "我的圈子".
        ApiServer.get().user("13900000001").getAsJsonArray("circles").add(3);
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewGroup tabs = main.findViewById(R.id.cb_main_tablayout);
        // Child 3 of the bottom tab bar is the fourth tab.
        tabs.getChildAt(3).performClick();
        settle();
        tap(main, R.id.circle);
        Activity mine = next(main);
        assertShows(mine, "我的圈子", "写作练习室");

        tapInRow(((FragmentPagerAdapter) ((ViewPager) mine.findViewById(R.id.vp_coupons)).getAdapter()).getItem(0)
                .getView().findViewById(R.id.recyclerview), 0, R.id.root);
        Activity circle = next(mine);
        tapText(circle, "发布动态");
        Activity publish = next(circle);
        ((EditText) publish.findViewById(R.id.input_content)).setText("第一次在写作练习室发动态，请多指教。");
        tapText(publish, "发布");

        // Finishing "my circles" and opening it again makes it load afresh, so the new post
        // appears with a relative time of one minute.
        mine.finish();
        tap(main, R.id.circle);
        Activity again = next(main);
        tapText(again, "动态");
        assertShows(again, "第一次在写作练习室发动态，请多指教。", "1分钟前 发布了动态");
    }

    @Test
    public void signedOutTheCircleSendsToLoginAndStrangersSeeOnlyAPreview() {
        JumpHelper.openCommunityActivity(1);
        Activity circle = routed();
        assertShows(circle, "书虫俱乐部", "动态预览", "立即加入");
        tap(circle, R.id.join_now);
        // Signed out, joining only asks for the login screen; routedIntent reads that intent
        // without starting it.
        assertEquals(LoginActivity.class.getName(), routedIntent().getComponent().getClassName());
        tapText(circle, "成员");
        assertEquals(LoginActivity.class.getName(), routedIntent().getComponent().getClassName());
        assertTrue(ApiServer.get().received("circle/freejoin").isEmpty());
        // Neither the join nor the members request reaches the stub while signed out.
        assertTrue(ApiServer.get().received("circle/member").isEmpty());

        TestSupport.loggedInAs("13900000001");
        JumpHelper.openCommunityActivity(1);
        Activity stranger = routed();
        tapInRow(stranger.findViewById(R.id.base_recycler_view), 1, 0);
        // A logged-in non-member tapping a trend gets a toast and no detail request is made.
        assertEquals("加入圈子后才能查看", toast());
        assertTrue(ApiServer.get().received("circle/topic/detail").isEmpty());
    }

    @Test
    public void unfollowingAsksFirstAndAnUnknownCircleShowsTheEmptyScreen() {
        TestSupport.loggedInAs("13800138000");
        JumpHelper.openOtherHomeActivity("20001");
        Activity home = routed();
        assertShows(home, "青灯夜读", "已关注");
        tapText(home, "已关注");
        // Tapping "已关注" only opens a confirm dialog; nothing is sent until "取消关注" is chosen.
        assertTrue(ApiServer.get().received("circle/user/unfollow").isEmpty());
        tapText(dialog().getWindow().getDecorView(), "取消关注");
        assertShows(home, "关注");
        assertEquals(0, ApiServer.get().user("13800138000").getAsJsonArray("following").size());

        // Circle 99 is not known to the stub: it answers code 404, and the screen shows its empty
        // view and hides the app bar.
        JumpHelper.openCommunityActivity(99);
        Activity gone = routed();
        assertEquals(404, ApiServer.get().last("circle/detail").answer.get("code").getAsInt());
        assertEquals(View.VISIBLE, gone.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.app_bar).getVisibility());
    }

    /** Plays the system picker: answers the pick the screen asked for with picture files. */
    static void pickPictures(Activity screen, String... names) throws Exception {
        // Takes the next activity the screen started for a result and requires it to be a
        // GET_CONTENT request.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        Intent data = new Intent();
        ClipData clip = null;
        for (String name : names) {
            File file = new File(screen.getCacheDir(), name);
            // Each file holds just the first bytes of the PNG signature, enough to carry a real
            // file Uri.
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first file creates the ClipData with the PNG MIME type and later files are
            // appended, so all picks arrive as one clip; with no names the clip stays null.
            if (clip == null) {
                clip = new ClipData("pictures", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        data.setClipData(clip);
        // Delivers RESULT_OK with the clip to the screen, matched to the request it started.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, data);
        settle();
    }

    /** The finished screen's result reaches the screen that started it for a result. */
    static void handBack(Activity finished, Activity opener) {
        // Uses the finished screen's own intent as the request to match, with whatever result code
        // and data it set before finishing.
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }
}

package com.zenvedex.mobile.community;

import static com.zenvedex.mobile.community.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.community.activity.CircleMembersActivity;
import com.zenvedex.mobile.community.activity.CommunityActivity;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.pay.activitys.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apistub.ApiServer;
import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
        freshProcess();
    }

    @Test
    public void h1_findShowsCirclesOfEachTagAndOpensOne() {
        TestSupport.loggedInAs("13800138000");
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewGroup tabs = main.findViewById(R.id.cb_main_tablayout);
        tabs.getChildAt(1).performClick();
        settle();
        tapText(main, "圈子");
        List<String> shown = texts(main);
        assertTrue(shown.containsAll(List.of("读书", "诗词", "写作", "书虫俱乐部", "精读会员圈")));

        tapText(main, "诗词");
        ViewPager pages = main.findViewById(R.id.vp_coupons);
        assertEquals(1, pages.getCurrentItem());
        RecyclerView poems = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        tapInRow(poems, 0, R.id.section_header_view);
        Activity circle = next(main);
        assertTrue(circle instanceof CommunityActivity);
        assertShows(circle, "诗词同好会", "每天一首诗。", "立即加入");
        assertEquals("2", ApiServer.get().last("circle/detail").json().get("circleId").getAsString());
    }

    @Test
    public void h2_joinAFreeCircleSeeItsMembersAndTrendsThenQuit() {
        TestSupport.loggedInAs("13900000001");
        JumpHelper.openCommunityActivity(2);
        Activity circle = routed();
        settle();
        assertShows(circle, "642", "动态预览", "加入圈子查看更多动态");
        tapText(circle, "成员");
        assertEquals("加入圈子后才能查看", toast());

        tap(circle, R.id.join_now);
        assertEquals("成功加入圈子", toast());
        List<String> joined = texts(circle);
        assertTrue(joined.containsAll(List.of("643", "全部动态", "最新", "最热", "发布动态")));
        assertFalse(joined.contains("立即加入"));

        tapText(circle, "成员");
        Activity members = next(circle);
        assertTrue(members instanceof CircleMembersActivity);
        assertShows(members, "全部成员", "读者0001", "南山听雨");

        tapText(circle, "动态");
        Activity all = next(circle);
        assertShows(all, "“山重水复疑无路，柳暗花明又一村。”分享今天抄的一首诗。");

        tap(circle, R.id.toolbar_right);
        tap(circle, R.id.exit_btn);
        tapText(dialog().getWindow().getDecorView(), "立即退出");
        assertEquals(1, ApiServer.get().received("circle/quit").size());
        assertShows(circle, "立即加入");
        assertEquals(0, ApiServer.get().user("13900000001").getAsJsonArray("circles").size());
    }

    @Test
    public void h2_aPaidCircleIsJoinedThroughTheOrder() {
        TestSupport.loggedInAs("13900000001");
        JumpHelper.openCommunityActivity(4);
        Activity circle = routed();
        settle();
        assertShows(circle, "精读会员圈", "付费圈子，加入后可查看全部动态");
        tap(circle, R.id.join_now);
        Intent order = shadowOf(circle).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(ApiServer.get().received("circle/freejoin").isEmpty());
    }
}

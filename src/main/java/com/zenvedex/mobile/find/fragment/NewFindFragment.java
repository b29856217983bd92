/*
 * Hosts four pages in a ViewPager: the recommend, friend-circle, video and billboard fragments,
 * each with a tab title. Selecting a tab moves the pager through a listener, and
 * setupWithViewPager also links the tab layout and the pager. When this fragment stops being
 * visible to the user, any news video that is playing is paused.
 */
package com.zenvedex.mobile.find.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.britenor.library.video.NewsVideoPlayerManager;

import com.androidkun.xtablayout.XTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.ImmersionBaseFragment;
import com.zenvedex.mobile.circles.fragment.FriendCircleFragment;
import com.zenvedex.mobile.main.adapter.NormalPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewFindFragment extends ImmersionBaseFragment {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ViewPager viewPager;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_find;
    }

    @Override
    protected void initPresent() {

    }


    @Override
    protected void initEventAndData() {
        viewPager = mView.findViewById(R.id.viewPager);
        XTabLayout xTabLayout = mView.findViewById(R.id.xTabLayout);
        // Titles and fragments are appended side by side, and the adapter receives both lists, so
        // they are kept the same length and in the same order.
        titles.add("推荐");
        titles.add("圈子");
        titles.add("视频");
        titles.add("榜单");

        fragments.add(RecommendFragment.newInstance());
        fragments.add(new FriendCircleFragment());
        fragments.add(VideoFragment.newInstance());
        fragments.add(BillboardFragment.newInstance());

        xTabLayout.addOnTabSelectedListener(selectChangeListener);

        NormalPageAdapter pagerAdapter = new NormalPageAdapter(getChildFragmentManager(), fragments, titles);

        viewPager.setAdapter(pagerAdapter);

        //viewPager 和 xTabLayout 的联动
        xTabLayout.setupWithViewPager(viewPager);
    }

    private XTabLayout.OnTabSelectedListener selectChangeListener = new XTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(XTabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(XTabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(XTabLayout.Tab tab) {

        }
    };

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.res_color_C1)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the hidden case acts, and becoming visible again does not resume playback.
        if (!isVisibleToUser) {
            pauseVideo();
        }
    }

    private void pauseVideo() {
        // A missing current player is skipped, and pause is called only while the player is
        // playing.
        if (NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer() != null
                && NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().isPlaying()) {
            NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().pause();
        }
    }
}

/*
 * Hosts one tab per community tag, each backed by a FriendCircleDateFragment, with a
 * MagicIndicator title strip above a ViewPager. initEventAndData wires the pager and the strip to
 * the shared titleDatas and fragments lists, then asks the presenter for local data and for tags.
 * setTags rebuilds both lists and notifies both adapters. Pager scroll events reach the strip only
 * because this class forwards them, and the error and empty views take over only while no tabs
 * exist.
 */
package com.zenvedex.mobile.circles.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.ImmersionBaseFragment;
import com.zenvedex.mobile.circles.contract.FriendCircleContract;
import com.zenvedex.mobile.circles.presenter.FriendCirclePresenter;
import com.zenvedex.mobile.community.adapter.MyViewPageAdapter;
import com.zenvedex.mobile.community.bean.CTagBean;
import com.zenvedex.mobile.util.MLog;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class FriendCircleFragment extends ImmersionBaseFragment<FriendCirclePresenter> implements
        FriendCircleContract.View, ViewPager.OnPageChangeListener {
    private MagicIndicator magicIndicator;
    private ViewPager vpCoupon;
    private CommonNavigatorAdapter navigatorAdapter;
    private MyViewPageAdapter adapter;
    /**
     * This is the same list instance handed to MyViewPageAdapter; setTags edits it in place and
     * then notifies, so fragment i pairs with titleDatas entry i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Supplies the tab count and titles to both the navigator adapter and the pager's title list.
     */
    ArrayList<CTagBean> titleDatas = new ArrayList<>();


    @Override
    public void initPresent() {
        mPresenter = new FriendCirclePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initEventAndData() {
        mPresenter.getPostMessage();
        magicIndicator = (MagicIndicator) mView.findViewById(R.id.magic_indicator);
        vpCoupon = (ViewPager) mView.findViewById(R.id.vp_coupons);
        // The strip is driven only by the forwarded onPageScrolled, onPageSelected and
        // onPageScrollStateChanged calls.
        vpCoupon.addOnPageChangeListener(this);
        // Page titles are read live from the tag names, so they follow setTags.
        adapter = new MyViewPageAdapter(getChildFragmentManager(), new AbstractList<String>() {
            @Override
            public String get(int index) {
                return titleDatas.get(index).getName();
            }

            @Override
            public int size() {
                return titleDatas.size();
            }
        }, fragments);
        vpCoupon.setAdapter(adapter);
        initMagicIndicator();
        mPresenter.requestLocal(getContext());
        mPresenter.loadTags();
        setReplaceView(mView.findViewById(R.id.root));
    }

    /**
     * 更多指示器初始化
     */
    public void initMagicIndicator() {
        final CommonNavigator navigate = new CommonNavigator(mActivity);
        // With adjust mode off, titles keep their own widths and the strip scrolls instead of
        // stretching tabs to fill the screen.
        navigate.setAdjustMode(false);
        navigate.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleDatas == null ? 0 : titleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title inflates its own layout, and its TextView is captured so the listener
                // below can recolor it.
                View view = LayoutInflater.from(context).inflate(R.layout.navigate_people_num_home_cotent_indicator, null);
                final TextView content = view.findViewById(R.id.navigate_content);
                commonPagerTitleView.setContentView(view);
                content.setText(titleDatas.get(index).getName());
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        content.setTextColor(Color.parseColor("#666666"));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        content.setTextColor(Color.parseColor("#1FAF88"));
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the resulting page callbacks update
                        // the strip.
                        vpCoupon.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                // No indicator shape is drawn, so only the text color marks the selected tab.
                return null;
            }
        });
        magicIndicator.setNavigator(navigate);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Tags are fetched again after the base reload, so a retry rebuilds the tabs.
        mPresenter.loadTags();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // The extra view change runs only when there are no tabs, so an empty result never hides
        // tabs already shown.
        if (titleDatas.size()==0){
            changeShowView(1123);
        }
    }

    @Override
    public void showErrorView(Throwable throwable) {
        // While tabs are present, errors leave the current tabs on screen; the error view appears
        // only when there are no tabs.
        if (titleDatas.size() == 0){
            super.showErrorView(throwable);
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.res_color_C1)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void setTags(List<CTagBean> c) {
        // A null list keeps the current tabs, while an empty list clears them all.
        if (c == null)
            return;
        try {
            titleDatas.clear();
            fragments.clear();
            titleDatas.addAll(c);
            setViewStatus(c.size(), titleDatas.size());
            // Creates one child per tag in tag order and gives each its tag id before the pager
            // builds its view.
            for (int i = 0; i < titleDatas.size(); i++) {
                FriendCircleDateFragment friendCircleDateFragment = new FriendCircleDateFragment();
                friendCircleDateFragment.setChannelTag(titleDatas.get(i).getId());
                fragments.add(friendCircleDateFragment);
            }
            // Both adapters must be notified, or the strip and the pager would disagree on the tab
            // count.
            navigatorAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Forwarded so the strip tracks the swipe and the title colors follow onEnter and onLeave.
        magicIndicator.onPageScrolled(i, v, i1);
        MLog.d("ttt", "onPageScrolled==" + i);
    }

    @Override
    public void onPageSelected(int i) {
        magicIndicator.onPageSelected(i);
        MLog.d("ttt", "onPageSelected");

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        magicIndicator.onPageScrollStateChanged(i);
        MLog.d("ttt", "onPageScrollStateChanged");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_circle;
    }

}

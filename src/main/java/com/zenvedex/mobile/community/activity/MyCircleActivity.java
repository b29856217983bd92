/*
 * Hosts two tabs over a ViewPager: a circle list (CircleFragment, given the user id from the
 * intent) and a trends list (CircleDynamicFragment). setupWithViewPager links tabs and pages, and
 * onTabSelected also moves the pager to the chosen tab. The page has no presenter. Its empty and
 * content states are switched through the public setEmpty and changeStatus, and reloadData passes
 * retries on to the circle fragment.
 */
package com.zenvedex.mobile.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.adapter.MyViewPageAdapter;
import com.zenvedex.mobile.community.bean.FansMeBean;
import com.zenvedex.mobile.community.fragment.CircleDynamicFragment;
import com.zenvedex.mobile.community.fragment.CircleFragment;
import com.zenvedex.mobile.util.EmptyViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子
 */
public class MyCircleActivity extends BaseActivity implements View.OnClickListener, XTabLayout.OnTabSelectedListener {

    private ViewPager vpCoupon;
    private XTabLayout tlCoupon;
    private List<FansMeBean> mDates = new ArrayList<>();
    private MyViewPageAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private CircleFragment circleFragment;
 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
    }

    @Override
    public void initPresent() {

    }

    @Override
    protected int getLayout() {
        return R.layout.community_activity_my_circle;
    }

    @Override
    protected void initEventAndData() {
        String useId = getIntent().getStringExtra("useId");
        findViewById(R.id.common_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_name)).setText("我的圈子");
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        findViewById(R.id.common_share_get).setVisibility(View.INVISIBLE);
        vpCoupon = (ViewPager) findViewById(R.id.vp_coupons);
        tlCoupon = (XTabLayout) findViewById(R.id.circle_tab);
        tlCoupon.setTabMode(1);
        ArrayList<String> mTab = new ArrayList<>();
        mTab.add("圈子");
        mTab.add("动态");
        circleFragment = new CircleFragment();
        // Only the circle tab gets the user id from the intent; the trends tab is created without
        // one.
        circleFragment.setUserId(useId);
        // Fragments are added in the same order as the titles in mTab.
        fragments.add(circleFragment);
        fragments.add(new CircleDynamicFragment());
        tlCoupon.addOnTabSelectedListener(this);
        adapter = new MyViewPageAdapter(getSupportFragmentManager(), mTab, fragments);
        vpCoupon.setAdapter(adapter);
        tlCoupon.setupWithViewPager(vpCoupon);
        tlCoupon.setTabsFromPagerAdapter(adapter);

        // The whole root view is swapped for the empty view, whose message says that no circle has
        // been joined.
        setReplaceView(findViewById(R.id.root));

        noDataView = EmptyViewUtils.createNormalEmptyView(mContext);
        TextView tvMsg = noDataView.findViewById(R.id.empty_msg);
        tvMsg.setText("未加入任何圈子");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }


    @Override
    public void showEmpty() {
        super.showEmpty();
    }

    @Override
    public void showErrorView(Throwable error) {
        super.showErrorView(error);
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        vpCoupon.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    public void setEmpty() {
        // Switches to view state 1123, the same value the list pages use when they have no rows.
        changeShowView(1123);
    }

    @Override
    public void reloadData() {
        // A retry reloads only the circle tab; the trends tab is not asked to reload.
        circleFragment.reloadData();
    }

    public void changeStatus() {
        // Switches to view state 1120.
        changeShowView(1120);
    }
}

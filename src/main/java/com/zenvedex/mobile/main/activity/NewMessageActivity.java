/*
 * Shows the user's messages on two pages, notifications and replies, under a tab bar that stays in
 * step with the pager. Choosing a tab moves the pager, and swiping the pager selects the matching
 * tab. A boolean intent extra "reply" shows a red dot on the reply tab. Opening that tab hides the
 * dot and, once per screen, calls the presenter's registerEvent. setNotifyRed shows or hides the
 * dot on the notification tab.
 */
package com.zenvedex.mobile.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.community.adapter.MyViewPageAdapter;
import com.zenvedex.mobile.main.contract.NewMessageContract;
import com.zenvedex.mobile.main.fragment.NotifyFragment;
import com.zenvedex.mobile.main.fragment.ReplyFragment;
import com.zenvedex.mobile.main.presenter.NewMessagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
public class NewMessageActivity extends BaseActivity<NewMessagePresenter> implements View.OnClickListener, XTabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, NewMessageContract.View
{
    private ViewPager vpCoupon;
    private TextView tv_tab_title;
    private XTabLayout tabLayout;
    private MyViewPageAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * True only when the intent asked for the reply dot; selectReplay sets it false, so
     * registerEvent runs at most once.
     */
    private boolean reply;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayout()
    {
        return R.layout.activity_new_message;
    }

    @Override
    public void initPresent()
    {
        mPresenter = new NewMessagePresenter();
    }

    @Override
    protected void initEventAndData()
    {
        reply = getIntent().getBooleanExtra("reply", false);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        TextView titleView = findViewById(R.id.common_name);
        titleView.setText("我的消息");
        vpCoupon = findViewById(R.id.vp_coupons);
        vpCoupon.addOnPageChangeListener(this);
        tabLayout = findViewById(R.id.message_tab);
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        XTabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(R.layout.tablayout_custom_item);
        // The first tab starts in the accent colour because it is the page shown on opening.
        tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
        tv_tab_title.setTextColor(getResources().getColor(R.color.colorAccent));
        tv_tab_title.setText("通知");
        tabLayout.addTab(tab);
        XTabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setCustomView(R.layout.tablayout_custom_item);
        // This local variable shadows the field of the same name and refers to the second tab's
        // title.
        TextView tv_tab_title = tab2.getCustomView().findViewById(R.id.tv_tab_title);
        TextView iv_tab_red = tab2.getCustomView().findViewById(R.id.iv_tab_red);
        if (reply) {
            iv_tab_red.setVisibility(View.VISIBLE);
        } else {
            iv_tab_red.setVisibility(View.INVISIBLE);
        }
        tv_tab_title.setText("回复");
        tabLayout.addTab(tab2);
        // Titles and fragments must stay in the same order as the tabs: index 0 is notifications
        // and index 1 is replies, as onTabSelected expects.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("通知");
        titles.add("回复");
        fragments.add(new NotifyFragment());
        fragments.add(new ReplyFragment());
        tabLayout.addOnTabSelectedListener(this);
        adapter = new MyViewPageAdapter(getSupportFragmentManager(), titles,
                fragments);
        vpCoupon.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab)
    {
        // Sets the tab being left back to the plain text colour; onTabSelected gives the new one
        // the accent colour.
        TextView titleView = tab.getCustomView().findViewById(R.id.tv_tab_title);
        titleView.setTextColor(getResources().getColor(R.color.tabtextcolor));
    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Swiping selects the tab, which calls setCurrentItem on the page already shown. Selecting
        // a tab that is already selected goes to onTabReselected, which does nothing, so the two
        // listeners stop there.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab)
    {
        vpCoupon.setCurrentItem(tab.getPosition());
        TextView titleView = tab.getCustomView().findViewById(R.id.tv_tab_title);
        titleView.setTextColor(getResources().getColor(R.color.colorAccent));
        // Position 1 is the reply tab.
        if (tab.getPosition() == 1) {
            selectReplay(tab);
        }
    }

    /**
     * Always hides the reply tab's dot. The presenter call and the reset of reply happen only on
     * the first visit when the screen opened with the dot showing.
     */
    public void selectReplay(XTabLayout.Tab tab) {
        TextView iv_tab_red = tab.getCustomView().findViewById(R.id.iv_tab_red);
        iv_tab_red.setVisibility(View.INVISIBLE);
        if (reply) {
            mPresenter.registerEvent();
            reply = false;
        }
    }

    /**
     * Tab 0 is the notification tab; imIsRed shows its dot and false hides it.
     */
    public void setNotifyRed(boolean imIsRed) {
        XTabLayout.Tab tabAt = tabLayout.getTabAt(0);
        TextView iv_tab_red = tabAt.getCustomView().findViewById(R.id.iv_tab_red);
        if (imIsRed) {
            iv_tab_red.setVisibility(View.VISIBLE);
        } else {
            iv_tab_red.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Hosts a two-page ViewPager that holds the available-coupon and coupon-history fragments under a
 * tab strip. The title bar has a back button and a "rules" link. Both fragments are created once
 * in initEventAndData and served from the fragments list by the inner pager adapter. The titles
 * array supplies both the tab texts and the page titles, by matching index.
 */
package com.zenvedex.mobile.coupon.exchange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.fragment.DiscountsFragment;
import com.zenvedex.mobile.coupon.exchange.fragment.HistoryFragment;
import com.zenvedex.mobile.helper.JumpHelper;

import java.util.ArrayList;

public class DiscountsActivity extends BaseActivity {


    private ArrayList<Fragment> fragments=new ArrayList<>();
    /**
     * The order must match the order in which fragments are added, because both are read by the
     * same position.
     */
    private String[] titles={"可用优惠券","历史优惠券"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.coupon_activity_discounts;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(view -> finish());
        TextView rule = findViewById(R.id.right_title);
        rule.setText("使用规则");
        rule.setVisibility(View.VISIBLE);
        rule.setOnClickListener(v -> JumpHelper.openCouponUseRuleActivity());
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("优惠券");
        XTabLayout tablayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewpager);
        fragments.add(new DiscountsFragment());
        tablayout.addTab(tablayout.newTab());
        fragments.add(new HistoryFragment());
        tablayout.addTab(tablayout.newTab());
        FmPagerAdapter adapter = new FmPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The loop relies on titles having no more entries than the two tabs added above.
        for (int i = 0; i < titles.length; i++) {
            tablayout.getTabAt(i).setText(titles[i]);
        }
        // The adapter returns the same strings from getPageTitle, so the tabs keep these labels
        // once they are bound to the pager.
        tablayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initPresent() {

    }

    /**
     * Reads the activity's fragments and titles by position, and takes the page count from
     * fragments alone.
     */
    private class FmPagerAdapter extends FragmentPagerAdapter {

        FmPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}

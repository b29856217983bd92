/*
 * Hosts a two-tab pager of liked items, articles and audio, under a shared title bar.
 * initEventAndData creates one fragment and one tab per title in the same order, then sets
 * FmPagerAdapter on the pager and links the tab strip to it. Index i of fragments, titles and tabs
 * must therefore match.
 */
package com.zenvedex.mobile.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.main.fragment.LoveArticleFragment;
import com.zenvedex.mobile.main.fragment.LoveAudioFragment;

import java.util.ArrayList;

/**
 * Description: 我喜欢的
 */
public class MyLoveActivity extends BaseActivity implements View.OnClickListener {

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Shared with FmPagerAdapter, which reads this list and titles directly instead of keeping its
     * own copy.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"文章", "音频"};
    private FmPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initPresent() {

    }

    @Override
    protected void initEventAndData() {

        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("喜欢");

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        fragments.add(new LoveArticleFragment());
        tabLayout.addTab(tabLayout.newTab());

        fragments.add(new LoveAudioFragment());
        tabLayout.addTab(tabLayout.newTab());

        pagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Relies on exactly one tab having been added per title above, so that getTabAt(i) finds a
        // tab for each index.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_love;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; clicks on any other id do
        // nothing.
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
        }
    }

    /**
     * Inner class that reads the activity's fragments and titles. The list passed to the
     * constructor is not stored, so adding a page means adding it to the activity's list and to
     * titles. getPageTitle gives the pager the same titles that the tabs were given.
     */
    class FmPagerAdapter extends FragmentPagerAdapter {
        public FmPagerAdapter(ArrayList<Fragment> fms, FragmentManager fm) {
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

/*
 * Serves a caller-supplied fragment list to a ViewPager, returning the fragment at each position.
 * The list is kept by reference, so later changes to it show in getItem and getCount.
 */
package com.zenvedex.mobile.magazine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One ArticleFragment per article, in the order of the activity's article list.
 */
public class ArticleViewPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public ArticleViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of an exception.
        return fragments == null ? 0 : fragments.size();
    }
}

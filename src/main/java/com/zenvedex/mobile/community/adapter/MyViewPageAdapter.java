/*
 * Feeds a ViewPager with a fixed set of fragments and their tab titles, both supplied by the
 * caller as parallel lists indexed by page position.
 */
package com.zenvedex.mobile.community.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyViewPageAdapter extends FragmentPagerAdapter {
    /**
     * Tab titles, matched to fragments by index; it must have at least as many entries as
     * fragments, or getPageTitle throws for the extra pages.
     */
    List<String> list;

    /**
     * The empty list is replaced by the constructor argument, so the caller's list is the one that
     * is read.
     */
    List<Fragment> fragments = new ArrayList<>();

    public MyViewPageAdapter(FragmentManager fm, List<String> list, List<Fragment> fragments) {
        super(fm);
        this.list = list;
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        // The page count comes from the fragment list alone.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}

/*
 * Serves a fixed list of fragments to a ViewPager, with page titles taken by position from a
 * parallel list. The page count comes only from fragments, so the title list needs at least as
 * many entries, or getPageTitle throws IndexOutOfBoundsException.
 */
package com.zenvedex.mobile.bought.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyViewPageAdapter extends FragmentPagerAdapter {
    List<String> list;
    List<Fragment> fragments=new ArrayList<>();
    public MyViewPageAdapter(FragmentManager fm, List<String> list,List<Fragment> fragments) {
        super(fm);
        this.list=list;
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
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

package com.zenvedex.mobile.classify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per classify type. The list is kept by reference, so the activity fills it and then
 * calls notifyDataSetChanged.
 */
public class ClassifyFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ClassifyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}

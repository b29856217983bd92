/*
 * Pages for a fragment pager: the page count follows the size of the string list passed in, but
 * each page is a new ArticleFragment built without arguments, so the list's contents never reach
 * the pages.
 */
package com.zenvedex.mobile.magazine.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenvedex.mobile.magazine.fragment.ArticleFragment;

import java.util.ArrayList;

public class ArticleAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private long mTag;
    private ArrayList<String> mNewsList;

    public ArticleAdapter(Context context, FragmentManager fm, ArrayList<String> list) {
        super(fm);
        this.mContext = context;
        this.mNewsList = list;
    }


    /**
     * FragmentPagerAdapter calls this only when its FragmentManager does not already hold a
     * fragment for the position.
     */
    @Override
    public Fragment getItem(int position) {

        return new ArticleFragment();
    }



    @Override
    public int getCount() {
        return mNewsList.size();
    }



}

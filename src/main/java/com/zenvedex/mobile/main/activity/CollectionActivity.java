/*
 * Shows the user's collections as five tabbed pages, each a CollectionFragment created with its
 * own integer argument, in a ViewPager kept in step with an XTabLayout. initEventAndData builds
 * the header, fills the title and fragment lists so they match by index, and registers a play
 * callback with the shared AudioPlayManager; onDestroy removes that callback again. Play start,
 * change, error and all-finished events go through notifyMusicStatus, which refreshes only the two
 * fragments kept in fields.
 */
package com.zenvedex.mobile.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.main.adapter.NormalPageAdapter;
import com.zenvedex.mobile.main.fragment.CollectionFragment;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {

    private ViewPager viewPager;
    private XTabLayout xTabLayout;
    /**
     * Entry i of this list is the page for entry i of titles, so both lists must be filled in the
     * same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private NormalPageAdapter mAdapter;

    /**
     * Unlike the other three pages, these two are kept in fields because notifyMusicStatus
     * refreshes only them.
     */
    private CollectionFragment courseFragment;
    private CollectionFragment specialFragment;

    @Override
    protected int getLayout() {
       return R.layout.activity_collection;
    }

    @Override
    public void initPresent() {

    }

    @Override
    protected void initEventAndData() {
        // Registered here and removed in onDestroy; without that removal the shared manager would
        // keep calling into this destroyed activity.
        AudioPlayManager.getInstance().addPlayCallback(callbackListener);
        TextView ment_left_title = (TextView) findViewById(R.id.common_name);
        ment_left_title.setText(getString(R.string.base_collection));
        findViewById(R.id.common_back).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        xTabLayout = (XTabLayout) findViewById(R.id.xTabLayout);
        setReplaceView(viewPager);
        titles.add("听书");
        titles.add("课程");
        titles.add("专栏");
        titles.add("杂志");
        titles.add("文章");
        courseFragment = CollectionFragment.newInstance(5);
        specialFragment = CollectionFragment.newInstance(6);
        // Added in the same order as the titles above, so indexes 0 to 4 here line up with the
        // five strings.
        fragments.add(CollectionFragment.newInstance(4));
        fragments.add(courseFragment);
        fragments.add(specialFragment);
        fragments.add(CollectionFragment.newInstance(7));
        fragments.add(CollectionFragment.newInstance(1));
        mAdapter = new NormalPageAdapter(getSupportFragmentManager(), fragments, titles);
        xTabLayout.addOnTabSelectedListener(selectChangeListener);
        viewPager.setAdapter(mAdapter);
        // Runs after setAdapter so the tab strip is built from pages the pager already has.
        xTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        xTabLayout = null;
        viewPager = null;
        mAdapter = null;
        AudioPlayManager.getInstance().removePlayCallback(callbackListener);
    }

    /**
     * Moves the pager to the tapped tab; unselecting and reselecting a tab need no action.
     */
    private XTabLayout.OnTabSelectedListener selectChangeListener=new XTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(XTabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(XTabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(XTabLayout.Tab tab) {

        }
    };

    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {
        @Override
        public void callbackAudioPlayStart() {
            notifyMusicStatus();
        }

        @Override
        public void callbackAudioPlayPause() {

        }

        @Override
        public void callbackAudioBufferStart() {

        }

        @Override
        public void callbackAudioBufferEnd() {

        }

        @Override
        public void callbackAudioBufferPosition(int bufferPosition) {

        }

        @Override
        public void callbackAudioPlayError() {
            notifyMusicStatus();
        }

        @Override
        public void callbackAudioPlayAllFinish() {
            notifyMusicStatus();
        }

        @Override
        public void callbackAudioPlayChange() {
            notifyMusicStatus();
        }

        @Override
        public void callbackAudioPlayProgress(long duration, long position) {

        }
    };

    /**
     * The null checks cover a play event that arrives before initEventAndData has created the two
     * fragments.
     */
    private void notifyMusicStatus() {
        if (courseFragment != null) courseFragment.refreshPlayStatus();
        if (specialFragment != null) specialFragment.refreshPlayStatus();
    }
}

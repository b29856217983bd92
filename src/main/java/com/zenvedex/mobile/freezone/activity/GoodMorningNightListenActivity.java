/*
 * Shows a paged list of morning/evening radio audio items, reusing the editor Q&A adapter and item
 * type, and lets the user play one of them. initEventAndData wires the app bar, pull-to-refresh,
 * load-more and the list, then asks the presenter for page 1. The result comes back in
 * setContentRadioData, which replaces or extends mDate depending on the shared page counter. A
 * child-view tap on a row goes to playMusic, which builds a playlist for the AudioPlayManager
 * singleton. A playback callback registered at setup and removed in onDestroy keeps the rows in
 * step with the player, and onResume does the same.
 */
package com.zenvedex.mobile.freezone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.free_content.R;
import com.zenvedex.mobile.freezone.adapter.EditorFAQAdapter;
import com.zenvedex.mobile.freezone.contract.GoodMorningNightListenContract;
import com.zenvedex.mobile.freezone.presenter.GoodMorningNightListenPresenter;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listener.AppBarStateChangeListener;
import com.zenvedex.mobile.model.EditorFAQBaseBean;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.util.ConvertUtils;
import com.zenvedex.mobile.view.RLCustomDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 早晚听电台
 */
public class GoodMorningNightListenActivity extends BaseActivity<GoodMorningNightListenPresenter> implements GoodMorningNightListenContract.View {
    private AppBarLayout appBar;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number of the last request, starting at 1. Refresh sets it to 1, load-more increments
     * it first, and a failed load-more decrements it.
     */
    private int page = 1;
    /**
     * Items per request; a later page shorter than this marks the end of the list.
     */
    private int size = 10;
    private ImageView toolbarLeft;
    private TextView toolbarCollapseTitle;

    /**
     * Backing list handed to the adapter when it is built. Refresh replaces its contents and
     * load-more appends to it.
     */
    private List<EditorFAQBaseBean> mDate = new ArrayList<>();
    private EditorFAQAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_good_morning_night_listen;
    }

    @Override
    protected void initEventAndData() {
        // Registered ahead of the first load so playback events refresh the rows; onDestroy
        // removes it.
        AudioPlayManager.getInstance().addPlayCallback(callbackListener);
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarCollapseTitle = findViewById(R.id.toolbar_collapse_title);
        appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(listener);//add listener
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        // Pull-to-refresh restarts at page 1, so setContentRadioData clears the old rows before
        // adding.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.loadGoodMorningNightListenList(page, size);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the call so the result is appended; after page 2 has loaded, this
            // requests page 3.
            page++;
            mPresenter.loadGoodMorningNightListenList(page, size);
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new RLCustomDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.layout_recycler_view_lines, R.dimen.dp_50));
        mAdapter = new EditorFAQAdapter(mDate);
        // A click on any child view of a row triggers playback of that row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            playMusic(position);
        });
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.toolbar_left).setOnClickListener(view -> finish());
        this.setReplaceView(recyclerView);
        // First load: page 1, 10 items.
        mPresenter.loadGoodMorningNightListenList(page, size);
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // On page 1 only the refresh spinner stops. On a later page the counter is decremented
        // after stopping load-more (4 back to 3), so the next attempt re-requests the failed page.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
            page--;
        }
    }

    @Override
    public void reloadData() {
        // The error view's retry restarts from page 1.
        super.reloadData();
        page = 1;
        mPresenter.loadGoodMorningNightListenList(page, size);
    }

    @Override
    public void initPresent() {
        mPresenter = new GoodMorningNightListenPresenter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on return, since playback may have changed while the player screen opened by
        // playMusic was in front.
        notifyMusicStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both listeners added in initEventAndData, so neither the manager nor the app bar
        // delivers events to this activity after it is destroyed.
        AudioPlayManager.getInstance().removePlayCallback(callbackListener);
        appBar.removeOnOffsetChangedListener(listener);
    }


    private void playMusic(int position) {
        // The position indexes the adapter's data, which is filled from mDate.
        EditorFAQBaseBean baseBean = (EditorFAQBaseBean) mAdapter.getData().get(position);
        //判断此音频是正在播放还是暂停
        if (AudioPlayManager.getInstance().isNowPlayItem(baseBean.getDocId())) {
            return;
        } else if (AudioPlayManager.getInstance().isNowPauseItem(baseBean.getDocId())) {
            //如果是暂停，直接从原来进度播放
            AudioPlayManager.getInstance().playReStart();
        } else {
            // Items without a media URL show a toast and leave current playback untouched.
            if (TextUtils.isEmpty(baseBean.getMediaUrl())) {
                toast("音频地址为空");
                return;
            }
            // Every loaded row goes into the playlist with the "contradio" tag. The tapped row is
            // converted again and passed as the starting entry.
            List<LisenBookBaseBean> musicList = new ArrayList<>();
            for (EditorFAQBaseBean quesBaseBean : mDate) {
                musicList.add(ConvertUtils.editor2music(quesBaseBean, "contradio"));
            }
            AudioPlayManager.getInstance().setNewDates(musicList, ConvertUtils.editor2music(baseBean, "contradio"));
            AudioPlayManager.getInstance().playStart();
            // Opens the player screen once playback starts, then redraws so the list marks the new
            // item.
            JumpHelper.openAudioPlayActivity(this);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Full list redraw; load results, resume and player events all go through this one method.
     */
    private void notifyMusicStatus() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .init();
    }


    /**
     * Updates the toolbar as the app bar moves. When expanded it shows icon 233 and an empty
     * title. When collapsed it shows icon 205, the base_read_radio_station title and a dark
     * status-bar font. Any other state changes nothing.
     */
    private AppBarStateChangeListener listener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            if (state == State.EXPANDED) {
                toolbarLeft.setImageResource(R.drawable.res_icon_233);
                toolbarCollapseTitle.setText(null);
                // Resetting first clears the dark status-bar font applied while collapsed.
                ImmersionBar.with(GoodMorningNightListenActivity.this)
                        .reset()
                        .titleBar(R.id.toolbar)
                        .init();
            } else if (state == State.COLLAPSED) {
                toolbarLeft.setImageResource(R.drawable.res_icon_205);
                toolbarCollapseTitle.setText(getString(R.string.base_read_radio_station));
                ImmersionBar.with(GoodMorningNightListenActivity.this)
                        .reset()
                        .titleBar(R.id.toolbar)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
    };


    /**
     * Start, error, all-finished and change events redraw the rows; buffer, progress and pause
     * events are left empty.
     */
    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {
        @Override
        public void callbackAudioPlayStart() {
            notifyMusicStatus();
        }

        @Override
        public void callbackAudioPlayError() {
            notifyMusicStatus();
        }

        @Override
        public void callbackAudioBufferStart() {

        }

        @Override
        public void callbackAudioBufferPosition(int percent) {

        }

        @Override
        public void callbackAudioPlayProgress(long currentPosition, long allLong) {

        }

        @Override
        public void callbackAudioBufferEnd() {

        }

        @Override
        public void callbackAudioPlayPause() {

        }

        @Override
        public void callbackAudioPlayAllFinish() {
            notifyMusicStatus();
        }

        @Override
        public void callbackAudioPlayChange() {
            notifyMusicStatus();
        }
    };

    @Override
    public void setContentRadioData(List<EditorFAQBaseBean> list) {
        // Gets the new page's size and the list size before merging.
        setViewStatus(list.size(), mDate.size());
        // Page 1 replaces the list; any later page is appended.
        if (page == 1) {
            mDate.clear();
            mDate.addAll(list);
            refreshLayout.finishRefresh();
        } else {
            mDate.addAll(list);
            // With size 10, a page that returns 7 items finishes with no-more-data and load-more
            // stops; 10 items keep it enabled.
            if (list.size() < size) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // Redraws after merging so the added rows show the current playback state.
        notifyMusicStatus();
    }
}

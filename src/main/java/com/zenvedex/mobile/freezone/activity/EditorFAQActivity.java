/*
 * Shows a paged list of editor Q&A audio items and lets the user start playback of one of them.
 * initEventAndData wires the app bar, pull-to-refresh, load-more and the list, then requests page
 * 1 through the presenter. The result comes back in setEditorFAQData, which merges it into mDate
 * according to the shared page counter. A child-view tap on a row goes to playMusic, which hands a
 * playlist to the AudioPlayManager singleton. A playback callback registered in initEventAndData
 * and removed in onDestroy redraws the rows so they follow the player's state, and onResume does
 * the same.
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
import com.zenvedex.mobile.freezone.contract.EditorFAQContract;
import com.zenvedex.mobile.freezone.presenter.EditorFAQPresenter;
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
 * 编辑部问答
 */
public class EditorFAQActivity extends BaseActivity<EditorFAQPresenter> implements EditorFAQContract.View {
    private AppBarLayout appBar;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number of the last request, starting at 1. Refresh resets it, load-more raises it
     * before requesting, and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Items requested per page; a later page that returns fewer than this is taken as the last
     * one.
     */
    private int size = 10;
    /**
     * Backing list passed to the adapter at construction. Refresh replaces its contents and
     * load-more appends to it.
     */
    private List<EditorFAQBaseBean> mDate = new ArrayList<>();

    private ImageView toolbarLeft;
    private TextView toolbarCollapseTitle;

    private EditorFAQAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_editor_faq;
    }

    @Override
    protected void initEventAndData() {
        // Registered before the first load so playback events redraw this list; the matching
        // removal is in onDestroy.
        AudioPlayManager.getInstance().addPlayCallback(callbackListener);
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarCollapseTitle = findViewById(R.id.toolbar_collapse_title);
        appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(listener);//add listener
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        // Pull-to-refresh always restarts from page 1, so setEditorFAQData replaces the list
        // rather than appending.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.loadEditorFAQList(page, size);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the request so the response handler sees page > 1 and appends; after
            // pages 1 and 2 this asks for page 3.
            page++;
            mPresenter.loadEditorFAQList(page, size);
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new RLCustomDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.layout_recycler_view_lines, R.dimen.dp_50));
        findViewById(R.id.toolbar_left).setOnClickListener(view -> finish());
        mAdapter = new EditorFAQAdapter(mDate);
        // A click on any child view of a row starts playback for that row's position.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            playMusic(position);
        });
        recyclerView.setAdapter(mAdapter);
        this.setReplaceView(recyclerView);
        // Initial load: page 1 with 10 items.
        mPresenter.loadEditorFAQList(page, size);
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // A first-page failure only stops the refresh spinner. A load-more failure steps the
        // counter back (for example 3 to 2), so the next load-more asks for the same page again.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            page--;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void reloadData() {
        // Retrying from the error view restarts paging at page 1.
        super.reloadData();
        page = 1;
        mPresenter.loadEditorFAQList(page, size);
    }

    @Override
    public void initPresent() {
        mPresenter = new EditorFAQPresenter();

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
            // An item with no media URL can't be played, so the user gets a toast and the player
            // is left as it was.
            if (TextUtils.isEmpty(baseBean.getMediaUrl())) {
                toast("音频地址为空");
                return;
            }
            // The playlist holds every loaded row, not just the tapped one, each converted with
            // the "editorqa" tag. The tapped item is passed separately as the entry to start from.
            List<LisenBookBaseBean> musicList=new ArrayList<>();
            for (EditorFAQBaseBean quesBaseBean : mDate) {
                musicList.add(ConvertUtils.editor2music(quesBaseBean,"editorqa"));
            }
            AudioPlayManager.getInstance().setNewDates(musicList, ConvertUtils.editor2music(baseBean,"editorqa"));
            AudioPlayManager.getInstance().playStart();
            // Opens the player screen after starting, then redraws the rows so the new playing
            // item shows.
            JumpHelper.openAudioPlayActivity(this);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .init();
    }

    @Override
    public void setEditorFAQData(List<EditorFAQBaseBean> list) {
        // Receives the incoming item count and the list size before this page is merged.
        setViewStatus(list.size(), mDate.size());
        // Page 1 replaces the list; later pages append to it.
        if (page == 1) {
            mDate.clear();
            mDate.addAll(list);
            refreshLayout.finishRefresh();
        } else {
            mDate.addAll(list);
            // With size 10, a page 3 that returns 4 items ends paging with no-more-data. A page
            // that returns 10 items keeps load-more enabled.
            if (list.size() < size) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // Redraws after the merge so new rows appear with the current playback state.
        notifyMusicStatus();
    }

    @Override
    protected void onResume() {
        // Playback may have changed while another screen, such as the player opened from
        // playMusic, was in front, so the rows are redrawn on return.
        super.onResume();
        notifyMusicStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both listeners attached in initEventAndData, so no further app-bar or playback
        // events reach this finished activity through them.
        appBar.removeOnOffsetChangedListener(listener);
        AudioPlayManager.getInstance().removePlayCallback(callbackListener);
    }

    /**
     * Changes the toolbar as the app bar scrolls. Fully expanded shows icon 233 with no title.
     * Fully collapsed shows icon 205, the base_editor_lead_read title and a dark status-bar font.
     * Other states leave the toolbar unchanged.
     */
    private AppBarStateChangeListener listener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            if (state == State.EXPANDED) {
                toolbarLeft.setImageResource(R.drawable.res_icon_233);
                toolbarCollapseTitle.setText(null);
                // The bar is reset before re-applying, so the dark font set in the collapsed state
                // is dropped.
                ImmersionBar.with(EditorFAQActivity.this)
                        .reset()
                        .titleBar(R.id.toolbar)
                        .init();
            } else if (state == State.COLLAPSED) {
                toolbarLeft.setImageResource(R.drawable.res_icon_205);
                toolbarCollapseTitle.setText(getString(R.string.base_editor_lead_read));
                ImmersionBar.with(EditorFAQActivity.this)
                        .reset()
                        .titleBar(R.id.toolbar)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
    };

    /**
     * Does a full redraw, not a per-row update; data merges, resume and playback events all go
     * through here.
     */
    private void notifyMusicStatus() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only start, error, all-finished and change events redraw the list; buffering, progress and
     * pause events do nothing here.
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


}

/*
 * Shows a paged list of reading-party entries with pull-to-refresh and load-more, and opens an
 * entry's manuscript when it is tapped. initEventAndData wires the refresh layout, the banner
 * animation and the adapter, then asks the presenter for page 1. The presenter answers through
 * setReadingPartyData or showErrorView. The page field is shared state: refresh resets it to 1 and
 * load-more increments it before the request. Both callbacks read it to decide whether to replace
 * or append, and to roll it back on failure. mDate is the same list the adapter renders, so it is
 * changed in place and followed by notifyDataSetChanged.
 */
package com.zenvedex.mobile.readingparty.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.free_content.R;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.ReadingPartyBaseBean;
import com.zenvedex.mobile.model.ReadingPartyBean;
import com.zenvedex.mobile.readingparty.adapter.ReadingPartyAdapter;
import com.zenvedex.mobile.readingparty.contract.ReadingPartyContract;
import com.zenvedex.mobile.readingparty.presenter.ReadingPartyPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ReadingPartyActivity extends BaseActivity<ReadingPartyPresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, ReadingPartyContract.View {
    /**
     * The adapter holds this same list object, so it is cleared and appended to, never reassigned.
     */
    private List<ReadingPartyBaseBean> mDate = new ArrayList<>();
    private ReadingPartyAdapter mAdapter;
    /**
     * 1-based index of the last page requested. showErrorView lowers it again when a load-more
     * request fails.
     */
    private int page = 1;
    /**
     * Sent as the page size, and also the threshold that decides whether more data can exist.
     */
    private int size = 10;
    private SmartRefreshLayout refreshLayout;
    /**
     * Built once in setAnim and restarted each time the banner is shown.
     */
    private AnimatorSet set;
    private TextView refreshMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_reading_party;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any banner left visible from an earlier refresh when the screen comes back.
        refreshMsg.setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("读书会");
        // Must be looked up before setAnim runs, because the animators target this view.
        refreshMsg = (TextView) findViewById(R.id.refresh_msg);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshMsg.setVisibility(View.GONE);
                // Going back to page 1 makes setReadingPartyData replace the list instead of
                // appending to it.
                page = 1;
                // When items are already shown, the first item's docId is sent as lastDocId. An
                // empty list falls back to the overload that sends an empty id.
                if (mDate.size() > 0) {
                    mPresenter.loadReadingPartList(page, size, mDate.get(0).getDocId());
                } else {
                    mPresenter.loadReadingPartList(page, size);
                }

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshMsg.setVisibility(View.GONE);
                // Incremented before the request, so a failed load-more must undo it in
                // showErrorView.
                page++;
                mPresenter.loadReadingPartList(page, size);
            }
        });
        setAnim();

        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReadingPartyAdapter(mDate);
        mAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(mAdapter);
        setReplaceView(refreshLayout);
        mPresenter.loadReadingPartList(page, size);
    }

    private void setAnim() {
        // The translation and the fade-in play together, then the fade-out follows. setDuration
        // applies 1000 ms to each child animation, so one run lasts about two seconds and ends
        // with the banner fully transparent.
        ObjectAnimator mTranslationAnimator = ObjectAnimator.ofFloat(refreshMsg, "translationY", 0, getResources().getDimension(R.dimen.dp_20));
        ObjectAnimator fadeinAnimator = ObjectAnimator.ofFloat(refreshMsg, "alpha", 0.6f, 1.0f);
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(refreshMsg, "alpha", 1.0f, 0.0f);
        set = new AnimatorSet();
        set.play(mTranslationAnimator).with(fadeinAnimator).before(fadeOutAnimator);
        set.setDuration(1000);
    }

    @Override
    public void initPresent() {
        mPresenter = new ReadingPartyPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Retries whatever page was last requested.
        mPresenter.loadReadingPartList(page, size);
    }

    @Override
    public void showErrorView(Throwable error) {
        super.showErrorView(error);
        // A failed refresh only stops the spinner. A failed load-more undoes the increment: if
        // page 3 fails, page returns to 2, and the next load-more asks for 3 again.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            page--;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * For example, a count of 5 produces the banner text 为你更新5条内容.
     */
    private void showRefreshMsg(int currentCnt) {
        refreshMsg.setText("为你更新" + currentCnt + "条内容");
        refreshMsg.setVisibility(View.VISIBLE);
        set.start();
    }

    @Override
    public void setReadingPartyData(ReadingPartyBean data) {
        List<ReadingPartyBaseBean> records = data.getRecords();
        // Receives the new record count and the old list size, both read before mDate is changed
        // below.
        setViewStatus(records.size(), mDate.size());
        // Page 1 replaces the list and shows a banner. Later pages append without a banner.
        if (page == 1) {
            mDate.clear();
            mDate.addAll(records);
            refreshLayout.finishRefresh();
            // updatedCnt picks which banner to show and is the number shown in it.
            if (data.getUpdatedCnt() > 0) {
                showRefreshMsg(data.getUpdatedCnt());
            } else {
                // With no reported updates, the banner shows a fixed up-to-date message instead of
                // a count.
                refreshMsg.setText("已更新到最新");
                refreshMsg.setVisibility(View.VISIBLE);
                set.start();
            }
        } else {
            mDate.addAll(records);
            // A short page ends paging: with size 10, 7 records disable load-more. Exactly 10
            // records keep it enabled, even if that was the last page.
            if (records.size() < size) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }

        }
        // A full rebind covers both the replace path and the append path.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes mDate directly, which works because the adapter renders this same
        // list.
        JumpHelper.openManuscriptActivity(mDate.get(position).getDocId(), "readbook");
    }
}

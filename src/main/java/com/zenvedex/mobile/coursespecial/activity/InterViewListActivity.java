/*
 * Lists interviews page by page in a RecyclerView inside a pull-to-refresh layout, requesting each
 * page from InterViewPresenter. The page number current is the shared state: a refresh resets it
 * to 1, load-more increments it, and every request sends it to registerEvent. Results arrive
 * through setData, showEmpty or showErrorView. These end the refresh or load-more animation, and
 * after an empty or failed later page they step current back so the same page is asked for again.
 * Tapping a row opens InterViewDetailActivity for that row's docId.
 */
package com.zenvedex.mobile.coursespecial.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.coursespecial.adapter.InterviewListAdapter;
import com.zenvedex.mobile.coursespecial.contract.InterViewContract;
import com.zenvedex.mobile.coursespecial.presenter.InterViewPresenter;
import com.zenvedex.mobile.model.DetailBean;
import com.zenvedex.mobile.model.InterviewItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class InterViewListActivity extends BaseActivity<InterViewContract.Presenter> implements InterViewContract.View, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private SmartRefreshLayout refreshLayout;

    InterviewListAdapter interviewListAdapter;
    /**
     * The adapter renders this same list instance, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    List<InterviewItem.RecordsBean> recordsBeanList = new ArrayList<>();
    /**
     * 1-based index of the most recently requested page.
     */
    int current = 1;

    public static void startListActivity(Context context) {
        Intent intent = new Intent(context, InterViewListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initPresent() {
        mPresenter = new InterViewPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.course_special_activity_interview_list;
    }

    @Override
    protected void initEventAndData() {
        // The first request goes out before the adapter and the refresh layout are set up.
        mPresenter.registerEvent(current);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("访谈");

        interviewListAdapter = new InterviewListAdapter(R.layout.course_special_item_interview_list, recordsBeanList);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(interviewListAdapter);
        interviewListAdapter.setOnItemClickListener(this);
        interviewListAdapter.setOnItemChildClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Load-more runs only when the user pulls up, not automatically when the list end is
        // reached.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                current = 1;
                mPresenter.registerEvent(current);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                current++;
                mPresenter.registerEvent(current);
            }
        });
        setReplaceView(recyclerView);
    }

    /**
     * Page 1 replaces the list and ends the refresh, and never sets the no-more-data state
     * whatever its size. Later pages are appended; a page of fewer than 10 records ends the data.
     * For example, 7 records on page 3 calls finishLoadMoreWithNoMoreData. A null response returns
     * without finishing either animation.
     */
    @Override
    public void setData(InterviewItem response) {
        if (response == null) {
            return;
        }
        if (current == 1) {
            refreshLayout.finishRefresh();
            recordsBeanList.clear();
        } else {
            if (response.getRecords().size() < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        recordsBeanList.addAll(response.getRecords());
        interviewListAdapter.notifyDataSetChanged();
        // Passes true when the list is still empty after the merge.
        setViewStatus(recordsBeanList == null || recordsBeanList.isEmpty());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Takes the adapter's item at the tapped position, cast to RecordsBean, and opens the
        // detail screen for its docId.
        InterViewDetailActivity.startDetailActivity(this, ((InterviewItem.RecordsBean) adapter.getItem(position)).getDocId());
    }

    @Override
    public void setData(DetailBean response) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    @Override
    public void showEmpty() {
        // An empty later page undoes the increment and marks the end of data. For example, an
        // empty page 4 moves current back to 3, so the next pull-up asks for page 4 again. The
        // empty view appears only when no rows are loaded.
        super.showEmpty();
        if (current > 1) {
            current--;
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (recordsBeanList.isEmpty()) {
            changeShowView(1123);
        }
    }

    @Override
    public void showErrorView(Throwable e) {
        // A failed page 1 only ends the refresh. A failed later page rolls current back (4 to 3),
        // so a retry fetches that page again. Rows already loaded stay on screen, and the error
        // view shows only when the list is empty.
        if (current == 1) {
            refreshLayout.finishRefresh();
        } else {
            current--;
            refreshLayout.finishLoadMore();
        }
        if (recordsBeanList.isEmpty()) {
            super.showErrorView(e);
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Re-requests the current page, which after a rollback is the last page that loaded.
        mPresenter.registerEvent(current);
    }
}

/*
 * Shows a user's follow list or fan list with pull-to-refresh and load-more; the title from the
 * intent picks which one. The title and user id from the intent go with every FansAboutPresent
 * call. setData is called back by the presenter: it appends rows to mDates, which is also the
 * adapter's data list, and saves the last row's follow time in lastFollowTime. Refresh, load-more
 * and reloadData send that saved time as their cursor. Tapping a row's child view opens that
 * user's home page.
 */
package com.zenvedex.mobile.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.adapter.AboutAndFansAdapter;
import com.zenvedex.mobile.community.bean.CUserBean;
import com.zenvedex.mobile.community.contract.FansAndAboutContract;
import com.zenvedex.mobile.community.present.FansAboutPresent;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注/粉丝列表
 */
public class CircleBaseListActivity extends BaseActivity<FansAboutPresent> implements View.OnClickListener, FansAndAboutContract.View {
    private List<CUserBean> mDates = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Stays null until setData receives a non-empty page.
     */
    private String lastFollowTime =null;
    private AboutAndFansAdapter mAdapter;
    private String title,useId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.community_activity_circle_about_me;
    }

    @Override
    public void initPresent() {
        mPresenter = new FansAboutPresent();
    }

    @Override
    protected void initEventAndData() {
        title = getIntent().getStringExtra("title");
        useId = getIntent().getStringExtra("useId");
        mPresenter.loadData(null,useId,title);
        findViewById(R.id.common_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_name)).setText(title);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        findViewById(R.id.common_share_get).setVisibility(View.INVISIBLE);
        refreshLayout = findViewById(R.id.base_smart_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing mDates also empties the adapter, because the adapter was built on this
                // same list; the next setData then appends the fresh page.
                mDates.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.loadData(lastFollowTime,useId,title);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadMore(lastFollowTime,useId,title);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.base_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new AboutAndFansAdapter(mDates);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            JumpHelper.openOtherHomeActivity(String.valueOf(mDates.get(position).getUserId()));
        });
        recyclerView.setAdapter(mAdapter);
        // The recycler view is the view that gets swapped for the empty view built below.
        setReplaceView(recyclerView);
        noDataView = EmptyViewUtils.createNormalEmptyView(mContext);
        TextView tvMsg = noDataView.findViewById(R.id.empty_msg);
        // A title containing the fans word gets the no-fans message; any other title, including
        // null, gets the no-follows message.
        if (title != null && title.contains("粉丝")) {
            tvMsg.setText("暂无粉丝");
        } else {
            tvMsg.setText("暂无关注");
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }


    @Override
    public void showEmpty() {
        super.showEmpty();
        // State 1123 is shown only when no rows are loaded, so an empty later page leaves the
        // existing rows visible.
        if (mDates.isEmpty()) {
            changeShowView(1123);
        }
    }

    @Override
    public void showErrorView(Throwable error) {
        super.showErrorView(error);
    }

    @Override
    public void reloadData() {
        mPresenter.loadData(lastFollowTime,useId,title);
    }

    @Override
    public void setData(List<CUserBean> dates) {
        // The empty status holds only when nothing was shown before and this page is also empty.
        setViewStatus(mDates.size() == 0 && dates.isEmpty());

        if (dates!= null && dates.size()>0) {
            // The follow time of the last row becomes the cursor for the next load-more.
            lastFollowTime = "" + dates.get(dates.size() - 1).getFollowedTime();
        }
        mAdapter.addData(dates);
        refreshLayout.finishRefresh();
        // A page of 10 or more rows allows another load-more; a shorter page, for example 7 rows,
        // marks the list as finished.
        if (dates!=null&&dates.size() >= 10) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}

/*
 * Shows the members of one circle in a four-column grid, with pull-to-refresh and load-more
 * through CircleMembersPresent. The circle id comes from the intent, under the key written by
 * openCircleMembersActivity. The first load, refresh and reloadData ask by circle id alone.
 * Load-more also sends lastJoinTime, the join time of the last row received. setData appends each
 * page to mDates, the list the adapter was built on, and decides whether more pages may follow.
 */
package com.zenvedex.mobile.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.adapter.CircleMembersAdapter;
import com.zenvedex.mobile.community.bean.CUserBean;
import com.zenvedex.mobile.community.contract.CircleMembersContract;
import com.zenvedex.mobile.community.present.CircleMembersPresent;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子成员列表
 */
public class CircleMembersActivity extends BaseActivity<CircleMembersPresent> implements CircleMembersContract.View {

    private List<CUserBean> mDates = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Null until setData receives a non-empty page, so a load-more before then sends null.
     */
    private String lastJoinTime;
    private CircleMembersAdapter mAdapter;
    private int circleId;

    //打开圈子成员页面
    public static void openCircleMembersActivity(Activity activity, int circleId) {
        Intent intent = new Intent(activity, CircleMembersActivity.class);
        // Stored under the key "communityId", which initEventAndData reads back; if it is absent,
        // the id becomes 0.
        intent.putExtra("communityId", circleId);
        activity.startActivity(intent);
    }

    @Override
    public void initPresent() {
        mPresenter = new CircleMembersPresent();
    }

    @Override
    protected int getLayout() {
        return R.layout.community_activity_circle_members;
    }

    @Override
    protected void initEventAndData() {
        circleId = getIntent().getIntExtra("communityId", 0);
        mPresenter.loadData(circleId);
        ((TextView) findViewById(R.id.common_name)).setText("全部成员");
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        findViewById(R.id.common_share_get).setVisibility(View.INVISIBLE);
        findViewById(R.id.common_back).setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.base_smart_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing mDates empties the adapter, which shares the list, so the refreshed
                // first page is not appended after the old rows.
                mDates.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.loadData(circleId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadMore(lastJoinTime, circleId);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.base_recycler_view);
        // Four members are shown per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new CircleMembersAdapter(mDates);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The numeric user id is turned into a string for the home-page helper.
            JumpHelper.openOtherHomeActivity(String.valueOf(mDates.get(position).getUserId()));
        });
        recyclerView.setAdapter(mAdapter);
        setReplaceView(recyclerView);
        noDataView = EmptyViewUtils.createNormalEmptyView(mContext);
        TextView tvMsg = noDataView.findViewById(R.id.empty_msg);
        tvMsg.setText("暂无成员");
    }


    @Override
    public void setData(List<CUserBean> dates) {
        // The empty status holds only when nothing was shown before and this page is also empty.
        setViewStatus(mDates.size() == 0 && dates.isEmpty());

        if (dates != null && dates.size() > 0) {
            // The join time of the last member becomes the cursor sent by the next load-more.
            lastJoinTime = "" + dates.get(dates.size() - 1).getJoinTime();
        }
        mAdapter.addData(dates);
        refreshLayout.finishRefresh();
        // A page of 10 or more members allows another load-more; a shorter page, for example 4,
        // ends paging.
        if (dates != null && dates.size() >= 10) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // State 1123 is shown only when no members are loaded, so an empty later page keeps the
        // grid visible.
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
        mPresenter.loadData(circleId);
    }
}

/*
 * Shows the circles one user has joined. It reads the user id from the launching intent, asks the
 * presenter to load that user's circles, and adds each result batch to a list adapter built over
 * mDates. Tapping an item child opens CommunityActivity for that circle. When the presenter
 * reports nothing and the list is still empty, a no-data view with its own message is shown in
 * place of the list, and reloadData repeats the load for the same id.
 */
package com.zenvedex.mobile.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.adapter.OtherCircleListAdapter;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.zenvedex.mobile.community.contract.OtherCircleContract;
import com.zenvedex.mobile.community.present.OtherCirclePresent;
import com.zenvedex.mobile.util.EmptyViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherCircleListActivity extends BaseActivity<OtherCirclePresent> implements OtherCircleContract.View {

    /**
     * Handed to the adapter at construction and read by position in the click handler and in
     * showEmpty.
     */
    private List<CommunityBean> mDates = new ArrayList<>();
    private String lastFollowTime = null;
    private OtherCircleListAdapter mAdapter;
    private String title;
    private String useId;

    @Override
    public void initPresent() {
        mPresenter = new OtherCirclePresent();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_other_circle_list;
    }

    @Override
    protected void initEventAndData() {
        // Matches the "userId" extra that OtherHomeActivity's circle button puts; this id is
        // reused by reloadData.
        useId = getIntent().getStringExtra("userId");
        mPresenter.loadData(useId);
        findViewById(R.id.common_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.common_name)).setText("TA的圈子");
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        findViewById(R.id.common_share_get).setVisibility(View.INVISIBLE);
        RecyclerView recyclerView = findViewById(R.id.base_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new OtherCircleListAdapter(mDates);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, CommunityActivity.class);
            intent.putExtra("communityId", mDates.get(position).getId());
            startActivity(intent);
        });
        recyclerView.setAdapter(mAdapter);
        // The list is registered with the base class as the view it swaps, and the inherited
        // noDataView is then replaced so that a swap shows this screen's own empty message.
        setReplaceView(recyclerView);
        noDataView = EmptyViewUtils.createNormalEmptyView(mContext);
        TextView emptyMsg = (TextView) noDataView.findViewById(R.id.empty_msg);
        emptyMsg.setText("TA未加入任何圈子");
    }

    @Override
    public void setData(List<CommunityBean> list) {
        // Runs before addData, so the second argument is the count already shown, not counting
        // this batch.
        setViewStatus(list.size(), mDates.size());
        mAdapter.addData(list);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Switches views only if nothing was loaded before, so an empty result after earlier data
        // keeps the existing list.
        if (mDates.isEmpty()) {
            // switch to the no-data view
            changeShowView(1123);
        }
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
    }

    @Override
    public void reloadData() {
        mPresenter.loadData(useId);
    }
}

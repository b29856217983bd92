/*
 * Lists one user's communities in a RecyclerView hosted by MyCircleActivity, reloading from
 * CirclePresent each time the fragment resumes. Results arrive in setData, which appends them to
 * the adapter and tells the host activity whether to show its empty state. Tapping an item opens
 * CommunityActivity for that community.
 */
package com.zenvedex.mobile.community.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.activity.CommunityActivity;
import com.zenvedex.mobile.community.activity.MyCircleActivity;
import com.zenvedex.mobile.community.adapter.CircleAdapter;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.zenvedex.mobile.community.contract.CircleContract;
import com.zenvedex.mobile.community.present.CirclePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子 圈子页面
 */
public class CircleFragment extends BaseFragment<CirclePresent> implements BaseQuickAdapter.OnItemChildClickListener,
        CircleContract.View {
    private LinearLayoutManager layoutManager;
    private CircleAdapter mAdapter;
    private List<CommunityBean> mDates = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * User whose communities are loaded; set through setUserId before the fragment resumes,
     * otherwise null is passed to the presenter.
     */
    private String useId;

    public void setUserId(String useId) {
        this.useId = useId;
    }

    @Override
    protected void initPresent() {
        mPresenter = new CirclePresent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_fragment_circle;
    }

    @Override
    protected void initEventAndData() {
        RecyclerView view = mView.findViewById(R.id.recyclerview);
        view.setLayoutManager(layoutManager = new LinearLayoutManager(mActivity));
        mAdapter = new CircleAdapter(mDates);
        mAdapter.setOnItemChildClickListener(this);
        view.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        // Clearing first keeps each resume's reload from duplicating rows, since mDates is the
        // adapter's own data.
        mDates.clear();
        mPresenter.loadData(useId);
        super.onResume();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mActivity, CommunityActivity.class);
        intent.putExtra("communityId", mDates.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void setData(List<CommunityBean> result) {
        // The cast requires the host to be MyCircleActivity; the empty state and error display
        // below are delegated to it as well.
        MyCircleActivity mActivity = (MyCircleActivity) this.mActivity;

        mAdapter.addData(result);
        if (result == null || result.size() == 0) {
            mActivity.setEmpty();
        } else {
            mActivity.changeStatus();
        }
    }

    @Override
    public void showEmpty() {
        ((MyCircleActivity) mActivity).setEmpty();
    }

    @Override
    public void showErrorView(Throwable e) {
        ((MyCircleActivity) mActivity).showErrorView(e);
    }

    @Override
    public void reloadData() {
        mPresenter.loadData(useId);
    }
}

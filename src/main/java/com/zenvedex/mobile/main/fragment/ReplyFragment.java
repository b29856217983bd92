/*
 * Shows a paged list of replies, where each row can expand two sections and open its target
 * content. Pages are requested from ReplyFragmentPresent by a time cursor. The first request sends
 * none, and load-more sends lastReplyTime, the publish time of the last reply received. Every
 * non-null result is appended by setDate, so pull-to-refresh clears the list itself before asking
 * again.
 */
package com.zenvedex.mobile.main.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.community.bean.TrendCommentBean;
import com.zenvedex.mobile.component.IntentHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.adapter.ReplyAdapter;
import com.zenvedex.mobile.main.contract.ReplyContract;
import com.zenvedex.mobile.main.presenter.ReplyFragmentPresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复
 */
public class ReplyFragment extends BaseFragment<ReplyFragmentPresent>
        implements BaseQuickAdapter.OnItemChildClickListener, ReplyContract.View {
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private ReplyAdapter mAdapter;
    private List<TrendCommentBean> mDates = new ArrayList<>();
    /**
     * Cursor for load-more; null until the first non-empty page, then the publish time of the last
     * received reply, as text.
     */
    private String lastReplyTime=null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply;
    }

    @Override
    protected void initPresent() {
        mPresenter = new ReplyFragmentPresent();
    }

    @Override
    protected void initEventAndData() {
        mPresenter.registerEvent();
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied here because setDate only appends; without this step a
                // refresh would duplicate rows.
                mDates.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.registerEvent();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.loadMore(lastReplyTime);
            }
        });

        RecyclerView mRecyclerView = mView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(mActivity));
        mAdapter = new ReplyAdapter(mDates);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        setReplaceView(mRecyclerView);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TrendCommentBean bean = mDates.get(position);
        int id = view.getId();
        // Both toggles flip a flag on the bean and then redraw just that row from the changed
        // flag.
        if (id == R.id.showMore) {
            if (bean.isShow()) {
                bean.setShow(false);
            } else {
                bean.setShow(true);
            }
            mAdapter.notifyItemChanged(position);
        } else if (id == R.id.bottom_showMore) {
            if (bean.isBottomShow()) {
                bean.setBottomShow(false);
            } else {
                bean.setBottomShow(true);
            }
            mAdapter.notifyItemChanged(position);
        } else if (id == R.id.target_content) {//跳转
            // Training-camp targets go to the work home screen by doc id; every other type gets
            // its intent from IntentHelper.
            if ("trainingCamp".equals(bean.getTarget().getContentType())){//训练营跳转
                JumpHelper.openWorkHomeActivity(bean.getTarget().getDocId());
            }else {
                startActivity(IntentHelper.getIntentByData(mActivity, bean.getTarget()));
            }
        }
    }

    @Override
    public void setDate(List<TrendCommentBean> comments) {
        // A null result does nothing at all, so the refresh and load-more indicators are left as
        // they were.
        if (comments != null) {
        if (comments != null&&comments.size()>0){
            lastReplyTime=comments.get(comments.size()-1).getPublishTime()+"";
        }
            mAdapter.addData(comments);
            setViewStatus(comments.size(), mDates.size());
            refreshLayout.finishRefresh();
            // A full page of 10 or more keeps load-more open; a shorter page, e.g. 7 replies,
            // marks the end of the list.
            if (comments != null && comments.size() >= 10) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // The empty state is shown only when no rows are held, so an empty later page keeps the
        // replies already loaded.
        if (mDates.isEmpty()) {
            changeShowView(1123);
        }
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // Both indicators are stopped because the failed request could have come from either a
        // refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void reloadData() {
        // Requests the first page again without clearing mDates, unlike the refresh listener.
        mPresenter.registerEvent();
    }

}

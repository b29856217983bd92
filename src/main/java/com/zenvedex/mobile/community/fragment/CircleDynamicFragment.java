/*
 * Shows a scrolling feed of trend posts from DynamicPresent with pull-to-refresh and load-more.
 * Each batch the presenter returns lands in setData, which appends it to mDates, the list backing
 * DynamicAdapter, and keeps the last item's publish time as the value sent with the next loadMore.
 * Taps on an item's avatar, circle or text open the author's home, the community or the post
 * detail.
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
import com.zenvedex.mobile.community.activity.TrendDetailActivity;
import com.zenvedex.mobile.community.adapter.DynamicAdapter;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.contract.DynamicContract;
import com.zenvedex.mobile.community.present.DynamicPresent;
import com.zenvedex.mobile.helper.JumpHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CircleDynamicFragment extends BaseFragment<DynamicPresent>
        implements BaseQuickAdapter.OnItemChildClickListener, DynamicContract.View {
    private LinearLayoutManager layoutManager;
    private DynamicAdapter mAdapter;
    /**
     * Backs the adapter directly, so clearing it empties the shown list, and the positions from
     * click callbacks index into it.
     */
    private List<TrendBean> mDates = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Publish time of the last loaded post, as a string; null until the first non-empty batch
     * arrives, and passed to loadMore.
     */
    private String lastPublishTime = null;

    @Override
    protected void initPresent() {
        mPresenter = new DynamicPresent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_fragment_circle_dynamic;
    }

    @Override
    protected void initEventAndData() {
        mPresenter.loadData();
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared before reloading so the fresh first batch replaces the feed instead of
                // being appended after the old items.
                mDates.clear();
                mPresenter.loadData();
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.loadMore(lastPublishTime);
            }

        });
        RecyclerView view = mView.findViewById(R.id.recyclerview);
        view.setLayoutManager(layoutManager = new LinearLayoutManager(mActivity));
        mAdapter = new DynamicAdapter(mDates);
        mAdapter.setOnItemChildClickListener(this);
        view.setAdapter(mAdapter);
        setReplaceView(view);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.user_photo) {
            int userId = mDates.get(position).getAuthor().getUserId();
            // Posts whose author id is 0 do not open a home page.
            if (userId != 0) {
                JumpHelper.openOtherHomeActivity(String.valueOf(userId));
            }
        } else if (id == R.id.circle_content) {
            Intent intent = new Intent(mActivity, CommunityActivity.class);
            intent.putExtra("communityId", mDates.get(position).getCircle().getId());
            startActivity(intent);
        } else if (id == R.id.text_content) {
            TrendDetailActivity.openTrendDetailActivity(mActivity, mDates.get(position).getId(),
                    mDates.get(position));
        }
    }

    @Override
    public void setData(List<TrendBean> result) {
        if (result != null&&result.size()>0) {
            // For example, a batch whose last post has publish time 12345 sets this to "12345"; an
            // empty batch keeps the earlier value.
            lastPublishTime = result.get(result.size()-1).getPublishTime()+"";
        }
        mAdapter.addData(result);
        // Passes both this batch's size and the running total to the base class's status handling.
        setViewStatus(result.size(),mDates.size());
        refreshLayout.finishRefresh();

        // Ten or more items keep load-more available, so a batch of 10 calls finishLoadMore while
        // a batch of 7 ends loading with no more data.
        if (result != null && result.size() >= 10) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void reloadData() {
        mDates.clear();
        mPresenter.loadData();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // The view is only swapped when nothing is loaded, so an empty later batch leaves the
        // posts already shown in place.
        if (mDates.isEmpty()) {
            changeShowView(1123);
        }
    }
}

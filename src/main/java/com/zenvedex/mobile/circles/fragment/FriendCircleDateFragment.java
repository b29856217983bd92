/*
 * Shows the communities for one tag in a two-column grid with pull-to-refresh and manual
 * load-more. The parent sets the tag through setChannelTag; initEventAndData then asks the
 * presenter for local data and for page 1. Refresh and reloadData reset to page 1, while load-more
 * increments the page and appends. A page with fewer than 10 items ends paging, and a failed
 * load-more steps the page number back.
 */
package com.zenvedex.mobile.circles.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.circles.adapter.FriendCircleAdapter;
import com.zenvedex.mobile.circles.contract.FriendCircleDateContract;
import com.zenvedex.mobile.circles.presenter.FriendCircleDatePresenter;
import com.zenvedex.mobile.community.activity.CommunityActivity;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleDateFragment extends BaseFragment<FriendCircleDatePresenter>
        implements FriendCircleDateContract.View {
    private RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    FriendCircleAdapter friendCircleAdapter;
    /**
     * The same list instance backs the adapter, so the positions passed to click callbacks index
     * straight into it.
     */
    List<CommunityBean> mDates = new ArrayList<CommunityBean>();
    private int tagId;
    /**
     * True only between a load-more request and its result or error, so showErrorView knows
     * whether to undo the page increment.
     */
    private boolean loadingMore;


    @Override
    public void initPresent() {
        mPresenter = new FriendCircleDatePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initEventAndData() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        friendCircleAdapter = new FriendCircleAdapter(R.layout.friend_circle_item, mDates);
        friendCircleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, CommunityActivity.class);
                intent.putExtra("communityId",mDates.get(position).getId());
                mActivity.startActivity(intent);

            }
        });
        recyclerView.setAdapter(friendCircleAdapter);
        refreshLayout = (RefreshLayout) mView.findViewById(R.id.refreshLayout);
        // Paging starts only when the user pulls up, not automatically on reaching the end of the
        // list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                current = 1;
                mPresenter.registerEvent(tagId, current);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                current++;
                loadingMore = true;
                mPresenter.loadMore(tagId, current);

            }
        });
        // The tag id goes in as a string key for local data, then the first network page is
        // requested while current is still 1.
        mPresenter.requestLocal(getContext(), tagId + "");
        mPresenter.registerEvent(tagId, current);

    }

    @Override
    public void setLocalData(List<CommunityBean> c) {
        mDates.clear();
        setData(c);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_date_circle;
    }

    @Override
    public void reloadData() {
        current = 1;
        mPresenter.registerEvent(tagId, current);
    }

    /**
     * A 1-based page counter shared by refresh, load-more, reloadData and the error rollback.
     */
    int current = 1;

    @Override
    public void setData(List<CommunityBean> t) {
        // An empty result shows the empty view, but the method goes on to stop the refresh and
        // install the empty list.
        if (t == null || t.size() == 0) {
            showEmpty();
        }
        refreshLayout.finishRefresh();
        // Exactly 10 items leave load-more enabled; 7 items or null switch on the no-more-data
        // footer.
        if (t != null && t.size() >= 10) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (t == null)
            t = new ArrayList<>();
        mDates.clear();
        mDates.addAll(t);
        friendCircleAdapter.setNewData(mDates);
    }

    @Override
    public void setLoadMore(List<CommunityBean> c) {
        loadingMore = false;
        mDates.addAll(c);
        friendCircleAdapter.notifyDataSetChanged();
        // Uses the same 10-item rule as setData: appending 10 keeps paging open, appending 4 ends
        // it.
        if (c != null && c.size() >= 10) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showErrorView(Throwable throwable) {
        if (loadingMore) {
            loadingMore = false;
            // When current goes from 2 to 3 on pull-up and page 3 fails, it returns to 2, so the
            // next pull asks for page 3 again; refresh errors leave current unchanged.
            current--;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showEmpty() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.love_empty_item, null);
        TextView textView = view.findViewById(R.id.refresh);
        textView.setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.no_love_img)).setImageResource(R.mipmap.nodates);
        ((TextView) view.findViewById(R.id.show_title)).setText("暂无数据");
        // Clears the adapter data so the grid shows the empty view, with its refresh text hidden.
        friendCircleAdapter.setNewData(null);
        friendCircleAdapter.setEmptyView(view);

    }

    /**
     * Must be set before initEventAndData reads tagId for the first requests; otherwise the
     * default 0 is used.
     */
    public void setChannelTag(int tag) {
        this.tagId = tag;
    }

    public int getChannelTag() {
        return this.tagId;
    }
}

/*
 * Shows a paged list of exchange records and opens the right screen when one is tapped.
 * initEventAndData wires the views and asks the presenter for page 1, and the presenter answers
 * through setData or showErrorView. The page field holds the last page the server returned.
 * Pull-to-refresh and reloadData reset it to 1, while load-more asks for page + 1. setData clears
 * the shared list only when page 1 arrives, appends the records, and stops load-more once the list
 * holds the reported total.
 */
package com.zenvedex.mobile.coupon.exchange.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.adapter.ExchangeListAdapter;
import com.zenvedex.mobile.coupon.exchange.contract.ExchangeListContract;
import com.zenvedex.mobile.coupon.exchange.model.ExchangeBean;
import com.zenvedex.mobile.coupon.exchange.presenter.ExchangeListPresenter;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ExchangeListActivity extends BaseActivity<ExchangeListContract.Presenter> implements ExchangeListContract.View {

    private SmartRefreshLayout refreshLayout;
    private ExchangeListAdapter adapter;

    private List<ExchangeBean> list = new ArrayList<>();

    /**
     * Set from the server's current page in setData, not when a request is sent, so a failed
     * load-more leaves it unchanged and the next attempt asks for the same page again.
     */
    private int page = 1;

    @Override
    public void initPresent() {
        mPresenter = new ExchangeListPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.base_simple_list_layout;
    }

    @Override
    protected void initEventAndData() {
        TextView title = findViewById(R.id.common_name);
        findViewById(R.id.common_back).setOnClickListener((view) -> finish());
        findViewById(R.id.common_more).setVisibility(View.GONE);
        title.setText("兑换记录");
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ExchangeListAdapter(list));
        setReplaceView(recyclerView);
        page = 1;
        mPresenter.loadExchangeList(1);
        // The list read here is the same instance given to the adapter, so a clicked position
        // indexes the row that was drawn. A record with a VIP id goes to the VIP square; otherwise
        // its activity id and name open the detail screen.
        adapter.setOnItemClickListener((basequickadapter, view, position) -> {
            ExchangeBean bean = list.get(position);
            if (bean == null) return;
            if (!TextUtils.isEmpty(bean.getVipId())) {
                JumpHelper.openVipSquareActivity(bean.getVipId());
            } else {
                ExchangeDetailActivity.startExchangeDetailActivity(ExchangeListActivity.this, bean.getActivityId(), bean.getActivityName());
            }
        });

        refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            // Only asks for the next page; page itself advances when setData receives the reply.
            mPresenter.loadExchangeList(page + 1);
        });
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            page = 1;
            mPresenter.loadExchangeList(page);
        });
        noDataView = EmptyViewUtils.createEmptyView(this, com.zenvedex.mobile.base_module.R.layout.empty_view_without_button,
                com.zenvedex.mobile.base_module.R.mipmap.nodates, "暂无兑换内容");
    }

    @Override
    public void reloadData() {
        super.reloadData();
        page = 1;
        mPresenter.loadExchangeList(1);
    }

    @Override
    public void setData(PageBean<ExchangeBean> data) {
        // For example, loading more after page 2 returns current 3, so page becomes 3 and the next
        // load-more asks for 4.
        page = data.getCurrent();
        if (page == 1) {
            list.clear();
            refreshLayout.finishRefresh();
        } else refreshLayout.finishLoadMore();
        // Runs before addAll, so it receives the incoming record count and the size before
        // appending, which is 0 for page 1 because the list was just cleared.
        setViewStatus(data.getRecords().size(), list.size());
        list.addAll(data.getRecords());
        adapter.notifyDataSetChanged();
        // For example, with a total of 25, once the appended list reaches 25 rows the footer stops
        // offering more.
        if (list.size() >= data.getTotal())
            refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // Both indicators are ended because the error does not say whether a refresh or a
        // load-more failed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}

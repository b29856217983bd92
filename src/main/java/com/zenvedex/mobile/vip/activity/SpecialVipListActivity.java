/*
 * Shows a paged, pull-to-refresh list of special VIP entries from SpecialVipPresenter, which
 * returns each page through setData. Tapping an entry remembers its position and opens the special
 * screen with the entry's doc id, charge state and VIP state. When changeBuyStatus reports a
 * purchase, the remembered entry's buy and charge fields are set and its row is redrawn.
 */
package com.zenvedex.mobile.vip.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.adapter.SpecialVipListAdapter;
import com.zenvedex.mobile.vip.contract.SpecialVipContract;
import com.zenvedex.mobile.vip.model.SpecialVipBean;
import com.zenvedex.mobile.vip.presenter.SpecialVipPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecialVipListActivity extends BaseActivity<SpecialVipPresenter> implements SpecialVipContract.View {

    private SmartRefreshLayout refreshLayout;

    private SpecialVipListAdapter mAdapter;
    private List<SpecialVipBean> mDates = new ArrayList<>();
    private int page = 1;
    /**
     * Position of the last tapped entry. It stays -1 until a tap, and changeBuyStatus then has
     * nothing to update.
     */
    private int clickIndex = -1;

    @Override
    public void initPresent() {
        mPresenter = new SpecialVipPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_special_vip_list;
    }

    @Override
    protected void initEventAndData() {
        TextView commonName = findViewById(R.id.common_name);

        commonName.setText("读者专栏");
        findViewById(R.id.common_back).setOnClickListener(v -> finish());
        findViewById(R.id.common_more).setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.refresh_layout);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter = new SpecialVipListAdapter(R.layout.special_vip_list_item, mDates));
        setReplaceView(recyclerView);

        mAdapter.setOnItemClickListener((adapter, view, clickIndex) -> {
            SpecialVipBean bean = mAdapter.getData().get(clickIndex);
            if (bean == null) return;

            this.clickIndex = clickIndex;

            // An entry without VIP equity passes -1 as its VIP state.
            int vipState = bean.getVipEquity() == null ? -1 : bean.getVipEquity().getVipState();
            JumpHelper.openSpecialActivity(bean.getDocId(), bean.getChargeState(), false, vipState);
        });

        // page only advances when setData reads the response's current page, so a failed load-more
        // repeats the same request next time.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> mPresenter.loadDate(page + 1));

        // Resets page to 1 before requesting the first page again.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.loadMoreDate(page);
        });

        // The first load runs after the listeners are set, with page still at 1.
        mPresenter.loadDate(page);
    }

    @Override
    public void setData(PageBean<SpecialVipBean> data) {
        // Page 1 replaces the list and stops the refresh spinner; later pages are appended and
        // stop the load-more spinner.
        page = data.getCurrent();

        if (page == 1) {
            mDates.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        // Receives the new record count and the row count before appending, which is 0 on page 1.
        setViewStatus(data.getRecords().size(), mDates.size());

        mDates.addAll(data.getRecords());
        mAdapter.notifyDataSetChanged();

        // Once the row count reaches the server total, e.g. 12 of 12, load-more is turned off.
        if (mDates.size() >= data.getTotal()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // page still holds the last loaded page while a load-more request is pending.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }


    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();


        // Checks the index against the current data, because a refresh may have left fewer rows
        // than there were at the time of the tap.
        if (clickIndex != -1 && mAdapter.getData().size() > clickIndex) {
            SpecialVipBean bean = mAdapter.getData().get(clickIndex);
            if (bean != null) {
                bean.setBuy(1);
                // Both fields are set to 1 before notifyItemChanged redraws only this row.
                bean.setChargeState(1);
                mAdapter.notifyItemChanged(clickIndex);
            }
        }


    }
}

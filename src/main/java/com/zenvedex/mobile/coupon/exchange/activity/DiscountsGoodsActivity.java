/*
 * Lists, page by page, the goods that one coupon applies to. The coupon id comes from the "id"
 * intent extra. The shared page counter feeds every presenter request: the first load,
 * pull-to-refresh, load-more and changeBuyStatus. The presenter answers through setNewDate, which
 * replaces the list for page 1 and appends for later pages. Tapping an entry opens a detail screen
 * chosen by its item type.
 */
package com.zenvedex.mobile.coupon.exchange.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.adapter.DisCountsListAdapter;
import com.zenvedex.mobile.coupon.exchange.contract.DiscountsGoodsContract;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBaseBean;
import com.zenvedex.mobile.coupon.exchange.presenter.DiscountsGoodsPresenter;
import com.zenvedex.mobile.helper.JumpHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DiscountsGoodsActivity extends BaseActivity<DiscountsGoodsPresenter> implements DiscountsGoodsContract.View, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private DisCountsListAdapter mAdapter;
    private List<DiscountsBaseBean> mDate = new ArrayList<>();
    /**
     * The page number is 1-based. Refresh sets it back to 1, and load-more raises it before it
     * sends the request.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private String id;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayout() {
        return R.layout.coupon_activity_discounts_goods;
    }

    @Override
    protected void initEventAndData() {
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
        // id stays null when the activity has no intent or no "id" extra, and it is sent as is.
        mPresenter.registerEvent(page, id);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("优惠商品");
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.registerEvent(page, id);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the request, so setNewDate sees a page above 1 and
                // takes the append branch.
                page++;
                mPresenter.registerEvent(page, id);
            }
        });
        RecyclerView mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DisCountsListAdapter(mDate);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initPresent() {
        mPresenter = new DiscountsGoodsPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.common_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DiscountsBaseBean bean = mDate.get(position);
        // Item types 0 to 5 each open their own screen. Types 2 and 4 go through ARouter paths,
        // and any other type is ignored.
        switch (bean.getItemType()) {
            case 0:
                JumpHelper.openSpecialActivity(bean.getDocId(), bean.getChargeState(), false);
                break;
            case 1:
                JumpHelper.openCourseActivity(bean.getDocId(), bean.getChargeState(), false);
                break;
            case 2:
                ARouter.getInstance().build("/detailbook/BookDetailsActivity").withString("docId", bean.getDocId()).navigation(this);
                break;
            case 3:
                JumpHelper.openMagazineActivity(bean.getDocId(), bean.getYearPeriod());
                break;
            case 4:
                ARouter.getInstance().build("/bookList/BookListDetailActivity").withString("docId", bean.getDocId()).withInt("chargeState", bean.getChargeState()).navigation(this);
                break;
            case 5:
                JumpHelper.openTrainingCampActivity(bean.getDocId());
                break;
        }
    }

    @Override
    public void setNewDate(BaseDateBean<List<DiscountsBaseBean>> data) {
        // Page 1 replaces the list and ends the refresh indicator. Later pages append, and a page
        // with fewer than 10 records ends paging. For example, page 3 returning 7 records calls
        // finishLoadMoreWithNoMoreData. The size of the first page is never checked.
        if (page == 1) {
            mDate.clear();
            mDate.addAll(data.getRecords());
            refreshLayout.finishRefresh();
        } else {
            mDate.addAll(data.getRecords());
            if (data.getRecords().size() < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        mPresenter.registerEvent(page, id);
    }
}

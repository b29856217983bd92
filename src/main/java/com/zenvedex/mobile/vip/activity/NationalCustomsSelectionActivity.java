/*
 * Shows courses in a vertical paged list loaded through NationalCustomsSelectionPresenter, with
 * pull-to-refresh and load-more. Page 1 is requested in initEventAndData and again on refresh or
 * reloadData. loadingMore records which kind of request is in flight, so showErrorView stops the
 * matching spinner. Tapping a course opens it through JumpHelper and remembers its index, which
 * changeBuyStatus uses to mark that one item bought and redraw only its row.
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
import com.zenvedex.mobile.vip.adapter.NationalCustomsSelectionAdapter;
import com.zenvedex.mobile.vip.contract.NationalCustomsSelectionContract;
import com.zenvedex.mobile.vip.model.NationalCustomsSelectionBean;
import com.zenvedex.mobile.vip.presenter.NationalCustomsSelectionPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NationalCustomsSelectionActivity extends BaseActivity<NationalCustomsSelectionPresenter> implements NationalCustomsSelectionContract.View {
    private List<NationalCustomsSelectionBean> list = new ArrayList<>();
    private NationalCustomsSelectionAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page the server reported through setData; load-more asks for page + 1.
     */
    private int page=1;
    /** True while the last request came from load-more rather than a refresh. */
    private boolean loadingMore;
    /**
     * Index of the last opened course, -1 until a tap; changeBuyStatus reads it.
     */
    private int clickIndex = -1;

    @Override
    public void initPresent() {
        mPresenter = new NationalCustomsSelectionPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.base_simple_list_layout;
    }

    @Override
    protected void initEventAndData() {
        TextView common_name = (TextView) this.findViewById(R.id.common_name);
        common_name.setText("优选课程");
        this.findViewById(R.id.common_back).setOnClickListener(view -> {
            finish();
        });
        this.findViewById(R.id.common_more).setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = this.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new NationalCustomsSelectionAdapter(list);
        recyclerView.setAdapter(adapter);
        setReplaceView(recyclerView);
        page=1;
        mPresenter.loadNationalCustomsSelectionList(page);
        adapter.setOnItemClickListener((adapter, view, clickIndex) -> {
            NationalCustomsSelectionBean bean = list.get(clickIndex);
            if (null != bean) {
                this.clickIndex = clickIndex;
                // A missing equity maps to -1, so the jump always receives a vip state.
                int vipState = bean.getVipEquity() == null ? -1 : bean.getVipEquity().getVipState();
                JumpHelper.openCourseActivity(bean.getDocId(),bean.getBuy(),false,vipState,bean.getGoodsState());
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Set before the request, so showErrorView can tell a failed load-more from a failed
            // refresh.
            loadingMore = true;
            mPresenter.loadNationalCustomsSelectionList(page + 1);
        });

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadingMore = false;
            page = 1;
            mPresenter.loadNationalCustomsSelectionList(page);
        });

    }
    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        // The bounds check skips the update if the list has become shorter than the remembered
        // index, and -1 means no course was opened.
        if (clickIndex != -1 && list.size() > clickIndex) {
            //进行刷新
            NationalCustomsSelectionBean bean = list.get(clickIndex);
            if (null != bean) {
                bean.setBuy(1);
                adapter.notifyItemChanged(clickIndex);
            }
        }
    }


    @Override
    public void reloadData() {
        super.reloadData();
        // Clearing loadingMore makes a failure of this reload stop the refresh spinner.
        loadingMore = false;
        page = 1;
        mPresenter.loadNationalCustomsSelectionList(page);
    }
    @Override
    public void setData(PageBean<NationalCustomsSelectionBean> nationalCustomsSelectionBeanPageBean) {
        // The server's current page decides replace or append: current 1 clears the list first,
        // and any other value appends after the existing items.
        page = nationalCustomsSelectionBeanPageBean.getCurrent();
        if (page == 1) {
            list.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        setViewStatus(nationalCustomsSelectionBeanPageBean.getRecords().size(), list.size());
        list.addAll(nationalCustomsSelectionBeanPageBean.getRecords());
        adapter.notifyDataSetChanged();

        // Once the collected count reaches the server total, load-more is turned off; with total
        // 12, a list of 12 or more after appending disables it.
        if (list.size() >= nationalCustomsSelectionBeanPageBean.getTotal()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
    @Override
    public void showErrorView(Throwable throwable) {
        super.showErrorView(throwable);
        // Chooses the spinner to stop from the kind of the last request. Load-more sets
        // loadingMore; refresh and reloadData clear it before requesting.
        if (!loadingMore) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}

/*
 * Shows the user's share earnings as a paged list in which each earnings group gets a sticky
 * header, and long groups fold down to three rows behind an expand row. The presenter's
 * loadIncomeDetail result arrives in setData, which flattens the grouped response through
 * convertData into the one list that the adapter and the sticky decoration both read. The page
 * field is shared state: refresh and reload reset it to 1 and load-more raises it. setData treats
 * 1 as replace and any other value as append, and showErrorView lowers page again after a failed
 * load-more.
 */
package com.zenvedex.mobile.share.income.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.PowerGroupListener;
import com.google.android.material.appbar.AppBarLayout;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.share.income.R;
import com.zenvedex.mobile.share.income.adapter.IncomeAdapter;
import com.zenvedex.mobile.share.income.contract.IncomeDetailContract;
import com.zenvedex.mobile.share.income.model.InComeDetailBean;
import com.zenvedex.mobile.share.income.presenter.IncomeDetailPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class InComeDetailActivity extends BaseActivity<IncomeDetailContract.Presenter> implements IncomeDetailContract.View, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private ImageView toolbarLeft;
    private TextView toolbarCollapseTitle;
    private AppBarLayout appBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRv;
    /**
     * Page last requested; 1 means the next result replaces the list rather than appending to it.
     */
    private int page = 1;
    private TextView share_tv, totalPrice, income_tv;
    /**
     * Flat row list shared by the adapter, the sticky headers and the click handler; the rows of
     * one group sit next to each other and carry that group's title.
     */
    private ArrayList<InComeDetailBean.RecordsBean.ListBean> list = new ArrayList<>();
    private IncomeAdapter mAdapter;
    private View line;

    @Override
    protected int getLayout() {
        return R.layout.income_activity_in_come_detail;
    }

    @Override
    protected void initEventAndData() {
        // The first page is requested with page already at 1, so setData takes the replace path
        // for it.
        mPresenter.loadIncomeDetail(page);
        refreshLayout = findViewById(R.id.refresh_layout);
        appBar = findViewById(R.id.app_bar_detail);
        toolbarCollapseTitle = findViewById(R.id.toolbar_collapse_title);
        toolbarCollapseTitle.setText("收益明细");
        toolbarLeft = findViewById(R.id.toolbar_left);
        share_tv = findViewById(R.id.share_tv);
        totalPrice = findViewById(R.id.income_dubei_num);
        income_tv = findViewById(R.id.income_tv);
        line = findViewById(R.id.line);
        toolbarLeft.setOnClickListener(view -> {
            finish();
        });
        share_tv.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.loadIncomeDetail(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; showErrorView steps it back if this page fails, so
                // the next load-more asks for the same page again.
                page++;
                mPresenter.loadIncomeDetail(page);
            }
        });

        mRv = findViewById(R.id.income_detail_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));

        // The inherited noDataView gets the custom empty layout from showEmptyView, with the
        // no-money image and the no-detail message.
        noDataView = showEmptyView();
        mAdapter = new IncomeAdapter(list);
        mRv.setAdapter(mAdapter);

        //悬停recyclerview
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            // Rows with equal titles form one group, so the decoration draws one header per run of
            // same-titled rows.
            @Override
            public String getGroupName(int position) {
                //获取组名，用于判断是否是同一组
                return list.get(position).getTitle();
            }

            // The header shows the row's title, type and group profit prefixed with a plus;
            // convertData copied the profit onto every row of the group, so any row gives the same
            // figure.
            @Override
            public View getGroupView(int position) {
                //获取自定定义的组View
                View view = getLayoutInflater().inflate(R.layout.income_detail_head_layout, null, false);
                TextView title = view.findViewById(R.id.income_classify_title);
                TextView type = view.findViewById(R.id.income_classify_type);
                TextView reward = view.findViewById(R.id.income_classify_price);
                title.setText(list.get(position).getTitle());
                type.setText(list.get(position).getType());
                reward.setText("+" + list.get(position).getDocProfit());
                return view;
            }
        }).setGroupHeight(SystemUtil.dp2px(66)).build();
        mRv.addItemDecoration(decoration);

        setReplaceView(mRv);
        // Only rows of item type 1 react to taps; the handler flips the expand state and redraws
        // the whole list.
        mAdapter.setOnItemClickListener((adapter1, view, position) -> {
            InComeDetailBean.RecordsBean.ListBean bean = list.get(position);
            if (bean == null) {
                return;
            }
            if (list.get(position).getItemType() == 1) {
                // Collapsing: every hasMore row in the list, in any group, is closed. This group's
                // rows that are not always shown and have item type 0 or 2 get status 2.
                if (bean.isOpen()) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isHasMore()) {
                            list.get(i).setOpen(false);
                        }
                        if (list.get(i).getTitle() == bean.getTitle() && list.get(i).isAlwaysShow() == false && (list.get(i).getItemType() == 0 || list.get(i).getItemType() == 2)) {
                            list.get(i).setStatus(2);
                        }
                    }
                } else {
                    // Expanding mirrors the branch above: hasMore rows are opened and the same
                    // rows of this group are set back to status 0.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isHasMore()) {
                            list.get(i).setOpen(true);
                        }
                        if (list.get(i).getTitle() == bean.getTitle() && list.get(i).isAlwaysShow() == false && (list.get(i).getItemType() == 0 || list.get(i).getItemType() == 2)) {
                            list.get(i).setStatus(0);
                        }
                    }
                }
                // The tapped row's own flag is flipped last, so the branch above is chosen from
                // its state before the tap.
                bean.setOpen(!bean.isOpen());
                adapter1.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initPresent() {
        mPresenter = new IncomeDetailPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.share_tv) {
            JumpHelper.openShareRuleActivity();
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Resetting page here makes the reply to page 1 replace whatever the list held.
        page = 1;
        mPresenter.loadIncomeDetail(1);
    }

    @Override
    public void setData(InComeDetailBean bean) {
        // The total is rewritten from every response, later pages included.
        totalPrice.setText("+" + bean.totalProfit + "");
        // Page 1 replaces the list and ends a refresh; later pages append and end a load-more.
        if (page == 1) {
            list.clear();
            list.addAll(convertData(bean));
            refreshLayout.finishRefresh();
        } else {
            list.addAll(convertData(bean));
            // Fewer than ten groups on a later page ends paging; the count is of groups, not of
            // flattened rows. Page 1 never sets the no-more-data state here.
            if (bean.getRecords().size() < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        setViewStatus(list.size(), list.size());
        // With no rows, the total, its label and the divider are hidden too.
        if (list.size() == 0) {
            totalPrice.setVisibility(View.GONE);
            income_tv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            totalPrice.setVisibility(View.VISIBLE);
            income_tv.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Flattens each group's children into one list and copies the group's title, profit and
     * content type onto every child. The first three children stay visible (status 0, alwaysShow),
     * and the rest start hidden (status 2). A group of five gives rows 0 to 2 visible, with row 2
     * marked hasMore. It then gives rows 3 and 4 hidden, with row 4 marked last, then a status-1
     * expand row: six rows. A group of three gives three visible rows with the third marked last,
     * and no hasMore or expand row.
     */
    private List<InComeDetailBean.RecordsBean.ListBean> convertData(InComeDetailBean bean) {
        ArrayList<InComeDetailBean.RecordsBean.ListBean> list = new ArrayList<>();
        for (int i = 0; i < bean.getRecords().size(); i++) {
            for (int j = 0; j < bean.getRecords().get(i).getList().size(); j++) {
                InComeDetailBean.RecordsBean.ListBean listBean = bean.getRecords().get(i).getList().get(j);
                listBean.setTitle(bean.getRecords().get(i).getTitle());
                listBean.setDocProfit(bean.getRecords().get(i).getDocProfit());
                listBean.setContentType(bean.getRecords().get(i).getContentType());
                listBean.setStatus(0);
                listBean.setAlwaysShow(j < 3);
                // hasMore goes only on the third child and only when that child is not the last,
                // that is, when the group has more than three children.
                if (j == 2 && j != bean.getRecords().get(i).getList().size() - 1) {
                    listBean.setHasMore(true);
                }
                if (j < 3) {
                    listBean.setStatus(0);
                } else {
                    listBean.setStatus(2);
                }
                listBean.setLast(j == bean.getRecords().get(i).getList().size() - 1);
                list.add(listBean);
            }
            // The expand row is a new bean tied to its group only through the title; it starts
            // closed and always shown.
            if (bean.getRecords().get(i).getList().size() > 3) {
                InComeDetailBean.RecordsBean.ListBean bottomBean = new InComeDetailBean.RecordsBean.ListBean();
                bottomBean.setOpen(false);
                bottomBean.setTitle(bean.getRecords().get(i).getTitle());
                bottomBean.setStatus(1);
                bottomBean.setLast(false);
                bottomBean.setAlwaysShow(true);
                list.add(bottomBean);
            }
        }
        return list;
    }

    @Override
    public void showErrorView(Throwable throwable) {
        totalPrice.setVisibility(View.GONE);
        income_tv.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        super.showErrorView(throwable);
        // A failed first page only ends the refresh; a failed later page also undoes the increment
        // made in onLoadMore.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            page--;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Builds the empty-state view; initEventAndData hands it to the base class through noDataView.
     */
    public View showEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.love_empty_item, null);
        ImageView imageView = emptyView.findViewById(R.id.no_love_img);
        TextView title = emptyView.findViewById(R.id.show_title);
        imageView.setImageResource(R.mipmap.no_money);
        title.setText("暂无收益明细");
        return emptyView;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}

/*
 * Shows a paged earnings ranking for one document, with a collapsing app bar that switches the
 * back icon, title and status-bar styling between its expanded and collapsed states.
 * initEventAndData reads docId and type from the launching intent and builds the list. It then
 * calls reloadData, which asks the presenter for page 1, and each result returns in setData.
 * setData copies the current page number from the response, and load-more asks for that page plus
 * one without changing the field first.
 */
package com.zenvedex.mobile.share.income.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.listener.AppBarStateChangeListener;
import com.zenvedex.mobile.share.income.R;
import com.zenvedex.mobile.share.income.adapter.IncomeRankAdapter;
import com.zenvedex.mobile.share.income.contract.IncomeRankContract;
import com.zenvedex.mobile.share.income.model.IncomeItemBean;
import com.zenvedex.mobile.share.income.presenter.IncomeRankPresenter;
import com.zenvedex.mobile.view.RLCustomDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class IncomeRankActivity extends BaseActivity<IncomeRankContract.Presenter> implements IncomeRankContract.View {

    private List<IncomeItemBean> list = new ArrayList<>();
    private ImageView toolbarLeft;
    private TextView toolbarCollapseTitle;
    private AppBarLayout appBar;
    private IncomeRankAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private int page = 1;
    private String docId;
    private String type;
    private View emptyTop;
    /**
     * Expanded shows the first back icon and no collapsed title; collapsed shows the second icon,
     * the ranking title and dark status-bar text. Any other state leaves the toolbar as it is.
     */
    private AppBarStateChangeListener listener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            if (state == State.EXPANDED) {
                //展开状态
                toolbarLeft.setImageResource(R.drawable.res_icon_233);
                toolbarCollapseTitle.setText(null);
                ImmersionBar.with(IncomeRankActivity.this).reset().titleBar(R.id.toolbar)
                        .init();
            } else if (state == State.COLLAPSED) {
                //折叠状态
                toolbarLeft.setImageResource(R.drawable.res_icon_205);
                toolbarCollapseTitle.setText("影响力排行榜");
                ImmersionBar.with(IncomeRankActivity.this).reset().titleBar(R.id.toolbar)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
    };

    /**
     * Puts only docId into the intent; initEventAndData also reads a type extra that is not set
     * here, so type is null for screens opened through this helper.
     */
    public static void startIncomeRankActivity(Activity activity, String docId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, IncomeRankActivity.class);
        intent.putExtra("docId", docId);
        activity.startActivity(intent);
    }


    @Override
    public void initPresent() {
        mPresenter = new IncomeRankPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.income_activity_income_rank;
    }

    @Override
    protected void initEventAndData() {
        docId = getIntent().getStringExtra("docId");
        type = getIntent().getStringExtra("type");
        refreshLayout = findViewById(R.id.refresh_layout);
        appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(listener);
        toolbarCollapseTitle = findViewById(R.id.toolbar_collapse_title);
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarLeft.setOnClickListener(v -> finish());
        emptyTop = findViewById(R.id.empty_top);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RLCustomDecoration(mContext,
                1, R.drawable.layout_recycler_view_lines,
                R.dimen.dp_16, R.dimen.dp_16));
        adapter = new IncomeRankAdapter(list);
        recyclerView.setAdapter(adapter);
        setReplaceView(recyclerView);
        page = 1;
        // Pull-to-refresh is turned off, so the gesture does not reach the refresh listener below;
        // the first load goes through reloadData.
        refreshLayout.setEnableRefresh(false);
        // page is not advanced here; setData takes the new value from the response, so a failed
        // load-more leaves page unchanged and the next try asks for the same page.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> mPresenter.loadIncomeRank(docId, page + 1, type));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.loadIncomeRank(docId, page, type);
        });
        reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed on destroy; appBar is null if initEventAndData never ran.
        if (null != appBar) {
            appBar.removeOnOffsetChangedListener(listener);
        }
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).init();
    }

    @Override
    public void reloadData() {
        super.reloadData();
        page = 1;
        mPresenter.loadIncomeRank(docId, page, type);
    }

    @Override
    public void setData(PageBean<IncomeItemBean> bean) {
        // Because page comes from the server, the replace-or-append choice follows the page that
        // was actually returned.
        page = bean.getCurrent();
        if (page == 1) {
            list.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // setViewStatus gets the size of this page and the list size before the append; on page 1
        // that list size is zero after the clear.
        setViewStatus(bean.getRecords().size(), list.size());
        list.addAll(bean.getRecords());
        // The banner background turns grey when there are no rows, on success and on error alike.
        if (list.size() > 0) {
            emptyTop.setBackgroundResource(R.drawable.income_share_rank_bottom_bg);
        } else {
            emptyTop.setBackgroundResource(R.drawable.income_share_rank_bottom_bg_gray);
        }
        adapter.notifyDataSetChanged();
        // Paging stops once the rows held reach the server total; with a total of 25 and pages of
        // 10, 10 and 5, the third page brings the list to 25.
        if (list.size() >= bean.getTotal()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        if (list.size() > 0) {
            emptyTop.setBackgroundResource(R.drawable.income_share_rank_bottom_bg);
        } else {
            emptyTop.setBackgroundResource(R.drawable.income_share_rank_bottom_bg_gray);
        }
        // Both pending animations are ended: the refresh only on page 1, the load-more every time.
        if (page == 1) {
            refreshLayout.finishRefresh();
        }
        refreshLayout.finishLoadMore();
    }
}

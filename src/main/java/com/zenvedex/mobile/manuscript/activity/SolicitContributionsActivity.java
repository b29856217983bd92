/*
 * Shows a paginated list of solicitation entries with pull-to-refresh and load-more, and opens a
 * detail screen when an item is tapped. The activity keeps the current page and asks the presenter
 * for it. The presenter calls back setSolicitContributions with the records, which either replace
 * or extend mDate. mDate is the list given to the adapter, so each callback changes it in place
 * and then notifies the adapter.
 */
package com.zenvedex.mobile.manuscript.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.manuscript.adapter.SolicitContributionsAdapter;
import com.zenvedex.mobile.manuscript.contract.SolicitContributionsContract;
import com.zenvedex.mobile.manuscript.presenter.SolicitContributionsPresenter;
import com.zenvedex.mobile.model.SolicitContributionsBaseBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 征稿
 */

public class SolicitContributionsActivity extends BaseActivity<SolicitContributionsPresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, SolicitContributionsContract.View {


    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter at construction; it is only cleared and refilled, never
     * reassigned, so the adapter and onItemClick index the same data.
     */
    private List<SolicitContributionsBaseBean> mDate = new ArrayList<>();
    private SolicitContributionsAdapter mAdapter;
    /**
     * Page sent to the presenter, starting at 1; setSolicitContributions reads it to choose
     * between replacing and appending.
     */
    private int page = 1;
    /**
     * Page size; a load-more reply with fewer records than this marks the list as exhausted.
     */
    private int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("征稿");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply replace the list instead of being appended.
                page = 1;
                mPresenter.loadSolicitContributionsList(page, size);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request so the reply is handled as the next page and
                // appended.
                page++;
                mPresenter.loadSolicitContributionsList(page, size);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SolicitContributionsAdapter(R.layout.solicit_contributions_item, mDate);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        setReplaceView(refreshLayout);
        mPresenter.loadSolicitContributionsList(page, size);
    }


    @Override
    public void reloadData() {
        super.reloadData();
        // Same reset as pull-to-refresh, so the reloaded first page replaces what is shown.
        page = 1;
        mPresenter.loadSolicitContributionsList(page, size);
    }

    @Override
    public void initPresent() {
        mPresenter = new SolicitContributionsPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_solicit_contributions;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mDate directly because the adapter displays that same list.
        SolicitContributionDetailActivity.startSolicitContributionDetailActivity(mContext, mDate.get(position).getDocId());
    }

    @Override
    public void setSolicitContributions(List<SolicitContributionsBaseBean> result) {
        // Page 1 comes from the first load, a refresh or a reload, so old rows are discarded and
        // only the refresh is finished. Later pages append. For example, page 3 returning 4
        // records with size 10 ends load-more with no more data, while 10 records leave load-more
        // enabled.
        if (page == 1) {
            mDate.clear();
            mDate.addAll(result);
            refreshLayout.finishRefresh();
        } else {
            mDate.addAll(result);
            if (result.size() < size) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        setViewStatus(result.size(), mDate.size());

        // Needed because the list was changed in place rather than through the adapter.
        mAdapter.notifyDataSetChanged();
    }
}

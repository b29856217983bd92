/*
 * Shows a paged, pull-to-refresh list of all subjects and opens a subject's detail screen when a
 * row is tapped. The page and size fields are shared between the refresh and load-more listeners
 * and setData. The listeners set page before calling registerEvent, and setData reads page to
 * decide whether the response replaces or extends mData. The adapter is built around mData itself,
 * so each change to that list is followed by notifyDataSetChanged. Loading starts once, at the end
 * of initEventAndData, with page 1.
 */
package com.zenvedex.mobile.find.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.find.adapter.FindSubjectListAdapter;
import com.zenvedex.mobile.find.contract.FindSubjectContract;
import com.zenvedex.mobile.find.presenter.FindSubjectPresenter;
import com.zenvedex.mobile.model.AllSubjectListBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 全部专题页面
 */
public class FindSubjectListActivity extends BaseActivity<FindSubjectPresenter> implements FindSubjectContract.View, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private FindSubjectListAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter. It is changed in place and never replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<AllSubjectListBean.RecordsBean> mData = new ArrayList<>();
    /**
     * One-based page index of the most recent request, and setData relies on it still matching
     * that request.
     */
    private int page = 1;
    private int size = 10;

    public static void startFindSubjectActivity(Context context) {
        Intent intent = new Intent(context, FindSubjectListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initPresent() {
        mPresenter = new FindSubjectPresenter();
    }

    @Override
    protected void initEventAndData() {
        View common_back = findViewById(R.id.common_back);
        common_back.setOnClickListener(this);
        View common_more = findViewById(R.id.common_more);
        common_more.setVisibility(View.INVISIBLE);
        findViewById(R.id.commom_title);
        ((TextView) findViewById(R.id.common_name)).setText("全部专题");
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FindSubjectListAdapter(R.layout.allsubject_list_item, mData);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to the first page so that setData clears the old rows.
                page = 1;
                mPresenter.registerEvent(page, size);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so setData sees a value above 1 and
                // appends.
                page++;
                mPresenter.registerEvent(page, size);
            }
        });
        mPresenter.registerEvent(page, size);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_feature_article;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    @Override
    public void setData(AllSubjectListBean subjectListBean) {
        if (page == 1) {
            mData.clear();
            mData.addAll(subjectListBean.getRecords());
            refreshLayout.finishRefresh();
        } else {
            mData.addAll(subjectListBean.getRecords());
            // A short page marks the end. With size 10, a page returning 7 records stops further
            // load-more, while 10 records leaves it open.
            if (subjectListBean.getRecords().size() < size) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        if (mAdapter != null) {                  //刷新
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows are RecordsBean items from mData, and the docId of the tapped row selects the
        // subject to open.
        AllSubjectListBean.RecordsBean recordsBean = (AllSubjectListBean.RecordsBean) adapter.getItem(position);
        SubjectDetailsActivity.startSubjectDetailsActivity(this, recordsBean.getDocId());
    }

}

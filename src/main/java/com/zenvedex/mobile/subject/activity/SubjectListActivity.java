/*
 * Shows a paged, pull-to-refresh list of subject records fetched through SubjectPresenter, and
 * opens a tapped record in WebViewActivity. The page and size fields are shared by the refresh and
 * load-more listeners and by setData. A listener sets page and asks the presenter for that page.
 * When the result comes back, setData reads page to decide whether to replace the list or append
 * to it. A tap is routed by the record's content type to one of two WebViewActivity launchers.
 */
package com.zenvedex.mobile.subject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.model.SubjectListBean;
import com.zenvedex.mobile.subject.adapter.SubjectListAdapter;
import com.zenvedex.mobile.subject.contract.SubjectContract;
import com.zenvedex.mobile.subject.presenter.SubjectPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SubjectListActivity extends BaseActivity<SubjectPresenter> implements SubjectContract.View, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRv;
    private SubjectListAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initEventAndData; setData changes it in place and then
     * notifies the adapter.
     */
    private List<SubjectListBean.RecordsBean> mData = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    /**
     * Page numbers start at 1, and page 1 means a full reset in setData.
     */
    private int page = 1;
    /**
     * Used both as the request size and as the end-of-data threshold in setData.
     */
    private int size = 10;

    public static void startSubjectListActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, SubjectListActivity.class));
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_subject_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initPresent() {
        mPresenter = new SubjectPresenter();
    }

    @Override
    protected void initEventAndData() {
        // Requests the first page as soon as the screen starts; the result arrives through
        // setData.
        mPresenter.registerEvent(page, size);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        mRv = findViewById(R.id.mSubRecyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        mRv.setLayoutManager(new LinearLayoutManager(this));

        TextView common_name = findViewById(R.id.common_name);
        common_name.setText("专题活动");
        mAdapter = new SubjectListAdapter(R.layout.subject_list_item, mData);
        mAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes setData clear the old records instead of appending.
                page = 1;
                mPresenter.registerEvent(page, size);

            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after two successful load-mores page goes from 3 to 4, and the request
                // asks for page 4 with size 10.
                page = page + 1;
                mPresenter.registerEvent(page, size);

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
        }
    }

    @Override
    public void setData(SubjectListBean data) {
        List<SubjectListBean.RecordsBean> records = data.getRecords();
        // Page 1 replaces the whole list and ends the refresh animation; any later page appends
        // and ends the load-more animation.
        if (page == 1) {
            mData.clear();
            mData.addAll(records);
            refreshLayout.finishRefresh();
        } else {
            mData.addAll(records);
            // Example with size 10: a page of 4 records stops further load-more, while a page of
            // exactly 10 allows another.
            if (records.size() < size)
                refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            else
                refreshLayout.finishLoadMore();
        }
        // A full notify is used because records were both cleared and added, or appended, directly
        // in mData.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SubjectListBean.RecordsBean item = (SubjectListBean.RecordsBean) adapter.getItem(position);
        String contentType = item.getContentType();

        // Only these two content types open anything; any other type is ignored. The H5 case
        // passes the link so the page loads remotely, while the notify case passes only docId so
        // WebViewActivity fetches the document itself.
        if (contentType.equals("contActiveH5"))
            WebViewActivity.startWebViewActivityH5(this, item.getLink(), item.getDocId(),item.getContentType());
        else if (contentType.equals("contActiveNotify"))
            WebViewActivity.startWebViewActivityContent(this, item.getDocId(), item.getContentType());
    }
}

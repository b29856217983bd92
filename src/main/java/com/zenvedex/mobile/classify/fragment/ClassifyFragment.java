/*
 * Shows one classification's items as a paged list with pull-to-refresh and load-more. The type id
 * comes from the arguments bundle set by newInstance. Refresh, load-more, reload and resume each
 * call the presenter's loadData, and results return through notify or showErrorView. In both
 * callbacks, the shared page number and the reloading flag decide whether a response replaces the
 * list or appends to it.
 */
package com.zenvedex.mobile.classify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.classify.adapter.ClassifyFragmentListAdapter;
import com.zenvedex.mobile.classify.contract.ClassifyFragmentContract;
import com.zenvedex.mobile.classify.presenter.ClassifyFragmentPresenter;
import com.zenvedex.mobile.detailbook.activity.BookDetailsActivity;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.ClassifyBaseBean;
import com.zenvedex.mobile.util.Constant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment<ClassifyFragmentPresenter> implements ClassifyFragmentContract.View, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    public static final String CLASSIFY_TYPE = "classify_type";
    private SmartRefreshLayout refreshLayout;
    private ClassifyFragmentListAdapter mAdapter;
    private List<ClassifyBaseBean> mDate = new ArrayList<>();
    private int classifyType = 0;
    /**
     * Page last requested, starting at 1; load-more advances it before the request, and a failed
     * load-more steps it back.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Set by onResume so that the next response or error is handled as a full replacement even
     * when page is above 1.
     */
    private boolean reloading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initEventAndData() {
        // getArguments is dereferenced directly, so the fragment expects to be created through
        // newInstance.
        classifyType = getArguments().getInt(CLASSIFY_TYPE);

        refreshLayout = mView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.loadData(page, size, classifyType);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so page already names the page being fetched
                // when notify or showErrorView runs.
                page++;
                mPresenter.loadData(page, size, classifyType);
            }
        });

        RecyclerView recyclerView = mView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ClassifyFragmentListAdapter(mDate);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        setReplaceView(recyclerView);

        mPresenter.loadData(page, size, classifyType);
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // Mirrors the branch in notify. A failed load-more rolls page back: a failing request for
        // page 3 leaves page at 2, so the next load-more asks for page 3 again.
        if(page == 1 || reloading){
            reloading = false;
            refreshLayout.finishRefresh();
        } else {
            page--;
            refreshLayout.finishLoadMore();
        }
    }

    public static ClassifyFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(CLASSIFY_TYPE, type);
        ClassifyFragment classifyFragment = new ClassifyFragment();
        classifyFragment.setArguments(bundle);
        return classifyFragment;
    }

    @Override
    protected void initPresent() {
        mPresenter = new ClassifyFragmentPresenter();
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // reloading stays false here; page 1 alone makes notify replace the list.
        page = 1;
        mPresenter.loadData(page, size, classifyType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests every row already shown in a single call: with 30 rows loaded it asks for
        // page 1 with size 30. page keeps its value, so a later load-more continues after the last
        // page with size 10.
        if(mDate.size() > 0){
            reloading = true;
            mPresenter.loadData( 1, mDate.size(), classifyType);
        }
    }


    @Override
    public void notify(List<ClassifyBaseBean> records) {
        // setViewStatus receives the new batch size and the row count held before this batch is
        // merged.
        setViewStatus(records.size(), mDate.size());
        if(page == 1 || reloading){
            reloading = false;
            mDate.clear();
            mDate.addAll(records);
            refreshLayout.finishRefresh();
        } else {
            mDate.addAll(records);
            // A short page ends paging: 7 rows against size 10 marks no more data, while exactly
            // 10 leaves load-more enabled.
            if(records.size() < size){
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 按条目类型打开专栏、课程或书籍详情
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ClassifyBaseBean item = mDate.get(position);
        switch (item.getItemType()){
            case 0:
            // Types 0 and 1 share the static source label set below; any other type goes to the
            // book detail screen with its docId.
            case 1:
                if (item.getItemType() == 0) {
                    JumpHelper.openSpecialActivity(item.getDocId(), item.getChargeState(), false);
                } else {
                    JumpHelper.openCourseActivity(item.getDocId(), item.getChargeState(), false);
                }
                Constant.ZHUGE_COURESE_TYPE = "首页热门分类";
                break;
            default:
                Constant.ZHUGE_LISTEN_TYPE = "首页热门分类";
                Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                intent.putExtra("docId", item.getDocId());
                startActivity(intent);
                break;

        }
    }


}

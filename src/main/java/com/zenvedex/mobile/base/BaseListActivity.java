/*
 * Paged list activity built on a SmartRefreshLayout and a BaseQuickAdapter. current holds the last
 * loaded page number, and every request asks for current + 1. Pull-to-refresh and reloads reset it
 * to 0 so that page 1 is fetched. The subclass's loadData fetches a page and hands it back through
 * setListData, which merges records into list, notifies the adapter at header-adjusted positions
 * and ends the refresh or load-more state.
 */
package com.zenvedex.mobile.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base_module.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<T, K extends BaseContract.BasePresenter> extends BaseActivity<K> {
    protected BaseQuickAdapter adapter;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefresh;
    protected List<T> list = new ArrayList<>();
    /**
     * Page number of the last page merged; 0 means nothing has loaded yet, so the first request is
     * page 1.
     */
    private int current = 0;

    public int getCurrent() {
        return current;
    }

    @Override
    protected int getLayout() {
        return R.layout.base_list_activity_layout;
    }

    @Override
    protected void initEventAndData() {
        // initOther runs first so subclasses can prepare state. setReplaceView must follow
        // initList, because mRecyclerView is only assigned there.
        initOther();
        if (hasTitle()) {
            initTitle();
        }
        initList();
        setReplaceView(mRecyclerView);
        loadData(current + 1);
    }

    protected void initList() {
        mSmartRefresh = getRefreshView();
        mRecyclerView = getRecyclerView();
        mRecyclerView.setLayoutManager(getLayoutManager());
        adapter = getAdapter();
        // Without an adapter the refresh listeners and setAdapter hook are never installed, though
        // data loading still starts.
        if (adapter == null) {
            toast("adapter == null 请设置adapter");
            return;
        }
        mRecyclerView.setAdapter(adapter);


        mSmartRefresh.setOnRefreshListener(refreshLayout -> {
            current = 0;
            loadData(current + 1);
        });
        mSmartRefresh.setOnLoadMoreListener(refreshLayout -> {
            loadData(current + 1);
        });
        setAdapter();
    }

    protected abstract BaseQuickAdapter getAdapter();

    protected abstract void loadData(int page);

    protected abstract void setAdapter();

    protected boolean refreshLastItem() {
        return false;
    }

    protected int getHeadSize() {
        return 0;
    }

    protected boolean hasTitle() {
        return true;
    }

    private void initTitle() {
        // Needs common_back, common_name and common_more in the layout; a subclass whose layout
        // lacks them must return false from hasTitle.
        findViewById(R.id.common_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.common_name)).setText(getActivityTitle());
        findViewById(R.id.common_more).setVisibility(View.GONE);
    }

    protected void initOther() {

    }

    protected String getActivityTitle() {
        return "";
    }

    protected void setListData(PageBean<T> listPageBean) {
        // Results arriving after the activity is destroyed are dropped.
        if (isDestroyed()) return;
        current = getCurrent(listPageBean);
        if (current == 1) {
            list.clear();
            mSmartRefresh.finishRefresh();
        } else {
            mSmartRefresh.finishLoadMore();
        }

        // Adapter positions count header views. For example, 10 items and 1 header give
        // startPosition 11, so 5 new records insert at 11 to 15, and refreshLastItem re-binds
        // position 10.
        int startPosition = list.size() + adapter.getHeaderLayoutCount();
        list.addAll(listPageBean.getRecords());
        if (current == 1) {
            adapter.notifyDataSetChanged();
        } else {
            if (refreshLastItem() && startPosition > 1) {
                // refresh the previous last item; positions include header views
                adapter.notifyItemChanged(startPosition - 1);
            }
            adapter.notifyItemRangeInserted(startPosition, listPageBean.getRecords().size());
        }

        // The second argument is the total shown count, header included, so an empty later page
        // keeps the list visible.
        setViewStatus(listPageBean.getRecords().size(), list.size() + getHeadSize());

        if (listPageBean.getRecords().size() == 0) {
            mSmartRefresh.finishLoadMoreWithNoMoreData();
        }

    }

    protected int getCurrent(PageBean<T> listPageBean) {
        return listPageBean.getCurrent();
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        mSmartRefresh.finishRefresh();
        mSmartRefresh.finishLoadMore();
    }


    /**
     * After the superclass's reload step, loading restarts from page 1.
     */
    public void reloadData() {
        super.reloadData();
        current = 0;
        loadData(current + 1);
    }

    protected RecyclerView getRecyclerView() {
        return (RecyclerView) findViewById(R.id.base_recycler_view);
    }

    protected SmartRefreshLayout getRefreshView() {
        return (SmartRefreshLayout) findViewById(R.id.base_smart_refresh);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected boolean refreshDeleteCache() {
        return false;
    }

}

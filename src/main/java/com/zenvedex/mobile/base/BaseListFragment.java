/*
 * Fragment version of the paged list base. Views are found through mView, and results are dropped
 * once the fragment has no activity. Each fetch requests page current + 1, and refresh or reload
 * resets current to 0. setListData clears the list on page 1 or appends later pages at
 * header-adjusted adapter positions. It then updates the empty state and marks no more data when a
 * page comes back empty.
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

public abstract class BaseListFragment<T, K extends BaseContract.BasePresenter> extends BaseFragment<K> {
    protected BaseQuickAdapter adapter;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefresh;
    protected List<T> list = new ArrayList<>();
    /**
     * Last merged page number; 0 before the first load or after a reset.
     */
    private int current = 0;

    public int getCurrent() {
        return current;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_list_activity_layout;
    }

    @Override
    protected void initEventAndData() {
        // initOther precedes the title and list setup, and the replace view is set only after
        // initList has assigned mRecyclerView.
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
        // A null adapter stops setup before the refresh listeners are installed, but loadData(1)
        // still runs afterwards.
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
        // The back button finishes the host activity, not just this fragment.
        mView.findViewById(R.id.common_back).setOnClickListener(view -> mActivity.finish());
        ((TextView) mView.findViewById(R.id.common_name)).setText(getFragmentTitle());
        mView.findViewById(R.id.common_more).setVisibility(View.GONE);
    }

    protected void initOther() {
    }

    protected String getFragmentTitle() {
        return "";
    }

    protected void setListData(PageBean<T> listPageBean) {
        // A fragment with no activity (already detached) ignores late results.
        if (getActivity() == null) return;
        current = getCurrent(listPageBean);
        // Page 1 replaces the list and ends the refresh; later pages append and end the load-more.
        if (current == 1) {
            list.clear();
            mSmartRefresh.finishRefresh();
        } else {
            mSmartRefresh.finishLoadMore();
        }
        // For example, 20 items with no header give startPosition 20, so a page of 10 inserts
        // positions 20 to 29, and refreshLastItem re-binds item 19.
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

        // The total passed includes getHeadSize, so a header-only screen is not treated as empty.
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
        // Both spinners are stopped, since the failed request may have been either a refresh or a
        // load-more.
        mSmartRefresh.finishRefresh();
        mSmartRefresh.finishLoadMore();
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Reloads start again from page 1 after the superclass's reload step.
        current = 0;
        loadData(current + 1);
    }

    protected RecyclerView getRecyclerView() {
        return (RecyclerView) mView.findViewById(R.id.base_recycler_view);
    }

    protected SmartRefreshLayout getRefreshView() {
        return (SmartRefreshLayout) mView.findViewById(R.id.base_smart_refresh);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected boolean refreshDeleteCache() {
        return false;
    }

}

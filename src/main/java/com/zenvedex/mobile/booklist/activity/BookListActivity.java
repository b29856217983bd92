/*
 * Shows a paged list of book-list records. initEventAndData asks the presenter for page `current`,
 * builds the adapter over the shared recordsBeanArrayList, and wires pull-to-refresh (go back to
 * page 1) and load-more (go to the next page). The presenter answers through setData, which reads
 * `current` to decide whether to replace or append rows and how to finish the refresh layout.
 * Tapping a row opens BookListDetailActivity with that record's docId and charge state.
 */
package com.zenvedex.mobile.booklist.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.book_list.R;
import com.zenvedex.mobile.booklist.adapter.BookListAdapter;
import com.zenvedex.mobile.booklist.contract.BookListContract;
import com.zenvedex.mobile.booklist.presenter.BookListPresenter;
import com.zenvedex.mobile.model.BookListItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BookListActivity extends BaseActivity<BookListPresenter> implements BookListContract.View,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    BookListAdapter bookListAdapter;
    RefreshLayout refreshLayout;
    /**
     * One-based page number of the latest request; setData reads it to tell a first page from a
     * later one, so it must change before registerEvent is called.
     */
    int current = 1;
    /**
     * The adapter is built over this list, so it is changed in place and then notifyDataSetChanged
     * is called; reassigning it would detach the adapter.
     */
    List<BookListItem.RecordsBean> recordsBeanArrayList = new ArrayList<>();

    @Override
    public void initPresent() {
        this.mPresenter = new BookListPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_book_list;
    }

    @Override
    protected void initEventAndData() {
        mPresenter.registerEvent(current);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("书单");
        bookListAdapter = new BookListAdapter(R.layout.item_book_list, recordsBeanArrayList);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bookListAdapter);
        bookListAdapter.setOnItemClickListener(this);
        bookListAdapter.setOnItemChildClickListener(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more fires only on an explicit pull, not when the list is scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes setData clear the old rows before adding the new ones.
                current = 1;
                mPresenter.registerEvent(current);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request, for example from 2 to 3, so setData sees
                // current != 1 and appends.
                current++;
                mPresenter.registerEvent(current);
            }
        });
        setReplaceView(recyclerView);
    }

    @Override
    public void setData(BookListItem bookListItem) {
        // A null result leaves both the rows and the refresh indicator untouched.
        if (bookListItem == null) {
            return;
        }
        if (current == 1) {
            refreshLayout.finishRefresh();
            recordsBeanArrayList.clear();
        } else {
            // A later page with fewer than 10 records, for example 7, counts as the last one and
            // turns off further load-more; a full page of 10 keeps it on.
            if (bookListItem.getRecords().size() < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        recordsBeanArrayList.addAll(bookListItem.getRecords());
        bookListAdapter.notifyDataSetChanged();
        // The empty state is reported after merging, so it is true only when no rows remain, for
        // example a first page with no records.
        setViewStatus(recordsBeanArrayList == null || recordsBeanArrayList.isEmpty());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the data, which the check below guards.
        BookListItem.RecordsBean recordsBean = (BookListItem.RecordsBean) adapter.getItem(position);
        if (recordsBean != null) {
            BookListDetailActivity.startDetailActivity(this,recordsBean.getDocId(),recordsBean.getChargeState());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // The empty view replaces the list only when no rows are shown, so an empty later page
        // keeps the rows already loaded.
        if (recordsBeanArrayList.isEmpty()) {
            changeShowView(1123);
        }
    }

    @Override
    public void showErrorView(Throwable t) {
        super.showErrorView(t);
    }

    @Override
    public void reloadData() {
        // Retries the page held in current rather than going back to page 1.
        mPresenter.registerEvent(current);
    }
}

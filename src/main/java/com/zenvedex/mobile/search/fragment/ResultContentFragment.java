/*
 * Shows one tab of paged search results for the host SearchResultActivity's keyword.
 * initEventAndData hands the tab value to SearchResultPresenter, fetches page 1, and wires
 * pull-to-refresh and load-more to the presenter. The presenter answers through getContent for a
 * first page and loadMore for later pages. Those callbacks share the page counter current and the
 * list mDates that the adapter displays. Empty and error results end in showEmptys, and child-view
 * taps open the matching detail screen.
 */
package com.zenvedex.mobile.search.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.CourseSpecialBase;
import com.zenvedex.mobile.model.InterviewItem;
import com.zenvedex.mobile.search.R;
import com.zenvedex.mobile.search.activity.SearchResultActivity;
import com.zenvedex.mobile.search.adapter.ResultContentAdapter;
import com.zenvedex.mobile.search.contract.SearchResultContract;
import com.zenvedex.mobile.search.model.SearchContentBean;
import com.zenvedex.mobile.search.model.SearchResultContentBean;
import com.zenvedex.mobile.search.presenter.SearchResultPresenter;
import com.zenvedex.mobile.util.Constant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ResultContentFragment extends BaseFragment<SearchResultPresenter> implements SearchResultContract.View, BaseQuickAdapter.OnItemChildClickListener {
    private RefreshLayout refreshLayout;
    private ResultContentAdapter mAdapter;
    private List<SearchResultContentBean> mDates = new ArrayList<>();
    /**
     * Next page to request; reset to 1 before every first-page fetch and advanced only after a
     * response that leaves records still on the server.
     */
    private int current = 1;
    private SearchResultActivity mParentAct;
    /**
     * Passed to the presenter in initEventAndData, so setTag must be called before the fragment's
     * view is set up.
     */
    private int tag;

    @Override
    protected void initPresent() {
        mPresenter = new SearchResultPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result_article;
    }

    @Override
    protected void initEventAndData() {
        // Casts the host without a check, so any other host activity throws here.
        mParentAct = ((SearchResultActivity) mActivity);
        mPresenter.setTag(tag);
        current = 1;
        mPresenter.getContent(mParentAct.getSearchContent(), current);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                current = 1;
                mPresenter.getContent(mParentAct.getSearchContent(), current);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page number already advanced by the previous response, not current
                // + 1.
                mPresenter.loadMore(mParentAct.getSearchContent(), current);
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerview_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ResultContentAdapter(mDates);
        mAdapter.setKeywords(mParentAct.getSearchContent());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void getContent(SearchContentBean result) {
        // Stops the refresh animation first so it ends whether or not records arrived.
        refreshLayout.finishRefresh();
        mDates.clear();
        // A null result, null records or zero records all count as empty; mDates was just cleared,
        // so showEmptys installs the empty view.
        if (result==null||result.getRecords()==null||result.getRecords().size() == 0) {
            showEmptys();
        } else {
            mDates.addAll(result.getRecords());
        }
        // Paging ends when the server total equals the rows shown. With pages of 10 and a total of
        // 25: page 1 leaves 10 of 25, so current becomes 2; loadMore reaches 20 and sets current
        // to 3; the third page reaches 25 and load-more stops.
        if (result == null || result.getTotal() == mAdapter.getData().size()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            current++;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore(SearchContentBean result) {
        // Appends rather than replaces, so rows accumulate across pages and the total check below
        // compares against the growing count.
        mDates.addAll(result.getRecords());
        if (result.getTotal() == mDates.size()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            current++;
        }
        mAdapter.notifyDataSetChanged();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Starts a new page-1 search for the given text; the call does nothing while no presenter
     * exists.
     */
    public void setResultHot(String result) {
        if (mPresenter != null) {
            current = 1;
            mPresenter.getContent(result, current);
        }
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        showEmptys();
    }

    @Override
    public void showErrorView(Throwable throwable) {
        super.showErrorView(throwable);
        showEmptys();
        // The message is toasted only for a non-null throwable; the empty view is handled either
        // way.
        if (throwable != null) {
            toast(throwable.getMessage());
        }
    }

    public void showEmptys() {
        // Null until initEventAndData has run, so the guard keeps earlier calls from failing.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        // The empty view is installed only when no rows are held, so a failed load-more keeps the
        // rows already shown.
        if (mDates.size() == 0) {
            View notice = LayoutInflater.from(mActivity).inflate(R.layout.love_empty_item, null);
            TextView refresh = notice.findViewById(R.id.refresh);
            refresh.setVisibility(View.GONE);
            ImageView noLoveImg = notice.findViewById(R.id.no_love_img);
            noLoveImg.setImageResource(R.mipmap.nodates);
            TextView showTitle = notice.findViewById(R.id.show_title);
            showTitle.setText("抱歉,没有找到你要的结果");
            mAdapter.setEmptyView(notice);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        int id = view.getId();
        // Looks the row up by position in the adapter's data, then branches on which child view
        // was tapped.
        SearchResultContentBean contentBean = mAdapter.getData().get(position);
        if (id == R.id.article_group) {
            JumpHelper.openManuscriptActivity(contentBean.getDocId(), "article_detail");
        } else if (id == R.id.listent_content) {
            JumpHelper.openBookDetailsActivity(contentBean.getDocId());
            // Listen-book and course taps also record the search entry point in a shared Constant
            // field after opening the screen.
            Constant.ZHUGE_LISTEN_TYPE = "首页关键词搜索";
        } else if (id == R.id.courese_group) {
            CourseSpecialBase.RecordsBean record = new CourseSpecialBase.RecordsBean();
            record.setTitle(contentBean.getTitle());
            record.setDocId(contentBean.getDocId());
            record.setCover(contentBean.getCover());
            record.setBuyCntNm(contentBean.getBuyCntNm());
            // Course and special screens also receive the charge state and the flag from the row's
            // discount object.
            JumpHelper.openCourseActivity(contentBean.getDocId(), contentBean.getChargeState(), contentBean.getDiscount().isDiscount());
            Constant.ZHUGE_COURESE_TYPE = "首页关键词搜索";
        } else if (id == R.id.special_group) {
            CourseSpecialBase.RecordsBean record = new CourseSpecialBase.RecordsBean();
            record.setTitle(contentBean.getTitle());
            record.setDocId(contentBean.getDocId());
            record.setCover(contentBean.getCover());
            record.setBuyCntNm(contentBean.getBuyCntNm());
            record.setChargeState(contentBean.getChargeState());
            JumpHelper.openSpecialActivity(contentBean.getDocId(), contentBean.getChargeState(), contentBean.getDiscount().isDiscount());

        } else if (id == R.id.interview_group) {
            InterviewItem.RecordsBean records = new InterviewItem.RecordsBean();
            records.setCover(contentBean.getCover());
            records.setDocId(contentBean.getDocId());
            records.setTitle(contentBean.getTitle());
            JumpHelper.openInterViewDetailActivity(contentBean.getDocId());

        }


    }
}

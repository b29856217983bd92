/*
 * Shows one combined search result list for the host activity's keyword, mixing section headers
 * with book, course, column, interview and article rows. initEventAndData reads the keyword, turns
 * off refresh and load-more, attaches the adapter and click handling, and asks
 * SearchAllTypePresenter for results when a keyword exists. The presenter answers through
 * setResult, or through showEmpty and showErrorView, which both leave an empty view. Header taps
 * switch the host to that type's tab through jump2Page.
 */
package com.zenvedex.mobile.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.search.R;
import com.zenvedex.mobile.search.activity.SearchResultActivity;
import com.zenvedex.mobile.search.adapter.SearchAllTypeAdapter;
import com.zenvedex.mobile.search.contract.SearchAllTypeContract;
import com.zenvedex.mobile.search.model.SearchAllTypeBean;
import com.zenvedex.mobile.search.presenter.SearchAllTypePresenter;
import com.zenvedex.mobile.util.Constant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchAllTypeFragment extends BaseFragment<SearchAllTypePresenter> implements SearchAllTypeContract.View {
    private SearchAllTypeAdapter adapter;
    private List<SearchAllTypeBean> list = new ArrayList<>();
    /**
     * Search text, read from the host in initEventAndData or replaced through loadData(String).
     */
    private String keyword;
    /**
     * Creates the fragment with an empty argument bundle; the keyword comes from the host activity
     * instead.
     */
    public static SearchAllTypeFragment newInstance() {
        Bundle args = new Bundle();
        SearchAllTypeFragment fragment = new SearchAllTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresent() {
        mPresenter = new SearchAllTypePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result_article;
    }


    @Override
    protected void initEventAndData() {

        // Any other host leaves keyword null, so no search starts until loadData(String) supplies
        // one.
        if (getActivity() instanceof SearchResultActivity) {
            keyword = ((SearchResultActivity) getActivity()).getSearchContent();
        }
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerview_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        SmartRefreshLayout smartRefreshLayout = mView.findViewById(R.id.refreshLayout);
        // The whole result comes from one presenter call with no page number, and both gestures
        // are turned off.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);

        recyclerView.setAdapter(adapter = new SearchAllTypeAdapter(list));
        // 101: section header; 102-106: book, course, column, interview, article
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Reads from list, the list handed to the adapter, so positions match displayed rows;
            // types outside 101 to 106 fall through with no action.
            SearchAllTypeBean searchAllTypeBean = list.get(position);
            if (searchAllTypeBean == null) {
                return;
            }
            switch (searchAllTypeBean.getItemType()) {
                case 101:
                    // A header navigates only when marked to show a see-more link, using the type
                    // of the section it heads.
                    if (searchAllTypeBean.isShowSeeMore()) {
                        jump2SeeMore(searchAllTypeBean.getSeeMoreBelongWho());
                    }
                    break;
                case 102:
                    JumpHelper.openBookDetailsActivity(searchAllTypeBean.getDocId());
                    Constant.ZHUGE_LISTEN_TYPE = "首页关键词搜索";
                    break;
                case 103:
                    JumpHelper.openCourseActivity(searchAllTypeBean.getDocId(), searchAllTypeBean.getChargeState(), searchAllTypeBean.getDiscount().isDiscount());
                    Constant.ZHUGE_COURESE_TYPE = "首页关键词搜索";
                    break;
                case 104:
                    JumpHelper.openSpecialActivity(searchAllTypeBean.getDocId(), searchAllTypeBean.getChargeState(), searchAllTypeBean.getDiscount().isDiscount());
                    break;
                case 105:
                    JumpHelper.openInterViewDetailActivity(searchAllTypeBean.getDocId());
                    break;
                case 106:
                    JumpHelper.openManuscriptActivity(searchAllTypeBean.getDocId(), "article_detail");
                    break;

            }
        });
        // Skips the first request when the keyword is null or empty.
        if (!TextUtils.isEmpty(keyword)) loadData();
    }

    /**
     * Maps a section's item type to the title of the host's tab for that type; unknown types and
     * other hosts do nothing.
     */
    private void jump2SeeMore(int type) {
        if (getActivity() instanceof SearchResultActivity) {
            switch (type) {
                case 102:
                    ((SearchResultActivity) getActivity()).jump2Page("听书");
                    break;
                case 103:
                    ((SearchResultActivity) getActivity()).jump2Page("课程");
                    break;
                case 104:
                    ((SearchResultActivity) getActivity()).jump2Page("专栏");
                    break;
                case 105:
                    ((SearchResultActivity) getActivity()).jump2Page("访谈");
                    break;
                case 106:
                    ((SearchResultActivity) getActivity()).jump2Page("文章");
                    break;
            }
        }
    }

    public void loadData(String texts) {
        keyword = texts;
        loadData();
    }

    /**
     * Gives the adapter the keyword before the request, so rows built from the answer see the same
     * keyword.
     */
    private void loadData() {
        adapter.setKeyword(keyword);
        mPresenter.searchAllTypeData(keyword);
    }

    @Override
    public void showEmpty() {
        // Clears old rows first so the empty view replaces results from an earlier search.
        list.clear();
        adapter.notifyDataSetChanged();
        View notice = LayoutInflater.from(mActivity).inflate(R.layout.love_empty_item, null);
        TextView refresh = notice.findViewById(R.id.refresh);
        refresh.setVisibility(View.GONE);
        ImageView noLoveImg = notice.findViewById(R.id.no_love_img);
        noLoveImg.setImageResource(R.mipmap.nodates);
        TextView showTitle = notice.findViewById(R.id.show_title);
        showTitle.setText("抱歉,没有找到你要的结果");
        adapter.setEmptyView(notice);
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // Errors are shown the same way as an empty result, after the base handling.
        showEmpty();
    }

    @Override
    public void setResult(List<SearchAllTypeBean> searchAllTypeBeans) {
        // Replaces rather than appends, since each all-type search returns its whole result set at
        // once.
        list.clear();
        list.addAll(searchAllTypeBeans);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows the user's liked articles as a paged list with pull-to-refresh and load-more. The
 * presenter fetches pages and calls setDate for the first page or a refresh, and loadMore for
 * later pages. current holds the next page number to ask for. Empty or failed loads clear the list
 * and show a placeholder, and taps on an item's child views open the content through IntentHelper.
 */
package com.zenvedex.mobile.main.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.component.IntentHelper;
import com.zenvedex.mobile.main.adapter.LoveArticleAdapter;
import com.zenvedex.mobile.main.contract.MyLoveAtricleContract;
import com.zenvedex.mobile.main.presenter.MyLoveArticlePresenter;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.model.LoveContentBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LoveArticleFragment extends BaseFragment<MyLoveArticlePresenter> implements MyLoveAtricleContract.View, BaseQuickAdapter.OnItemChildClickListener {
    private LoveArticleAdapter mAdapter;
    private RefreshLayout refreshLayout;
    private List<LoveContentBean> mDate=new ArrayList<>();
    /**
     * The next page to request, starting at 1. It is set back to 1 on refresh and advanced after
     * each successful page.
     */
    private int current=1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_love_article;
    }

    @Override
    protected void initPresent() {
        mPresenter=new MyLoveArticlePresenter();
    }

    @Override
    protected void initEventAndData() {
        // The first page is requested before the refresh layout and adapter are set up, and
        // setDate uses both.
        mPresenter.registerEvent(current);
        refreshLayout=(RefreshLayout)mView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                current=1;
                mPresenter.registerEvent(current);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more passes current unchanged. The page actually received sets the next
                // value in loadMore.
                mPresenter.loadMore(current);
            }
        });
        RecyclerView recyclerView=(RecyclerView)mView.findViewById(R.id.recyclerview_article);
        LinearLayoutManager layoutManager =new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter=new LoveArticleAdapter(R.layout.love_atricle_item,mDate);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    /*
    首次获取数据
     */
    @Override
    public void  setDate(BaseDateBean<List<LoveContentBean>> date){
        // The list is cleared before the response is checked, so an empty first page also removes
        // old items.
        mDate.clear();
        if(date==null||date.getRecords()==null||date.getRecords().size()<=0){
            showEmptys();
        }else {
            mDate.addAll(date.getRecords());
            mAdapter.notifyDataSetChanged();
        }
        refreshLayout.finishRefresh();
        int size = mAdapter.getData().size();
        // Load-more is closed once the item count equals the server total. For example, with a
        // total of 10 and 10 items loaded, no more pages are requested.
        if(date!=null&&size==date.getTotal()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // After the first page, current becomes 2, so the next load-more asks for page 2.
        current++;
    }
    //加载更多
    @Override
    public void  loadMore(BaseDateBean<List<LoveContentBean>> li){
        if(li!=null&&li.getRecords()!=null&&li.getRecords().size()>0){
            mAdapter.addData(li.getRecords());
            // The next page comes from the page number the server returned plus one. An empty page
            // leaves current as it was.
            current=li.getCurrent()+1;
        }
        int size = mAdapter.getData().size();
        if(li!=null&&size==li.getTotal()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        showEmptys();
    }
    //出错时显示空列表页面
    @Override
    public void showErrorView(Throwable msg) {
        super.showErrorView(msg);
        showEmptys();
    }
    /**
     * Clears the data and installs a fresh empty-item view, so a placeholder shows even when data
     * was on screen before.
     */
    void showEmptys(){
        mDate.clear();
        mAdapter.setNewData(mDate);
        View view2 = LayoutInflater.from(mActivity).inflate(R.layout.love_empty_item, null);
        mAdapter.setEmptyView(view2);
    }
    //跳转我爱的文章详细页面
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the content type and doc id are passed on. When IntentHelper finds no target, a
        // toast is shown instead.
        LoveContentBean bean = mAdapter.getData().get(position);
        IntentBean intentBean = new IntentBean();
        intentBean.setContentType(bean.getContentType());
        intentBean.setDocId(bean.getDocId());
        Intent intent= IntentHelper.getIntentByData(mActivity, intentBean);
        if(intent!=null){
            startActivity(intent);
        }
        else{
            toast("数据错误");
        }
    }
}

/*
 * Shows one tab of the bought-content screen: a paged, pull-to-refresh list of purchase records
 * for the content type picked by tag. onResume resets to page 1 and asks DynamicPresenter for data
 * while logged in. Refresh and load-more change page and ask again, and setDate merges each reply
 * into mData, which the adapter shares. Errors step the page back. showEmptys installs the empty
 * view, enables or disables paging by login state and resubscribes to DynamicFragmentBean events.
 * A click routes by tag to the matching detail screen.
 */
package com.zenvedex.mobile.bought.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.utils.SystemUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.bought.R;
import com.zenvedex.mobile.bought.adapter.DynamicAdapter;
import com.zenvedex.mobile.bought.contract.DynamicContract;
import com.zenvedex.mobile.bought.modle.DyanmicBean;
import com.zenvedex.mobile.bought.prsenter.DynamicPresenter;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.CourseSpecialBase;
import com.zenvedex.mobile.model.DynamicFragmentBean;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DataFragment extends BaseFragment<DynamicPresenter> implements DynamicContract.View , BaseQuickAdapter.OnItemClickListener {
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list here would leave the adapter on the old one.
     */
    private List<DyanmicBean.RecordsBean> mData=new ArrayList<>();

    private   SmartRefreshLayout refreshLayout;
    private DynamicAdapter mAdapter;
    private RecyclerView recyclerView;
    private static DataFragment mDataFragment;
    /**
     * page is 1-based and names the page last requested; setDate reads it to choose between
     * replacing and appending, so it is set before each registerEvent call.
     */
    private int page = 1;
    private int size = 10;
    /**
     * tag is the child index from 0 to 4 given by DynamicFragment; onResume passes it to the
     * presenter and onItemClick uses it to pick the screen to open.
     */
    private int tag;
    private CourseSpecialBase.RecordsBean couser;
    private Disposable changeSubscription;


    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }



    @Override
    protected void initEventAndData() {
        refreshLayout =mView.findViewById(R.id.refreshLayout);
        recyclerView=mView.findViewById(R.id.mBuy_Recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter=new DynamicAdapter(mData);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        couser = new CourseSpecialBase.RecordsBean();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so setDate replaces the rows instead of appending.
                page = 1;
                mPresenter.registerEvent(page, size);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request; if it fails, showErrorView lowers it again so
                // the next load-more asks for the same page.
                page++;
                mPresenter.registerEvent(page, size);
            }
        });

    }


    @Override
    protected void initPresent() {
        mPresenter=new DynamicPresenter();
    }



    @Override
    public void setDate(DyanmicBean dyanmicBean) {
        // When logged out or given no reply, the rows are cleared and whichever of refresh or
        // load-more is running is finished, chosen by page, so its indicator stops.
        if (!isLogin()|| dyanmicBean==null){
            mData.clear();
            mAdapter.notifyDataSetChanged();
            showEmptys();
            if (page == 1) {
                this.refreshLayout.finishRefresh();
            } else {
                this.refreshLayout.finishLoadMore();
            }
            return;
        }
        List<DyanmicBean.RecordsBean> dyanmic = dyanmicBean.getRecords();
        // Example with size 10: on page 1, the 10 rows replace mData. On page 2, a reply of 4 rows
        // is appended, and since 4 < 10 load-more closes with no more data. A reply of exactly 10
        // leaves load-more open.
        if (page == 1) {
            this.mData.clear();
            this.mData.addAll(dyanmic);
            this.refreshLayout.finishRefresh();
        } else {
            this.mData.addAll(dyanmic);
            //根据规则判断是否真的没有更多了
            if(dyanmic.size()<size){
                this.refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                this.refreshLayout.finishLoadMore();
            }
        }

        // An empty reply also runs showEmptys, which finishes refresh and load-more, resets the
        // enable flags by login state and installs a fresh empty view.
        if (dyanmicBean.getRecords().size() > 0) {
           mAdapter.notifyDataSetChanged();
        } else {
            showEmptys();
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DyanmicBean.RecordsBean item = (DyanmicBean.RecordsBean) adapter.getItem(position);
        if (item == null) return;
        // The tab's tag, not the item, picks the target. 0 opens the book detail route with the
        // docId, 1 openCourseActivity, 2 openSpecialActivity, 3 openMagazineActivity with year and
        // period as strings, and 4 openTrainingCampActivity. Any other tag does nothing.
        switch (tag) {
            case 0:
                ARouter.getInstance().build("/detailbook/BookDetailsActivity").withString("docId", item.getDocId()).navigation();
                return;
            case 1:
                //课程
                JumpHelper.openCourseActivity(item.getDocId(), 1,couser.getDiscount().isDiscount());
                return;
            case 2:
                //专栏
                JumpHelper.openSpecialActivity(item.getDocId(), 1,couser.getDiscount().isDiscount());
                return;
            case 3:
                //期刊
                JumpHelper.openMagazineActivity(item.getDocId(), String.valueOf(item.getYear()), String.valueOf(item.getPeriod()));
                return;
            case 4:
                JumpHelper.openTrainingCampActivity(item.getDocId());
                return;
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        showEmptys();
    }
    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // Only pages above 1 are stepped back, so page never drops below 1. A failed load of page
        // 3 leaves page at 2.
        if (page > 1) {
            page--;
        }
        showEmptys();
    }
    /**
     * Runs from setDate, showEmpty and showErrorView, so each call inflates a new empty view,
     * replaces the adapter's previous one and finishes both refresh and load-more.
     */
    void showEmptys() {
        if (refreshLayout != null)   {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.buy_empty_item,null);
        ImageView noLoveImg=mView.findViewById(R.id.no_love_img);
        noLoveImg.setImageResource(R.mipmap.nodates);
        TextView mEmptyTitle=mView.findViewById(R.id.show_title);
        mEmptyTitle.setText("你购买的内容可以在这里找到");
        Button mLoginBtn=mView.findViewById(R.id.mLoginBtn);
        mLoginBtn.setHeight(SystemUtil.dp2px(40f));
        mAdapter.setEmptyView(mView);
        // Logged out turns refresh and load-more off and shows the login button; logged in hides
        // the button and turns both back on.
        if (!isLogin()) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            mLoginBtn.setVisibility(View.VISIBLE);
        } else {
            mLoginBtn.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        }

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.openLoginActivity();
            }
        });

        // An event whose isChange() is false clears the rows held here. Each call replaces the
        // subscription of the call before.
        if (changeSubscription != null) {
            changeSubscription.dispose();
        }
        changeSubscription = RxBus.getDefault().toFlowable(DynamicFragmentBean.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<DynamicFragmentBean>(this) {
                    @Override
                    public void onNext(DynamicFragmentBean dynamicFragmentBean) {
                        if (!dynamicFragmentBean.isChange()){
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bus subscription ends with the view, so its onNext cannot touch mData or mAdapter
        // after the view is gone.
        if (changeSubscription != null) {
            changeSubscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume while logged in hands the tag to the presenter and reloads from page 1, so
        // the list is rebuilt, not kept. showEmpty runs on every resume, logged in or not.
        if (isLogin()){
            mPresenter.setTag(tag);
            page=1;
            mPresenter.registerEvent(page, size);
        }
        showEmpty();
    }
}

/*
 * Shows a paged list of listen-book items and handles taps on each row's pay, price and content
 * views. The presenter delivers the first page through setDate and later pages through loadMore.
 * The refresh layout drives both, with page tracking the last requested page. The activity and
 * adapter share one row list, mDate. Purchase and free-claim results come back through PayService
 * callbacks or changeBuyStatus, and each one marks a row as bought and redraws only that row.
 */
package com.zenvedex.mobile.listenbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.detailbook.activity.BookDetailsActivity;
import com.zenvedex.mobile.detailbook.activity.ManuScriptActivity;
import com.zenvedex.mobile.listenbook.adapter.ListenBookAdapter;
import com.zenvedex.mobile.listenbook.contract.ListentBookContract;
import com.zenvedex.mobile.listenbook.presenter.ListentBookPresenter;
import com.zenvedex.mobile.model.ListenBookBean;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.util.MLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenBookActivity extends BaseActivity<ListentBookPresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, ListentBookContract.View {
    private ListenBookAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter is constructed on this list and setNewData hands the same list back. So mDate
     * and mAdapter.getData() are the same rows, and addData in loadMore grows mDate too.
     */
    private List<LisenBookBaseBean> mDate = new ArrayList<>();
    private TextView mPrice, mSurplusNum, mPay;
    /**
     * Last page requested, always with a page size of 10. Refresh resets it to 1, load-more
     * increments it, and showErrorView steps it back after a failed load-more.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Package-private so the injector class can assign it. It is filled during onCreate and used
     * only from click handlers.
     */
    PayService payService;
    /**
     * Row index of the last child click, read by changeBuyStatus. It stays 0 until a row is
     * clicked.
     */
    private int mPositon;


    @Override
    protected int getLayout() {
        return R.layout.activity_listen_book;
    }

    public static void startListActivity(Context context) {
        context.startActivity(new Intent(context, ListenBookActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate and before any pay tap, otherwise payService is still null
        // when onItemChildClick calls it.
        ARouter.getInstance().inject(this);
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("书籍列表", "书记列表值");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initEventAndData() {
        // Requests page 1 with 10 rows. The result arrives in setDate, which replaces the list
        // rather than appending.
        mPresenter.registerEvent(page, 10);
        mPresenter.registerBuyStatus();
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        TextView mTitle = this.findViewById(R.id.common_name);
        mTitle.setText("听书");

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.registerEvent(page, 10);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before the request. If the request fails, showErrorView undoes
                // the increment so the same page is asked for again.
                page++;
                mPresenter.loadMore(page, 10);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(ListenBookActivity.this));
        mAdapter = new ListenBookAdapter(R.layout.listen_book_item, mDate);

        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);

        setReplaceView(refreshLayout);
    }


    @Override
    public void reloadData() {
        super.reloadData();
        // Asks for page 1 again but leaves the page field as it is.
        mPresenter.registerEvent(1, 10);
    }

    @Override
    public void initPresent() {
        mPresenter = new ListentBookPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        mPositon = position;
        LisenBookBaseBean bean = (LisenBookBaseBean) mAdapter.getData().get(position);
        switch (id) {
            case R.id.listent_pay:
                // An item with goodsState 1 that is neither bought nor free opens the details
                // screen instead of buying or playing.
                if (bean.getGoodsState() == 1 && bean.getBuy() == 0 && bean.getFree() == 0) {
                    Intent intent = new Intent(this, BookDetailsActivity.class);
                    intent.putExtra("docId", bean.getDocId());
                    startActivity(intent);
                    return;
                }
                // A vipState of 3 claims the item through vipFreeGetDoc. On success the row is
                // marked bought (buy = 1) and redrawn, and a failure does nothing.
                if (bean.getVipEquity().getVipState() == 3) {
                    payService.vipFreeGetDoc(mDate.get(position).getPrice(), mDate.get(position).getDocId(), "listenbook", mDate.get(position).getTitle(), new ServiceCallback() {
                        @Override
                        public void onSuccess() {
                            toast("领取成功!可在\"已购\"中查看");
                            mDate.get(position).setBuy(1);
                            mAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onFail(String msg) {
                        }
                    });
                } else {
                    // Unbought rows go to the purchase flow. Bought rows load the bean into the
                    // shared AudioPlayManager and start playback.
                    if (bean.getBuy() == 0) {
                        buyDiscountGood(position);
                    } else {
                        AudioPlayManager.getInstance().setNewDates(bean);
                        AudioPlayManager.getInstance().playStart();
                    }
                }

                break;
            case R.id.listent_price:
                if (bean.getBuy() == 1) {
                    Intent intent = new Intent(this, ManuScriptActivity.class);
                    intent.putExtra("docId", bean.getDocId());
                    startActivity(intent);
                }
                break;
            case R.id.listent_content:
                Intent intent = new Intent(this, BookDetailsActivity.class);
                intent.putExtra("docId", bean.getDocId());
                startActivity(intent);
                break;
        }
    }


    /**
     * Starts a PayService payment for the row, tagged "listenbook". The item is captured now, but
     * success writes through mDate.get(position), so it assumes the list has not been reordered
     * while paying. Only chargeState 2 shows the claim toast, and any failure message is shown as
     * a toast.
     */
    private void buyDiscountGood(final int position) {
        final LisenBookBaseBean item = mDate.get(position);
        payService.pay(this, item.getChargeState(), item.getPrice(), "listenbook", item.getDocId()
                , item.getTitle(), item.getCover(), new ServiceCallback() {
                    @Override
                    public void onSuccess() {
                        if (item.getChargeState() == 2) {
                            toast("领取成功!可在\"已购\"中查看");
                        }
                        mDate.get(position).setBuy(1);
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFail(String msg) {
                        toast(msg);
                    }
                });
    }

    @Override
    public void setDate(List<LisenBookBaseBean> mDate) {
        // Old and new counts go to setViewStatus before the clear; after clear, this.mDate.size()
        // would already be 0. Example: first load of 10 into an empty list calls setViewStatus(10,
        // 0).
        setViewStatus(mDate.size(), this.mDate.size());
        this.mDate.clear();
        this.mDate.addAll(mDate);
        mAdapter.setNewData(this.mDate);
        refreshLayout.finishRefresh();
    }

    @Override
    public void loadMore(ListenBookBean audioBean) {
        mAdapter.addData(audioBean.getRecords());
        MLog.d("ttt", "获取的date个数=" + mDate.size() + "接口返回=" + audioBean.getTotal() + "获取到的返回一次==" + audioBean.getRecords().size());
        // Paging ends when the loaded count reaches the server total. With total 25, pages of 10,
        // 10 and 5 leave 25 rows and switch off load-more. Any other count leaves it enabled.
        if (mDate.size() == audioBean.getTotal()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void refresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        // The emptiness check keeps get() from throwing before any data has loaded. Only the last
        // clicked row is marked bought.
        if (mPositon > -1 && !mDate.isEmpty()) {
            mDate.get(mPositon).setBuy(1);
            mAdapter.notifyItemChanged(mPositon);
        }

    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // A failed load-more rolls back the page, so page 3 failing returns to 2 and the next pull
        // asks for 3 again. A failure on page 1 leaves page at 1.
        if (page > 1) {
            page--;
            refreshLayout.finishLoadMore();
        }
    }
}

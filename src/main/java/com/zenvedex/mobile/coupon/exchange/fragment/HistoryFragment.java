/*
 * Shows a history list of discount coupons and follows the same flow as the active list.
 * initEventAndData calls registerEvent on its presenter and attaches a DiscountsHistoryAdapter
 * over mDate, which the adapter and fragment share. setDate refills mDate in place, and showEmpty,
 * showErrorView and an empty result all go through showEmptys, which installs the empty layout.
 * Taps on item children are received but ignored, and changeBuyStatus repeats the presenter call.
 */
package com.zenvedex.mobile.coupon.exchange.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.adapter.DiscountsHistoryAdapter;
import com.zenvedex.mobile.coupon.exchange.contract.DiscountsDistoryContract;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;
import com.zenvedex.mobile.coupon.exchange.presenter.DiscountsHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment  extends BaseFragment<DiscountsHistoryPresenter> implements
        DiscountsDistoryContract.View, BaseQuickAdapter.OnItemChildClickListener {

    private DiscountsHistoryAdapter mAdapter;
    /**
     * Shared with the adapter, so it is only cleared and refilled, never replaced.
     */
    private List<DiscountsBean> mDate = new ArrayList<>();
    @Override
    protected void initPresent() {
        mPresenter = new DiscountsHistoryPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_fragment_history;
    }

    @Override
    protected void initEventAndData() {
        mPresenter.registerEvent();
        RecyclerView recyclerview = mView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerview.setAdapter(mAdapter = new DiscountsHistoryAdapter(mDate));
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * When the list is empty, showEmptys clears the data and resets the adapter before the final
     * notifyDataSetChanged, the reverse of the order DiscountsFragment uses.
     */
    @Override
    public void setDate(List<DiscountsBean> list) {
        if (mDate != null) {
            mDate.clear();
            mDate.addAll(list);
        }
        if (mDate.size()==0)
            showEmptys();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        showEmptys();
    }

    @Override
    public void showErrorView(Throwable error) {
        super.showErrorView(error);
        showEmptys();
    }


    /**
     * Inflates a new empty layout on each call and sets it as the adapter's empty view after
     * handing the cleared list back through setNewData.
     */
    void showEmptys(){
        mDate.clear();
        mAdapter.setNewData(mDate);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.coupon_data_empty_item, null);
        mAdapter.setEmptyView(emptyView);
    }

    /**
     * Needed by OnItemChildClickListener; the listener is registered, but history rows trigger no
     * action.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        mPresenter.registerEvent();
    }
}

/*
 * Shows the user's discount coupons in a list and sends a tap on an item's use button to where
 * that coupon can be spent. initEventAndData calls registerEvent on the presenter and wires a
 * DiscountsAdapter around mDate, the one list the fragment and adapter share. Results come in
 * through the view callbacks setDate, showEmpty and showErrorView, and each of these can end in
 * showEmptys. onItemChildClick reads the tapped coupon from mDate by position and branches first
 * on its category, then on its type. changeBuyStatus repeats the registerEvent call.
 */
package com.zenvedex.mobile.coupon.exchange.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.activity.DiscountsGoodsActivity;
import com.zenvedex.mobile.coupon.exchange.adapter.DiscountsAdapter;
import com.zenvedex.mobile.coupon.exchange.contract.DiscountsContract;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;
import com.zenvedex.mobile.coupon.exchange.presenter.DiscountsPresenter;
import com.zenvedex.mobile.helper.JumpHelper;

import java.util.ArrayList;
import java.util.List;

public class DiscountsFragment extends BaseFragment<DiscountsPresenter> implements
        DiscountsContract.View, BaseQuickAdapter.OnItemChildClickListener
{

    private DiscountsAdapter mAdapter;
    /**
     * Backing list handed to the adapter; setDate and showEmptys change it in place so the adapter
     * sees each change, and onItemChildClick indexes into it by position.
     */
    private List<DiscountsBean> mDate = new ArrayList<>();

    @Override
    protected void initPresent() {
        mPresenter = new DiscountsPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_fragment_discounts;
    }

    @Override
    protected void initEventAndData() {
        mPresenter.registerEvent();
        RecyclerView recyclerview = mView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is built on mDate itself, so clearing and refilling mDate and then calling
        // notifyDataSetChanged is enough to redraw the rows.
        recyclerview.setAdapter(mAdapter = new DiscountsAdapter(mDate));
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Replaces the contents of mDate instead of the reference, which keeps the fragment and the
     * adapter on one list; with zero coupons it then clears again and installs the empty view, and
     * a null list makes addAll throw.
     */
    @Override
    public void setDate(List<DiscountsBean> list) {
        mDate.clear();
        mDate.addAll(list);
        mAdapter.notifyDataSetChanged();
        if (mDate.size() == 0)
            showEmptys();
    }

    /**
     * Runs the base behaviour first, then also clears the list and sets the adapter's empty view.
     */
    @Override
    public void showEmpty() {
        super.showEmpty();
        showEmptys();
    }

    /**
     * A failed load ends in the same empty row as a load with no data.
     */
    @Override
    public void showErrorView(Throwable error) {
        super.showErrorView(error);
        showEmptys();
    }


    /**
     * Clears mDate, passes it back through setNewData, and on every call inflates a new empty
     * layout with no parent for the adapter to show while it has no rows.
     */
    void showEmptys() {
        mDate.clear();
        mAdapter.setNewData(mDate);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.coupon_data_empty_item, null);
        mAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position comes from the adapter, which is backed by mDate, so it indexes the same list.
        DiscountsBean date = mDate.get(position);
        int couponCategory = date.getCouponCategory();
        // Only taps on the discounts_now_use child act; other child ids do nothing.
        if (view.getId() == R.id.discounts_now_use) {
            // A category other than the three constants below does nothing.
            switch (couponCategory) {
                case DiscountsBean.MONEY_DISCOUNTS:
                    // For MONEY_DISCOUNTS the coupon type picks the destination, and each matched
                    // type opens one screen; course and special open the same list screen with
                    // pageType 289 and 436 respectively, and an unmatched type, including the ""
                    // returned for null, opens nothing.
                    switch (date.getCouponType()) {
                        case "trainingCamp":
                            JumpHelper.openTrainingCampListActivity();
                            return;
                        case "course":
                            ARouter.getInstance()
                                    .build("/course/CourseSpecialListActivity")
                                    .withInt("pageType", 289)
                                    .navigation();
                            return;
                        case "listenbook":
                            ARouter.getInstance().build("/home/ListenBookActivity").navigation();
                            return;
                        case "magazine":
                            ARouter.getInstance().build("/magazine/AllMagazineActivity").navigation();
                            return;
                        case "special":
                            ARouter.getInstance()
                                    .build("/course/CourseSpecialListActivity")
                                    .withInt("pageType", 436)
                                    .navigation();
                            return;
                        case "booklist":
                            // booklist is the last case, so it leaves the inner switch without a
                            // return and reaches the break below.
                            JumpHelper.openBookListActivity();
                    }
                    break;
                // MONEY_APPOINT finishes the host activity with RESULT_OK so that whoever started
                // it for a result gets that code; the null check covers a fragment that is no
                // longer attached.
                case DiscountsBean.MONEY_APPOINT:
                    if (getActivity() == null)
                        return;
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                // MONEY_MINUS opens DiscountsGoodsActivity and passes the coupon id under the "id"
                // extra.
                case DiscountsBean.MONEY_MINUS:
                    if (getActivity() == null)
                        return;
                    Intent intent = new Intent(getActivity(), DiscountsGoodsActivity.class);
                    intent.putExtra("id", date.getCouponId());
                    getActivity().startActivity(intent);
            }
        }
    }

    /**
     * After the base handling of a purchase status change, makes the same registerEvent call as
     * initEventAndData.
     */
    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        mPresenter.registerEvent();
    }
}

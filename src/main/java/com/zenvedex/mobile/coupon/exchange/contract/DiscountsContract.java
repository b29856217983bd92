/*
 * Declares a presenter that adds nothing to the base contract, and a view that receives a list of
 * discount coupons through setDate.
 */
package com.zenvedex.mobile.coupon.exchange.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;

import java.util.List;

public interface DiscountsContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
    }
    interface View extends BaseContract.BaseView {
        void setDate(List<DiscountsBean> list);
    }
}

/*
 * Declares the contract that HistoryFragment implements: a presenter adding nothing to the base,
 * and a view given a coupon list through setDate.
 */
package com.zenvedex.mobile.coupon.exchange.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;

import java.util.List;

public interface DiscountsDistoryContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
    }
    interface View extends BaseContract.BaseView {
        void setDate(List<DiscountsBean> list);
    }
}

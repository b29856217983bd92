/*
 * Pairs a presenter, whose registerEvent takes an id, with a view that is handed a list of
 * discount coupons through setData.
 */
package com.zenvedex.mobile.coupon.exchange.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;

import java.util.List;

public interface ChooseCouponContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void registerEvent(String id);
    }
    interface View extends BaseContract.BaseView{
        void setData(List<DiscountsBean> list);
    }
}

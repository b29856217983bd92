/*
 * Declares a presenter with no methods beyond the base contract, and a view that receives a
 * BaseDateBean wrapping a list of DiscountsBaseBean content items through setNewDate.
 */
package com.zenvedex.mobile.coupon.exchange.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBaseBean;

import java.util.List;

public interface DiscountsGoodsContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
    }

    interface View extends BaseContract.BaseView {

        void setNewDate(BaseDateBean<List<DiscountsBaseBean>> date);
    }
}

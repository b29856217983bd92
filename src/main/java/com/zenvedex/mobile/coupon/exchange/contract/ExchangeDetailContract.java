/*
 * Declares a presenter that loads one page of an exchange's detail from a given url, and a view
 * that receives an ExchangePageBean of ExchangeGoodBean items.
 */
package com.zenvedex.mobile.coupon.exchange.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.coupon.exchange.model.ExchangeGoodBean;
import com.zenvedex.mobile.coupon.exchange.model.ExchangePageBean;

public interface ExchangeDetailContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * The url comes from the caller, and page selects which page to request.
         */
        void loadExchangeDetailList(String url, int page);
    }

    interface View extends BaseContract.BaseView {
        void setData(ExchangePageBean<ExchangeGoodBean> date);
    }
}

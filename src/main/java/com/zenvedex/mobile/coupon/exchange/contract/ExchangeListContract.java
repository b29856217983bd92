/*
 * Pairs a presenter that loads the exchange list page by page with a view that receives each page
 * as a PageBean of ExchangeBean entries.
 */
package com.zenvedex.mobile.coupon.exchange.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.coupon.exchange.model.ExchangeBean;

public interface ExchangeListContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadExchangeList(int page);
    }

    interface View extends BaseContract.BaseView {
        void setData(PageBean<ExchangeBean> date);
    }
}

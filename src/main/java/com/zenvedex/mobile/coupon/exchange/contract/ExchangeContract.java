/*
 * Links a presenter that takes a command string, either to exchange or to load, with a view that
 * shows tip text and gets success and finish callbacks.
 */
package com.zenvedex.mobile.coupon.exchange.contract;

import com.zenvedex.mobile.base.BaseContract;

public interface ExchangeContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void commandExchange(String command);

        void loadDate(String command);
    }

    interface View extends BaseContract.BaseView {
        void showTips(String string);

        void exchangeSuccess();

        void exchangeFinish();
    }
}

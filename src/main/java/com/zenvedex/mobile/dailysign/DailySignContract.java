package com.zenvedex.mobile.dailysign;

import com.zenvedex.mobile.base.BaseContract;

public interface DailySignContract {
    interface View extends BaseContract.BaseView {
        void setData(DailySignBean bean);

        void setError();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * Asks for the sign card of the given day; the argument is sent as "data".
         */
        void registerEvent(String phone);
    }
}

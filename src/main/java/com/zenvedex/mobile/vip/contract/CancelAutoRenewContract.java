/*
 * Pairs a view that receives one AutoRenewBean through setData with a presenter whose
 * loadAutoRenewData fetches it, both built on BaseContract's base types.
 */
package com.zenvedex.mobile.vip.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.vip.model.AutoRenewBean;

public interface CancelAutoRenewContract {
    interface View extends BaseContract.BaseView {
        void setData(AutoRenewBean data);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadAutoRenewData();
    }
}

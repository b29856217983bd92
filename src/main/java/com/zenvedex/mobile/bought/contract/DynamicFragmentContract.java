/*
 * Contract for the bought-content host screen, whose view switches to its logged-out state through
 * setLoginOutStatus.
 */
package com.zenvedex.mobile.bought.contract;

import com.zenvedex.mobile.base.BaseContract;

public interface DynamicFragmentContract {
    interface View extends BaseContract.BaseView{
        void setLoginOutStatus();
    }
    interface Presenter extends BaseContract.BasePresenter<View>{

    }
}

/*
 * Empty MVP pair: neither the view nor the presenter adds anything to the base contract types.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;

public interface NewMessageContract {

    interface View extends BaseContract.BaseView {
      
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
     
    }
}

/*
 * MVP pair for changing the phone number. The view gets payload-free callbacks when a code is sent
 * and when the change succeeds.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;

public interface ChangePhoneContract {

    interface View extends BaseContract.BaseView {
        void  getCodeSucess();
        void  bindSucess();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        
    }
}

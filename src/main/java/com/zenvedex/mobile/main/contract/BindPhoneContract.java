/*
 * MVP contract for binding a phone number. The view is told through getCodeSucess when a code is
 * sent, and through bindSucess, with the returned UserInfo, when binding completes.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.UserInfo;

public interface BindPhoneContract {

    interface View extends BaseContract.BaseView {
        void  getCodeSucess();
        void  bindSucess(UserInfo userInfo);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
      
    }
}

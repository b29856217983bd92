/*
 * MVP pair for login. checkPhone takes a code string, and the view is told of success, of a needed
 * phone binding along with the SubmitBean, or to move on to getting a code.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.SubmitBean;

public interface LoginContract {

    interface View extends BaseContract.BaseView {
          void LoginSuccess();
          void  bindPhone(SubmitBean submitBean);
          void intentGetCode();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void checkPhone(String code);
    }
}

/*
 * MVP pair for code login. sendCode asks for a code for a phone number, submit sends the phone
 * number and the code, and the view is then told LoginSuccess.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;

public interface SendCodeContract {

    interface View extends BaseContract.BaseView {
        void LoginSuccess();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void submit(String phone, String code);

        void sendCode(String phone);
    }
}

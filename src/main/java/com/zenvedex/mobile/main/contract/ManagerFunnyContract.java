/*
 * MVP pair whose view receives a list of ManagerFunnyBean through setDate and a pushSuccess
 * callback. The presenter declares nothing beyond BasePresenter.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.ManagerFunnyBean;

import java.util.List;

public interface ManagerFunnyContract {

    interface View extends BaseContract.BaseView {
        void setDate(List<ManagerFunnyBean> mList);
        void pushSuccess();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
     
    }
}

/*
 * Settings MVP pair with no methods beyond the base view and presenter.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;

/**
 * 设置
 */
public interface SettingContract {

    interface View extends BaseContract.BaseView {
      
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
     
    }
}

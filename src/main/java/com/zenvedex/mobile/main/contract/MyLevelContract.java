/*
 * MVP pair in which loadLevelData asks the presenter for level data, and the view receives it as a
 * UserLevelBean through setLevelMedalData.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.UserLevelBean;

public interface MyLevelContract {

    interface View extends BaseContract.BaseView {
        void setLevelMedalData(UserLevelBean levelBean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadLevelData();

    }
}

/*
 * MVP pair in which loadMedalData requests medals, and the view receives them as a list of
 * MedalBean through setMedalData.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.MedalBean;

import java.util.List;

public interface MyMedalContract {


    interface View extends BaseContract.BaseView {
        void setMedalData(List<MedalBean> medals);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadMedalData();

     
    }
}

/*
 * Contract between a list page of purchases and its presenter; the view receives each page of
 * records through setDate.
 */
package com.zenvedex.mobile.bought.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.bought.modle.DyanmicBean;

public interface DynamicContract {
    interface View extends BaseContract.BaseView{
        void setDate(DyanmicBean dyanmicBean);


    }
    interface Presenter extends BaseContract.BasePresenter<View>{

    }
}

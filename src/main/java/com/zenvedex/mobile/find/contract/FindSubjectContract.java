/*
 * The view receives the whole subject list, and the presenter declares nothing beyond the base
 * presenter.
 */
package com.zenvedex.mobile.find.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.AllSubjectListBean;

public interface FindSubjectContract {
    interface View extends BaseContract.BaseView{

        void setData(AllSubjectListBean allSubjectListBean);

    }

    interface Presenter extends BaseContract.BasePresenter<View>{
    }
}

/*
 * MVP contract for one classification's item list: the presenter hands each fetched page of
 * records to the View through notify.
 */
package com.zenvedex.mobile.classify.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.ClassifyBaseBean;

import java.util.List;

public interface ClassifyFragmentContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {

        void notify(List<ClassifyBaseBean> records);

    }

}

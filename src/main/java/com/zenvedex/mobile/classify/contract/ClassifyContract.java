/*
 * MVP contract for the classification screen: the presenter, bound to its View, delivers the
 * fetched list of classification types through setClassifyType.
 */
package com.zenvedex.mobile.classify.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.ClassifyTypeBaseBean;

import java.util.List;

public interface ClassifyContract {

    interface Presenter extends BaseContract.BasePresenter<View> {


    }

    interface View extends BaseContract.BaseView {

        void setClassifyType(List<ClassifyTypeBaseBean> classifyType);

    }

}

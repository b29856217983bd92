/*
 * Pairs a presenter that adds nothing to BasePresenter with a view whose single method, setDate,
 * takes a list of CoverSelectBean.
 */
package com.zenvedex.mobile.magazine.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.CoverSelectBean;

import java.util.List;

public interface CoverSelectContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {
        void setDate(List<CoverSelectBean> coverSelectBean);
    }
}

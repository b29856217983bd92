/*
 * MVP contract for the solicitation list; the view receives one page of
 * SolicitContributionsBaseBean records per call.
 */
package com.zenvedex.mobile.manuscript.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.SolicitContributionsBaseBean;

import java.util.List;

/**
 * 征稿
 */

public interface SolicitContributionsContract {
    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {
        void setSolicitContributions(List<SolicitContributionsBaseBean> result);


    }
}

/*
 * MVP contract for one solicitation's detail; the view gets the isInSolicit flag separately from
 * the ManuScripBean that carries the displayed fields.
 */
package com.zenvedex.mobile.manuscript.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.detailbook.model.ManuScripBean;

/**
 * 征稿
 */

public interface SolicitContributionDetailContract {
    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {
        void setSolicitContributionDetail(boolean isSolicit, ManuScripBean solicitContributionsDetailBean);


    }
}

/*
 * MVP contract for a submission; the view only receives whether it succeeded.
 */
package com.zenvedex.mobile.manuscript.contract;

import com.zenvedex.mobile.base.BaseContract;

/**
 * 投稿状态
 */

public interface ContributeContract {
    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {
        void setContributeResult(boolean isSuccess);


    }
}

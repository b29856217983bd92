/*
 * Feedback-detail MVP pair whose view exposes only a setDate callback with no parameters.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;

/**
 * 意见反馈详情
 */
public interface FeedBackDetailContract {

    interface View extends BaseContract.BaseView {
        void setDate();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }
}

/*
 * MVP pair for submitting feedback. The view also acts as an UploadListener for uploads and gets
 * pushSucess when submission succeeds.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.net.UploadListener;

public interface FeedBackContract {
    interface View extends BaseContract.BaseView,UploadListener {
        void pushSucess();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }
}

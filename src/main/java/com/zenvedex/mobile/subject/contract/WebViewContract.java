package com.zenvedex.mobile.subject.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.WebViewBean;

/**
 * Content of a notify-type activity page, shown in the local HTML template.
 */
public interface WebViewContract {
    interface View extends BaseContract.BaseView {

        void setData(WebViewBean dataAll);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void registerEvent(String docId);
    }
}

/*
 * Its view receives either a DetailBean or an InterviewItem through the overloaded setData, and
 * its typed presenter's registerEvent takes either an event class string or an integer.
 */
package com.zenvedex.mobile.coursespecial.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.DetailBean;
import com.zenvedex.mobile.model.InterviewItem;

public interface InterViewContract {
    interface View extends BaseContract.BaseView {
        void setData(DetailBean data);
        void setData(InterviewItem data);
    }

    interface Presenter extends BaseContract.BasePresenter<InterViewContract.View> {

        void registerEvent(String eventClass);
        void registerEvent(int users);
    }
}

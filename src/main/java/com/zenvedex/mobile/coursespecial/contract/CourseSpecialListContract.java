/*
 * A view receives a CourseSpecialBase through setData, and its typed presenter's registerEvent
 * takes two integers but, unlike the other contracts here, no event class.
 */
package com.zenvedex.mobile.coursespecial.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.CourseSpecialBase;

public interface CourseSpecialListContract {

    interface View extends BaseContract.BaseView {

        void setData(CourseSpecialBase data);
    }

    interface Presenter extends BaseContract.BasePresenter<CourseSpecialListContract.View> {
        void registerEvent(int courseSpecialId,int users);
    }
}

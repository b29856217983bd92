/*
 * MVP contract for the clock-in calendar. loadData delivers a ClockInBean to setData, and clockIn
 * reports its outcome through clockInSuccess or through clockInFail with the error.
 */
package com.zenvedex.training_camp.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.training_camp.bean.ClockInBean;

public interface ClockInCalendarContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadData(String docId);

        void clockIn(String docId, String content, String pid);
    }

    interface View extends BaseContract.BaseView {

        void setData(ClockInBean bean);

        void clockInSuccess();

        void clockInFail(Throwable error);
    }
}

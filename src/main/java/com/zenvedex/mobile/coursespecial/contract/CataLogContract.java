/*
 * Pairs a view fed a CataLogBean through setData with a presenter typed to that view, whose
 * registerEvent takes an event class string and three integers.
 */
package com.zenvedex.mobile.coursespecial.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.CataLogBean;

public interface CataLogContract {
    interface View extends BaseContract.BaseView {
        void setData(CataLogBean catalog);
    }
    interface Presenter extends BaseContract.BasePresenter<CataLogContract.View> {
        void registerEvent(String eventClass,int courseSpecialId,int sectionId,int users);
    }
}

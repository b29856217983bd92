/*
 * MVP contract for the transaction-record screen. The presenter declares no methods of its own,
 * and the view receives the record list through setDate.
 */
package com.zenvedex.mobile.pay.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.pay.beans.RecordsConsumptionBean;

import java.util.List;

public interface RecordsConsumptionContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
    }

    interface View extends BaseContract.BaseView {
        void setDate(List<RecordsConsumptionBean> list);
    }
}

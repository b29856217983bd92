/*
 * Connects a share-income screen to its presenter. The presenter fetches income for a document id
 * and sends a callback request, and the view receives the result through setData or a failure
 * through setError.
 */
package com.zenvedex.mobile.share.income.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.share.income.model.ShareIncomeBean;

public interface ShareIncomeContract {

    interface View extends BaseContract.BaseView {

        void setData(ShareIncomeBean bean);

        void setError();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadShareIncome(String ids);

        void loadCallBack(String ids);
    }
}

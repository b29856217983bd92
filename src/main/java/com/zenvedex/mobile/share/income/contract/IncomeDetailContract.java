/*
 * Pairs a view that receives one page of income-detail data with a presenter that requests a page
 * by its number.
 */
package com.zenvedex.mobile.share.income.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.share.income.model.InComeDetailBean;

public interface IncomeDetailContract {

    interface View extends BaseContract.BaseView {

        void setData(InComeDetailBean data);

    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadIncomeDetail(int page);

    }

}

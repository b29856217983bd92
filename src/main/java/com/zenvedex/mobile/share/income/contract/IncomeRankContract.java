/*
 * Connects a ranking screen to its presenter. The presenter requests one page of ranked entries
 * for the given ids, and the view receives them wrapped in a PageBean.
 */
package com.zenvedex.mobile.share.income.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.share.income.model.IncomeItemBean;

public interface IncomeRankContract {

    interface View extends BaseContract.BaseView {

        void setData(PageBean<IncomeItemBean> bean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * In IncomeRankPresenter only the emptiness of hasVipBenefit matters, never its content.
         */
        void loadIncomeRank(String ids, int page , String hasVipBenefit);
    }
}

/*
 * Pairs a billboard view that receives one PageBean of reading-party items with a presenter that
 * loads a page by its number.
 */
package com.zenvedex.mobile.find.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.model.ReadingPartyBaseBean;

public interface BillboardContract {
    interface View extends BaseContract.BaseView{
        void setBillboardData(PageBean<ReadingPartyBaseBean> result);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadBillboard(int pager);
    }
}

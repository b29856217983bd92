/*
 * Pairs a presenter that loads the list one page at a time by page number with a view whose
 * setData receives each result as a PageBean of NationalCustomsSelectionBean items.
 */
package com.zenvedex.mobile.vip.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.vip.model.NationalCustomsSelectionBean;

public interface NationalCustomsSelectionContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadNationalCustomsSelectionList(int page);
    }

    interface View extends BaseContract.BaseView {
        void setData(PageBean<NationalCustomsSelectionBean> data);
    }
}

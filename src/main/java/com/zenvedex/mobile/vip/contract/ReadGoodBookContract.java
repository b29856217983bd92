/*
 * Pairs a presenter that loads the list by page number with a view whose setData receives each
 * page as a PageBean of ReadGoodBookBean items.
 */
package com.zenvedex.mobile.vip.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.vip.model.ReadGoodBookBean;

public interface ReadGoodBookContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadReadGoodBookList(int page);
    }

    interface View extends BaseContract.BaseView {
        void setData(PageBean<ReadGoodBookBean> data);
    }
}

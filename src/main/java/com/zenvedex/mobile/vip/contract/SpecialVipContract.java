/*
 * Declares a presenter with no methods beyond BasePresenter and a view that takes a PageBean of
 * SpecialVipBean items.
 */
package com.zenvedex.mobile.vip.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.vip.model.SpecialVipBean;

public interface SpecialVipContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
    }

    interface View extends BaseContract.BaseView {
        void setData(PageBean<SpecialVipBean> data);
    }
}

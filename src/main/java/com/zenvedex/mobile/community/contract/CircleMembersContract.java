/*
 * Declares a view that receives a list of community users; its presenter adds nothing to the base
 * presenter.
 */
package com.zenvedex.mobile.community.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.community.bean.CUserBean;

import java.util.List;

public interface CircleMembersContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
    }

    interface View extends BaseContract.BaseView {
        void setData(List<CUserBean> data);
    }
}

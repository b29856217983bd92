/*
 * Declares a view that receives a list of communities; its presenter adds nothing to the base
 * presenter.
 */
package com.zenvedex.mobile.community.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.community.bean.CommunityBean;

import java.util.List;

public interface OtherCircleContract {
    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {

        void setData(List<CommunityBean> data);
    }
}

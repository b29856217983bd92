/*
 * Declares a presenter with no methods beyond BasePresenter and a view with two setters for
 * VipSquareBean lists, initXFDate and initDate, plus a UserInfo callback and refreshHw.
 */
package com.zenvedex.mobile.vip.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.vip.model.VipSquareBean;

import java.util.List;

public interface VipSquareContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
    }

    interface View extends BaseContract.BaseView {
        void initXFDate(List<VipSquareBean> data);

        void initDate(List<VipSquareBean> data);

        void getUserInfo(UserInfo userInfo);
        void refreshHw();
    }
}

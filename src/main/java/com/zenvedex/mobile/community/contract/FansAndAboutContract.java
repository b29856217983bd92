/*
 * Pairs a presenter that loads community users from a user id, a type and a lastTime, all passed
 * as strings, with a view receiving the list.
 */
package com.zenvedex.mobile.community.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.community.bean.CUserBean;

import java.util.List;

public interface FansAndAboutContract {
    interface Presenter extends BaseContract.BasePresenter<View> {


        void loadData(String useId, String type, String lastTime);
    }

    interface View extends BaseContract.BaseView {
        void setData(List<CUserBean> data);
    }
}

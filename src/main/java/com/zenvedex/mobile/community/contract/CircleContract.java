/*
 * Defines how a presenter loads the list of communities for a given user id and hands it back to
 * the view as a list.
 */
package com.zenvedex.mobile.community.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.community.bean.CommunityBean;

import java.util.List;

public interface CircleContract {
    interface Presenter extends BaseContract.BasePresenter<View> {


        void loadData(String useId);
    }

    interface View extends BaseContract.BaseView {

        void setData(List<CommunityBean> data);

    }
}

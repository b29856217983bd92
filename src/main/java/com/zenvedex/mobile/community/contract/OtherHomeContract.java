/*
 * Connects a presenter that loads data for a user id to a view with two callbacks, one receiving a
 * list of trend comments through setDate and one receiving the author's profile.
 */
package com.zenvedex.mobile.community.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.community.bean.OtherHomeAuthorBean;
import com.zenvedex.mobile.community.bean.TrendCommentBean;

import java.util.List;

public interface OtherHomeContract {
    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadData(String useId);
    }

    interface View extends BaseContract.BaseView {

        void setDate(List<TrendCommentBean> result);

        void setUserInfoData(OtherHomeAuthorBean data);
    }
}

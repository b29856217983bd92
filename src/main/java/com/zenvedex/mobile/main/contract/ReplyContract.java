/*
 * MVP pair for replies. Its view receives a list of TrendCommentBean through setDate, and the
 * presenter declares nothing of its own.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.community.bean.TrendCommentBean;

import java.util.List;

public interface ReplyContract {
    interface View extends BaseContract.BaseView {
        void setDate(List<TrendCommentBean> date);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }
}

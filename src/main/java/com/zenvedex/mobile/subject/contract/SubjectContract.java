package com.zenvedex.mobile.subject.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.SubjectListBean;

/**
 * Paged list of topic activities (专题活动).
 */
public interface SubjectContract {
    interface View extends BaseContract.BaseView {

        void setData(SubjectListBean data);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * Pages start at 1.
         */
        void registerEvent(int current, int size);
    }
}

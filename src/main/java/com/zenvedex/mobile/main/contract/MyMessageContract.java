/*
 * MVP pair for the message list. setDate and loadMore both hand the view a BaseDateBean wrapping a
 * list of IntentBean, distinguished only by which method is called.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.model.IntentBean;

import java.util.List;

public interface MyMessageContract {

    interface View extends BaseContract.BaseView {
        void setDate( BaseDateBean<List<IntentBean>> date);
        void loadMore(BaseDateBean<List<IntentBean>> date);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }
}

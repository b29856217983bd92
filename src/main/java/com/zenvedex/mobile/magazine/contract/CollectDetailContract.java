/*
 * Pairs a memberless presenter with a view whose loadDate and loadMore both take a
 * CollectDetailBean, alongside three parameterless callbacks: refresh, showEaring and refreshHw.
 */
package com.zenvedex.mobile.magazine.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.CollectDetailBean;

public interface CollectDetailContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {
        void refresh();

        void loadDate(CollectDetailBean collectDetailBean);

        void loadMore(CollectDetailBean collectDetailBean);

        void showEaring();

        void refreshHw();
    }
}

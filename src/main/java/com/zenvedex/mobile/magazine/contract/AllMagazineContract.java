/*
 * Pairs an empty presenter, typed by BaseContract.BasePresenter to this View, with a view that
 * adds only refreshHw.
 */
package com.zenvedex.mobile.magazine.contract;

import com.zenvedex.mobile.base.BaseContract;

/**
 * 杂志精粹
 */

public interface AllMagazineContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {
        void refreshHw();
    }
}

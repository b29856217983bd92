/*
 * Pairs a memberless presenter with a view that takes a MagazineCatalogueAllBean in setDate and a
 * String in getDubeiNum, and also has refreshHw.
 */
package com.zenvedex.mobile.magazine.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.MagazineCatalogueAllBean;

/**
 * 杂志目录
 */

public interface MagazineCataloguesContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {
        void setDate(MagazineCatalogueAllBean magazineCatalogueAllBean);

        void getDubeiNum(String num);

        void refreshHw();
    }
}

/*
 * MVP pair for the browsing-history screen. Its view receives its data as one
 * MagazineCatalogueAllBean through setDate, and the presenter adds nothing to BasePresenter.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.MagazineCatalogueAllBean;

/**
 * 浏览历史
 */
public interface BrowserHistoryContract {

    interface View extends BaseContract.BaseView {

        void setDate(MagazineCatalogueAllBean magazineCatalogueAllBean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }
}

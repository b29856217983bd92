/*
 * Declares a presenter and view pair in which the presenter adds nothing to BasePresenter and the
 * view receives data through three list setters plus two parameterless calls, refresh and
 * refreshHw.
 */
package com.zenvedex.mobile.magazine.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.MagazineAllBean;
import com.zenvedex.mobile.model.MagazineYearBean;

import java.util.List;

/**
 * 浏览杂志：杂志精粹
 */

public interface BrowseMagazineContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {
        void refresh();

        /**
         * setDate and setContentDate both take MagazineAllBean lists, while setYearDate takes
         * MagazineYearBean entries.
         */
        void setDate(List<MagazineAllBean> magazineAllBeanList);

        void setYearDate(List<MagazineYearBean> magazineYearBean);

        void setContentDate(List<MagazineAllBean> magazineAllBeanList);

        void refreshHw();
    }
}

/*
 * Defines the search screen's two view callbacks, one for locally stored history entries and one
 * for server hot-search words, with an empty presenter contract.
 */
package com.zenvedex.mobile.search.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.lib_views.tagview.SeachHotBean;

import java.util.List;

public interface SearchContract {
    interface View extends BaseContract.BaseView {
        void localHistoryDates(List<SeachHotBean> result);
        void hotSearchDates(BaseDateBean<List<SeachHotBean>> result);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }
}

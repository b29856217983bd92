/*
 * Declares a presenter load that takes no arguments and a view callback taking a list of trend
 * posts, which CircleDynamicFragment implements.
 */
package com.zenvedex.mobile.community.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.community.bean.TrendBean;

import java.util.List;

public interface DynamicContract {
    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadData();
    }

    interface View extends BaseContract.BaseView {

        void setData(List<TrendBean> data);
    }
}

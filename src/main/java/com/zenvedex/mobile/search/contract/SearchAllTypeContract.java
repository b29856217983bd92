/*
 * Pairs a view that receives the flattened all-type search rows with a presenter that adds nothing
 * to the base presenter contract.
 */
package com.zenvedex.mobile.search.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.search.model.SearchAllTypeBean;

import java.util.List;

public interface SearchAllTypeContract {
    interface View extends BaseContract.BaseView {
        void setResult(List<SearchAllTypeBean> searchAllTypeBeans);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }
}

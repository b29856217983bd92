/*
 * Defines the paged search result view: getContent receives a fresh first page and loadMore
 * receives each later page, with no extra presenter methods.
 */
package com.zenvedex.mobile.search.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.search.model.SearchContentBean;

public interface SearchResultContract {
    interface View extends BaseContract.BaseView {
        void getContent(SearchContentBean result);
        void loadMore(SearchContentBean result);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
    }
}

/*
 * Pairs a memberless presenter with a view that has refresh plus loadDate and loadMore, both of
 * which take an ArticleCollectionBean.
 */
package com.zenvedex.mobile.magazine.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.ArticleCollectionBean;

public interface CollectsManaContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {
        void refresh();

        void loadDate(ArticleCollectionBean articleCollectionBean);

        void loadMore(ArticleCollectionBean articleCollectionBean);
    }
}

/*
 * MVP pair for the collection list. loadCollectionList asks for one page of a given type, and the
 * view receives the result as a PageBean of CollectionBean items.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.model.CollectionBean;

public interface CollectionContract {

    interface View extends BaseContract.BaseView {
        void setCollectionData(PageBean<CollectionBean> date);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadCollectionList(int type, int page);
    }
}

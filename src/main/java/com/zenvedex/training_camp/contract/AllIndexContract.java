/*
 * MVP contract for a paged index list. The presenter's loadIndex fetches one page for a docId, and
 * the view receives it through setData.
 */
package com.zenvedex.training_camp.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.training_camp.bean.IndexBean;

public interface AllIndexContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        public void loadIndex(String docId, int current);
    }

    interface View extends BaseContract.BaseView {

        public void setData(PageBean<IndexBean> bean);
    }
}

/*
 * MVP pair for a liked-article list. Both view callbacks take the same BaseDateBean of
 * LoveContentBean items, so the view tells setDate results from loadMore results only by which
 * method is called.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.model.LoveContentBean;

import java.util.List;

public interface MyLoveAtricleContract {


    interface View extends BaseContract.BaseView {
        void setDate(BaseDateBean<List<LoveContentBean>> base);
        void loadMore(BaseDateBean<List<LoveContentBean>> base);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

}

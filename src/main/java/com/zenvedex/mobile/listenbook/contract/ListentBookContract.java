/*
 * Pairs a view and its presenter: the view receives a first page of records, a later page as a
 * whole bean, and a bare refresh request, each pushed to it by the presenter.
 */
package com.zenvedex.mobile.listenbook.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.ListenBookBean;
import com.zenvedex.mobile.music.LisenBookBaseBean;

import java.util.List;

public interface ListentBookContract {
    interface View extends BaseContract.BaseView{
        void setDate(List<LisenBookBaseBean> records);

        void loadMore(ListenBookBean records);

        void refresh();
    }

    interface Presenter extends BaseContract.BasePresenter<View>{
        
    }

}

/*
 * MVP contract for the paged list of training camps. loadData asks for one page number, and
 * setData receives the resulting PageBean.
 */
package com.zenvedex.training_camp.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.training_camp.bean.TrainingCampListBean;

public interface TrainingCampListContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadData(int currentPage);
    }

    interface View extends BaseContract.BaseView {

        void setData(PageBean<TrainingCampListBean> pageBean);
    }
}

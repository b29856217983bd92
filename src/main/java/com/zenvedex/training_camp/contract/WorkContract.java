/*
 * MVP contract for a homework screen. loadData fetches the work for a docId into setData.
 * submitWork sends a list of answers and reports back through setSubmitResult or through
 * submitWorkFail with a message.
 */
package com.zenvedex.training_camp.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.training_camp.bean.SubmitWorkBean;
import com.zenvedex.training_camp.bean.WorkBean;

import java.util.List;

public interface WorkContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadData(String docId);

        void submitWork(List<SubmitWorkBean> workBeans);
    }

    interface View extends BaseContract.BaseView {

        void setData(WorkBean workBean);

        void submitWorkFail(String error);

        void setSubmitResult(boolean success);
    }
}

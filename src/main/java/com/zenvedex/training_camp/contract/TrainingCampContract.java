/*
 * MVP contract for a training camp detail screen. The presenter loads the camp data, a sized page
 * of its index and a listenable list, and it records a video read. The view gets each result back;
 * setCanListenData takes no payload, and otherError carries a message string.
 */
package com.zenvedex.training_camp.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.training_camp.bean.IndexBean;
import com.zenvedex.training_camp.bean.TrainingCampBean;

public interface TrainingCampContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadData(String docId);

        void loadIndex(String docId, int current, int size);

        void loadCanListenList(String docId);

        public void readTrainingCampVideo(String docId);
    }

    interface View extends BaseContract.BaseView {

        void setData(TrainingCampBean bean);

        void setIndexData(PageBean<IndexBean> bean);

        void setCanListenData();

        void otherError(String msg);
    }
}

/*
 * Pairs a view that receives a list of DownloadListBean items with a presenter whose registerEvent
 * triggers the request that supplies them.
 */
package com.zenvedex.mobile.download.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.DownloadListBean;

import java.util.List;

public interface DownLoadListContract {

    interface View extends BaseContract.BaseView {
        void setData(List<DownloadListBean> downLoadListBean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void registerEvent();
    }
}

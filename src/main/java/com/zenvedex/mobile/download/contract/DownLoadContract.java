/*
 * Pairs a view that receives a list of DownLoadBean items with a presenter whose registerEvent
 * starts the request that supplies them.
 */
package com.zenvedex.mobile.download.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.DownLoadBean;

import java.util.List;

public interface DownLoadContract {

    interface View extends BaseContract.BaseView {
        void setData(List<DownLoadBean> downLoadListBean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void registerEvent();
    }
}

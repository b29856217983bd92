/*
 * MVP contract for the certificate list. loadData requests one page by number, and the view
 * receives that page through setData.
 */
package com.zenvedex.training_camp.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.training_camp.bean.CertificateBean;

public interface MyCertificateContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        public void loadData(int current);
    }

    interface View extends BaseContract.BaseView {

        public void setData(PageBean<CertificateBean> bean);
    }
}

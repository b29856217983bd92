/*
 * MVP contract for order confirmation: the presenter fetches the 读贝 balance and pay details for a
 * document and content type. The view receives them through getDubeiNum and setData.
 */
package com.zenvedex.mobile.pay.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.pay.beans.PayDetail;

public interface ConfirmOrderContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void getDuBeiNum();

        void payDetail(String docId, String contentType);

    }

    interface View extends BaseContract.BaseView {
        void getDubeiNum(String num);

        void setData(PayDetail data);
    }
}

/*
 * MVP contract for the wallet screen. The view receives recharge options, the balance, a recharge
 * result with its pay type, and a refreshHw call, while the presenter adds no methods.
 */
package com.zenvedex.mobile.pay.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.pay.beans.RechargeResultBean;
import com.zenvedex.mobile.pay.beans.SelectNumBean;

import java.util.List;

public interface WalletContract {
    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {
        void setGoodsData(List<SelectNumBean> beans);

        void getDubeiNum(String num);

        void setRechargeResult(RechargeResultBean result, int payType);

        void refreshHw();
    }
}

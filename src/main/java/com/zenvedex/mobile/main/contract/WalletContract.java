/*
 * MVP pair for the wallet. The view receives purchasable options as SelectNumBean items, a
 * recharge result paired with an int flag, and the reward message shown after a member check-in.
 * The presenter declares nothing beyond BasePresenter.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.pay.beans.RechargeResultBean;
import com.zenvedex.mobile.pay.beans.SelectNumBean;

import java.util.List;

public interface WalletContract {

    interface View extends BaseContract.BaseView {
        void setGoodsData(List<SelectNumBean> goods);
        void setRechargeResult(RechargeResultBean date, int flag);
        /**
         * 会员签到成功后弹出获得的杜贝数量
         * @param msg
         */
        void getDubeiNum(String msg);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {


    }
}

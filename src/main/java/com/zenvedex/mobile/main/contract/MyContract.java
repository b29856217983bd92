/*
 * MVP pair for the personal page. The view has separate callbacks for the credential count and
 * certificate, level and medal, messages, user info, circle info and VIP guide data. It also has
 * event callbacks for check-in rewards, login, logout and VIP selection. The presenter declares no
 * methods of its own.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.model.MedalBean;
import com.zenvedex.mobile.model.MyCircleInfo;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.model.UserLevelBean;
import com.zenvedex.mobile.model.VipGuideBean;
import com.zenvedex.training_camp.bean.CertificateBean;

import java.util.List;

public interface MyContract {
    interface View extends BaseContract.BaseView {

        /**
         * The count is an Integer rather than an int, so a caller can pass null.
         */
        void setCredentialNum(Integer datas);
        /**
         * 设置用户的等级和徽章
         */
        void setLevelData(UserLevelBean levelBean);

        void setMedalData(MedalBean medal);

        /**
         * 会员签到成功后弹出获得的杜贝数量
         * @param msg
         */
        void getDubeiNum(String msg);

        /**
         * 获取消息
         *
         * @param date
         */
        void getMessage(BaseDateBean<List<IntentBean>> date);

        /**
         * 设置用户信息
         *
         * @param mList
         */
        void setUserInfo(SubmitBean mList);

        /**
         * 获取点赞、转发、评论记录数量
         * @param size
         */
        void getSize(int size);
        /**
         * setUserInfo takes a SubmitBean while this takes a UserInfo, so user data reaches the
         * view in two different model types.
         */
        void getUserInfo(UserInfo userInfo);

        /**
         * 会员引导信息
         * @param bean
         */
        void getGuideDate(VipGuideBean bean);

        /**
         * 开通vip成功之后，重新获取用户会员信息
         */
        void loginSucess();
        void setLoginOutStatus();

        /**
         * 选择会员开通的回调
         *
         * @param isVip
         */
        void switchVip(boolean isVip);

        void setCredential( CertificateBean date);
        void setCircleInfo(MyCircleInfo info);
        void handleUserStatus();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }
}

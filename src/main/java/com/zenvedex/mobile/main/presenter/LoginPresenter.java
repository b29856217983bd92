/*
 * Handles phone-number entry and third-party login. checkPhone asks the server to send a code and
 * moves the view on when the result code is 0. submit posts the third-party profile, and
 * handleMyResult unwraps the reply into a SubmitBean. The access token is always copied into
 * Contacts.APPTOKEN. Whether the user is fully logged in or sent to bind a phone depends on
 * whether the returned user info already has a phone number.
 */
package com.zenvedex.mobile.main.presenter;

import android.text.TextUtils;

import cn.britenor.library.core.app.Contacts;

import com.kwai.monitor.log.TurboAgent;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.helper.TurboAgentHelp;
import com.zenvedex.mobile.main.api.LoginApiService;
import com.zenvedex.mobile.main.contract.LoginContract;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresentIml<LoginContract.View> implements LoginContract.Presenter {
    @Override
    public void attachView(LoginContract.View view) {
        super.attachView(view);
    }

    /**
     * 验证手机号码
     */
    @Override
    public void checkPhone(String phone) {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("mobile", phone);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(LoginApiService.class)
                .sendCode(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseResult>() {
                               @Override
                               public void accept(BaseResult baseResult) throws Exception {
                                   if (baseResult.getCode() == 0) {
                                       mView.intentGetCode();
                                   } else {
                                       mView.showLoginOut(baseResult.getCode(), baseResult.getMsg());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.toast("网络异常，请检查网络设置");
                            }
                        }));
    }

    /**
     * type, openid, name, icon and sex are sent as platformType, uid, name, avatar and gender. The
     * server reply arrives already unwrapped as a SubmitBean, and errors follow CommonSubscriber's
     * handling.
     */
    public void submit(String type, String openid, String name, String icon, String sex) {
        LoginApiService requestApiService = RetrofitHelper.getInstance().getServer(LoginApiService.class);
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("platformType", type);
            jsonObject.put("uid", openid);
            jsonObject.put("name", name);
            jsonObject.put("avatar", icon);
            jsonObject.put("gender", sex);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(requestApiService
                .thridLogin(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<SubmitBean>(mView) {
                    @Override
                    public void onNext(SubmitBean bean) {
                        // The token goes into memory before the phone check, so both branches
                        // below leave it set for later requests. Only the logged-in branch also
                        // persists it.
                        Contacts.APPTOKEN = bean.getAccess_token();
                        // A non-empty getOriginMobile means the account already has a phone, so
                        // login completes. Otherwise the user must bind a phone first.
                        if (!TextUtils.isEmpty(bean.getUserInfo().getOriginMobile())) {
                            // The token is stored under "APP_TOKEN" and the user info is saved.
                            // Then the whole bean is posted on RxBus, so other subscribers learn
                            // of the login before the view does.
                            DataManager.getInstance().encodeString("APP_TOKEN", Contacts.APPTOKEN);
                            DataManager.getInstance().setUserInfo(bean);
                            RxBus.getDefault().post(bean);
                            mView.LoginSuccess();
                            //埋点推送
                            TurboAgent.onRegister();
                            TurboAgentHelp.pushSever(2, "");
                        } else {
                            // The full SubmitBean goes to the view so the phone-binding step can
                            // carry the login data forward.
                            mView.bindPhone(bean);
                        }
                    }
                }));
    }
}

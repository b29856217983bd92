/*
 * Confirms a new phone number with its verification code and requests such codes. Both methods
 * post JSON through LoginApiService and subscribe with plain Consumers. They therefore read the
 * raw BaseResult code themselves: 0 means success, other codes go with their message to
 * showLoginOut, and failed requests show a network-error toast. Every subscription is handed to
 * addSubscribe from the base presenter.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.main.api.LoginApiService;
import com.zenvedex.mobile.main.contract.ChangePhoneContract;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhonePresenter extends BasePresentIml<ChangePhoneContract.View> implements ChangePhoneContract.Presenter {

    /**
     * Always calls bindPhone with type "bind" and never sends old-number fields, unlike the
     * bind/change choice in BindPhonePresenter.registerEvent. Success is reported without the
     * returned data.
     */
    public void registerEvent(String mobile, String mobileCode) {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("mobileCode", mobileCode);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(LoginApiService.class)
                .bindPhone("bind", requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseResult>() {
                               @Override
                               public void accept(BaseResult baseResult) throws Exception {
                                   // The result is read as a raw BaseResult, so any payload is
                                   // ignored. Only the code decides between bindSucess and
                                   // showLoginOut.
                                   if (baseResult.getCode() == 0) {
                                       mView.bindSucess();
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
     * Sends {"mobile": mobile} to sendCode. This matches BindPhonePresenter.getCode, and success
     * only triggers getCodeSucess.
     */
    public void getCode(String mobile) {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("mobile", mobile);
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
                                       mView.getCodeSucess();
                                   } else {
                                       mView.showLoginOut(baseResult.getCode(), baseResult.getMsg());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Runs only when the request itself failed, not for a non-zero
                                // result code.
                                mView.toast("网络异常，请检查网络设置");
                            }
                        }));
    }
}

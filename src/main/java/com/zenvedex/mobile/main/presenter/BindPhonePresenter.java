/*
 * Binds or changes the account's phone number and requests verification codes for it. Each public
 * method builds a small JSON body, posts it through the LoginApiService from RetrofitHelper, and
 * hands the resulting subscription to addSubscribe from the base presenter. Responses arrive as
 * raw BaseResult objects, with no handleMyResult step, so the code checks the result code itself.
 * Code 0 goes to a success callback on mView, any other code goes to showLoginOut, and transport
 * errors end in a network-error toast.
 */
package com.zenvedex.mobile.main.presenter;

import android.text.TextUtils;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.main.api.LoginApiService;
import com.zenvedex.mobile.main.contract.BindPhoneContract;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhonePresenter extends BasePresentIml<BindPhoneContract.View> implements BindPhoneContract.Presenter {
    /**
     * Sends the new mobile and its code, plus the old number and its code when those are given.
     * The type argument passed to bindPhone is chosen here. It stays "bind" unless both old values
     * are non-empty, and then it becomes "change". Example: oldMobile "" with any oldMobileCode
     * yields type "bind" and a body holding only mobile and mobileCode.
     */
    public void registerEvent(String mobile, String mobileCode, String oldMobile, String oldMobileCode) {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        String type = "bind";
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("mobileCode", mobileCode);
            // TextUtils.isEmpty treats null and "" alike, so null for either old value keeps this
            // a plain bind and leaves both old fields out of the body.
            if (!TextUtils.isEmpty(oldMobile) && !TextUtils.isEmpty(oldMobileCode)) {
                jsonObject.put("oldMobile", oldMobile);
                jsonObject.put("oldMobileCode", oldMobileCode);
                type = "change";
            }
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(LoginApiService.class)
                .bindPhone(type, requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseResult<UserInfo>>() {
                               @Override
                               public void accept(BaseResult<UserInfo> baseResult) throws Exception {
                                   // On code 0 the server's UserInfo payload goes to the view.
                                   // Every other code is forwarded with its message to
                                   // showLoginOut, whatever the failure.
                                   if (baseResult.getCode() == 0) {
                                       mView.bindSucess(baseResult.getData());
                                   } else {
                                       mView.showLoginOut(baseResult.getCode(), baseResult.getMsg());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Reached only when no BaseResult arrived at all. The toast asks
                                // the user to check the network settings.
                                mView.toast("网络异常，请检查网络设置");
                            }
                        }));
    }

    /**
     * Asks the server to send a verification code to mobile. The body holds only the mobile key,
     * and success carries no payload: it just calls getCodeSucess.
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
                                mView.toast("网络异常，请检查网络设置");
                            }
                        }));
    }
}

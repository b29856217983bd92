/*
 * Drives the phone login flow. sendCode asks the server to send a verification code to a mobile
 * number, and submit sends that number with the code and, on success, sets up the logged-in
 * session. On success, submit stores the returned access token, saves the whole SubmitBean as user
 * info, broadcasts it on RxBus and then calls the view's LoginSuccess. For sendCode, the view
 * hears only about a non-zero result code or a transport error.
 */
package com.zenvedex.mobile.main.presenter;

import cn.britenor.library.core.app.Contacts;

import com.kwai.monitor.log.TurboAgent;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.helper.TurboAgentHelp;
import com.zenvedex.mobile.main.api.LoginApiService;
import com.zenvedex.mobile.main.contract.SendCodeContract;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodePresenter extends BasePresentIml<SendCodeContract.View> implements SendCodeContract.Presenter {



    @Override
    public void attachView(SendCodeContract.View view) {
        super.attachView(view);

    }

    /**
     * Asks for a new code, as the login screen does. A refusal is shown through showLoginOut.
     */
    @Override
    public void sendCode(String phone) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        // This chain has no handleMyResult step, so the raw BaseResult is checked by hand. A
        // thrown error, such as a network failure, goes to the second lambda and shows a fixed
        // network-error toast rather than any server message.
        addSubscribe(RetrofitHelper.getInstance().getServer(LoginApiService.class)
                .sendCode(body)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(baseResult -> {
                    // A result with code 0 ends here and the view is not called. Any other code,
                    // such as 1, is passed on together with its message.
                    if (baseResult.getCode() != 0) {
                        mView.showLoginOut(baseResult.getCode(), baseResult.getMsg());
                    }
                }, throwable -> mView.toast("网络异常，请检查网络设置")));
    }

    @Override
    public void submit(String phone, String code) {
        LoginApiService service = RetrofitHelper.getInstance().getServer(LoginApiService.class);
        String json = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("mobile",phone);
            obj.put("mobileCode",code);
            json = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Unlike sendCode, this chain adds handleMyResult, so onNext receives only the unwrapped
        // SubmitBean and non-success results are left to that transformer and to CommonSubscriber.
        addSubscribe(service.submit(body)
                .compose(RxSchedulers.<BaseResult<SubmitBean>>applySchedulers())
                .compose(RxSchedulers.<SubmitBean>handleMyResult())
                .subscribeWith(new CommonSubscriber<SubmitBean>(mView) {


                    @Override
                    public void onNext(SubmitBean data) {

                        // The token is stored first, so by the time the RxBus event and
                        // LoginSuccess run, both the in-memory Contacts.APPTOKEN and the value
                        // saved under APP_TOKEN are already set.
                        Contacts.APPTOKEN = data.getAccess_token();
                        DataManager.getInstance().encodeString("APP_TOKEN",Contacts.APPTOKEN);
                        DataManager.getInstance().setUserInfo(data);
                        RxBus.getDefault().post(data);
                       mView.LoginSuccess();
                       // The TurboAgent registration and the TurboAgentHelp report run only after
                       // the view has been told of success.
                       TurboAgent.onRegister();
                       TurboAgentHelp.pushSever(2,"");
                        JSONObject object = new JSONObject();
                        try {
                            object.put("显示用户信息",data.getUserInfo().getNickname());


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }




                    @Override
                    public void onError(Throwable e) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("失败原因",e.getMessage());

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (SecurityException e1) {
                            e.printStackTrace();
                        }
                        // super.onError runs last, after the message is written into a local JSON
                        // object, so the base subscriber's error handling still applies to every
                        // failure.
                        super.onError(e);
                    }
                }));
    }
}

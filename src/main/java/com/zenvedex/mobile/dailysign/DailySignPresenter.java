/*
 * Builds a JSON body of the form {"data": phone}, posts it to the daily-sign endpoint, and hands
 * the unwrapped result to the view. The request runs on the schedulers from RxSchedulers, and the
 * subscription is passed to addSubscribe. Success goes to setData; failure goes to the base
 * subscriber's error handling and then to setError.
 */
package com.zenvedex.mobile.dailysign;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DailySignPresenter extends BasePresentIml<DailySignContract.View> implements DailySignContract.Presenter {

    @Override
    public void registerEvent(String phone) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", phone);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // applySchedulers is composed before handleMyResult, so the thread switch is in place
        // before the response is unwrapped into a DailySignBean.
        addSubscribe(RetrofitHelper.getInstance().getServer(DailySignApiService.class).getDailySign(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.<DailySignBean>handleMyResult())
                .subscribeWith(new CommonSubscriber<DailySignBean>(mView) {
                    @Override
                    public void onNext(DailySignBean registerBean) {
                        mView.setData(registerBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base CommonSubscriber handling runs first, then setError, so the
                        // view gets both the shared error path and its own error state.
                        super.onError(throwable);
                        mView.setError();
                    }
                })
        );
    }
}

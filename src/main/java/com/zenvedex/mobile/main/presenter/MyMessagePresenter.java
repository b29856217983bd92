/*
 * Pages through the user's messages from getMyMessage. registerEvent and loadMore send the same
 * JSON body, made of the caller's current value and a fixed size of 20. They differ only in the
 * view callback: setDate for a first load and loadMore for a later page.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.main.contract.MyMessageContract;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessagePresenter extends BasePresentIml<MyMessageContract.View> implements MyMessageContract.Presenter {
    @Override
    public void attachView(MyMessageContract.View mView) {
        super.attachView(mView);
    }

    /**
     * Builds the first-load request. For example, current 1 yields a body holding current 1 and
     * size 20.
     */
    public void registerEvent(int current) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("current",current );
            // size is fixed at 20 for every request, so only current changes between pages.
            jsonObject.put("size",20 );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getMyMessage(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<BaseDateBean<List<IntentBean>>>(mView) {
                    @Override
                    public void onNext(BaseDateBean<List<IntentBean>> listBaseDateBean) {
                        mView.setDate(listBaseDateBean);
                    }
                }));
    }

    /**
     * Sends the same body as registerEvent. The result goes to the view's loadMore, so the view
     * can tell a later page from a fresh load.
     */
    public void loadMore(int current) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("current",current );
            jsonObject.put("size",20 );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getMyMessage(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<BaseDateBean<List<IntentBean>>>(mView) {
                    @Override
                    public void onNext(BaseDateBean<List<IntentBean>> listBaseDateBean) {
                        mView.loadMore(listBaseDateBean);
                    }
                }));
    }
}

/*
 * Pages through results from the getLoveArticle endpoint with mediaType fixed to "1".
 * registerEvent and loadMore build the same JSON body from mediaType and the caller's current
 * value and call the same endpoint. They differ only in the view callback: setDate for a first
 * load, loadMore for a later page. The caller picks the method and supplies current.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.main.contract.MyLoveAtricleContract;
import com.zenvedex.mobile.model.LoveContentBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLoveArticlePresenter extends BasePresentIml<MyLoveAtricleContract.View> implements MyLoveAtricleContract.Presenter {
    @Override
    public void attachView(MyLoveAtricleContract.View mView) {
        super.attachView(mView);
    }

    /**
     * current is sent as given, with no checks. For example, current 2 produces a body holding
     * mediaType "1" and current 2.
     */
    public void registerEvent(int current) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // mediaType goes out as the string "1", not a number. MyLoveAudioPresenter sends "2"
            // to this same endpoint.
            jsonObject.put("mediaType", "1");
            jsonObject.put("current",current );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getLoveArticle(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<BaseDateBean<List<LoveContentBean>>>(mView) {
                    @Override
                    public void onNext(BaseDateBean<List<LoveContentBean>> listBaseDateBean) {
                        mView.setDate(listBaseDateBean);
                    }
                }));
    }

    /**
     * This is the same request as registerEvent, but the result goes to the view's loadMore, so
     * the view can tell a next-page result from a first load.
     */
    public void loadMore(int current) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("mediaType", "1");
            jsonObject.put("current", current);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getLoveArticle(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<BaseDateBean<List<LoveContentBean>>>(mView) {
                    // Only onNext is overridden, so a failed page falls to CommonSubscriber's
                    // default error handling.
                    @Override
                    public void onNext(BaseDateBean<List<LoveContentBean>> listBaseDateBean) {
                        mView.loadMore(listBaseDateBean);
                    }
                }));
    }
}

package com.zenvedex.mobile.subject.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.model.WebViewBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.subject.contract.WebViewContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the content of one activity page by docId.
 */
public class WebViewPresenter extends BasePresentIml<WebViewContract.View> implements WebViewContract.Presenter {

    @Override
    public void registerEvent(String docId) {
        String params = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docId", docId);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , params);
        addSubscribe(RetrofitHelper
                .getInstance()
                .getServer(ApiService.class)
                .getWebViewBean(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<WebViewBean>(mView) {

                    @Override
                    public void onNext(WebViewBean webViewBean) {
                        mView.setData(webViewBean);
                    }
                })
        );
    }
}

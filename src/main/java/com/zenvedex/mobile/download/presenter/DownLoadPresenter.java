/*
 * Implements the DownLoadContract presenter. registerEvent builds a JSON body, posts it through
 * getDownLoadList on the Retrofit ApiService, and passes the resulting DownLoadBean list to the
 * attached view. The call is composed with RxSchedulers.applySchedulers and handleMyResult, then
 * its subscriber is given to addSubscribe.
 */
package com.zenvedex.mobile.download.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.download.contract.DownLoadContract;
import com.zenvedex.mobile.model.DownLoadBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadPresenter extends BasePresentIml<DownLoadContract.View> implements DownLoadContract.Presenter {

    @Override
    public void registerEvent() {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Only the period key is sent, with an empty value, so the request has the same body
            // on every call.
            jsonObject.put("period", "");

            json = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance()
                .getServer(ApiService.class)
                .getDownLoadList(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.<List<DownLoadBean>>handleMyResult())
                .subscribeWith(new CommonSubscriber<List<DownLoadBean>>(mView) {
                    @Override
                    public void onNext(List<DownLoadBean> list) {
                        // The list reaches the view as delivered, with no filtering or paging.
                        mView.setData(list);
                    }
                }));
    }


}

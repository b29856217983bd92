/*
 * Implements the ShareIncomeService provider interface. It posts a document id as a JSON body to
 * the doc-income endpoint and relays the outcome to a DataCallback. The request runs on the io
 * scheduler and results are observed on the Android main thread, so the callback's onSuccess and
 * onFail run there. init is empty, so getGoodsShareIncomeData needs no earlier setup from this
 * class.
 */
package com.zenvedex.mobile.share.income.impl;

import android.content.Context;

import cn.britenor.provider.service.DataCallback;
import cn.britenor.provider.service.ShareIncomeService;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.model.DocIncomeBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.share.income.ShareIncomeApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareIncomeServiceImpl implements ShareIncomeService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void getGoodsShareIncomeData(String docId, final DataCallback<DocIncomeBean> callback) {
        JSONObject object = new JSONObject();
        // A JSONException here is only printed, and the request still goes out with whatever the
        // object holds.
        try {
            object.put("docId", docId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaTypeJson, object.toString());
        RetrofitHelper.getInstance().getServer(ShareIncomeApi.class)
                .loadDocIncomeData(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<DocIncomeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResult<DocIncomeBean> bean) {
                        if (callback == null) {
                            return;
                        }
                        // Success needs all three conditions. For example, code 0 with null data
                        // falls through to the last branch and fails with the server's message,
                        // while a null result fails with a fixed message.
                        if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                            callback.onSuccess(bean.getData());
                        } else if (bean == null) {
                            callback.onFail(new Exception("数据不存在"));
                        } else {
                            callback.onFail(new Exception(bean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

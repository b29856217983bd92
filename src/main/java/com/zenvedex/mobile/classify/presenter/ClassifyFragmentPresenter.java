/*
 * Fetches one page of a classification's items and hands its records to the bound View's notify.
 */
package com.zenvedex.mobile.classify.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.classify.contract.ClassifyFragmentContract;
import com.zenvedex.mobile.model.ClassifyBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyFragmentPresenter extends BasePresentIml<ClassifyFragmentContract.View> implements ClassifyFragmentContract.Presenter {

    @Override
    public void attachView(ClassifyFragmentContract.View view) {
        super.attachView(view);
    }

    /**
     * Builds a JSON body with current, size and classifyId taken from the arguments; for example,
     * page 2, size 10 and type 5 give current=2, size=10, classifyId=5. The body is posted to
     * getClassifyDetailList.
     */
    public void loadData(final int page, int pageSize, int classifyType){
        String param = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current", page);
            jsonObject.put("size", pageSize);
            jsonObject.put("classifyId", classifyType);
            param = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        // The request passes through the shared scheduler and result transformers, and the
        // subscription goes to addSubscribe; CommonSubscriber is built with mView, and only onNext
        // is overridden here.
        addSubscribe(RetrofitHelper.getInstance()
                .getServer(ApiService.class)
                .getClassifyDetailList(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.<ClassifyBean>handleMyResult())
                .subscribeWith(new CommonSubscriber<ClassifyBean>(mView) {

                    @Override
                    public void onNext(ClassifyBean classifyBean) {
                        mView.notify(classifyBean.getRecords());
                    }
                })
        );
    }

}

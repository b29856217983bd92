package com.zenvedex.mobile.subject.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.model.SubjectListBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.subject.contract.SubjectContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of topic activities; current and size go to the server unchanged.
 */
public class SubjectPresenter extends BasePresentIml<SubjectContract.View> implements SubjectContract.Presenter {

    @Override
    public void registerEvent(int current, int size) {
        String params = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current", current);
            jsonObject.put("size", size);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , params);
        addSubscribe(RetrofitHelper
                .getInstance()
                .getServer(ApiService.class)
                .getSubjectBean(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<SubjectListBean>(mView) {

                    @Override
                    public void onNext(SubjectListBean subjectListBean) {
                        mView.setData(subjectListBean);
                    }
                })
        );
    }
}

/*
 * Loads a subject's details and, separately, a page of its articles, both keyed by the same docId.
 * registerEvent posts only docId to getSubjectDetailsBean and gives the result to setData.
 * registerEventList posts docId, current and size to getArticleBean and gives the result to
 * setList. The two requests are independent subscriptions, and nothing here orders their results,
 * so the view may receive them in either order.
 */
package com.zenvedex.mobile.find.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.find.contract.SubjectDetailsContract;
import com.zenvedex.mobile.model.FindArticleBean;
import com.zenvedex.mobile.model.SubjectDetailsBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectDetailsPresenter extends BasePresentIml<SubjectDetailsContract.View> implements SubjectDetailsContract.Presenter {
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
        // Passes through handleMyResult, so onNext receives a SubjectDetailsBean rather than the
        // response wrapper.
        addSubscribe(RetrofitHelper
                .getInstance()
                .getServer(ApiService.class)
                .getSubjectDetailsBean(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<SubjectDetailsBean>(mView){
                    @Override
                    public void onNext(SubjectDetailsBean subjectDetailsBeans) {
                        mView.setData(subjectDetailsBeans);
                    }
                })
        );
    }

    @Override
    public void registerEventList(String docId, int current, int size) {
        String params = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docId", docId);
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
                .getArticleBean(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<FindArticleBean>(mView){

                    @Override
                    public void onNext(FindArticleBean articleBean) {
                        // Article pages arrive through setList, separate from setData, so the
                        // details and the article list update independently of each other.
                        mView.setList(articleBean);
                    }
                })
        );
    }
}

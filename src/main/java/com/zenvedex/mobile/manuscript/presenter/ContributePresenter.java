/*
 * Submits a manuscript to the server and reports the outcome to the attached view as a boolean.
 * commitManuscript serializes the ContributeBean into a JSON request body, sends it through
 * ApiService.submitContribution, and registers the subscription with addSubscribe so its lifetime
 * follows the presenter's.
 */
package com.zenvedex.mobile.manuscript.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.manuscript.contract.ContributeContract;
import com.zenvedex.mobile.model.ContributeBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投稿状态
 */

public class ContributePresenter extends BasePresentIml<ContributeContract.View> implements ContributeContract.Presenter {


    @Override
    public void attachView(ContributeContract.View mvpView) {
        super.attachView(mvpView);
    }


    public void commitManuscript(ContributeBean contributeBean) {
        String data = null;
        try {
            // These four keys make up the whole request body.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docId", contributeBean.getDocId());
            jsonObject.put("title", contributeBean.getTitle());
            jsonObject.put("content", contributeBean.getContent());
            jsonObject.put("contact", contributeBean.getContact());
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent with a JSON content type and UTF-8 charset, matching the serialized
        // object above.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

        // handleMyNoResult is used with a NoDateBean subscriber because success is signalled by
        // completion rather than by a value, so the view is told of it in onComplete, not onNext.
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
                .submitContribution(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyNoResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.setContributeResult(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are reported to the view as false; the base subscriber's
                        // onError is not invoked here.
                        mView.setContributeResult(false);
                    }
                }));
    }


}

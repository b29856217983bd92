/*
 * Fetches the detail of one solicitation by its docId and hands it to the view. The request body
 * is a JSON object holding only docId. After handleMyResult, the response arrives in onNext as a
 * SolicitContributionsDetailBean. It is copied field by field into a ManuScripBean so the view can
 * show it as that type. The isInSolicit flag is not part of the copy and is passed as a separate
 * argument.
 */
package com.zenvedex.mobile.manuscript.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.manuscript.contract.SolicitContributionDetailContract;
import com.zenvedex.mobile.detailbook.model.ManuScripBean;
import com.zenvedex.mobile.model.SolicitContributionsDetailBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 征稿
 */

public class SolicitContributionDetailPresenter extends BasePresentIml<SolicitContributionDetailContract.View> implements SolicitContributionDetailContract.Presenter {


    @Override
    public void attachView(SolicitContributionDetailContract.View mvpView) {
        super.attachView(mvpView);
    }

    public void loadSolicitContributionDetail(String docId) {
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // For docId "42" the body sent is {"docId":"42"}.
            jsonObject.put("docId", docId);
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
                .getSolicitContributionDetail(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<SolicitContributionsDetailBean>(mView) {

                    @Override
                    public void onNext(SolicitContributionsDetailBean bean) {
                        // Seven fields are copied: content, cover, browseCntNm, readTime, title,
                        // docId and publishTime; apart from isInSolicit, nothing else from the
                        // response reaches the view.
                        ManuScripBean manuScripBean = new ManuScripBean();
                        manuScripBean.setContent(bean.getContent());
                        manuScripBean.setCover(bean.getCover());
                        manuScripBean.setBrowseCntNm(bean.getBrowseCntNm());
                        manuScripBean.setReadTime(bean.getReadTime());
                        manuScripBean.setTitle(bean.getTitle());
                        manuScripBean.setDocId(bean.getDocId());
                        manuScripBean.setPublishTime(bean.getPublishTime());

                        mView.setSolicitContributionDetail(bean.isInSolicit(), manuScripBean);

                    }
                }));
    }


}

/*
 * Fetches one page of a training camp's index. loadIndex builds a JSON body from docId and the
 * current page and posts it through TrainingCampApi. applySchedulers sets the threads,
 * handleMyResult unwraps the typed payload, and the resulting PageBean goes to the view's setData.
 * The subscription is registered with addSubscribe, and errors fall to CommonSubscriber's default
 * handling.
 */
package com.zenvedex.training_camp.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.training_camp.TrainingCampApi;
import com.zenvedex.training_camp.bean.IndexBean;
import com.zenvedex.training_camp.contract.AllIndexContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AllIndexPresenter extends BasePresentIml<AllIndexContract.View> implements AllIndexContract.Presenter {

    @Override
    public void loadIndex(String docId, int current) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            jsonObject.put("current", current);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class)
                .getTrainingCampIndex(requestBody).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<PageBean<IndexBean>>(mView) {
                    @Override
                    public void onNext(PageBean<IndexBean> bean) {
                        mView.setData(bean);
                    }
                })
        );
    }
}

/*
 * Requests one page of training-camp list entries and hands it to the view. loadData builds a JSON
 * body holding only the page number and posts it through TrainingCampApi. The result runs through
 * the two RxSchedulers transformers, and each PageBean reaches mView.setData. The subscription is
 * registered with addSubscribe from BasePresentIml.
 */
package com.zenvedex.training_camp.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.training_camp.TrainingCampApi;
import com.zenvedex.training_camp.bean.TrainingCampListBean;
import com.zenvedex.training_camp.contract.TrainingCampListContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingCampListPresent extends BasePresentIml<TrainingCampListContract.View> implements TrainingCampListContract.Presenter {

    @Override
    public void loadData(int current) {

        JSONObject jsonObject = new JSONObject();
        try {
            // If put fails, the stack trace is printed and the request is still sent, with an
            // empty object as the body.
            jsonObject.put("current", current);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class).getTrainingCampList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<TrainingCampListBean>>(mView) {
                    @Override
                    public void onNext(PageBean<TrainingCampListBean> pageBean) {
                        mView.setData(pageBean);
                    }
                }));
    }
}

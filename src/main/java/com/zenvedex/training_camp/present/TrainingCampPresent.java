/*
 * Loads a training camp's detail and its paged index for the view, and reports a video as read.
 * Each method builds a JSON body from its arguments, sends it through a Retrofit service and
 * subscribes with a CommonSubscriber bound to mView, registering the subscription through
 * addSubscribe. Detail and index results pass through handleMyResult and reach the view as a
 * TrainingCampBean and a PageBean<IndexBean>. The read call subscribes to the raw BaseResult
 * instead. The methods share no state of their own and need no call order.
 */
package com.zenvedex.training_camp.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.training_camp.TrainingCampApi;
import com.zenvedex.training_camp.bean.IndexBean;
import com.zenvedex.training_camp.bean.TrainingCampBean;
import com.zenvedex.training_camp.contract.TrainingCampContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingCampPresent extends BasePresentIml<TrainingCampContract.View> implements TrainingCampContract.Presenter {

    @Override
    public void loadData(String docId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class).getTrainingCampDetail(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<TrainingCampBean>(mView) {
                    @Override
                    public void onNext(TrainingCampBean trainingCampBean) {
                        mView.setData(trainingCampBean);
                    }
                }));
    }

    /**
     * Sends docId with the paging values unchanged; for example current 2 and size 10 give a body
     * with "current":2 and "size":10 next to the docId.
     */
    @Override
    public void loadIndex(String docId, int current, int size) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            jsonObject.put("current", current);
            jsonObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class).getTrainingCampIndex(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<IndexBean>>(mView) {
                    @Override
                    public void onNext(PageBean<IndexBean> indexBeanPageBean) {
                        mView.setIndexData(indexBeanPageBean);
                    }

                    // Overrides the subscriber's error handling so that index failures go to
                    // otherError with the throwable's message, which can be null.
                    @Override
                    public void onError(Throwable e) {
                        mView.otherError(e.getMessage());
                    }
                }));
    }

    @Override
    public void loadCanListenList(String trainingCampId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trainingCampId", trainingCampId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        TrainingCampApi trainingCampApi = RetrofitHelper.getInstance().getServer(TrainingCampApi.class);
    }

    /**
     * Marks a video as read by calling readTrainingCampMusic on CommonApi with type fixed to
     * VIDEO. No handleMyResult step is applied, and both handlers are empty, so neither the result
     * nor an error reaches the view.
     */
    @Override
    public void readTrainingCampVideo(String docId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            jsonObject.put("type", "VIDEO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class).readTrainingCampMusic(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                    }
                }));
    }
}

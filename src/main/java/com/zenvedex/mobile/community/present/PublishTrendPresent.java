/*
 * Publishes a new trend. publishTrend packs the circle id, text and image list into a JSON body,
 * posts it through the community API on RxJava, and hands the decoded TrendBean to the view's
 * publishSuccess. The subscription is registered through addSubscribe from the base presenter.
 */
package com.zenvedex.mobile.community.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.contract.PublishTrendContract;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishTrendPresent extends BasePresentIml<PublishTrendContract.View> implements PublishTrendContract.Presenter {

    @Override
    public void publishTrend(int circleId, String content, List<String> images) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("circleId", circleId);
            jsonObject.put("content", content);

            JSONArray jsonArray = new JSONArray(images);

            jsonObject.put("images",jsonArray);

        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with whichever
            // fields were put before it.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        addSubscribe(RetrofitHelper.getInstance().getServer(CommunityApi.class)
                .publishTrend(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<TrendBean>(mView) {
                    @Override
                    public void onNext(TrendBean bean) {
                        // onNext is the only override here, so error handling is whatever
                        // CommonSubscriber, built with this same view, does.
                        mView.publishSuccess(bean);

                    }
                }));
    }
}

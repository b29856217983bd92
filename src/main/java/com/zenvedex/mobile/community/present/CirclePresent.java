/*
 * Loads the circle list for a given user id and passes it to the view. loadData wraps the id in a
 * JSON body and posts it to loadUserCircleList on the CommunityApi service from RetrofitHelper.
 * The result is delivered on the schedulers from RxSchedulers.applySchedulers.
 */
package com.zenvedex.mobile.community.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.zenvedex.mobile.community.contract.CircleContract;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CirclePresent extends BasePresentIml<CircleContract.View> implements CircleContract.Presenter {

    @Override
    public void loadData(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).loadUserCircleList(body)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<List<CommunityBean>>(mView) {
                            @Override
                            public void onNext(List<CommunityBean> communityBeans) {
                                // Null becomes an empty list, so the view always gets a non-null
                                // list from this call.
                                if (communityBeans == null) {
                                    communityBeans = new ArrayList<>();
                                }
                                mView.setData(communityBeans);
                            }
                        }));

    }
}

/*
 * Loads a circle's member list through the loadCircleMembers endpoint, both the first page and
 * later pages. The two methods build nearly the same JSON body and differ only in whether
 * lastJoinTime is added as the paging cursor. Both send their results to the same setData on the
 * view, so the presenter does not mark a result as first page or next page.
 */
package com.zenvedex.mobile.community.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.bean.CUserBean;
import com.zenvedex.mobile.community.contract.CircleMembersContract;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:加入圈子成员
 */

public class CircleMembersPresent extends BasePresentIml<CircleMembersContract.View> implements CircleMembersContract.Presenter {
    /**
     * Requests the first page. The body holds only circleId, e.g. {"circleId":7}, with no
     * lastJoinTime.
     */
    public void loadData(int id) {
        JSONObject object = new JSONObject();
        try {
            object.put("circleId", id);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with whatever keys
            // were put before the failure.
            e.printStackTrace();
        }
        // OkHttp encodes the JSON text with the UTF-8 charset named in the media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).loadCircleMembers(body)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<List<CUserBean>>(mView) {
                            @Override
                            public void onNext(List<CUserBean> beans) {
                                // A null payload becomes an empty list, so setData never receives
                                // null.
                                if (beans == null) {
                                    beans = new ArrayList<>();
                                }
                                mView.setData(beans);
                            }
                        }));

    }

    /**
     * Requests the next page. time is sent unchanged as a string, e.g. loadMore("5000", 7) posts
     * lastJoinTime "5000" and circleId 7.
     */
    public void loadMore(String time, int id) {
        JSONObject object = new JSONObject();
        try {
            object.put("lastJoinTime", time);
            object.put("circleId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).loadCircleMembers(body)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<List<CUserBean>>(mView) {
                            @Override
                            public void onNext(List<CUserBean> beans) {
                                // The same null-to-empty rule applies, so a null later page
                                // reaches the view as an empty list.
                                if (beans == null) {
                                    beans = new ArrayList<>();
                                }
                                mView.setData(beans);
                            }
                        }));

    }
}

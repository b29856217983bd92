/*
 * Fetches one page of a circle's trend posts and hands it to the view. loadCommunityTrendList
 * builds a JSON body from the circle id, type and paging cursor. It posts that body through the
 * CommunityApi service from RetrofitHelper. The returned list reaches the view wrapped in a
 * PageBean.
 */
package com.zenvedex.mobile.community.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.contract.AllTrendContract;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AllTrendPresent extends BasePresentIml<AllTrendContract.View> implements AllTrendContract.Presenter {

    // lastTopicId 仅在翻页（lastPublishTime > 0）时传
    @Override
    public void loadCommunityTrendList(int circleId, int type, long lastPublishTime, int lastTopicId) {
        JSONObject object = new JSONObject();
        try {
            object.put("circleId", circleId);
            object.put("type", type);
            object.put("lastPublishTime", lastPublishTime);
            // Example: lastPublishTime 0 sends only circleId, type and lastPublishTime. A value of
            // 5000 also adds lastTopicId.
            if (lastPublishTime > 0) {
                object.put("lastTopicId", lastTopicId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).loadCommunityTrendList(body)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<List<TrendBean>>(mView) {
                            @Override
                            public void onNext(List<TrendBean> trendBeans) {
                                PageBean<TrendBean> pageBean = new PageBean<>();
                                pageBean.setRecords(trendBeans);
                                // Total is set to -1 whatever the list's size. A null list is
                                // stored as the records unchanged.
                                pageBean.setTotal(-1);
                                mView.setTrendList(pageBean);
                            }
                        }));
    }
}

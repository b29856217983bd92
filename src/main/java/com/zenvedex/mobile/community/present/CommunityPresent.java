/*
 * Drives a circle's detail screen: it loads the circle itself, pages through its trend posts, and
 * lets the user join or leave. Every method builds a small JSON body, posts it through the
 * CommunityApi service from RetrofitHelper, and registers the subscription with addSubscribe. The
 * read calls add RxSchedulers.handleMyResult, so their subscribers receive the bare payload type.
 * Join and exit subscribe to the raw BaseResult and check its code themselves. They also replace
 * the inherited error handling with a fixed network-error toast.
 */
package com.zenvedex.mobile.community.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.contract.CommunityContract;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPresent extends BasePresentIml<CommunityContract.View> implements CommunityContract.Presenter {

    @Override
    public void loadCommunityDetail(int circleId) {
        JSONObject object = new JSONObject();
        try {
            object.put("circleId", circleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).loadCommunityDetail(body)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<CommunityBean>(mView) {
                            @Override
                            public void onNext(CommunityBean bean) {
                                mView.setCommunityData(bean);
                            }
                        }));
    }

    // lastTopicId 仅在 type 为 2 且 lastPublishTime 不为 0 时传
    @Override
    public void loadCommunityTrendList(int current, int circleId, int type, long lastPublishTime, int lastTopicId) {
        JSONObject object = new JSONObject();
        try {
            // current is always sent alongside lastPublishTime, so every request carries both
            // values.
            object.put("current", current);
            object.put("circleId", circleId);
            object.put("type", type);
            object.put("lastPublishTime", lastPublishTime);
            // Example: type 2 with lastPublishTime 5000 adds lastTopicId. Type 2 with 0, or any
            // other type at any time, leaves it out. This differs from AllTrendPresent, which
            // checks only lastPublishTime > 0.
            if (type == 2 && lastPublishTime != 0) {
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
                            public void onNext(List<TrendBean> trendList) {
                                PageBean<TrendBean> pageBean = new PageBean<>();
                                pageBean.setRecords(trendList);
                                // Total is fixed at -1 regardless of how many records came back.
                                pageBean.setTotal(-1);
                                mView.setTrendList(pageBean);
                            }
                        }));
    }

    @Override
    public void freeJoinCommunity(int circleId) {
        JSONObject object = new JSONObject();
        try {
            object.put("circleId", circleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).freeCommunityJoin(body)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                            @Override
                            public void onNext(BaseResult baseResult) {

                                // Code 0 is the only success value and triggers joinSuccess. Any
                                // other code shows the server msg as a toast. A null result does
                                // nothing, so the view gets no callback at all.
                                if (baseResult != null && baseResult.getCode() == 0) {
                                    mView.joinSuccess();
                                } else {
                                    if (baseResult != null) {
                                        mView.toast(baseResult.getMsg());
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Overrides the inherited onError. A failed request only shows
                                // this fixed network-error text, and no join callback reaches the
                                // view.
                                mView.toast("网络异常，请检查网络设置");
                            }
                        }));


    }

    @Override
    public void exitCommunity(int id) {
        JSONObject object = new JSONObject();
        try {
            object.put("circleId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).exitCommunity(body)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                            @Override
                            public void onNext(BaseResult baseResult) {
                                if (baseResult != null && baseResult.getCode() == 0) {
                                    mView.exitSuccess();
                                } else {
                                    if (baseResult != null) {
                                        mView.toast(baseResult.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.toast("网络异常，请检查网络设置");
                            }
                        }));
    }
}

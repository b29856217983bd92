/*
 * Drives a trend detail screen through four independent requests: loading the trend, loading a
 * batch of its comments, posting a comment and liking the trend. Each method builds a small JSON
 * body and posts it through the community API on RxJava with the shared scheduler and result
 * transformers. It then passes the decoded value to one view callback. Subscriptions are kept
 * through addSubscribe, and no state is shared between calls, so they can be issued in any order.
 */
package com.zenvedex.mobile.community.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.bean.TrendCommentBean;
import com.zenvedex.mobile.community.contract.TrendDetailContract;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendDetailPresent extends BasePresentIml<TrendDetailContract.View> implements TrendDetailContract.Presenter {


    @Override
    public void loadTrendDetail(int topicId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", topicId);
        } catch (JSONException e) {
            // A JSONException is only printed, and the body is still sent, possibly without
            // topicId.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        addSubscribe(RetrofitHelper.getInstance().getServer(CommunityApi.class)
                .loadTrendDetail(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<TrendBean>(mView) {
                    @Override
                    public void onNext(TrendBean bean) {
                        mView.setTrendData(bean);

                    }
                }));
    }

    @Override
    public void loadComment(long lastCommentPublishTime, int topicId) {


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", topicId);
            jsonObject.put("lastCommentPublishTime", lastCommentPublishTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // The comment list response is typed as a bare list of comments, not as a page object.
        addSubscribe(RetrofitHelper.getInstance().getServer(CommunityApi.class)
                .loadTrendCommentList(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<TrendCommentBean>>(mView) {
                    @Override
                    public void onNext(List<TrendCommentBean> commentBeans) {
                        // The plain list is wrapped in a PageBean because the view takes the paged
                        // type. total is set to -1 because this response carries no count.
                        PageBean<TrendCommentBean> pageBean = new PageBean<>();
                        pageBean.setRecords(commentBeans);
                        pageBean.setTotal(-1);
                        mView.setTrendCommentData(pageBean);
                    }
                }));
    }

    @Override
    public void sendComment(String content, int trendId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The trendId parameter is sent under the key topicId, the same key the other requests
            // use.
            jsonObject.put("topicId", trendId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        addSubscribe(RetrofitHelper.getInstance().getServer(CommunityApi.class)
                .sendTrendComment(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<TrendCommentBean>(mView) {
                    @Override
                    public void onNext(TrendCommentBean commentBean) {
                        mView.sendCommentSuccess(commentBean);
                    }
                }));
    }

    @Override
    public void praiseTrend(int topicId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", topicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        addSubscribe(RetrofitHelper.getInstance().getServer(CommunityApi.class)
                .praiseTrend(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<Integer>(mView) {
                    @Override
                    public void onNext(Integer integer) {
                        // The server's Integer result is passed through unchanged, and its meaning
                        // is not interpreted here.
                        mView.praiseTrendSuccess(integer);
                    }
                }));



    }
}

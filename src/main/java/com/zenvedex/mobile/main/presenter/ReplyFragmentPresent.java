/*
 * Fetches pages of TrendCommentBean replies, using a lastReplyTime cursor sent in a JSON request
 * body. registerEvent asks for the first page and loadMore asks for the page after a given time.
 * Both build the same request and run it through applySchedulers and then handleMyResult, which
 * turns BaseResult<List<TrendCommentBean>> into the bare list. Each result goes to the view's
 * setDate, and each subscription is registered with addSubscribe from BasePresentIml.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.community.bean.TrendCommentBean;
import com.zenvedex.mobile.main.contract.ReplyContract;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyFragmentPresent extends BasePresentIml<ReplyContract.View> implements ReplyContract.Presenter {
    public void registerEvent() {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            // An empty cursor marks the first request, while loadMore sends a real time in the
            // same field.
            object.put("lastReplyTime","");
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"),json);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).replaTome(body)
                .compose(RxSchedulers.<BaseResult<List<TrendCommentBean>>>applySchedulers())
                .compose(RxSchedulers.<List<TrendCommentBean>>handleMyResult())
                .subscribeWith(new CommonSubscriber<List<TrendCommentBean>>(mView){
                    @Override
                    public void onNext(List<TrendCommentBean> trendCommentBeans) {
                        // Both registerEvent and loadMore deliver through this same setDate call
                        // with no extra flag, so nothing here tells the view whether the list is a
                        // first page or a later one.
                        mView.setDate(trendCommentBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    public void loadMore(String time) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            // time is passed through unchecked. If it is null, org.json's put removes the key, so
            // the body is sent without lastReplyTime at all.
            object.put("lastReplyTime",time);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"),json);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).replaTome(body)
                .compose(RxSchedulers.<BaseResult<List<TrendCommentBean>>>applySchedulers())
                .compose(RxSchedulers.<List<TrendCommentBean>>handleMyResult())
                .subscribeWith(new CommonSubscriber<List<TrendCommentBean>>(mView){
                    @Override
                    public void onNext(List<TrendCommentBean> trendCommentBeans) {
                        mView.setDate(trendCommentBeans);
                    }
                }));
    }
}

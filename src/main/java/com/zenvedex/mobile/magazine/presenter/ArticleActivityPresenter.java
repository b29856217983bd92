/*
 * Connects an article screen to an RxBus event stream and a like request. registerEvent listens
 * for EventBean posts and asks the view to refresh when one is marked for refresh. setLike posts
 * the document id, a like flag and the media type to CommonApi.setLike, then passes the returned
 * PraiseBean to the view. Both subscriptions are registered through addSubscribe.
 */
package com.zenvedex.mobile.magazine.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.magazine.contract.ArticleAivityContract;
import com.zenvedex.mobile.model.EventBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleActivityPresenter extends BasePresentIml<ArticleAivityContract.View> implements ArticleAivityContract.Presenter{

    @Override
    public void attachView(ArticleAivityContract.View view) {
        super.attachView(view);
    }

    /**
     * Every EventBean posted on the bus reaches onNext. Only those whose isRefrsh() is true cause
     * postRefrsh, and the rest are dropped.
     */
    public void registerEvent() {
        addSubscribe(RxBus.getDefault().toFlowable(EventBean.class).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<EventBean>(mView){
                    @Override
                    public void onNext(EventBean eventBean) {
                        if(eventBean.isRefrsh()){
                            mView.postRefrsh();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));

    }

    /**
     * The like value is the inverse of collect: collect true sends like 0, and collect false sends
     * like 1. docId and mediaType are sent unchanged.
     */
    public void setLike(String id, boolean collect,String mediaType) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("docId", id);
            if (collect){
                object.put("like",0);
            }else {
                object.put("like",1);
            }
            object.put("mediaType", mediaType);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The reply is forwarded as-is to setCollectionResult. onError is not overridden, so
        // failures reach only CommonSubscriber's own handling and the view gets no result call.
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .setLike(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                    @Override
                    public void onNext(PraiseBean praiseBean) {
                       mView.setCollectionResult(praiseBean);
                    }
                }));
    }

}

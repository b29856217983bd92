/*
 * Drives the book detail screen by turning detail, like and payment events into JSON POST requests
 * and routing each parsed reply to the attached view. Each request method builds a small
 * JSONObject, wraps it as an application/json RequestBody, runs the Retrofit call through
 * RxSchedulers.applySchedulers and handleMyResult, and registers the subscription with
 * addSubscribe. Each subscriber is built with mView and calls it from its callbacks, so mView must
 * be set before a request is made. Details go to setDate and like results to setCollectionResult.
 * Both payment notifications end in refreshHw whether the server call succeeds or fails.
 */
package com.zenvedex.mobile.detailbook.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.detailbook.api.BookDetailApiService;
import com.zenvedex.mobile.detailbook.contract.BookDetailContract;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailsPresenter extends BasePresentIml<BookDetailContract.View> implements BookDetailContract.Presenter{
    /**
     * Only delegates to the base class; no extra setup happens here.
     */
    @Override
    public void attachView(BookDetailContract.View View) {
        super.attachView(View);
    }
    /**
     * Sends {"docId": docId} to getListenBookDetail and passes the parsed LisenBookBaseBean to the
     * view's setDate; it registers nothing locally.
     */
    public void registerEvent(String docId){
        JSONObject object = null;
        String str=null;
        try {
            object = new JSONObject();
            // With org.json, putting a null value removes the name, so a null docId leaves the key
            // out of the body.
            object.put("docId",docId);
            str = object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),str);
        addSubscribe(RetrofitHelper.getInstance().getServer(BookDetailApiService.class).getListenBookDetail(requestBody).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<LisenBookBaseBean>(mView) {
                    @Override
                    public void onNext(LisenBookBaseBean bean) {
                        mView.setDate(bean);
                    }
                }));
    }

    /**
     * Posts to CommonApi.setCollection; both callbacks are empty, so neither success nor failure
     * reaches the view.
     */
    public void setCollection(String docId,boolean isLike){
        JSONObject object = new JSONObject();
        try {
            object.put("docId", docId);
            // The flag is inverted when sent: isLike true sends like=0 and false sends like=1.
            object.put("like", isLike?0:1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class).setCollection(requestBody).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<Integer>(mView) {
            @Override
            public void onNext(Integer integer) {
            }

            // Overriding without calling super means CommonSubscriber's own error handling does
            // not run for this request.
            @Override
            public void onError(Throwable e) {
            }
        }));
    }
    /**
     * Same like mapping as setCollection (true sends 0), plus mediaType; the PraiseBean reply goes
     * to setCollectionResult, and errors fall back to CommonSubscriber's default onError.
     */
    public void setLike(String docId,boolean isLike,String mediaType) {
        JSONObject jsonObject = null;
        String str=null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("docId", docId);
            jsonObject.put("like", isLike?0:1);
            jsonObject.put("mediaType",mediaType);
            str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class).setLike(requestBody)
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                    @Override
                    public void onNext(PraiseBean praiseBean) {
                        mView.setCollectionResult(praiseBean);
                    }
                }));
    }
    /**
     * 付款成功后刷新
     */
    public void notifyOrderNum(String orderNum,String productId, String purchaseToken) {
        // Posts orderNum, productId and purchaseToken to hwPayCallBack; the view is refreshed
        // after success and also after failure.
        JSONObject jsonObject = null;
        String str=null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("orderNum", orderNum);
            jsonObject.put("productId", productId);
            jsonObject.put("purchaseToken", purchaseToken);
            str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class).hwPayCallBack(requestBody).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView){

                    @Override
                    public void onNext(NoDateBean noDateBean) {
                        mView.refreshHw();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then the refresh, so the screen
                        // reloads even when the server rejects the notification.
                        super.onError(e);
                        mView.refreshHw();
                    }
                }));
    }
    /**
     * 付款成功后刷新
     */
    public void notifyOrderNum(String inAppSignature,String inAppPurchaseDataList, OnHwCallBackListener callBackListener, String orderNum, String productId, String purchaseToken) {
        // Sends the same body as the three-argument overload; the extra inAppSignature and
        // inAppPurchaseDataList are not sent but are handed back unchanged to the listener on
        // success.
        JSONObject jsonObject = null;
        String str=null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("orderNum", orderNum);
            jsonObject.put("productId", productId);
            jsonObject.put("purchaseToken", purchaseToken);
            str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class).hwPayCallBack(requestBody).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView){

                    @Override
                    public void onNext(NoDateBean noDateBean) {
                        // The listener is told before the view refreshes; on error it is never
                        // called.
                        callBackListener.onSucess(inAppSignature, inAppPurchaseDataList);
                        mView.refreshHw();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other overload, super.onError is not called, so only the
                        // refresh happens on failure.
                        mView.refreshHw();
                    }
                }));
    }
}

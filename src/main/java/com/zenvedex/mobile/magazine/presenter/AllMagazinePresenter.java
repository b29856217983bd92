/*
 * Reports a finished in-app purchase to the server and then tells the view to refresh. Both
 * overloads build the same JSON body from the order number, product id and purchase token, and
 * post it through MagazineApi.hwPayCallBack. The three-argument form only calls refreshHw. The
 * six-argument form also hands the signature and purchase data list back to an
 * OnHwCallBackListener before refreshing. The view is refreshed whether the request succeeds or
 * fails.
 */
package com.zenvedex.mobile.magazine.presenter;

import com.zenvedex.mobile.MagazineApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.magazine.contract.AllMagazineContract;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mView and addSubscribe come from BasePresentIml. Both callbacks dereference mView without a null
 * check, so a view must be attached when the response arrives.
 */
public class AllMagazinePresenter extends BasePresentIml<AllMagazineContract.View> implements AllMagazineContract.Presenter {



    public void notifyOrderNum(String oderNum,String productId,String PurchaseToken) {
        String json = null;
        try {
            // The body is a flat object with exactly three string keys: orderNum, productId and
            // purchaseToken. A JSONException here is only printed, and the request is still sent.
            JSONObject object = new JSONObject();
            object.put("orderNum", oderNum);
                object.put("productId", productId);
                object.put("purchaseToken", PurchaseToken);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The subscription is handed to addSubscribe. The type parameter shows that, after
        // handleMyResult, the stream delivers a NoDateBean to onNext.
        addSubscribe(RetrofitHelper.getInstance().getServer(MagazineApi.class).hwPayCallBack(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean bean) {
                        mView.refreshHw();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base subscriber's error handling runs first, then the view refreshes
                        // anyway, so a failed report still leads to refreshHw.
                        super.onError(t);
                        mView.refreshHw();
                    }
                }));
    }

    /**
     * Posts the same body as the three-argument overload. inAppSignature, inAppPurchaseDataList
     * and listener are final because the anonymous subscriber captures them.
     */
    public void notifyOrderNum(final String inAppSignature, final String inAppPurchaseDataList , final OnHwCallBackListener listener, String oderNum,String productId,String PurchaseToken) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("orderNum", oderNum);
            object.put("productId", productId);
            object.put("purchaseToken", PurchaseToken);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(MagazineApi.class).hwPayCallBack(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean bean) {
                        listener.onSucess(inAppSignature,inAppPurchaseDataList);
                        mView.refreshHw();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the listener still receives onSucess with the same two values
                        // as on success, and super.onError is not called, so the base error
                        // handling is skipped here.
                        listener.onSucess(inAppSignature,inAppPurchaseDataList);
                        mView.refreshHw();
                    }
                }));
    }

}

/*
 * Loads pages of magazine content for the VIP view and reports in-app purchase orders to the
 * server. Each load method builds a JSON body from a fixed vipId of 3, contentType "magazine",
 * size 20 and the caller's page number. It posts that body through VIPApi.getVipMagaizneList and
 * hands the returned PageBean to mView.setData. The two notifyOrderNum overloads post orderNum,
 * productId and purchaseToken to hwPayCallBack, and both end by calling mView.refreshHw on success
 * and on error. Every subscription is passed to addSubscribe from BasePresentIml.
 */
package com.zenvedex.mobile.vip.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.vip.VIPApi;
import com.zenvedex.mobile.vip.contract.MagzineVipContract;
import com.zenvedex.mobile.vip.model.MagazineVipBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to MagzineVipContract.View through the base class; mView is the inherited view field that
 * every callback below calls into.
 */
public class MagzineVipPresenter extends BasePresentIml<MagzineVipContract.View> implements MagzineVipContract.Presenter {
    /**
     * Requests one page and passes current into the body unchanged, so current 1 gives {vipId:3,
     * current:1, contentType:magazine, size:20}.
     */
    public void loadDate(int current) {
        JSONObject object = new JSONObject();
        try {
            object.put("vipId", 3);
            object.put("current", current);
            object.put("contentType", "magazine");
            object.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as UTF-8 JSON. If a put above throws, the exception is only printed and
        // the object is sent with whichever keys were set before it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(VIPApi.class).getVipMagaizneList(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<MagazineVipBean>>(mView) {
                    @Override
                    public void onNext(PageBean<MagazineVipBean> bean) {
                // The response can arrive after the view is gone, so nothing is touched when mView
                // is null. A null page is shown through showErrorView with a null argument.
                if (mView!=null){
                    if (bean!=null){
                        //加载完成
                        mView.setData(bean);
                    }else{
                        mView.showErrorView(null);
                    }
                }
                    }
                }));
    }

    /**
     * Sends exactly the same request as loadDate for the given page and delivers the result
     * through the same setData call, so nothing in the callback tells the view whether this was a
     * first load or a follow-up page.
     */
    public void loadMoreDate(int current) {
        JSONObject object = new JSONObject();
        try {
            object.put("vipId", 3);
            object.put("current", current);
            object.put("contentType", "magazine");
            object.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(VIPApi.class).getVipMagaizneList(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<MagazineVipBean>>(mView) {
                    @Override
                    public void onNext(PageBean<MagazineVipBean> bean) {
                        if (mView!=null){
                            if (bean!=null){
                                //加载完成
                                mView.setData(bean);
                            }else{
                                mView.showErrorView(null);
                            }
                        }
                    }
                }));
    }

    /**
     * Reports a purchase to the server for verification, sending the three values as a JSON object
     * keyed orderNum, productId and purchaseToken.
     */
    public void notifyOrderNum(String orderNum, String productId, String purchaseToken) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNum", orderNum);
            jsonObject.put("productId", productId);
            jsonObject.put("purchaseToken", purchaseToken);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(VIPApi.class).hwPayCallBack(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean bean) {
                        // The response content is ignored; only the arrival of a result matters,
                        // and it triggers the view refresh.
                        mView.refreshHw();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs first so the base subscriber handles the error in its
                        // usual way, then the view refreshes just as it does on success.
                        mView.refreshHw();
                    }
                }));
    }

    /**
     * Sends the same request as the three-argument overload. inAppSignature and
     * inAppPurchaseDataList are not sent to the server; they are only held for the callback to
     * callBackListener.
     */
    public void notifyOrderNum(final String inAppSignature, final String inAppPurchaseDataList,
                               final OnHwCallBackListener callBackListener, String orderNum, String productId, String purchaseToken) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNum", orderNum);
            jsonObject.put("productId", productId);
            jsonObject.put("purchaseToken", purchaseToken);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(VIPApi.class).hwPayCallBack(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean bean) {
                        // The listener receives the two purchase strings exactly as they were
                        // passed in, before the view refreshes.
                        callBackListener.onSucess(inAppSignature, inAppPurchaseDataList);
                        //请求验证订单结果不影响消费商品
                        mView.refreshHw();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This onError does not call super.onError, so a failed request runs the
                        // same steps as a successful one: first the listener, then the refresh.
                        callBackListener.onSucess(inAppSignature, inAppPurchaseDataList);
                        //请求验证订单结果不影响消费商品
                        mView.refreshHw();
                    }
                }));
    }
}

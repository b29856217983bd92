/*
 * Drives the VIP square view: it fetches the square list and the user's info, and reports in-app
 * purchases to the server. loadDate and xFLoadDate call the same getVipSquare endpoint and differ
 * only in which view method receives the list, initDate or initXFDate. The notify methods post
 * order details to hwPayCallBack or hwXfPayCallBack and call mView.refreshHw whether the request
 * succeeds or fails. Every subscription is registered through addSubscribe from BasePresentIml.
 */
package com.zenvedex.mobile.vip.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.vip.VIPApi;
import com.zenvedex.mobile.vip.contract.VipSquareContract;
import com.zenvedex.mobile.vip.model.VipSquareBean;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VipSquarePresenter extends BasePresentIml<VipSquareContract.View> implements VipSquareContract.Presenter {

    /**
     * Takes no paging arguments; the whole list arrives in one response and is passed straight to
     * initDate, even when it is empty.
     */
    public void loadDate() {
        addSubscribe(RetrofitHelper.getInstance().getServer(VIPApi.class).getVipSquare()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<VipSquareBean>>(mView) {
                    @Override
                    public void onNext(List<VipSquareBean> list) {
                                //加载完成
                                mView.initDate(list);
                    }

                    // Overrides onError only to call super.onError, so errors get the base
                    // subscriber's handling and the view gets no callback of its own.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Same endpoint and pipeline as loadDate; the list goes to initXFDate instead, and errors use
     * the inherited onError.
     */
    public void xFLoadDate() {
        addSubscribe(RetrofitHelper.getInstance().getServer(VIPApi.class).getVipSquare()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<VipSquareBean>>(mView) {
                    @Override
                    public void onNext(List<VipSquareBean> list) {
                        //加载完成
                        mView.initXFDate(list);
                    }
                }));
    }

    /**
     * Fetches the current user's info and hands it to mView.getUserInfo, the view-side receiver of
     * the result.
     */
    public void getUserInfo() {
        addSubscribe(RetrofitHelper.getInstance().getServer(VIPApi.class).getuserinfo()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<UserInfo>(mView) {
                    @Override
                    public void onNext(UserInfo info) {
                        mView.getUserInfo(info);
                    }
                }));
    }

    /**
     * Posts orderNum, productId and purchaseToken as a JSON object to hwPayCallBack. The response
     * content is ignored, and the view refreshes on either outcome, after super.onError on
     * failure.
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
                        mView.refreshHw();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.refreshHw();
                    }
                }));
    }

    /**
     * Sends the same verification request as the three-argument overload. inAppSignature and
     * inAppPurchaseDataList are not sent; they are only handed back to callBackListener once the
     * request finishes, either way.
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
                        // The listener runs before refreshHw and receives the two strings exactly
                        // as they were passed in.
                        callBackListener.onSucess(inAppSignature, inAppPurchaseDataList);
                        //请求验证订单结果不影响消费商品
                        mView.refreshHw();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called here, so a failure follows exactly the
                        // success path: listener, then refresh.
                        callBackListener.onSucess(inAppSignature, inAppPurchaseDataList);
                        //请求验证订单结果不影响消费商品
                        mView.refreshHw();
                    }
                }));
    }

    /**
     * Sends a caller-built JSON string unchanged to hwXfPayCallBack. Unlike notifyOrderNum, it
     * builds no body fields itself and takes no listener.
     */
    public void notifyHWOrderNum(String json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(VIPApi.class).hwXfPayCallBack(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {

                    @Override
                    public void onNext(NoDateBean bean) {
                        mView.refreshHw();
                    }

                    // Does not call super.onError, so a failed request skips the base subscriber's
                    // error handling and refreshes the view just as on success.
                    @Override
                    public void onError(Throwable e) {
                        //请求验证订单结果不影响消费商品
                        mView.refreshHw();
                    }

                }));
    }
}

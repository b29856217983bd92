/*
 * Implements the provider PayService by turning each call into a configured CommonPayHelper or a
 * direct Retrofit request. Content purchases build a fresh helper from the caller's arguments and
 * the stored application context, then bridge its PayCallback to the ServiceCallback. Most start
 * at getDuBeiNum; discountsPay starts at orderDiscountCouponCommit. loadPayMsg posts a VIP
 * purchase, and pay(Activity, Object, int, DataCallback) hands that result to PayHelper. init must
 * run first, because every helper receives the context field it sets.
 */
package com.zenvedex.mobile.pay.impl;

import android.app.Activity;
import android.content.Context;

import cn.britenor.provider.service.DataCallback;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.pay.CommonPayHelper;
import com.zenvedex.mobile.pay.PayHelper;
import com.zenvedex.mobile.pay.beans.RechargeResultBean;
import com.zenvedex.mobile.pay.contract.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServiceImpl implements PayService {

    /**
     * Set only by init and null until then; each CommonPayHelper receives whatever value it holds
     * at call time.
     */
    private Context context;


    /**
     * Only isFree == 2 counts as free; any other value, including 1, passes false. The callback is
     * called without a null check, so it must be non-null.
     */
    @Override
    public void pay(Activity activity, int isFree, String price, String contentType, String id, String title, String url, ServiceCallback callback) {
        // A new helper per call means no purchase state carries over between calls.
        new CommonPayHelper()
                .setFree(isFree == 2)
                .setPrice(price)
                .setContentType(contentType)
                .setDocId(id)
                .setTitle(title)
                .setUrl(url)
                .setContext(context)
                .setActivity(activity)
                .setPayCallback(new CommonPayHelper.PayCallback() {
                    @Override
                    public void success() {
                        callback.onSuccess();
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onFail(msg);
                    }
                })
                .getDuBeiNum();
    }

    /**
     * url.equals("") throws NullPointerException for a null url, so callers must pass "" to mean
     * no URL. With a URL the helper also gets setUrl. Neither branch sets the free flag.
     */
    @Override
    public void pays(Activity activity, String price, String contentType, String id, String title, String url, ServiceCallback callback) {
        if (!url.equals("")) {
            new CommonPayHelper()
                    .setPrice(price)
                    .setContentType(contentType)
                    .setDocId(id)
                    .setTitle(title)
                    .setUrl(url)
                    .setContext(context)
                    .setActivity(activity)
                    .setPayCallback(new CommonPayHelper.PayCallback() {
                        @Override
                        public void success() {
                            callback.onSuccess();
                        }

                        @Override
                        public void fail(String msg) {
                            callback.onFail(msg);
                        }
                    })
                    .getDuBeiNum();
        } else {
            // String.valueOf turns a null price into the text "null", whereas the first branch
            // passes null through unchanged.
            new CommonPayHelper()
                    .setActivity(activity)
                    .setContentType(contentType)
                    .setPrice(String.valueOf(price))
                    .setDocId(id)
                    .setTitle(title)
                    .setContext(context)
                    .setPayCallback(new CommonPayHelper.PayCallback() {
                        @Override
                        public void success() {
                            callback.onSuccess();
                        }

                        @Override
                        public void fail(String msg) {
                            callback.onFail(msg);
                        }
                    })
                    .getDuBeiNum();
        }
    }

    /**
     * Same setup as pay except setNeedRefresh(false); isFree again means free only when it equals
     * 2.
     */
    @Override
    public void NoNeedRefreshpays(Activity activity, int isFree, String price, String contentType, String id, String title, String url, ServiceCallback callback) {
        new CommonPayHelper()
                .setNeedRefresh(false)
                .setFree(isFree == 2)
                .setPrice(price)
                .setContentType(contentType)
                .setDocId(id)
                .setTitle(title)
                .setUrl(url)
                .setContext(context)
                .setActivity(activity)
                .setPayCallback(new CommonPayHelper.PayCallback() {
                    @Override
                    public void success() {
                        callback.onSuccess();
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onFail(msg);
                    }
                })
                .getDuBeiNum();
    }


    /**
     * Sets no URL or free flag. It adds the discount price, user coupon id and coupon price, and
     * starts at orderDiscountCouponCommit instead of getDuBeiNum. userCouponId is a primitive int,
     * so "no coupon" cannot be passed as null.
     */
    @Override
    public void discountsPay(Activity activity,
                             String contentType,
                             String price,
                             String docId,
                             String title,
                             boolean isDiscount,
                             String discountPrice,
                             int userCouponId,
                             String couponPrice,
                             ServiceCallback callback) {

        new CommonPayHelper()
                .setActivity(activity)
                .setContentType(contentType)
                .setPrice(String.valueOf(price))
                .setDocId(docId)
                .setTitle(title)
                .setDiscount(isDiscount)
                .setDiscountPrice(discountPrice)
                .setUserCouponId(userCouponId)
                .setCouponPrice(couponPrice)
                .setContext(context)
                .setPayCallback(new CommonPayHelper.PayCallback() {
                    @Override
                    public void success() {
                        callback.onSuccess();
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onFail(msg);
                    }
                })
                .orderDiscountCouponCommit();
    }


    /**
     * Keeps the application context rather than the given one, so this long-lived service does not
     * hold an Activity. It must be called before any purchase method.
     */
    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Same helper setup as the no-URL branch of pays: no URL, free flag or refresh setting.
     */
    @Override
    public void payPackage(Activity activity,
                           String price,
                           String contentType,
                           String docId,
                           String title,
                           String url,
                           ServiceCallback callback) {
        new CommonPayHelper()
                .setActivity(activity)
                .setContentType(contentType)
                .setPrice(String.valueOf(price))
                .setDocId(docId)
                .setTitle(title)
                .setContext(context)
                .setPayCallback(new CommonPayHelper.PayCallback() {
                    @Override
                    public void success() {
                        callback.onSuccess();
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onFail(msg);
                    }
                })
                .getDuBeiNum();
    }

    /**
     * Delegates with isWithhold set to false.
     */
    @Override
    public void loadPayMsg(String payMode, String price, String goodsId, DataCallback<Object> callback) {
        loadPayMsg(payMode, price, goodsId, false, callback);
    }

    /**
     * Posts payMode, price, goodsId and isWithhold as JSON to the VIP purchase endpoint, not the
     * plain recharge one. It reports the RechargeResultBean, or a failure, through the callback on
     * the main thread.
     */
    @Override
    public void loadPayMsg(String payMode, String price, String goodsId, boolean isWithhold, DataCallback<Object> callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("payMode", payMode);// weixin alipay hwPay
            // On Android's JSONObject a null value removes the key, so a null price or goodsId is
            // left out of the body rather than sent as null.
            data.put("price", price);
            data.put("goodsId", goodsId);
            data.put("isWithhold", isWithhold);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Fetches a service proxy from the RetrofitHelper singleton on each call.
        ApiService apiService = RetrofitHelper.getInstance().getServer(ApiService.class);
        io.reactivex.Observable<BaseResult<RechargeResultBean>> observable = apiService.vipRecharge(RequestBody.create(JSON, data.toString()));
        // The request runs on the io scheduler and results arrive on the Android main thread, so
        // callbacks may update views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<RechargeResultBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(BaseResult<RechargeResultBean> value) {
                        // With no callback the response is dropped silently.
                        if (callback == null) {
                            return;
                        }
                        // Success needs code 0 and non-null data. For example, code 0 with null
                        // data is reported as a failure carrying value.getMsg().
                        if (value != null && value.getCode() == 0 && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            // A null value gets a fixed message because there is no getMsg to
                            // read.
                            if (value == null) {
                                callback.onFail(new Exception("数据不存在"));
                            } else {
                                callback.onFail(new Exception(value.getMsg()));
                            }
                        }

                    }

                    // Network and parsing errors are passed on unchanged; a null callback ignores
                    // them.
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    /**
     * Accepts only a RechargeResultBean, such as the one loadPayMsg delivers. Anything else,
     * including null, fails with an exception, because instanceof is false for null. A new
     * PayHelper is created per call and given the result together with payType.
     */
    @Override
    public void pay(Activity activity, Object data, int payType, DataCallback<String> callback) {
        if (data instanceof RechargeResultBean) {
            // Every status PayHelper reports goes to onSuccess; this path never calls onFail.
            PayHelper payHelper = new PayHelper(activity, status -> {
                if (callback != null) {
                    callback.onSuccess(status);
                }
            });
            payHelper.setRechargeResult(((RechargeResultBean) data), payType);
        } else {
            if (callback != null) {
                callback.onFail(new Exception("数据对象错误 不为RechargeResultBean"));
            }
        }
    }

    /**
     * Posts price, docId, contentType and contentName to the VIP free-claim endpoint and reports
     * through the ServiceCallback on the main thread. Success means code 0. Any other code, or a
     * null value, gives the fixed message 未知错误 rather than the server's message.
     */
    @Override
    public void vipFreeGetDoc(String price, String docId, String contentType, String contentName, ServiceCallback callback) {
        JSONObject data = new JSONObject();

        try {
            data.put("price", price);
            data.put("docId", docId);
            data.put("contentType", contentType);
            data.put("contentName", contentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        ApiService apiService = RetrofitHelper.getInstance().getServer(ApiService.class);
        io.reactivex.Observable<BaseResult> observable = apiService.vipFreeGetDoc(RequestBody.create(JSON, data.toString()));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult value) {
                        if (callback != null) {
                            if (value != null && value.getCode() == 0) {
                                callback.onSuccess();
                            } else {
                                callback.onFail("未知错误");
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Forwards only e.getMessage(), which can be null for exceptions created
                        // without a message.
                        if (callback != null) {
                            callback.onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}

/*
 * Builds and submits purchase orders for a document through a chain of setters followed by one
 * entry call. getDuBeiNum checks the login token and price, then either posts a direct order or
 * opens ConfirmOrderActivity with the document details. orderDiscountCouponCommit picks one of
 * three order endpoints, by the discount flag and then the coupon id. All three network paths
 * share the same result handling. Code 0 goes to orderSuccess, which fires PayCallback.success and
 * may broadcast BuySuccessBean on RxBus; a non-zero code or a thrown error reaches
 * PayCallback.fail with the server or exception message.
 */
package com.zenvedex.mobile.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.britenor.library.core.app.Contacts;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.BuySuccessBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.pay.activitys.ConfirmOrderActivity;
import com.zenvedex.mobile.pay.contract.ApiService;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一支付提交
 * 包括免费项目、rmb项目、折扣、优惠券等
 */

public class CommonPayHelper {
    Context context;
    /**
     * Held weakly so a pending order does not keep the screen alive. getDuBeiNum does nothing once
     * it has been cleared, but startCouponConfirmOrder and showDialog call get() on it directly,
     * so setActivity must be called before them.
     */
    private WeakReference<Activity> activity;
    private String title;
    private String docId;
    private String price;
    private String discountPrice;
    private String url;
    /**
     * Selects the discount endpoint in orderDiscountCouponCommit. setPrice resets it to false, so
     * setDiscount must come after setPrice to take effect.
     */
    private boolean isDiscount;
    /**
     * Zero, the default, means no coupon was chosen; only a positive id routes to couponOrder.
     */
    private int userCouponId;
    private String couponPrice;
    private boolean isFree;
    private String contentType;
    /**
     * Defaults to true; when set, a successful order posts BuySuccessBean on RxBus so subscribers
     * can refresh.
     */
    boolean needRefresh = true;
    private PayCallback payCallback;
    private OnPayProgress onPayProgress;

    public CommonPayHelper setOnPayProgress(OnPayProgress onPayProgress) {
        this.onPayProgress = onPayProgress;
        return this;
    }

    public CommonPayHelper setFree(boolean free) {
        isFree = free;
        return this;
    }

    public CommonPayHelper setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public CommonPayHelper setContext(Context context) {
        this.context = context;
        return this;
    }

    public CommonPayHelper setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        return this;
    }


    public CommonPayHelper setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
        return this;
    }

    public CommonPayHelper setDiscount(boolean discount) {
        isDiscount = discount;
        return this;
    }

    public CommonPayHelper setUrl(String url) {
        this.url = url;
        return this;
    }

    public CommonPayHelper setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
        return this;
    }

    public CommonPayHelper setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
        return this;
    }

    /**
     * 检查登录后，按价格和是否免费直接下单或进入确认订单页面
     */
    public void getDuBeiNum() {

        // Returns silently, with no callback, when no activity was set or it has been collected.
        if (activity == null || activity.get() == null) {
            return;
        }
        // Login is judged only by the global app token being non-empty.
        String token = Contacts.APPTOKEN;
        //token为空跳转到登录页面
        if (TextUtils.isEmpty(token)) {
            JumpHelper.openLoginActivity();
        } else {

            // Goes straight to orderCommit only for a non-discount item whose price is non-empty
            // and parses to zero or less. For example, price "0" posts an order at once, while
            // price "9.9" with isFree false opens the confirm page. Float.valueOf throws
            // NumberFormatException on a non-numeric price.
            if (isDiscount || TextUtils.isEmpty(price) || !(Float.valueOf(price)
                    <= 0)) {
                // Even for a priced or discounted item, isFree skips the confirm page and posts
                // the order directly.
                if (isFree) {
                    //免费书籍处理
                    orderCommit();
                } else {
                    //付费书籍处理
                    startCouponConfirmOrder();
                }
            } else {
                orderCommit();
            }

        }
    }

    /**
     * @Description 直接购买
     */
    public void orderCommit() {

        String jsonObject = null;
        try {
            // Body for the plain order endpoint: price, document id, content type and title.
            // JSONObject.put leaves out any key whose value is null.
            JSONObject object = new JSONObject();
            object.put("price", price);
            object.put("docId", docId);
            object.put("contentType", contentType);
            object.put("contentName", title);
            jsonObject = object.toString();
            Log.d("CommonPayHelper", "orderCommit" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody content = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject);

        // The request is scheduled through RxSchedulers, and a network or parse error reaches
        // orderFail, which passes the throwable's message, possibly null, to fail.
        RetrofitHelper.getInstance().getServer(ApiService.class)
                .orderCommit(content)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    // Code 0 is the server's success marker. Any other code passes the server
                    // message straight to fail without going through orderSuccess.
                    if (bean.getCode() == 0) {
                        orderSuccess(bean);
                    } else {
                        if (null != payCallback) {
                            payCallback.fail(bean.getMsg());
                        }
                    }
                }, throwable -> orderFail(throwable));
    }

    /**
     * 进入优惠券-确认订单页面
     */
    public void startCouponConfirmOrder() {
        // Hands off to ConfirmOrderActivity with id, cover url, title, price and content type as
        // extras. Coupon and discount fields are not passed, and no PayCallback fires from this
        // path.
        Intent intent = new Intent(activity.get(), ConfirmOrderActivity.
                class);
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        bundle.putString("cover", url);
        bundle.putString("title", title);

        bundle.putString("price", price);
        bundle.putString("contentType", contentType);
        intent.putExtras(bundle);
        activity.get().startActivity(intent);
    }

    /**
     * @Description 支付完成之后检查是否支付成功，成功则回调并发送购买成功通知
     */

    private void orderSuccess(BaseResult bean) {

        // On code 0 the callback fires first, then the RxBus broadcast if needRefresh is set.
        if (bean.getCode() == 0) {

            if (null != payCallback) {
                payCallback.success();
            }

            if (needRefresh) {
                //发送购买成功的通知
                RxBus.getDefault().post(new BuySuccessBean());
            }
        } else {
            //检查是否登录-退出登录
            showDialog(bean);
            if (null != payCallback) {
                payCallback.fail(bean.getMsg());
            }
        }
    }

    private void orderFail(Throwable throwable) {
        if (null != payCallback) {
            payCallback.fail(throwable.getMessage());
        }
    }

    /**
     * Casts the held activity to BaseActivity, so this path needs the helper to have been given a
     * BaseActivity. It then hands the server code and message to its logout prompt.
     */
    private void showDialog(BaseResult bean) {//账号异常退出
        BaseActivity baseActivity = (BaseActivity) activity.get();
        baseActivity.showLoginOut(bean.getCode(), bean.getMsg());
    }

    public CommonPayHelper setPrice(String price) {
        this.price = price;
        // Setting a price clears any earlier discount flag, so the order of the setter calls
        // matters.
        isDiscount = false;
        return this;
    }

    public CommonPayHelper setDocId(String docId) {
        this.docId = docId;
        return this;
    }

    public CommonPayHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonPayHelper setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
        return this;
    }

    public CommonPayHelper setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    /**
     * @Description 按折扣、优惠券或直接购买提交订单
     */
    public void orderDiscountCouponCommit() {

        // The progress hook fires once per call, before any request is built, whichever endpoint
        // is chosen.
        if (null != onPayProgress) {
            onPayProgress.onProgress();
        }
        // Precedence is discount, then a positive coupon id, then a plain order; a discount wins
        // even when a coupon is also set.
        if (isDiscount) {
            orderDiscountCommit();
            return;
        }
        //看选择的是优惠券
        if (userCouponId > 0) {
            couponOrder();
        } else {
            orderCommit();
        }

    }

    /**
     * @Description 折扣购买
     */
    private void orderDiscountCommit() {

        String jsonObject = null;
        try {
            JSONObject object = new JSONObject();
            // A discount order sends both the list price and discountPrice along with the document
            // fields.
            object.put("price", price);
            object.put("discountPrice", discountPrice);
            object.put("docId", docId);
            object.put("contentType", contentType);
            object.put("contentName", title);
            jsonObject = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody content = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject);

        RetrofitHelper.getInstance().getServer(ApiService.class)
                .discountOrderCommit(content)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (bean.getCode() == 0) {
                        orderSuccess(bean);
                    } else {
                        if (null != payCallback) {
                            payCallback.fail(bean.getMsg());
                        }
                    }
                }, throwable -> orderFail(throwable));
    }


    private void couponOrder() {

        String jsonObject = null;
        try {
            JSONObject object = new JSONObject();
            // A coupon order sends couponPrice under the key price, plus the coupon id, and omits
            // content type and title.
            object.put("docId", docId);
            object.put("price", couponPrice);
            object.put("userCouponId", userCouponId);
            jsonObject = object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody content = RequestBody.create(MediaType.
                        parse("application/json; charset=utf-8"),
                jsonObject);

        RetrofitHelper.getInstance().getServer(ApiService.class)
                .couponOrder(content)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (bean.getCode() == 0) {
                        orderSuccess(bean);
                    } else {
                        if (null != payCallback) {
                            payCallback.fail(bean.getMsg());
                        }
                    }
                }, throwable -> orderFail(throwable));
    }


    /**
     * Receives the outcome of the three network order paths; fail carries either the server
     * message or the exception message.
     */
    public interface PayCallback {
        public void success();

        public void fail(String msg);
    }

    /**
     * Called at the start of orderDiscountCouponCommit, before the request is sent.
     */
    public interface OnPayProgress {
        public void onProgress();
    }
}

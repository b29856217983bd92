/*
 * Retrofit interface declaring the pay module's HTTP POST endpoints for recharge, balance, orders,
 * coupons and VIP purchases. Each method returns an RxJava 2 Flowable or Observable, and the
 * request is made only when that stream is subscribed. Methods with a RequestBody expect the
 * caller to build the JSON body, as PayServiceImpl does.
 */
package com.zenvedex.mobile.pay.contract;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.pay.beans.PayDetail;
import com.zenvedex.mobile.pay.beans.RechargeResultBean;
import com.zenvedex.mobile.pay.beans.RecordsConsumptionBean;
import com.zenvedex.mobile.pay.beans.SelectNumBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Obtained through RetrofitHelper.getInstance().getServer(ApiService.class). vipFreeGetDoc uses
 * the raw BaseResult type, so its payload has no declared type.
 */
public interface ApiService {

    /**
     * 获取商品列表
     */
    @POST("api/reader/pay/recharge/price/list")
    Flowable<BaseResult<List<SelectNumBean>>> loadGoodsData();

    /**
     * 充值
     */
    @POST("api/reader/pay/recharge")
    Flowable<BaseResult<RechargeResultBean>> recharge(@Body RequestBody body);

    /**
     * Same endpoint as recharge, typed as an Observable for callers that subscribe with an
     * Observer rather than a Flowable subscriber.
     */
    @POST("api/reader/pay/recharge")
    Observable<BaseResult<RechargeResultBean>> rechargeRxJava(@Body RequestBody body);

    /**
     * 获取读贝余额
     */
    @POST("api/reader/user/money/remain")
    Flowable<BaseResult<PraiseBean>> getDuBeiNum();

    /**
     * 获取订单列表
     */
    @POST("api/reader/user/order/list")
    Flowable<BaseResult<List<RecordsConsumptionBean>>> getOrderList();

    @POST("api/reader/order/commit")
    Flowable<BaseResult<NoDateBean>> orderCommit(@Body RequestBody body);

    /**
     * getPayDetail and couponOrder are the only methods carrying the url_name:newbase header. That
     * header is not a standard one, so how these requests are routed depends on whatever reads it.
     */
    @Headers({"url_name:newbase"})
    @POST("market/coupon/goods/payDetail")
    Flowable<BaseResult<PayDetail>> getPayDetail(@Body RequestBody body);

    @Headers({"url_name:newbase"})
    @POST("market/coupon/order")
    Flowable<BaseResult<NoDateBean>> couponOrder(@Body RequestBody body);

    /**
     * vip 免费领取
     */
    @POST("api/reader/order/vip/freeBuy")
    Observable<BaseResult> vipFreeGetDoc(@Body RequestBody body);

    /**
     * vip充值
     */
    @POST("api/reader/order/vip/buy")
    Observable<BaseResult<RechargeResultBean>> vipRecharge(@Body RequestBody body);


    /**
     * 华为支付回调
     */
    @POST("api/reader/pay/recharge/hwPay/callback")
    Flowable<BaseResult<NoDateBean>> hwPayCallBack(@Body RequestBody body);

    /**
     * 优惠订单提交
     */
    @POST("api/reader/order/discount/commit")
    Flowable<BaseResult<NoDateBean>> discountOrderCommit(@Body RequestBody body);
}

/*
 * Declares the Retrofit endpoints for coupon and redeem-code actions. Each method posts a
 * RequestBody that the caller builds and returns a Flowable of BaseResult. The generic payload
 * type decides how each response is parsed: plain lists, a BaseDateBean, a PageBean or an
 * ExchangePageBean. Every endpoint sends the same url_name header, so all of them go through the
 * same base-URL route.
 */
package com.zenvedex.mobile.coupon.exchange;

import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBaseBean;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;
import com.zenvedex.mobile.coupon.exchange.model.ExchangeBean;
import com.zenvedex.mobile.coupon.exchange.model.ExchangeGoodBean;
import com.zenvedex.mobile.coupon.exchange.model.ExchangePageBean;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CouponApi {

    /**
     * The result carries no typed payload, so a caller can only read the BaseResult fields;
     * commandExchange below works the same way.
     */
    @Headers("url_name:newbase")
    @POST("market/readerredeemcode/convert")//阅读券兑换
    Flowable<BaseResult> exchangeCoupon(@Body RequestBody requestBody);

    @Headers("url_name:newbase")
    @POST("market/coupon/goods/couponList")//优惠兑换劵-可用优惠劵列表
    Flowable<BaseResult<List<DiscountsBean>>> getCouponList(@Body RequestBody body);

    @Headers("url_name:newbase")
    @POST("market/coupon/goodslist")
    Flowable<BaseResult<BaseDateBean<List<DiscountsBaseBean>>>> getDiscountsGoodsList(@Body RequestBody body);

    @Headers("url_name:newbase")
    @POST("market/coupon/list")//优惠兑换劵列表
    Flowable<BaseResult<List<DiscountsBean>>> getDiscountsList(@Body RequestBody body);

    /**
     * This posts to the same path as getDiscountsList, so whether current or history coupons come
     * back depends only on the body the caller sends.
     */
    @Headers("url_name:newbase")
    @POST("market/coupon/list")//优惠兑换劵历史列表
    Flowable<BaseResult<List<DiscountsBean>>> getDiscountsHistoryList(@Body RequestBody body);

    /**
     * The response is paged through PageBean, unlike the coupon lists above, which arrive as a
     * whole list.
     */
    @Headers("url_name:newbase")
    @POST("market/readerredeemcode/convert/history/v1.3.5")//兑换券兑换列表
    Flowable<BaseResult<PageBean<ExchangeBean>>> getExchangeList(@Body RequestBody body);

    @Headers("url_name:newbase")
    @POST("market/readerredeemcode/convert/history/detail")//兑换券详情列表
    Flowable<BaseResult<ExchangePageBean<ExchangeGoodBean>>>  getExchangeDetailList(@Body RequestBody body);

    @Headers("url_name:newbase")
    @POST("market/redeem/command/exchange")//兑换口令兑换
    Flowable<BaseResult> commandExchange(@Body RequestBody body);

}

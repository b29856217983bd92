/*
 * Retrofit service declarations whose calls return RxJava Flowables wrapping each response in
 * BaseResult. Four list calls post a RequestBody to the same columndata path and differ only in
 * the bean type the paged result is parsed into, so the body's content decides which column comes
 * back. The remaining calls fetch user info and the VIP square list without a body, and post
 * huawei payment callbacks with one.
 */
package com.zenvedex.mobile.vip;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.vip.model.MagazineVipBean;
import com.zenvedex.mobile.vip.model.NationalCustomsSelectionBean;
import com.zenvedex.mobile.vip.model.ReadGoodBookBean;
import com.zenvedex.mobile.vip.model.SpecialVipBean;
import com.zenvedex.mobile.vip.model.VipSquareBean;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VIPApi {

    /**
     * Shares its path with the three list calls below; only the declared element type,
     * MagazineVipBean here, changes how the same kind of response is parsed.
     */
    @POST("api/reader/vip/columndata")
    Flowable<BaseResult<PageBean<MagazineVipBean>>> getVipMagaizneList(@Body RequestBody body);

    /**
     * 全民选课
     * @param body
     * @return
     */
    @POST("api/reader/vip/columndata")
    Flowable<BaseResult<PageBean<NationalCustomsSelectionBean>>> getNationalList(@Body RequestBody body);


    /**
     * 获取读者好书列表
     * @param body
     * @return
     */
    @POST("api/reader/vip/columndata")
    Flowable<BaseResult<PageBean<ReadGoodBookBean>>> getReadGoodBookList(@Body RequestBody body);


    /**
     * 获取干货文章列表
     */
    @POST("api/reader/vip/columndata")
    Flowable<BaseResult<PageBean<SpecialVipBean>>> getSpecialList(@Body RequestBody body);
    /**
     * 获取用户个人的中心的信息
     * @return
     */
    @POST("api/reader/user/getuserinfo")
    Flowable<BaseResult<UserInfo>> getuserinfo();


    /**
     * Takes no body and parses the response as a plain list rather than a PageBean, so it has no
     * paging.
     */
    @POST("api/reader/vip")
    Flowable<BaseResult<List<VipSquareBean>>> getVipSquare();
    /**
     * 华为支付回调
     * @param body
     * @return
     */
    @POST("api/reader/pay/recharge/hwPay/callback")
    Flowable<BaseResult<NoDateBean>> hwPayCallBack(@Body RequestBody body);


    /**
     * 华为消费型支付回调
     * @param body
     * @return
     */
    @POST("api/reader/pay/iap/hwPay/calldataback")
    Flowable<BaseResult<NoDateBean>> hwXfPayCallBack(@Body RequestBody body);


}

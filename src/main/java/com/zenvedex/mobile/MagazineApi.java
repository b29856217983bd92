package com.zenvedex.mobile;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.model.ArticleBean;
import com.zenvedex.mobile.model.ArticleCollectionBean;
import com.zenvedex.mobile.model.CollectDetailBean;
import com.zenvedex.mobile.model.CoverSelectBean;
import com.zenvedex.mobile.model.MagazineAllBean;
import com.zenvedex.mobile.model.MagazineYearBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.PraiseBean;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/***
 * 杂志详情的  接口
 */
public interface MagazineApi {
    //获取年份列表
    @POST("api/reader/magazine/years")
    Flowable<BaseResult<List<MagazineYearBean>>> getAllYear();

    //获取年度杂志列表
    @POST("api/reader/magazine/year/list")
    Flowable<BaseResult<List<MagazineAllBean>>> getAllMagazine();

    //点击年度获取杂志列表
    @POST("api/reader/magazine/year/listdata")
    Flowable<BaseResult<List<MagazineAllBean>>> getYearContent(@Body RequestBody body);

    //获取杂志期数
    @POST("api/reader/magazine/period/list")
    Flowable<BaseResult<List<CoverSelectBean>>> getMagazineNum(@Body RequestBody body);

    //获取杂志文章详情
    @POST("api/reader/magazine/content/detail")
    Flowable<BaseResult<ArticleBean>> getMagazinegetDetail(@Body RequestBody body);

    //杂志文章评论推送
    @POST("api/reader/comment/setComment")
    Flowable<BaseResult<NoDateBean>> putCommentContent(@Body RequestBody body);

    //    杂志专辑
    @POST("api/reader/magazinepackage/list")
    Flowable<BaseResult<ArticleCollectionBean>> magazinepackage(@Body RequestBody body);

    //    杂志专辑详情
    @POST("api/reader/magazinepackage/detail")
    Flowable<BaseResult<CollectDetailBean>> magazinepackagedetail(@Body RequestBody body);

    //获取渠道商的每日阅读数据
    @Headers({"url_name:newbase"})
    @POST("market/sharearnings/detail")
    Flowable<BaseResult> getShareEariing(@Body RequestBody body);

    //华为支付回调
    @POST("api/reader/pay/recharge/hwPay/callback")
    Flowable<BaseResult<NoDateBean>> hwPayCallBack(@Body RequestBody body);

    //获得阅读豆剩余数量
    @POST("api/reader/user/money/remain")
    Flowable<BaseResult<PraiseBean>> getDuBeiNum();

}

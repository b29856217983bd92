/*
 * Second Retrofit interface, covering favorites, likes, comment lists and comment praise, view
 * reporting, score and read-time uploads, an audit switch and a payment callback path. Like
 * ApiService, it can be built through RetrofitHelper.getServer, which runs every call through the
 * same interceptor. That interceptor handles path rewriting, headers, disk caching and the offline
 * reply with code 1. Only readTrainingCampMusic carries a url_name header, so it alone is sent to
 * Contacts.CIRCLE_BASE_RUL.
 */
package com.zenvedex.mobile.net;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.MagazineCatalogueAllBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.PraiseBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Methods return Flowable except addScore and uploadReadTime, which return Observable. addScore
 * posts to the same integral/add path as ApiService.addPoint, so the two differ only in stream
 * type.
 */
public interface CommonApi {

    /**
     * 收藏动作接口
     *
     * @param offset
     * @return
     */
    @POST("api/reader/favorite/edit")
    Flowable<BaseResult<Integer>> setCollection(@Body RequestBody offset);

    /**
     * 获取收藏列表状态
     *
     * @param offset
     * @return
     */
    @POST("api/reader/favorite/list")
    Flowable<BaseResult<Integer>> getCollectionList(@Body RequestBody offset);

    /**
     * 点赞接口
     *
     * @param offset
     * @return
     */
    @POST("api/reader/content/setLike")
    Flowable<BaseResult<PraiseBean>> setLike(@Body RequestBody offset);

    /**
     * 阅读听书时调用的接口
     *
     * @return
     */
    @POST("api/reader/content/view")
    Flowable<BaseResult> readEditorAndRadio(@Body RequestBody offset);

    /**
     * 获取专题列表附加信息
     *
     * @param offset
     * @return
     */
    @POST("api/reader/magazine/column/list")
    Flowable<BaseResult<MagazineCatalogueAllBean>> getMagazineCatalogues(@Body RequestBody offset);

    /**
     * 该接口用于查询评论列表
     *
     * @param offset
     * @return
     */
    @POST("api/reader/comment/list")
    Flowable<BaseResult<ArticleCommentBean>> getMagazinegetDetailComment(@Body RequestBody offset);

    /**
     * 评论赞同接口
     *
     * @param offset
     * @return
     */
    @POST("api/reader/comment/setCommentPraise")
    Flowable<BaseResult<PraiseBean>> getMagazinegetDetailCommentPraise(@Body RequestBody offset);

    /**
     * 加积分
     *
     * @param body
     * @return
     */
    @POST("api/reader/user/integral/add")
    Observable<BaseResult> addScore(@Body RequestBody body);

    /**
     * Posts to the medal savetime path and, like addScore, returns an Observable whose reply is
     * read as an untyped BaseResult. It has no url_name header, so it goes to Contacts.BASE_URL.
     */
    @POST("api/reader/medal/savetime")
    Observable<BaseResult> uploadReadTime(@Body RequestBody body);

    /**
     * 行者触屏独家样式隐藏中国红包
     *
     * @return
     */
    @POST("api/reader/update/under/androidaudit")
    Flowable<BaseResult<PraiseBean>> getHWSwitch(@Body RequestBody body);

    /**
     * 华为支付回调
     *
     * @return
     */
    @POST("api/reader/pay/recharge/hwPay/callback")
    Flowable<BaseResult<NoDateBean>> hwPayCallBack(@Body RequestBody body);


    /**
     * 训练营课程状态
     *
     * @param offset
     * @return
     */
    @Headers("url_name:circle")
    @POST("api/reader/camp/course/status")
    Flowable<BaseResult> readTrainingCampMusic(@Body RequestBody offset);
}

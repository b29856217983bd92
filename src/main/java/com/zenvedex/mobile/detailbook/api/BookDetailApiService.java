/*
 * Declares the Retrofit POST endpoints used by the book and article detail screens. Each call
 * sends a JSON RequestBody built by the caller and returns a Flowable of BaseResult wrapping the
 * response model. There are endpoints for the listen-book base info, manuscripts for several
 * content sections, user appraisal, browse counting, the comment list and comment praise.
 */
package com.zenvedex.mobile.detailbook.api;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.detailbook.model.ManuScripBean;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.music.LisenBookBaseBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Eight of the thirteen endpoints share ManuScripBean as their payload, so one manuscript screen
 * can load any of those sections by choosing the method. sendBrowse returns a raw BaseResult with
 * no typed payload, so callers can read only the wrapper fields.
 */
public interface BookDetailApiService {
    // 听书基础信息
    @POST("api/reader/listenbook/detail")
    Flowable<BaseResult<LisenBookBaseBean>> getListenBookDetail(@Body RequestBody body);

    // api/reader/contradio/detail
    // 晚间精读 接口 文稿详情
    @POST("api/reader/contradio/detail")
    Flowable<BaseResult<ManuScripBean>> getMorningAndNightManuScript(@Body RequestBody body);

    // 推送用户评价
    @POST("api/reader/content/setAppraise")
    Flowable<BaseResult<NoDateBean>> pushEvalaute(@Body RequestBody body);
    // 主编问答
    @POST("api/reader/editorqa/detail")
    Flowable<BaseResult<ManuScripBean>> getEditorFAQManuScript(@Body RequestBody body);

    // 推送次数
    @POST("api/reader/content/callMaidian")
    Flowable<BaseResult> sendBrowse(@Body RequestBody body);

    // 发现 文稿详情
    @POST("api/reader/discovery/article/detail")
    Flowable<BaseResult<ManuScripBean>> getFindManuScript(@Body RequestBody body);

    /// api/reader/readbook/detail
    //品质共读 文稿详情
    @POST("api/reader/readbook/detail")
    Flowable<BaseResult<ManuScripBean>> getReadingPartyManuScript(@Body RequestBody body);

    //api/reader/listenbook/content/detail
    //听书书籍 收费的免费的 文稿详情
    @POST("api/reader/listenbook/content/detail")
    Flowable<BaseResult<ManuScripBean>> getListenBookManuScript(@Body RequestBody body);

    //api/reader/special/content/detail
    //特刊 文稿详情
    @POST("api/reader/special/content/detail")
    Flowable<BaseResult<ManuScripBean>> getSpecialManuScript(@Body RequestBody body);

    //    api/reader/interview/content/detail
    //深度访谈 文稿详情
    @POST("api/reader/interview/content/detail")
    Flowable<BaseResult<ManuScripBean>> getInterViewManuScript(@Body RequestBody body);

    //api/reader/course/content/detail
    //说真的课 文稿详情
    @POST("api/reader/course/content/detail")
    Flowable<BaseResult<ManuScripBean>> getCoureseManuScript(@Body RequestBody body);
// api/reader/comment/list
// 获取评论
    @POST("api/reader/comment/list")
    Flowable<BaseResult<ArticleCommentBean>> getMagazinegetDetailComment(@Body RequestBody body);

    // api/reader/comment/setCommentPraise
    // 评论点赞
    @POST("api/reader/comment/setCommentPraise")
    Flowable<BaseResult<PraiseBean>> getMagazinegetDetailCommentPraise(@Body RequestBody body);
}

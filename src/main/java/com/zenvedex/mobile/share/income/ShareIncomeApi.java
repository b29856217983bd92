/*
 * Declares Retrofit endpoints for share earnings: recording a share and its callback, the earnings
 * detail, the earnings ranking, a document's earnings, and member variants of share and callback.
 * Every method posts a RequestBody built by the caller and carries the same url_name header.
 * Responses come wrapped in BaseResult, and all return Flowable except loadDocIncomeData, which
 * returns an Observable.
 */
package com.zenvedex.mobile.share.income;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.model.DocIncomeBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.share.income.model.InComeDetailBean;
import com.zenvedex.mobile.share.income.model.IncomeItemBean;
import com.zenvedex.mobile.share.income.model.ShareIncomeBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Share and callback each exist in a regular and a member form with identical signatures; only the
 * path prefix differs, sharearnings versus vipsharearnings, so the caller picks the family.
 */
public interface ShareIncomeApi {

    // 分享收益
    @Headers("url_name:newbase")
    @POST("market/sharearnings/share")
    Flowable<BaseResult<ShareIncomeBean>> loadShareIncome(@Body RequestBody body);

    // 分享回调
    @Headers("url_name:newbase")
    @POST("market/sharearnings/share/callback")
    Flowable<BaseResult<NoDateBean>> loadShareCallBack(@Body RequestBody body);

    // 收益明细
    @Headers("url_name:newbase")
    @POST("market/sharearnings/benefit/detail")
    Flowable<BaseResult<InComeDetailBean>> loadShareIncomeDetail(@Body RequestBody body);

    // 收益排行榜
    @Headers("url_name:newbase")
    @POST("market/sharearnings/rank")
    Flowable<BaseResult<PageBean<IncomeItemBean>>> loadGoodIncomeRank(@Body RequestBody body);

    // 文档收益详情
    @Headers("url_name:newbase")
    @POST("market/sharearnings/detail")
    Observable<BaseResult<DocIncomeBean>> loadDocIncomeData(@Body RequestBody body);

    // 会员分享收益
    @Headers("url_name:newbase")
    @POST("market/vipsharearnings/share")
    Flowable<BaseResult<ShareIncomeBean>> loadVipShareIncome(@Body RequestBody body);

    // 会员分享回调
    @Headers("url_name:newbase")
    @POST("market/vipsharearnings/share/callback")
    Flowable<BaseResult<NoDateBean>> viploadShareCallBack(@Body RequestBody body);

}

/*
 * Retrofit declarations of three POST endpoints, each answering with a Flowable of BaseResult. The
 * share and promotion calls send a prebuilt OkHttp RequestBody, while getFreeVip sends no body and
 * leaves its result untyped.
 */
package com.zenvedex.mobile.api;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.ShareBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShareApiService {
    @POST("api/reader/content/shareurl")/*分享posid*/
    Flowable<BaseResult<ShareBean>> getShare(@Body RequestBody body);

    @POST("api/reader/vip/getfreevip")/*获取检查会员状态*/
    Flowable<BaseResult> getFreeVip();

    @POST("api/train/kuaishoutable/insert")/*保存推广数据*/
    Flowable<BaseResult<NoDateBean>> pushTurboAgent(@Body RequestBody body);
}

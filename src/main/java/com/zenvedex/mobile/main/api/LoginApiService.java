/*
 * Retrofit declarations for the login and registration endpoints. Each method POSTs a caller-built
 * RequestBody to a path relative to the client's base URL and returns an RxJava Flowable that
 * emits the parsed BaseResult wrapper.
 */
package com.zenvedex.mobile.main.api;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.model.UserInfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LoginApiService {

    /**
     * 登录提交信息
     */
    @POST(value = "api/reader/reg/submit")
    Flowable<BaseResult<SubmitBean>> submit(@Body RequestBody body);

    @POST(value = "api/reader/reg/third")
    Flowable<BaseResult<SubmitBean>> thridLogin(@Body RequestBody body);

    @POST(value = "api/reader/reg/sms")
    Flowable<BaseResult> sendCode(@Body RequestBody body);

    /**
     * The type argument replaces {type} in the path, so "x" posts to api/reader/reg/x/mobile.
     * Retrofit URL-encodes the value by default.
     */
    @POST(value = "api/reader/reg/{type}/mobile")
    Flowable<BaseResult<UserInfo>> bindPhone(@Path(value = "type") String type,
                                             @Body RequestBody body);
}

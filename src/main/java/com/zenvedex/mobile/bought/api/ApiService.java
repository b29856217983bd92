/*
 * Retrofit declaration of the purchased-content call: a POST whose prebuilt JSON body is sent as
 * is and whose reply is wrapped in BaseResult.
 */
package com.zenvedex.mobile.bought.api;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.bought.modle.DyanmicBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("api/reader/order/my")
    Flowable<BaseResult<DyanmicBean>> getDynamicBean(@Body RequestBody baseParam);
}

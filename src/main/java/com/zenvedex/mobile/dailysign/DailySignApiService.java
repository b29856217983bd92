package com.zenvedex.mobile.dailysign;

import com.zenvedex.mobile.base.BaseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoint for the daily sign card. The body is {"data": "yyyy-MM-dd"} and the answer
 * holds the card of that day.
 */
public interface DailySignApiService {
    @POST("api/reader/daysign/detail")
    Flowable<BaseResult<DailySignBean>> getDailySign(@Body RequestBody requestBody);
}

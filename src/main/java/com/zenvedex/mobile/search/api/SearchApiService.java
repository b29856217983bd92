/*
 * Declares the Retrofit endpoints for reader search: a paged content search, a hot-word list
 * wrapped in BaseDateBean, and an all-type search. Each takes a caller-built RequestBody as its
 * POST body and returns an RxJava Flowable of a BaseResult.
 */
package com.zenvedex.mobile.search.api;

import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.lib_views.tagview.SeachHotBean;
import com.zenvedex.mobile.search.model.SearchAllBean;
import com.zenvedex.mobile.search.model.SearchContentBean;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SearchApiService {
    @POST("api/reader/search")
    Flowable<BaseResult<SearchContentBean>> getSearchContent(@Body RequestBody requestBody);

    @POST("api/reader/search/hotword")
    Flowable<BaseResult<BaseDateBean<List<SeachHotBean>>>> getHotSearch(@Body RequestBody requestBody);

    @POST("api/reader/search/all")
    Flowable<BaseResult<SearchAllBean>> getAllTypeSearch(@Body RequestBody requestBody);
}

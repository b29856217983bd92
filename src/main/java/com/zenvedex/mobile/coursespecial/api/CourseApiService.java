/*
 * Declares the Retrofit endpoints behind the reader's course lists, detail pages, catalogs and
 * interviews. Each method posts a caller-built RequestBody and returns a Flowable that emits a
 * BaseResult wrapping the parsed payload.
 */
package com.zenvedex.mobile.coursespecial.api;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.coursespecial.bean.CourseSpecialDetailNetList;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.model.CourseSpecialBase;
import com.zenvedex.mobile.model.DetailBean;
import com.zenvedex.mobile.model.InterviewItem;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CourseApiService {

    /**
     * The {type} segment is filled from the type argument, so this one method selects which reader
     * resource list is queried.
     */
    @POST("api/reader/{type}/list")
    Flowable<BaseResult<CourseSpecialBase>> getCourseList(@Path("type") String type, @Body RequestBody body);

    @POST("api/reader/{type}/detail")
    Flowable<BaseResult<CourseSpecialDetailNetList>> getCourseSpecialDetail(@Path("type") String type, @Body RequestBody body);

    /**
     * This path is identical to the ones on getCataLogList and loadCatalogByConditions, so the
     * type and the request body alone decide what comes back.
     */
    @POST("api/reader/{type}/catalog/list")
    Flowable<BaseResult<CataLogBean>> getCourseSpecialDetailCatalog(@Path("type") String type, @Body RequestBody body);

    @POST("api/reader/{type}/catalog/list")
    Flowable<BaseResult<CataLogBean>> getCataLogList(@Path("type") String type, @Body RequestBody body);


    /**
     * The interview endpoints use a fixed path with no {type} segment, so only the body varies
     * between calls.
     */
    @POST("api/reader/interview/content/detail")
    Flowable<BaseResult<DetailBean>> getInterViewContentDetail(@Body RequestBody body);

    @POST("api/reader/interview/list")
    Flowable<BaseResult<InterviewItem>> getInterViewList(@Body RequestBody body);

    /**
     * 音频详情目录
     */
    @POST("api/reader/{type}/catalog/list")
    Flowable<BaseResult<CataLogBean>> loadCatalogByConditions(@Path("type") String type, @Body RequestBody body);

    /**
     * 专栏座试听章节
     */
    @POST("api/reader/{type}/catalog/freelist")
    Flowable<BaseResult<List<CataLogBean.RecordsBean>>> getAuditionList(@Path("type") String specialId, @Body RequestBody body);

}

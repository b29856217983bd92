/*
 * Declares three Retrofit POST endpoints for free-content lists. Each takes a caller-built
 * RequestBody and emits a BaseResult through an RxJava Flowable.
 */
package com.zenvedex.mobile;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.model.EditorFAQBean;
import com.zenvedex.mobile.model.ReadingPartyBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FreeContentApi {
    @POST("api/reader/readbook/list")
    Flowable<BaseResult<ReadingPartyBean>> getReadingPartyList(@Body RequestBody requestBody);

    /**
     * The path ends in a fixed version-style segment. Results parse into the same EditorFAQBean
     * type as the editor FAQ list below.
     */
    @POST("api/reader/contradio/list/v1.4.0")
    Flowable<BaseResult<EditorFAQBean>> getContentRadioList(@Body RequestBody requestBody);

    @POST("api/reader/editorqa/list")
    Flowable<BaseResult<EditorFAQBean>> getEditorFAQList(@Body RequestBody requestBody);


}

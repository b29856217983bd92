/*
 * Declares the Retrofit endpoints used by the training camp screens. Each method posts a
 * caller-built RequestBody to a relative path and returns an RxJava Flowable of a BaseResult
 * wrapper, whose type argument is the expected payload. Nothing is sent until the Flowable is
 * subscribed. Most endpoints carry the header url_name:circle, which sets them apart from the two
 * praise endpoints at the end that send no such header.
 */
package com.zenvedex.training_camp;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.training_camp.bean.CertificateBean;
import com.zenvedex.training_camp.bean.ClockInBean;
import com.zenvedex.training_camp.bean.CourseChapterBean;
import com.zenvedex.training_camp.bean.IndexBean;
import com.zenvedex.training_camp.bean.OtherHomeBean;
import com.zenvedex.training_camp.bean.TrainingCampBean;
import com.zenvedex.training_camp.bean.TrainingCampListBean;
import com.zenvedex.training_camp.bean.WorkBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TrainingCampApi {


    /**
     * Returns a single WorkBean rather than a PageBean page.
     */
    @Headers({"url_name:circle"})
    @POST("api/reader/camp/homework/my")
    io.reactivex.Flowable<BaseResult<WorkBean>> getWorkList(@Body RequestBody requesBody);


    /**
     * The detail endpoint returns a PageBean of CertificateBean, the same shape as the list
     * endpoint below it.
     */
    @Headers({"url_name:circle"})
    @POST("api/reader/camp/credential/detail")
    io.reactivex.Flowable<BaseResult<PageBean<CertificateBean>>> getCertificateDetail(@Body RequestBody requesBody);

    @Headers({"url_name:circle"})
    @POST("api/reader/camp/credential/my")
    io.reactivex.Flowable<BaseResult<PageBean<CertificateBean>>> getMyCertificateList(@Body RequestBody requesBody);


    @Headers({"url_name:circle"})
    @POST("api/reader/camp/clockin/my")
    io.reactivex.Flowable<BaseResult<ClockInBean>> loadClockInData(@Body RequestBody requesBody);


    /**
     * Raw BaseResult: the caller gets only the status wrapper with no typed payload; submitWork
     * below has the same shape.
     */
    @Headers({"url_name:circle"})
    @POST("api/reader/camp/clockin/save")
    io.reactivex.Flowable<BaseResult> saveClock(@Body RequestBody requesBody);


    @Headers({"url_name:circle"})
    @POST("api/reader/camp/catalog/list")
    io.reactivex.Flowable<BaseResult<PageBean<IndexBean>>> getTrainingCampIndex(@Body RequestBody requesBody);

    @Headers({"url_name:circle"})
    @POST("api/reader/camp/detail")
    io.reactivex.Flowable<BaseResult<TrainingCampBean>> getTrainingCampDetail(@Body RequestBody requesBody);

    @Headers({"url_name:circle"})
    @POST("api/reader/camp/list")
    io.reactivex.Flowable<BaseResult<PageBean<TrainingCampListBean>>> getTrainingCampList(@Body RequestBody requesBody);


    @Headers({"url_name:circle"})
    @POST("api/reader/camp/course/detail")
    Flowable<BaseResult<CourseChapterBean>> getTrainingCampCourseChapterDetail(@Body RequestBody requesBody);



    @Headers({"url_name:circle"})
    @POST("api/reader/camp/homework/save")
    Flowable<BaseResult> submitWork(@Body RequestBody requesBody);

    @Headers({"url_name:circle"})
    @POST("api/reader/camp/homework/list")
    Flowable<BaseResult<OtherHomeBean>> getOtherStudentWork(@Body RequestBody requesBody);

    /**
     * No url_name header here, unlike every endpoint above.
     */
    @POST("api/reader/comment/setCommentPraise")
    io.reactivex.Flowable<BaseResult<PraiseBean>> getMagazinegetDetailCommentPraise(@Body RequestBody requestBody);



    /**
     * The payload is a bare Integer inside BaseResult.
     */
    @POST("api/reader/reply/praise")
    io.reactivex.Flowable<BaseResult<Integer>> replyPrais(@Body RequestBody requestBody);
}

/*
 * Declares two Retrofit POST endpoints, one for a book list and one for a book list's detail. Each
 * takes a caller-built RequestBody and emits the parsed BaseResult through an RxJava Flowable.
 */
package com.zenvedex.mobile;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.model.BookListDetail;
import com.zenvedex.mobile.model.BookListItem;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookListApi {
    @POST("api/reader/booklist/list")
    Flowable<BaseResult<BookListItem>> getBookList(@Body RequestBody requestBody);

    @POST("api/reader/booklist/detail")
    Flowable<BaseResult<BookListDetail>> getBookListDetail(@Body RequestBody requestBody);
}

/*
 * Requests one page of a book list's detail from the server and hands the result to the detail
 * view. registerEvent stores its arguments, builds a JSON body with the document id, the page
 * number and a fixed page size, and posts it through BookListApi. It applies the shared scheduler
 * and result transformers and registers the subscription with addSubscribe. The isRefresh flag
 * given to the call goes back to the view with the data, so the view can tell a refresh from an
 * appended page.
 */
package com.zenvedex.mobile.booklist.presenter;

import com.zenvedex.mobile.BookListApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.booklist.contract.BookListContract;
import com.zenvedex.mobile.model.BookListDetail;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BookListDetailPresenter extends BasePresentIml<BookListContract.DetailView>
        implements BookListContract.DetailPresenter{

    private String docid;
    private int current;
    private boolean isRefresh;

    @Override
    public void registerEvent(String docid, int current, boolean isRefresh) {
        this.docid = docid;
        this.current = current;
        this.isRefresh = isRefresh;

        JSONObject obj = null;
        String params = null;
        try {
            obj= new JSONObject();
            obj.put("docId",docid);
            obj.put("current",current);
            // Page size is fixed at 10; only the page number comes from the caller.
            obj.put("size", 10 );
            params =obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent as a UTF-8 application/json body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        addSubscribe(RetrofitHelper.getInstance()
                .getServer(BookListApi.class)
                .getBookListDetail(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<BookListDetail>(mView) {
                    @Override
                    public void onNext(BookListDetail result) {
                        // Inside this method the parameter isRefresh shadows the field, so each
                        // response carries the flag of the call that started it, even if a later
                        // call has changed the field.
                        mView.setData(result,isRefresh);
                    }
                }));
    }
}

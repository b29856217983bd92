/*
 * Fetches one page of the book list for the list view. registerEvent builds a JSON body with the
 * page number and a fixed size of 10, then posts it through BookListApi's getBookList. It applies
 * the shared scheduler and result transformers and registers the subscription with addSubscribe,
 * so the base presenter holds it. Each result goes whole to the view's setData. No paging state is
 * kept here, so the caller must track which page to ask for next.
 */
package com.zenvedex.mobile.booklist.presenter;

import com.zenvedex.mobile.BookListApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.booklist.contract.BookListContract;
import com.zenvedex.mobile.model.BookListItem;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BookListPresenter extends BasePresentIml<BookListContract.View>
        implements BookListContract.Presenter{

    @Override
    public void registerEvent(int current) {
        JSONObject obj = null;
        String params = null;
        try {
            obj= new JSONObject();
            obj.put("current",current);
            obj.put("size", 10 );
            params =obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        addSubscribe(RetrofitHelper.getInstance()
                .getServer(BookListApi.class)
                .getBookList(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<BookListItem>(mView) {
                    @Override
                    public void onNext(BookListItem result) {
                        mView.setData(result);
                    }
                }));

    }

}

/*
 * Fetches paged records and listens for payment status on behalf of a ListentBookContract.View.
 * registerEvent and loadMore send the same JSON request through the ApiService. The first passes
 * only the records to setDate, and the second passes the whole bean to loadMore so the view can
 * append a page. registerBuyStatus subscribes to PayStatusBean events on RxBus and asks the view
 * to refresh. Each subscription is handed to addSubscribe, and mView must be attached before any
 * of these calls, because the callbacks use it.
 */
package com.zenvedex.mobile.listenbook.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.listenbook.contract.ListentBookContract;
import com.zenvedex.mobile.model.ListenBookBean;
import com.zenvedex.mobile.model.PayStatusBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ListentBookPresenter extends BasePresentIml<ListentBookContract.View> implements ListentBookContract.Presenter {

    @Override
    public void attachView(ListentBookContract.View mView) {
        super.attachView(mView);
    }


    /**
     * Requests a page and hands its records to setDate; with current 2 and size 10 the body is
     * {"current":"2","size":10}, the page number sent as a string and the size as a number.
     */
    public void registerEvent(int current,int size){
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current", current+"");
            jsonObject.put("size", size);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is posted as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getListentBook(body)
                .compose(RxSchedulers.applySchedulers())//数据类型转换和指定线程
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<ListenBookBean>(mView) {
                    @Override
                    public void onNext(ListenBookBean basePageBean) {
                        mView.setDate(basePageBean.getRecords());
                    }
                }));
    }


    /**
     * Builds the same request as registerEvent, but passes the whole bean to the view's loadMore
     * instead of only its records.
     */
    public void loadMore(int current,int size){
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current", current+"");
            jsonObject.put("size", size);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getListentBook(body)
                .compose(RxSchedulers.applySchedulers())//数据类型转换和指定线程
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<ListenBookBean>(mView) {
                    @Override
                    public void onNext(ListenBookBean basePageBean) {
                        mView.loadMore(basePageBean);
                    }
                }));
    }

    /**
     * Listens for payment results posted on RxBus and refreshes the view only when the event's
     * isRefresh() is true; events with it false are ignored.
     */
    public void registerBuyStatus() {
        addSubscribe(RxBus.getDefault().toFlowable(PayStatusBean.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<PayStatusBean>(mView) {
            @Override
            public void onNext(PayStatusBean mBean) {
                if(mBean.isRefresh()){
                    mView.refresh();
                }
            }
            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        }));
    }
}

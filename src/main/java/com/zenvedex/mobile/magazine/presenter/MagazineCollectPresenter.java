/*
 * Drives a paged list of collected magazine articles and keeps it refreshed when bus events
 * arrive. load and loadMore post the same JSON page request to the magazine package endpoint and
 * differ only in the view method that receives the result: loadDate or loadMore. The two register
 * methods subscribe to RxBus event types and ask the view to refresh. Every request and
 * subscription is registered through the base presenter's addSubscribe, and mView, set by
 * attachView, is read when results arrive.
 */
package com.zenvedex.mobile.magazine.presenter;

import cn.britenor.library.core.utils.AppLog;

import com.zenvedex.mobile.MagazineApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.magazine.contract.CollectsManaContract;
import com.zenvedex.mobile.model.ArticleCollectionBean;
import com.zenvedex.mobile.model.DynamicFragmentBean;
import com.zenvedex.mobile.model.MagazineFreshBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MagazineCollectPresenter extends BasePresentIml<CollectsManaContract.View> implements CollectsManaContract.Presenter {


    @Override
    public void attachView(CollectsManaContract.View view) {
        super.attachView(view);
    }

    /**
     * Fetches the page numbered index. The body carries index as "current" and the page size as
     * the string "20", not as a number, so index 1 gives current 1 with size "20".
     */
    public void load(int index) {

        String data = null;

        try {
            JSONObject obj = new JSONObject();
            obj.put("current", index);
            obj.put("size", "20");
            data = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is posted as the raw request body with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        MagazineApi magazineApi = RetrofitHelper.getInstance().getServer(MagazineApi.class);

        // applySchedulers sets the threads and handleMyResult turns the response into
        // ArticleCollectionBean items for onNext. Failures go to CommonSubscriber's own onError,
        // which is built with mView.
        addSubscribe(magazineApi.magazinepackage(body).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.<ArticleCollectionBean>handleMyResult()).subscribeWith(new CommonSubscriber<ArticleCollectionBean>(mView) {

            @Override
            public void onNext(ArticleCollectionBean magazineFreshBean) {
                mView.loadDate(magazineFreshBean);
                // Logs only the total count reported by the server, not the items.
                AppLog.d("ttt","返回的是"+magazineFreshBean.getTotal());
            }
        }));
    }

    /**
     * Sends the same request as load; the caller supplies the next page index, and the result is
     * appended through the view's loadMore instead of replacing the list.
     */
    public void loadMore(int index) {
        String data = null;

        try {
            JSONObject obj = new JSONObject();
            obj.put("current", index);
            obj.put("size", "20");
            data = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

        MagazineApi magazineApi = RetrofitHelper.getInstance().getServer(MagazineApi.class);

        addSubscribe(magazineApi.magazinepackage(body).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.<ArticleCollectionBean>handleMyResult()).subscribeWith(new CommonSubscriber<ArticleCollectionBean>(mView){
            @Override
            public void onNext(ArticleCollectionBean magazineFreshBean) {
                mView.loadMore(magazineFreshBean);
            }
        }));
    }

    /**
     * Refreshes the view for each MagazineFreshBean posted on the bus; the event's content is not
     * read. Each call adds another subscription, so calling it twice makes every event refresh
     * twice.
     */
    public void handleLoginOut() {
        addSubscribe(RxBus.getDefault().toFlowable(MagazineFreshBean.class).compose(RxSchedulers.<MagazineFreshBean>applySchedulers()).subscribeWith(new CommonSubscriber<MagazineFreshBean>(mView) {
            @Override
            public void onNext(MagazineFreshBean bean) {
                // Unlike the request callbacks above, this one tolerates a null mView.
                if (mView != null) {
                    mView.refresh();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        }));
    }

    /**
     * Same pattern as handleLoginOut, but keyed on DynamicFragmentBean events, so either event
     * type triggers a refresh.
     */
    public void registerLoginSucess() {
        addSubscribe(RxBus.getDefault().toFlowable(DynamicFragmentBean.class)
                .compose(RxSchedulers.<DynamicFragmentBean>applySchedulers())
                .subscribeWith(new CommonSubscriber<DynamicFragmentBean>(mView) {
                    @Override
                    public void onNext(DynamicFragmentBean s) {
                        if (mView != null) {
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

/*
 * Drives a collection detail screen. load and loadMore post the same docId/current body to
 * magazinepackagedetail; the result goes to loadDate or loadMore depending on which was called.
 * getShareEaringStatuw checks a separate endpoint and shows an earnings element only when data
 * comes back. registerLoginSucess refreshes the view on any DynamicFragmentBean posted to RxBus.
 * The two notifyOrderNum overloads report a purchase and refresh the view whether or not the
 * report succeeds, and the longer one also calls back a listener.
 */
package com.zenvedex.mobile.magazine.presenter;

import com.zenvedex.mobile.MagazineApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.magazine.contract.CollectDetailContract;
import com.zenvedex.mobile.model.CollectDetailBean;
import com.zenvedex.mobile.model.DynamicFragmentBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionDetailPresenter extends BasePresentIml<CollectDetailContract.View> implements CollectDetailContract.Presenter{
    @Override
    public void attachView(CollectDetailContract.View view) {
        super.attachView(view);
    }

    /**
     * The size argument is sent under the key current, so it selects a position, not a page
     * length. For example, load(id, 1) posts docId=id and current=1.
     */
    public void load(String id,int size) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("docId", id);
            object.put("current", size);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Results go to loadDate. onError is not overridden, so a failed load gives the view no
        // data call and only CommonSubscriber handles it.
        addSubscribe(RetrofitHelper.getInstance().getServer(MagazineApi.class)
                .magazinepackagedetail(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<CollectDetailBean>(mView) {
                    @Override
                    public void onNext(CollectDetailBean collectDetailBean) {
                        mView.loadDate(collectDetailBean);
                    }

                }));
    }

    /**
     * Builds the same body as load. The only difference is that the result is delivered to
     * mView.loadMore instead of loadDate.
     */
    public void loadMore(String id,int size) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("docId", id);
            object.put("current", size);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(MagazineApi.class)
                .magazinepackagedetail(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<CollectDetailBean>(mView) {
                    @Override
                    public void onNext(CollectDetailBean collectDetailBean) {
                        mView.loadMore(collectDetailBean);
                    }

                }));
    }

    /**
     * Asks getShareEariing about one document, sending only docId.
     */
    public void getShareEaringStatuw(String id) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("docId", id);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // This chain skips handleMyResult and uses plain Consumers, so the whole BaseResult
        // arrives in accept, and the disposable returned by subscribe is what addSubscribe holds.
        addSubscribe(RetrofitHelper.getInstance().getServer(MagazineApi.class)
                .getShareEariing(body)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        // showEaring is called only when the result carries non-null data. A null
                        // data field leaves the view unchanged.
                        if(baseResult.getData()!=null){
                            mView.showEaring();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are printed and nothing else happens: the view is not told, and
                        // CommonSubscriber is not involved.
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Any DynamicFragmentBean on the bus triggers refresh, provided a view is set. The event's
     * contents are ignored.
     */
    public void registerLoginSucess() {
        addSubscribe(RxBus.getDefault().toFlowable(DynamicFragmentBean.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<DynamicFragmentBean>(mView) {
                    @Override
                    public void onNext(DynamicFragmentBean dynamicFragmentBean) {
                        if(mView!=null){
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
     * Reports orderNum, productId and purchaseToken to hwPayCallBack, then calls refreshHw on
     * success, and also on failure after the base error handling.
     */
    public void notifyOrderNum(String oderNum,String productId,String PurchaseToken) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("orderNum", oderNum);
            object.put("productId", productId);
            object.put("purchaseToken", PurchaseToken);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(MagazineApi.class).hwPayCallBack(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean bean) {
                        mView.refreshHw();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mView.refreshHw();
                    }
                }));
    }

    /**
     * Same body as the three-argument overload. The signature, data list and listener are final so
     * the subscriber can capture them.
     */
    public void notifyOrderNum(final String inAppSignature, final String inAppPurchaseDataList, final OnHwCallBackListener listener, String oderNum, String productId, String PurchaseToken) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("orderNum", oderNum);
            object.put("productId", productId);
            object.put("purchaseToken", PurchaseToken);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(MagazineApi.class).hwPayCallBack(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean bean) {
                        // The listener is called before refreshHw, so it sees the signature and
                        // data list before the view reloads.
                        listener.onSucess(inAppSignature,inAppPurchaseDataList);
                        mView.refreshHw();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failure follows the same path as success: the listener gets onSucess
                        // with identical arguments, then the view refreshes. super.onError is not
                        // called.
                        listener.onSucess(inAppSignature,inAppPurchaseDataList);
                        mView.refreshHw();
                    }
                }));
    }
}

/*
 * Feeds a magazine browsing screen. getYearDate fetches the list of years and loadContent fetches
 * the magazines for one year; the two requests are independent and deliver their results to
 * separate view setters. handleLoginOut and registerLoginSucess subscribe to RxBus for
 * MagazineFreshBean and DynamicFragmentBean, and any post of either type makes the view refresh.
 * notifyOrderNum reports a purchase and refreshes the view on success or failure.
 */
package com.zenvedex.mobile.magazine.presenter;

import com.zenvedex.mobile.MagazineApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.magazine.contract.BrowseMagazineContract;
import com.zenvedex.mobile.model.DynamicFragmentBean;
import com.zenvedex.mobile.model.MagazineAllBean;
import com.zenvedex.mobile.model.MagazineFreshBean;
import com.zenvedex.mobile.model.MagazineYearBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseMazinePresenter extends BasePresentIml<BrowseMagazineContract.View> implements BrowseMagazineContract.Presenter {
    @Override
    public void attachView(BrowseMagazineContract.View view) {
        super.attachView(view);
    }

    /**
     * getAllYear takes no body. The returned list, empty or not, goes straight to setYearDate.
     */
    public void getYearDate() {
        addSubscribe(RetrofitHelper.getInstance().getServer(MagazineApi.class)
                .getAllYear()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<MagazineYearBean>>(mView) {
                    @Override
                    public void onNext(List<MagazineYearBean> yearBeans) {

                        mView.setYearDate(yearBeans);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));

    }

    /**
     * year is sent as a JSON string under the key year, not as a number, because the parameter is
     * a String.
     */
    public void loadContent(String year) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("year", year);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(MagazineApi.class)
                .getYearContent(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<MagazineAllBean>>(mView) {
                    @Override
                    public void onNext(List<MagazineAllBean> yearBeans) {
                        // The list of MagazineAllBean for that year replaces nothing here; it is
                        // simply passed to setContentDate, and display is left to the view.
                        mView.setContentDate(yearBeans);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));


    }
    /**
     * Subscribes to MagazineFreshBean posts on the bus. The event's fields are never read; its
     * arrival alone triggers a refresh.
     */
    public void handleLoginOut() {
        addSubscribe(RxBus.getDefault().toFlowable(MagazineFreshBean.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<MagazineFreshBean>(mView) {
                    @Override
                    public void onNext(MagazineFreshBean dynamicFragmentBean) {
                        // The null check lets an event posted while no view is set pass without a
                        // call on mView.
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
     * Same shape as handleLoginOut, but keyed on DynamicFragmentBean. If both are registered, a
     * post of either type triggers refresh.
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
     * Sends orderNum, productId and purchaseToken to hwPayCallBack.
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
        // refreshHw runs in onNext and again in onError after the base handling, so the view
        // refreshes on either outcome.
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
}

/*
 * Loads the coupons offered for one document id and hands them to the view. registerEvent wraps
 * the id in a one-field JSON body and posts it through the shared CouponApi service. It then runs
 * the reply through the scheduler and result transformers and delivers the list to setData. The
 * subscription is registered with addSubscribe so the base presenter holds it.
 */
package com.zenvedex.mobile.coupon.exchange.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.coupon.exchange.CouponApi;
import com.zenvedex.mobile.coupon.exchange.contract.ChooseCouponContract;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCouponPresenter extends BasePresentIml<ChooseCouponContract.View> implements ChooseCouponContract.Presenter {
    @Override
    public void registerEvent(String docId) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docId", docId);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as UTF-8 JSON; for docId "A1" it is {"docId":"A1"}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        addSubscribe(RetrofitHelper.getInstance().getServer(CouponApi.class)
                .getCouponList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<DiscountsBean>>(mView) {
                    @Override
                    public void onNext(List<DiscountsBean> result) {
                        // The view may have been detached while the request was in flight, so the
                        // list is only delivered when mView is still set.
                        if (null != mView) {
                            mView.setData(result);
                        }
                    }
                })
        );
    }
}

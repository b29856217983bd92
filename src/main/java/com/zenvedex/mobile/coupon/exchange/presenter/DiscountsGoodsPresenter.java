/*
 * Fetches one page of goods tied to a coupon and passes the paged wrapper to the view.
 * registerEvent builds a JSON body with the coupon id, a fixed page size and the page number. It
 * posts that body via CouponApi.getDiscountsGoodsList, applies the shared scheduler and result
 * transformers, and forwards the BaseDateBean to setNewDate. Callers move through pages by passing
 * a different pageNum on each call.
 */
package com.zenvedex.mobile.coupon.exchange.presenter;

import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.coupon.exchange.CouponApi;
import com.zenvedex.mobile.coupon.exchange.contract.DiscountsGoodsContract;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBaseBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountsGoodsPresenter extends BasePresentIml<DiscountsGoodsContract.View> implements DiscountsGoodsContract.Presenter {
    public void registerEvent(int pageNum, String couponid) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The key sent to the server is "couponId", whatever the spelling of the parameter.
            jsonObject.put("couponId", couponid);
            // Page size is fixed at 20 and pageNum goes in "current"; pageNum 2 with coupon "c"
            // gives couponId "c", size 20 and current 2.
            jsonObject.put("size", 20);
            jsonObject.put("current", pageNum);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        addSubscribe(RetrofitHelper.getInstance().getServer(CouponApi.class)
                .getDiscountsGoodsList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<BaseDateBean<List<DiscountsBaseBean>>>(mView) {
                    @Override
                    public void onNext(BaseDateBean<List<DiscountsBaseBean>> integerListBaseDateBean) {
                        // The whole BaseDateBean wrapper is passed on, not just its inner list.
                        mView.setNewDate(integerListBaseDateBean);
                    }
                })
        );
    }
}

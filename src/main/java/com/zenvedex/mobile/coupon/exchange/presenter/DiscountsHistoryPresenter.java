/*
 * Loads the discount list of type 2 and shows it in the view. registerEvent sends a body holding
 * only type 2 to CouponApi.getDiscountsHistoryList. It runs the reply through the shared scheduler
 * and result transformers and passes the decoded list to setDate, keeping the subscription through
 * addSubscribe. DiscountsPresenter follows the same steps with type 1 on a different endpoint.
 */
package com.zenvedex.mobile.coupon.exchange.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.coupon.exchange.CouponApi;
import com.zenvedex.mobile.coupon.exchange.contract.DiscountsDistoryContract;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountsHistoryPresenter extends BasePresentIml<DiscountsDistoryContract.View> implements DiscountsDistoryContract.Presenter {

    /**
     * Only delegates to the base attachView and adds no behaviour of its own.
     */
    @Override
    public void attachView(DiscountsDistoryContract.View mView) {
        super.attachView(mView);
    }

    public void registerEvent() {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The value 2 is what separates this request from the type 1 request in
            // DiscountsPresenter. No page or size fields are sent, so one call returns whatever
            // list the server replies with.
            jsonObject.put("type", 2);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        addSubscribe(RetrofitHelper.getInstance().getServer(CouponApi.class)
                .getDiscountsHistoryList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<DiscountsBean>>(mView) {
                    @Override
                    public void onNext(List<DiscountsBean> integerListBaseDateBean) {
                        // The decoded list goes straight to setDate without filtering.
                        mView.setDate(integerListBaseDateBean);
                    }
                })
        );
    }
}

/*
 * Loads the discount list of type 1 and hands it to the view. registerEvent posts a body holding
 * only type 1 to CouponApi.getDiscountsList and applies the shared scheduler and result
 * transformers. It then passes the resulting list to setDate, keeping the subscription through
 * addSubscribe. DiscountsHistoryPresenter does the same with type 2.
 */
package com.zenvedex.mobile.coupon.exchange.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.coupon.exchange.CouponApi;
import com.zenvedex.mobile.coupon.exchange.contract.DiscountsContract;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountsPresenter extends BasePresentIml<DiscountsContract.View> implements DiscountsContract.Presenter {

    /**
     * Only delegates to the base attachView.
     */
    @Override
    public void attachView(DiscountsContract.View mView) {
        super.attachView(mView);
    }

    public void registerEvent() {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // No page number or size is sent, so the list arrives in a single response.
            jsonObject.put("type", 1);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        addSubscribe(RetrofitHelper.getInstance().getServer(CouponApi.class)
                .getDiscountsList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<DiscountsBean>>(mView) {
                    @Override
                    public void onNext(List<DiscountsBean> integerListBaseDateBean) {
                        // The list is handed to setDate as received.
                        mView.setDate(integerListBaseDateBean);
                    }
                })
        );
    }
}

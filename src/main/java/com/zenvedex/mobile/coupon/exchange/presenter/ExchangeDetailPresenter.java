/*
 * Loads one page of goods for a redeem-code activity and shows it, or shows an error view.
 * loadExchangeDetailList rejects an empty id before any network call. Otherwise it posts the page
 * number, a fixed size of 20 and the activity id to CouponApi.getExchangeDetailList. It applies
 * the shared scheduler and result transformers and hands the page to setData. Both a null page and
 * an empty id end in showErrorView(null).
 */
package com.zenvedex.mobile.coupon.exchange.presenter;

import android.text.TextUtils;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.coupon.exchange.CouponApi;
import com.zenvedex.mobile.coupon.exchange.contract.ExchangeDetailContract;
import com.zenvedex.mobile.coupon.exchange.model.ExchangeGoodBean;
import com.zenvedex.mobile.coupon.exchange.model.ExchangePageBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeDetailPresenter extends BasePresentIml<ExchangeDetailContract.View> implements ExchangeDetailContract.Presenter {
    @Override
    public void loadExchangeDetailList(String redeemId, int pageNum) {
        // TextUtils.isEmpty treats both null and "" as empty, so no request is built for either,
        // and the early return skips the network call entirely.
        if (TextUtils.isEmpty(redeemId)) {
            if (null != mView) {
                mView.showErrorView(null);
            }
            return;
        }

        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current", pageNum);
            jsonObject.put("size", 20);
            // For redeemId "r9" and pageNum 1, the body carries current 1, size 20 and
            // redeemcodeActivityId "r9".
            jsonObject.put("redeemcodeActivityId", redeemId);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        addSubscribe(RetrofitHelper.getInstance().getServer(CouponApi.class)
                .getExchangeDetailList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<ExchangePageBean<ExchangeGoodBean>>(mView) {
                    @Override
                    public void onNext(ExchangePageBean<ExchangeGoodBean> integerPageBean) {
                        if (null != mView) {
                            // A null page is shown as the same error state as a missing id, so the
                            // view handles both through one error path.
                            if (null != integerPageBean){
                                mView.setData(integerPageBean);
                            }else {
                                mView.showErrorView(null);
                            }

                        }
                    }
                })
        );
    }
}

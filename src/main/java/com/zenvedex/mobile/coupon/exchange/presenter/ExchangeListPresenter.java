/*
 * Loads one page of exchange records by page number and shows it. loadExchangeList sends only the
 * page number, as "current", to CouponApi.getExchangeList. It applies the shared scheduler and
 * result transformers and delivers the PageBean to setData. Unlike the detail request, the body
 * carries no size field.
 */
package com.zenvedex.mobile.coupon.exchange.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.coupon.exchange.CouponApi;
import com.zenvedex.mobile.coupon.exchange.contract.ExchangeListContract;
import com.zenvedex.mobile.coupon.exchange.model.ExchangeBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeListPresenter extends BasePresentIml<ExchangeListContract.View> implements ExchangeListContract.Presenter {
    @Override
    public void loadExchangeList(int pageNum) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // pageNum 4 gives the body {"current":4}; callers move to the next page by raising
            // pageNum.
            jsonObject.put("current", pageNum);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        addSubscribe(RetrofitHelper.getInstance().getServer(CouponApi.class)
                .getExchangeList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<ExchangeBean>>(mView) {
                    @Override
                    public void onNext(PageBean<ExchangeBean> integerPageBean) {
                        // Nothing is shown once the view is gone. While the view is present, a
                        // null page falls back to showErrorView(null) instead of setData.
                        if (null != mView) {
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

/*
 * Presenter for an order confirmation screen. It asks the server for the payment details of one
 * document and for the user's remaining balance, then hands each result to the attached view. Both
 * calls go through the pay ApiService and pass through applySchedulers and handleMyResult. Each
 * call is registered with addSubscribe. Both callbacks read mView, so the view must be attached
 * before either method runs.
 */
package com.zenvedex.mobile.pay.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.pay.beans.PayDetail;
import com.zenvedex.mobile.pay.contract.ApiService;
import com.zenvedex.mobile.pay.contract.ConfirmOrderContract;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderPresenter extends BasePresentIml<ConfirmOrderContract.View> implements ConfirmOrderContract.Presenter {

    @Override
    public void payDetail(String docId, String contentType) {
        // If either put throws, the stack trace is printed and stringJson stays null, but the body
        // is still built from it and the request is still sent.
        String stringJson = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docId", docId);
            jsonObject.put("contentType", contentType);
            stringJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stringJson);

        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getPayDetail(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PayDetail>(mView) {
                    @Override
                    public void onNext(PayDetail o) {
                        // This runs only for a result that got through handleMyResult, and the
                        // whole PayDetail goes to the view unchanged.
                        mView.setData(o);
                    }
                })
        );


    }

    @Override
    public void getDuBeiNum() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getDuBeiNum()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                    @Override
                    public void onNext(PraiseBean o) {
                        // Only the remaining amount is passed on, not the whole PraiseBean.
                        mView.getDubeiNum(o.getRemianMoney());
                    }
                })
        );
    }
}

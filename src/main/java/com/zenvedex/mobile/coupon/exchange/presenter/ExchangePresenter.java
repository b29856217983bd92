/*
 * Redeems a code in two ways and reports the outcome to the view. loadDate sends the code as
 * "redeemcodeId" to CouponApi.exchangeCoupon, and commandExchange sends it as "key" to
 * CouponApi.commandExchange. Both then handle the reply the same way. Only the scheduler
 * transformer is applied, so onNext gets the raw BaseResult and branches on its code: 0 means
 * success, 60001 shows a tip, and any other code goes to showLoginOut. exchangeFinish runs after
 * every reply and every error, so the view gets one closing call per request.
 */
package com.zenvedex.mobile.coupon.exchange.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.coupon.exchange.CouponApi;
import com.zenvedex.mobile.coupon.exchange.contract.ExchangeContract;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangePresenter extends BasePresentIml<ExchangeContract.View> implements ExchangeContract.Presenter {
    //提示弹窗
    private static final int TIPS_CODE = 60001;

    @Override
    public void loadDate(String exchangeId) {

        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("redeemcodeId", exchangeId);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        // Only applySchedulers is composed here, so onNext receives the BaseResult with its code
        // and message intact for the branching below.
        addSubscribe(RetrofitHelper.getInstance()
                .getServer(CouponApi.class)
                .exchangeCoupon(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                    @Override
                    public void onNext(BaseResult result) {
                        // Code 0 is success. A null result skips all three branch calls but still
                        // reaches exchangeFinish.
                        if (result != null && result.getCode() == 0) {
                            mView.exchangeSuccess();
                        } else if (result != null) {
                            // For example, code 60001 shows the result's message as a tip, while
                            // code 401 would go to showLoginOut with both its code and message.
                            if ( result.getCode() == 60001) {
                                mView.showTips(result.getMsg());
                            } else {
                                mView.showLoginOut(result.getCode(), result.getMsg());
                            }
                        }
                        // Runs for every non-null or null result, after whichever branch was
                        // taken.
                        mView.exchangeFinish();

                    }

                    // Overriding onError without calling super replaces the base subscriber's
                    // error handling. Any failure shows a fixed network-error toast and still
                    // closes the exchange through exchangeFinish.
                    @Override
                    public void onError(Throwable e) {
                        mView.toast("网络异常，请检查网络设置");
                        mView.exchangeFinish();
                    }
                })
        );
    }

    @Override
    public void commandExchange(String exchangeId) {
        // The JSONObject itself is kept rather than a string, so if put fails the body is still
        // the object's text, {}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", exchangeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance()
                .getServer(CouponApi.class)
                .commandExchange(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                    @Override
                    public void onNext(BaseResult result) {
                        // Same code handling as loadDate: 0 is success, 60001 shows a tip, and
                        // anything else goes to showLoginOut.
                        if (result != null && result.getCode() == 0) {
                            mView.exchangeSuccess();
                        } else if (result != null) {
                            if ( result.getCode() == 60001) {
                                mView.showTips(result.getMsg());
                            } else {
                                mView.showLoginOut(result.getCode(), result.getMsg());
                            }
                        }
                        mView.exchangeFinish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure still ends with exchangeFinish, just as the success
                        // path does.
                        mView.toast("网络异常，请检查网络设置");
                        mView.exchangeFinish();
                    }
                })
        );
    }
}

/*
 * Presenter for a wallet screen. It loads the goods that can be bought, starts a recharge, reads
 * the remaining balance and reports finished in-app purchases back to the server. Each method
 * builds one Retrofit call on the pay ApiService, passes it through applySchedulers and
 * handleMyResult, and registers it with addSubscribe. Results go to mView, or, in one reporting
 * variant, to a listener supplied by the caller. Both reporting methods send the order number,
 * product id and purchase token as JSON to hwPayCallBack.
 */
package com.zenvedex.mobile.pay.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.pay.beans.PayBean;
import com.zenvedex.mobile.pay.beans.RechargeResultBean;
import com.zenvedex.mobile.pay.beans.SelectNumBean;
import com.zenvedex.mobile.pay.contract.ApiService;
import com.zenvedex.mobile.pay.contract.WalletContract;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletPresent extends BasePresentIml<WalletContract.View> implements WalletContract.Presenter {

    @Override
    public void attachView(WalletContract.View view) {
        super.attachView(view);
    }

    /**
     * Fetches the list of selectable goods and hands it to setGoodsData as received.
     */
    public void loadGoodsData() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).loadGoodsData()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<SelectNumBean>>(mView) {
                    @Override
                    public void onNext(List<SelectNumBean> list) {
                        mView.setGoodsData(list);
                    }
                })
        );
    }

    public void recharge(PayBean payBean) {
        // If a put throws, the stack trace is printed and stringJson stays null, but the body is
        // still built from it.
        String stringJson = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Only payMode, price and goodsId go to the server; payType is kept back and used when
            // the result arrives.
            jsonObject.put("payMode", payBean.getPayMode());
            jsonObject.put("price", payBean.getPrice());
            jsonObject.put("goodsId", payBean.getGoodsId());
            stringJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stringJson);

        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).recharge(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<RechargeResultBean>(mView) {
                    @Override
                    public void onNext(RechargeResultBean rechargeResultBean) {
                        // The callback captures payBean, so the view gets the payType of the same
                        // request whose result this is.
                        mView.setRechargeResult(rechargeResultBean, payBean.getPayType());
                    }
                })
        );
    }

    /**
     * This is the same balance query as in the confirm-order presenter, and only the remaining
     * amount reaches the view.
     */
    public void getDuBeiNum() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getDuBeiNum()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                    @Override
                    public void onNext(PraiseBean o) {
                        mView.getDubeiNum(o.getRemianMoney());
                    }
                })
        );
    }

    /**
     * Reports one purchase to hwPayCallBack and then lets the view refresh; the method reads
     * nothing from the NoDateBean reply.
     */
    public void notifyOrderNum(String orderNum, String productId, String purchaseToken) {
        String stringJson = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNum",orderNum);
            jsonObject.put("productId",productId);
            jsonObject.put("purchaseToken", purchaseToken);
            stringJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stringJson);

        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).hwPayCallBack(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean o) {
                        mView.refreshHw();
                    }

                    // Overriding onError sends a failed report to refreshHw as well, so the view
                    // refreshes whichever way the call ends.
                    @Override
                    public void onError(Throwable e) {
                        mView.refreshHw();
                    }
                })
        );
    }

    /**
     * Sends the same JSON as the three-argument version; inAppSignature and inAppPurchaseDataList
     * are not sent, but handed back unchanged to callBackListener.
     */
    public void notifyOrderNum(String inAppSignature, String inAppPurchaseDataList, OnHwCallBackListener callBackListener, String orderNum, String productId, String purchaseToken) {
        String stringJson = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNum", orderNum);
            jsonObject.put("productId", productId);
            jsonObject.put("purchaseToken", purchaseToken);
            stringJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stringJson);

        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).hwPayCallBack(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean o) {
                        callBackListener.onSucess(inAppSignature, inAppPurchaseDataList);
                    }

                    // A failed report also calls onSucess with the same arguments, so the listener
                    // cannot tell success from failure.
                    @Override
                    public void onError(Throwable e) {
                        callBackListener.onSucess(inAppSignature, inAppPurchaseDataList);
                    }
                })
        );
    }
}

/*
 * Backs the wallet screen with three separate requests to the pay ApiService. loadGoodsData
 * fetches the list of SelectNumBean goods, recharge places a top-up order for a chosen PayBean,
 * and getDuBeiNum fetches a PraiseBean and passes on its remaining-money value. Each call is
 * scheduled with applySchedulers, unwrapped from BaseResult by handleMyResult and handled by a
 * CommonSubscriber tied to the view. As a result, each onNext sees only the payload and sends it
 * to its own view method.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.main.contract.WalletContract;
import com.zenvedex.mobile.pay.beans.PayBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.pay.beans.RechargeResultBean;
import com.zenvedex.mobile.pay.beans.SelectNumBean;
import com.zenvedex.mobile.pay.contract.ApiService;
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

    public void loadGoodsData(){
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).loadGoodsData()
        .compose(RxSchedulers.<BaseResult<List<SelectNumBean>>>applySchedulers())
        .compose(RxSchedulers.<List<SelectNumBean>>handleMyResult())
        .subscribeWith(new CommonSubscriber<List<SelectNumBean>>(mView){

            @Override
            public void onNext(List<SelectNumBean> selectNumBeans) {
               mView.setGoodsData(selectNumBeans);
            }
        }));
    }


    /**
     * payBean is dereferenced right away, so it must not be null. payMode, price and goodsId go
     * into the request, while payType stays out of it and is handed to the view alongside the
     * RechargeResultBean, which is why payBean is final.
     */
    public void recharge(final PayBean payBean){
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("payMode",payBean.getPayMode());
            object.put("price",payBean.getPrice());
            object.put("goodsId",payBean.getGoodsId());
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"),json);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).recharge(body)
                .compose(RxSchedulers.<BaseResult<RechargeResultBean>>applySchedulers())
                .compose(RxSchedulers.<RechargeResultBean>handleMyResult())
                .subscribeWith(new CommonSubscriber<RechargeResultBean>(mView){
                    @Override
                    public void onNext(RechargeResultBean rechargeResultBean) {
                       mView.setRechargeResult(rechargeResultBean,payBean.getPayType());
                    }
                }));
    }

    public void getDuBeiNum() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getDuBeiNum().compose(RxSchedulers.<BaseResult<PraiseBean>>applySchedulers())
                .compose(RxSchedulers.<PraiseBean>handleMyResult())
                .subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                    @Override
                    public void onNext(PraiseBean praiseBean) {
                        // Only the remianMoney field of the PraiseBean reaches the view; the rest
                        // of the bean is not used here.
                        mView.getDubeiNum(praiseBean.getRemianMoney());
                    }
                }));
    }
}

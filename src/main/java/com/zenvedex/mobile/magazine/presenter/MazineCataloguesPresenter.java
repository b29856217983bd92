/*
 * Loads a magazine's catalogue and the user's remaining balance, and reports in-app purchases to
 * the server. Each method builds a JSON body where needed, posts it through a Retrofit service and
 * calls one view method with the result. The two notifyOrderNum overloads send the same order
 * body. The longer one also calls back the given listener with the purchase signature and data
 * list, and both refresh the view whether the report succeeds or fails.
 */
package com.zenvedex.mobile.magazine.presenter;

import com.zenvedex.mobile.MagazineApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.magazine.contract.MagazineCataloguesContract;
import com.zenvedex.mobile.model.MagazineCatalogueAllBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MazineCataloguesPresenter extends BasePresentIml<MagazineCataloguesContract.View> implements MagazineCataloguesContract.Presenter {
    @Override
    public void attachView(MagazineCataloguesContract.View view) {
        super.attachView(view);
    }

    /**
     * Requests the full catalogue for magazineId and passes the result to the view's setDate.
     */
    public void registerEvent(String magazineId) {
        String data = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("magazineId", magazineId);
            data = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        CommonApi commonApi = RetrofitHelper.getInstance().getServer(CommonApi.class);
        addSubscribe(commonApi.getMagazineCatalogues(body).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.<MagazineCatalogueAllBean>handleMyResult()).subscribeWith(new CommonSubscriber<MagazineCatalogueAllBean>(mView) {
            @Override
            public void onNext(MagazineCatalogueAllBean dataBean) {
                mView.setDate(dataBean);
            }
        }));
    }

    /**
     * Sends no request body; the balance is read from the returned PraiseBean through
     * getRemianMoney and handed to the view's getDubeiNum.
     */
    public void getDuBeiNum() {
        MagazineApi magazineApi = RetrofitHelper.getInstance().getServer(MagazineApi.class);
        addSubscribe(magazineApi.getDuBeiNum().compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.<PraiseBean>handleMyResult()).subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
            @Override
            public void onNext(PraiseBean dataBean) {
                mView.getDubeiNum(dataBean.getRemianMoney());
            }
        }));
    }

    /**
     * Reports a purchase: orderNum is sent as is, signature under "productId" and purchaseData
     * under "purchaseToken".
     */
    public void notifyOrderNum(String orderNum, String signature, String purchaseData) {

        String data = null;

        try {
            JSONObject obj = new JSONObject();
            obj.put("orderNum", orderNum);
            obj.put("productId", signature);
            obj.put("purchaseToken", purchaseData);
            data = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        final MagazineApi magazineApi = RetrofitHelper.getInstance().getServer(MagazineApi.class);
        addSubscribe(magazineApi.hwPayCallBack(body).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.<NoDateBean>handleMyResult()).subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
            @Override
            public void onNext(NoDateBean magazineCollectBean) {
                mView.refreshHw();
            }

            // The view refreshes on error as well, after the base error handling has run, so it
            // reloads its state whatever the report's outcome.
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mView.refreshHw();
            }
        }));
    }


    /**
     * Sends the same body as the overload above. The first two parameters are not sent; they are
     * held for callBackListener.onSucess.
     */
    public void notifyOrderNum(final String inAppSignature, final String inAppPurchaseDataList, final OnHwCallBackListener callBackListener, String orderNum, String signature, String purchaseData) {

        String data = null;

        try {
            JSONObject obj = new JSONObject();
            obj.put("orderNum", orderNum);
            obj.put("productId", signature);
            obj.put("purchaseToken", purchaseData);
            data = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        final MagazineApi magazineApi = RetrofitHelper.getInstance().getServer(MagazineApi.class);
        addSubscribe(magazineApi.hwPayCallBack(body).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.<NoDateBean>handleMyResult()).subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
            @Override
            public void onNext(NoDateBean magazineCollectBean) {
                callBackListener.onSucess(inAppSignature, inAppPurchaseDataList);
                mView.refreshHw();
            }

            // This onError does not call super, so the base error handling is skipped. The
            // listener still gets onSucess, and the view refreshes exactly as it does on success.
            @Override
            public void onError(Throwable t) {
                callBackListener.onSucess(inAppSignature, inAppPurchaseDataList);
                mView.refreshHw();
            }
        }));
    }
}

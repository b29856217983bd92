/*
 * Drives a share-income screen through four requests keyed by document id. loadShareIncome and
 * loadVipShareIncome fetch income for the normal and VIP endpoints. loadCallBack and
 * loadVipCallBack post to callback endpoints and ignore the response body. Each request sends a
 * {"docId": id} body, applies applySchedulers and is registered through addSubscribe. The two
 * income loads keep the raw BaseResult so they can branch on its code, while the callbacks pass
 * through handleMyResult and receive an unused NoDateBean. The two VIP methods are not in
 * ShareIncomeContract.Presenter, so callers need the concrete class to use them.
 */
package com.zenvedex.mobile.share.income.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.share.income.ShareIncomeApi;
import com.zenvedex.mobile.share.income.contract.ShareIncomeContract;
import com.zenvedex.mobile.share.income.model.ShareIncomeBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareIncomePresenter extends BasePresentIml<ShareIncomeContract.View> implements ShareIncomeContract.Presenter {

    @Override
    public void loadShareIncome(String ids) {
        JSONObject object = null;
        String data = null;
        try {
            object = new JSONObject();
            object.put("docId", ids);
            data = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaTypeJson, data);
        addSubscribe(RetrofitHelper.getInstance().getServer(ShareIncomeApi.class)
                .loadShareIncome(body)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult<ShareIncomeBean>>(mView) {
                                   @Override
                                   public void onNext(BaseResult<ShareIncomeBean> result) {
                                       // Code 0 passes the data, which may be null, to setData,
                                       // and code 1 calls setError. Any other code, for example 2,
                                       // matches neither branch, so the view gets no update.
                                       if (result.getCode() == 0) {
                                           mView.setData(result.getData());
                                       } else if (result.getCode() == 1) {
                                           mView.setError();
                                       }
                                   }

                                   // This empty override replaces CommonSubscriber's onError
                                   // without calling super, so a network failure leaves the view
                                   // unchanged.
                                   @Override
                                   public void onError(Throwable e) {

                                   }
                               }

                ));

    }

    /**
     * Has the same body and result handling as loadShareIncome but targets the loadVipShareIncome
     * endpoint. It is reachable only through ShareIncomePresenter itself, not through the contract
     * interface.
     */
    public void loadVipShareIncome(String ids) {
        JSONObject object = null;
        String data = null;
        try {
            object = new JSONObject();
            object.put("docId", ids);
            data = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaTypeJson, data);
        addSubscribe(RetrofitHelper.getInstance().getServer(ShareIncomeApi.class)
                .loadVipShareIncome(body)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult<ShareIncomeBean>>(mView) {
                                   // As in loadShareIncome, this empty onError stops failures from
                                   // reaching the view or CommonSubscriber's handling.
                                   @Override
                                   public void onError(Throwable e) {
                                   }

                                   @Override
                                   public void onNext(BaseResult<ShareIncomeBean> result) {
                                       if (result.getCode() == 0) {
                                           mView.setData(result.getData());
                                       } else if (result.getCode() == 1) {
                                           mView.setError();
                                       }
                                   }
                               }

                ));

    }


    @Override
    public void loadCallBack(String id) {
        String data = null;
        try {
            JSONObject object = new JSONObject();
            object.put("docId", id);
            data = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaTypeJson, data);
        addSubscribe(RetrofitHelper.getInstance().getServer(ShareIncomeApi.class)
                .loadShareCallBack(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean result) {
                    }
                }));
    }

    /**
     * The VIP counterpart of loadCallBack, posting the same body to viploadShareCallBack and
     * ignoring the result in the same way.
     */
    public void loadVipCallBack(String id) {
        String data = null;
        try {
            JSONObject object = new JSONObject();
            object.put("docId", id);
            data = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaTypeJson, data);
        addSubscribe(RetrofitHelper.getInstance().getServer(ShareIncomeApi.class)
                .viploadShareCallBack(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean result) {
                    }
                }));
    }
}

/*
 * Loads one page of income detail. It builds a JSON body with the page number as "current" and a
 * fixed size of 10, then posts it to the detail endpoint. handleMyResult turns the response into
 * the bare InComeDetailBean that the subscriber expects, and the result goes straight to the view.
 * The subscription is registered through addSubscribe on the base presenter.
 */
package com.zenvedex.mobile.share.income.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.share.income.ShareIncomeApi;
import com.zenvedex.mobile.share.income.contract.IncomeDetailContract;
import com.zenvedex.mobile.share.income.model.InComeDetailBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeDetailPresenter extends BasePresentIml<IncomeDetailContract.View> implements IncomeDetailContract.Presenter {


    @Override
    public void loadIncomeDetail(int page) {
        JSONObject object = null;
        String data = null;
        try {
            object = new JSONObject();
            // A page argument of 1 produces {"current":1,"size":10}. The page size is fixed here,
            // so callers cannot change it.
            object.put("current", page);
            object.put("size", 10);
            data = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaTypeJson, data);

        addSubscribe(RetrofitHelper.getInstance().getServer(ShareIncomeApi.class)
                .loadShareIncomeDetail(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<InComeDetailBean>(mView) {
                    // Only onNext is overridden, so errors go through CommonSubscriber's default
                    // handling with the view passed to its constructor.
                    @Override
                    public void onNext(InComeDetailBean result) {
                        mView.setData(result);
                    }
                }));
    }
}

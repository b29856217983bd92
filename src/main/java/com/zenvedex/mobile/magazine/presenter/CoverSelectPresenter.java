/*
 * Fetches the list of cover choices for one period. registerEvent posts the given id under the key
 * period to getMagazineNum and passes the returned CoverSelectBean list to the view's setDate.
 * Failures are left to CommonSubscriber, since no onError override is given.
 */
package com.zenvedex.mobile.magazine.presenter;

import com.zenvedex.mobile.MagazineApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.magazine.contract.CoverSelectContract;
import com.zenvedex.mobile.model.CoverSelectBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverSelectPresenter extends BasePresentIml<CoverSelectContract.View> implements CoverSelectContract.Presenter {
    @Override
    public void attachView(CoverSelectContract.View view) {
        super.attachView(view);
    }

    /**
     * The id argument is sent as period, so registerEvent(P) posts a body with period set to P. A
     * JSONException is only printed.
     */
    public void registerEvent(String id) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("period", id);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(MagazineApi.class)
                .getMagazineNum(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<CoverSelectBean>>(mView) {
                    @Override
                    public void onNext(List<CoverSelectBean> coverSelectBeen) {
                        // The list goes to setDate unchanged, including an empty list.
                        mView.setDate(coverSelectBeen);
                    }
                }));
    }
}

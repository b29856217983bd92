/*
 * Fetches one page of the user's collected items for a media type and hands the page to the view.
 * The request goes through ApiService with the shared schedulers. handleMyResult then unwraps it,
 * so the subscriber sees a PageBean of CollectionBean, and errors fall to CommonSubscriber's
 * handling bound to mView.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.main.contract.CollectionContract;
import com.zenvedex.mobile.model.CollectionBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionPresenter extends BasePresentIml<CollectionContract.View> implements CollectionContract.Presenter {

    @Override
    public void loadCollectionList(int current, int mediaType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current", current);
            jsonObject.put("mediaType", mediaType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance()
                .getServer(ApiService.class)
                .getCollectionList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<CollectionBean>>(mView) {
                    @Override
                    public void onNext(PageBean<CollectionBean> categoryBeans) {
                        mView.setCollectionData(categoryBeans);
                    }
                }));
    }
}

/*
 * Requests one page of the collection list, using the same body, endpoint and result unwrapping as
 * CollectionPresenter. The call is registered through addSubscribe, and errors go through
 * CommonSubscriber bound to this presenter's view.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.main.contract.FeedBackDetailContract;
import com.zenvedex.mobile.model.CollectionBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackDetailPresenter extends BasePresentIml<FeedBackDetailContract.View> implements FeedBackDetailContract.Presenter {
    /**
     * Builds {"current": current, "mediaType": mediaType} and posts it to getCollectionList.
     * handleMyResult strips the BaseResult wrapper, so the subscriber is typed with PageBean of
     * CollectionBean.
     */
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
                    }
                }));
    }
}

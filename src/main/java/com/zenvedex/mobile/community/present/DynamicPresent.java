/*
 * Pages through the trend list returned by loadMyDynamicList, using a lastPublishTime cursor as
 * the only key in the body. loadData starts from the beginning by sending the string "0". loadMore
 * sends whatever cursor the caller supplies. Both hand the resulting list to the same setData on
 * the view, replacing a null list with an empty one.
 */
package com.zenvedex.mobile.community.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.contract.DynamicContract;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPresent extends BasePresentIml<DynamicContract.View> implements DynamicContract.Presenter {
    @Override
    public void loadData() {
        JSONObject object = new JSONObject();
        try {
            // The first page is requested with the string "0" rather than a number. This matches
            // loadMore, which also sends its cursor as a string.
            object.put("lastPublishTime", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).loadMyDynamicList(body)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<List<TrendBean>>(mView) {
                            @Override
                            public void onNext(List<TrendBean> beans) {
                                // A null payload is replaced with an empty list before it reaches
                                // setData.
                                if (beans == null) {
                                    beans = new ArrayList<>();
                                }
                                mView.setData(beans);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        }));
    }

    /**
     * Requests the page after lastPublishTime, sending the value unchanged as a string. For
     * example, "5000" posts {"lastPublishTime":"5000"}, and "0" produces the same body as
     * loadData.
     */
    public void loadMore(String lastPublishTime) {
        JSONObject object = new JSONObject();
        try {
            object.put("lastPublishTime", lastPublishTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).loadMyDynamicList(body)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<List<TrendBean>>(mView) {
                            @Override
                            public void onNext(List<TrendBean> beans) {
                                if (beans == null) {
                                    beans = new ArrayList<>();
                                }
                                // Later pages go to the same setData as the first, and the
                                // presenter does not mark which page a result belongs to.
                                mView.setData(beans);
                            }
                        }));
    }
}

/*
 * Loads one of two user lists for a given user id. The loadAbout endpoint is used when flag
 * contains 关注, and loadFans otherwise. loadData fetches the first page, and loadMore the next one
 * by adding lastFollowTime as the cursor. Both methods pick the endpoint with the same flag test
 * and send the result to the view's setData. All four subscribers are identical apart from the
 * endpoint, and each replaces a null list with an empty one.
 */
package com.zenvedex.mobile.community.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.bean.CUserBean;
import com.zenvedex.mobile.community.contract.FansAndAboutContract;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FansAboutPresent extends BasePresentIml<FansAndAboutContract.View> implements FansAndAboutContract.Presenter {

    @Override
    public void loadData(String time, String id, String flag) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        CommunityApi api = RetrofitHelper.getInstance().getServer(CommunityApi.class);
        // This is a substring match, not equality. Any flag containing 关注 picks loadAbout, while
        // null or any other text falls through to loadFans.
        if (flag != null && flag.contains("关注")) {
            addSubscribe(
                    api.loadAbout(body)
                            .compose(RxSchedulers.applySchedulers())
                            .compose(RxSchedulers.handleMyResult())
                            .subscribeWith(new CommonSubscriber<List<CUserBean>>(mView) {
                                @Override
                                public void onNext(List<CUserBean> cUserBeans) {
                                    // Null lists become empty ones, so setData never sees null.
                                    if (cUserBeans == null) {
                                        cUserBeans = new ArrayList<>();
                                    }
                                    mView.setData(cUserBeans);
                                }
                            }));
        } else {
            addSubscribe(
                    api.loadFans(body)
                            .compose(RxSchedulers.applySchedulers())
                            .compose(RxSchedulers.handleMyResult())
                            .subscribeWith(new CommonSubscriber<List<CUserBean>>(mView) {
                                @Override
                                public void onNext(List<CUserBean> cUserBeans) {
                                    if (cUserBeans == null) {
                                        cUserBeans = new ArrayList<>();
                                    }
                                    mView.setData(cUserBeans);
                                }
                            }));
        }

    }

    /**
     * Adds lastFollowTime to the body as the paging cursor, then applies the same flag rule as
     * loadData. For example, loadMore("5000", "42", "fans") posts userId "42" and lastFollowTime
     * "5000" to loadFans, since "fans" lacks 关注.
     */
    public void loadMore(String time, String id, String flag) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", id);
            object.put("lastFollowTime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        CommunityApi api = RetrofitHelper.getInstance().getServer(CommunityApi.class);
        if (flag != null && flag.contains("关注")) {
            addSubscribe(
                    api.loadAbout(body)
                            .compose(RxSchedulers.applySchedulers())
                            .compose(RxSchedulers.handleMyResult())
                            .subscribeWith(new CommonSubscriber<List<CUserBean>>(mView) {
                                @Override
                                public void onNext(List<CUserBean> cUserBeans) {
                                    if (cUserBeans == null) {
                                        cUserBeans = new ArrayList<>();
                                    }
                                    // Later pages reach the same setData as the first page.
                                    mView.setData(cUserBeans);
                                }
                            }));
        } else {
            addSubscribe(
                    api.loadFans(body)
                            .compose(RxSchedulers.applySchedulers())
                            .compose(RxSchedulers.handleMyResult())
                            .subscribeWith(new CommonSubscriber<List<CUserBean>>(mView) {
                                @Override
                                public void onNext(List<CUserBean> cUserBeans) {
                                    if (cUserBeans == null) {
                                        cUserBeans = new ArrayList<>();
                                    }
                                    mView.setData(cUserBeans);
                                }
                            }));
        }
    }
}

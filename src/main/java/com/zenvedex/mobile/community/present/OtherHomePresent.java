/*
 * Backs a user's home page: it loads the user's profile, pages through that user's list of
 * TrendCommentBean items, and follows or unfollows the user. Each method posts a JSON body keyed
 * by userId through the CommunityApi service from RetrofitHelper. The profile and list calls add
 * RxSchedulers.handleMyResult and receive bare payloads. follow and unFollow read the raw
 * BaseResult code and replace the inherited error handling with a fixed network-error toast. The
 * profile load and the first list load are separate calls, and neither depends on the other's
 * result.
 */
package com.zenvedex.mobile.community.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.bean.OtherHomeAuthorBean;
import com.zenvedex.mobile.community.bean.TrendCommentBean;
import com.zenvedex.mobile.community.contract.OtherHomeContract;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherHomePresent extends BasePresentIml<OtherHomeContract.View> implements OtherHomeContract.Presenter {
    @Override
    public void loadData(String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            // org.json's JSONObject.put removes a key when the value is null. This line therefore
            // leaves lastCommentTime out of the body instead of sending a JSON null, and the
            // request is just {"userId": userId}.
            object.put("lastCommentTime", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).loadHomeDynamic(body)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<List<TrendCommentBean>>(mView) {
                            @Override
                            public void onNext(List<TrendCommentBean> beans) {
                                // A null list becomes empty before it reaches the view's setDate.
                                if (beans == null) {
                                    beans = new ArrayList<>();
                                }
                                mView.setDate(beans);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        }));

    }

    /**
     * Requests the page after lastCommentTime, sent as a string. For example, loadMore("42",
     * "5000") posts userId "42" and lastCommentTime "5000". A null time leaves the key out, giving
     * the same body as loadData.
     */
    public void loadMore(String userId, String lastCommentTime) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("lastCommentTime", lastCommentTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).loadHomeDynamic(body)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<List<TrendCommentBean>>(mView) {
                            @Override
                            public void onNext(List<TrendCommentBean> beans) {
                                if (beans == null) {
                                    beans = new ArrayList<>();
                                }
                                // Later pages go to the same setDate as the first page.
                                mView.setDate(beans);
                            }
                        }));

    }

    /**
     * Fetches the user's profile and forwards the OtherHomeAuthorBean to setUserInfoData with no
     * null check.
     */
    public void loadHomeInfo(String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).loadHomeUserInfo(body)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<OtherHomeAuthorBean>(mView) {
                            @Override
                            public void onNext(OtherHomeAuthorBean bean) {
                                mView.setUserInfoData(bean);
                            }
                        }));
    }

    /**
     * The result is checked only for failure. Code 0 leaves the view untouched with no success
     * callback, any other code toasts the server msg, and a null result is ignored.
     */
    public void follow(String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).followPerson(body)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                            @Override
                            public void onNext(BaseResult baseResult) {
                                if (baseResult != null && baseResult.getCode() == 0) {
                                    //成功
                                } else {
                                    if (baseResult != null) {
                                        mView.toast(baseResult.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Replaces the inherited onError, so a failed request only shows
                                // the fixed network-error text.
                                mView.toast("网络异常，请检查网络设置");
                            }
                        }));

    }

    /**
     * Same shape as follow, against unFollowPerson. It stays silent on code 0, toasts the server
     * msg on other codes, ignores a null result, and shows the fixed network-error toast on
     * failure.
     */
    public void unFollow(String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommunityApi.class).unFollowPerson(body)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                            @Override
                            public void onNext(BaseResult baseResult) {
                                if (baseResult != null && baseResult.getCode() == 0) {
                                    //成功
                                } else {
                                    if (baseResult != null) {
                                        mView.toast(baseResult.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.toast("网络异常，请检查网络设置");
                            }
                        }));

    }
}

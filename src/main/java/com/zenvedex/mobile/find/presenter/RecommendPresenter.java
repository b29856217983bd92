/*
 * Drives the recommendation screen: one call fetches recommended circles, one fetches a page of
 * recommended users, and two toggle following a user. Each builds its request, applies
 * RxSchedulers.applySchedulers and registers the subscription through addSubscribe. The two loads
 * also pass through handleMyResult and report failures to their own view callbacks. follow and
 * unFollow receive the raw BaseResult, check its code themselves and answer either with a success
 * callback carrying the uid or with a toast.
 */
package com.zenvedex.mobile.find.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.find.contract.RecommendContract;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPresenter extends BasePresentIml<RecommendContract.View> implements RecommendContract.Presenter {
    @Override
    public void loadCircleRecommend() {
        // No request body: recommended circles come from a plain call on ApiService.
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
                .getRecommendCircle()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<CommunityBean>>(mView) {
                    @Override
                    public void onNext(List<CommunityBean> communityBeans) {
                        mView.setCircleRecommendData(communityBeans);
                    }

                    // Overrides onError without calling super, so loadCircleFail is the only
                    // reaction the view gets. The other three requests here do the same with their
                    // own callbacks.
                    @Override
                    public void onError(Throwable e) {
                        mView.loadCircleFail(e);
                    }
                }));
    }

    @Override
    public void loadUserRecommend(int current) {

        // Only the page number is posted; no size field is sent, unlike the subject presenters.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current", current);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
                .getRecommendUser(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<TrendBean>>(mView) {
                    @Override
                    public void onNext(PageBean<TrendBean> trendBeanPageBean) {
                        mView.setUserRecommendData(trendBeanPageBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadUserFail(e);
                    }
                }));
    }

    @Override
    public void follow(int uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        // Follow requests go to CommunityApi rather than ApiService and skip handleMyResult, so
        // onNext sees the whole BaseResult with its code and message.
        addSubscribe(RetrofitHelper.getInstance().getServer(CommunityApi.class)
                .followPerson(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        // A null result produces no callback at all. Code 0 counts as success:
                        // code 0 for uid 42 calls followSuccess(42), while any other code toasts
                        // the server message and the view is not told the uid.
                        if (baseResult != null) {
                            if (baseResult.getCode() == 0) {
                                // uid is the method parameter captured by the anonymous
                                // subscriber, so the view learns which user changed even when
                                // several follow requests are pending.
                                mView.followSuccess(uid);
                            } else {
                                mView.toast(baseResult.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing error is shown as one fixed network-error
                        // message rather than the exception text.
                        mView.toast("网络异常，请检查网络设置");
                    }
                }));
    }

    @Override
    public void unFollow(int uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        // Mirrors follow, using unFollowPerson with the same "userId" body, the same code-0 check
        // and the same error toast.
        addSubscribe(RetrofitHelper.getInstance().getServer(CommunityApi.class)
                .unFollowPerson(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        if (baseResult != null) {
                            if (baseResult.getCode() == 0) {
                                mView.unFollowSuccess(uid);
                            } else {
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

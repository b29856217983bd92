/*
 * Loads paged feed videos and toggles a like on one video. loadFindVideo posts the page number and
 * hands the PageBean that comes out of handleMyResult to the view. praise sends docId and a type
 * derived from the current like state, then reports through praiseResult unless the result is
 * null. On success the view gets the flipped state and the returned Integer. On a non-zero code or
 * an error it gets the unchanged state and -1, together with a toast of the server or exception
 * message.
 */
package com.zenvedex.mobile.find.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.find.bean.VideoItemBean;
import com.zenvedex.mobile.find.contract.VideoContract;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPresenter extends BasePresentIml<VideoContract.View> implements VideoContract.Presenter {
    @Override
    public void loadFindVideo(int current) {
        // Like the billboard request, only "current" is posted, with no size.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current", current);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        addSubscribe(RetrofitHelper
                .getInstance()
                .getServer(ApiService.class)
                .getVideoList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<VideoItemBean>>(mView){
                    @Override
                    public void onNext(PageBean<VideoItemBean> videoItemBeanPageBean) {
                        mView.setFindVideoData(videoItemBeanPageBean);
                    }
                })
        );
    }

    @Override
    public void praise(final String docId, final boolean currentIsLike) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            // type is 0 when the item is currently liked and 1 when it is not.
            jsonObject.put("type", currentIsLike ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        // handleMyResult is not applied here, so onNext inspects the code on the raw
        // BaseResult<Integer>.
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
                .praise(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult<Integer>>(mView) {
                    @Override
                    public void onNext(BaseResult<Integer> integerBaseResult) {
                        // A null result ends the call with no callback, so the view's like state
                        // stays as it was.
                        if (integerBaseResult == null) {
                            return;
                        }
                        if (integerBaseResult.getCode() == 0) {
                            // Success reports the toggled state: called with currentIsLike true,
                            // the view receives false plus the returned Integer.
                            mView.praiseResult(docId, !currentIsLike, integerBaseResult.getData());
                        } else {
                            //app 本地更新失败
                            mView.praiseResult(docId, currentIsLike, -1);
                            mView.toast(integerBaseResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //app 本地更新失败
                        mView.praiseResult(docId, currentIsLike, -1);
                        // Network or parsing errors take the same path as a non-zero code, but the
                        // toast shows the exception's message instead of the server's.
                        mView.toast(e.getMessage());
                    }
                }));
    }
}

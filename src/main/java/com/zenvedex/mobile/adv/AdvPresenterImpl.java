/*
 * Drives the splash advertisement. checkAdv refreshes the stored ad from the server, and the
 * remaining methods read the stored ad and forward navigation to the view. checkAdv sends the
 * screen size and takes the first ad returned; if AdvertisementQuickHelper reports it as an
 * update, Glide downloads its image and the picture state is then marked. A failed request deletes
 * the stored ad. getAdvertisement caches the ad in mAdvDataBean, which the click methods hand back
 * to the view, so it must run before them.
 */
package com.zenvedex.mobile.adv;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvedex.mobile.app.App;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvPresenterImpl extends BasePresentIml<AdvContract.AdvView> implements AdvContract.AdvPresenter {

    /**
     * Null until getAdvertisement runs, and still null if nothing is stored.
     */
    private AdvDataBean mAdvDataBean;

    @Override
    public void attachView(AdvContract.AdvView view) {
        super.attachView(view);
    }

    public void checkAdv(Activity activity) {
        JSONObject object = null;
        String json = null;
        try {
            object = new JSONObject();
            object.put("width", App.SCREEN_WIDTH);
            object.put("height", App.SCREEN_HEIGHT);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getAdv(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<AdvDataBean>>(mView) {
                    @Override
                    public void onNext(List<AdvDataBean> advDataBeans) {
                        // Only the first ad of a non-empty list is used. A null or empty list
                        // leaves the stored data untouched.
                        if (advDataBeans != null && advDataBeans.size() > 0) {
                            AdvDataBean dataBean = advDataBeans.get(0);
                            Log.d("AdvPresenterImpl", "onNext dataBean " + dataBean);
                            boolean isUpdateAdv = AdvertisementQuickHelper.queryToUpdateAdvAndUpdatePic(activity, dataBean);
                            if (isUpdateAdv) {
                                // downloadOnly fetches the image file into Glide's cache without
                                // loading it into any view.
                                Glide.with(activity.getApplicationContext()).load(dataBean.getImageUrl()).downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, Transition<? super File> transition) {
                                        Log.d("AdvPresenterImpl", "onResourceReady" + resource.getAbsolutePath());
                                        AdvertisementQuickHelper.updatePicState(activity);
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        // Any error from the request or from result handling clears the stored ad.
                        AdvertisementQuickHelper.deleteAdvData(activity);
                    }
                }));

    }

    @Override
    public void getAdvertisement(Context context) {
        mAdvDataBean = AdvertisementQuickHelper.queryAdv(context);
        Log.d("AdvPresenterImpl", "getAdvertisement mAdvDataBean" + mAdvDataBean);
        // With no ad, the next page is requested, and showAdvertisement still runs with null and
        // returns at once in the view.
        if (mAdvDataBean == null) {
            mView.goToNextPage();
        }
        mView.showAdvertisement(mAdvDataBean);
    }

    @Override
    public void goToHomePage() {
        mView.goToNextPage();
    }

    /**
     * Skipping and the end of the countdown both lead to the same page change.
     */
    @Override
    public void skipToHomePage() {
        mView.goToNextPage();
    }

    @Override
    public void goToAdvWebView() {
        mView.goToAdvWebView(mAdvDataBean);
    }

    @Override
    public void goHomeToTarget() {
        mView.goHomeToTarget(mAdvDataBean);
    }
}

/*
 * Shows the home list from a disk cache first and then from the network. requestLocal creates the
 * DiskLruCacheHelper and shows any cached list under the key "homeList". registerEvent fetches the
 * first page and, if the cache exists, writes the fresh list back under the same key. registerFree
 * listens on RxBus for FreeSucess events and tells the view each time one arrives.
 */
package com.zenvedex.mobile.main.presenter;

import android.content.Context;

import cn.britenor.library.core.DiskLruCacheHelper;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.main.contract.HomeListContract;
import com.zenvedex.mobile.model.FreeSucess;
import com.zenvedex.mobile.model.HomeList;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeListPresenter extends BasePresentIml<HomeListContract.View> implements HomeListContract.Presenter {
    /**
     * Stays null until requestLocal succeeds. If registerEvent's response comes first, the list is
     * shown but not cached.
     */
    DiskLruCacheHelper diskLruCacheHelper;

    @Override
    public void registerEvent() {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("current", 1);
            jsonObject.put("size", 10);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getHomeList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<HomeList>>(mView) {
                    @Override
                    public void onNext(List<HomeList> list) {
                        if (mView != null) {
                            mView.setData(list);
                        }
                        // The list is cast to Serializable for the cache. A runtime list type that
                        // is not Serializable would fail here with a ClassCastException.
                        if (diskLruCacheHelper != null) {
                            diskLruCacheHelper.put("homeList", (Serializable) list);
                        }
                    }
                }));
    }

    @Override
    public void requestLocal(Context context) {
        try {
            diskLruCacheHelper = new DiskLruCacheHelper(context);
            List<HomeList> homeLists = (List<HomeList>) diskLruCacheHelper.getAsSerializable("homeList");
            if (mView != null && homeLists != null && homeLists.size() > 0) {
                mView.setLocalData(homeLists);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes to FreeSucess events posted on RxBus for as long as the subscription lives. Each
     * event only calls setFreeMessage, and the event's contents are ignored.
     */
    public void registerFree() {
        addSubscribe(RxBus.getDefault()
                .toFlowable(FreeSucess.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<FreeSucess>(mView) {
                    @Override
                    public void onNext(FreeSucess sucess) {
                        mView.setFreeMessage();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }
}

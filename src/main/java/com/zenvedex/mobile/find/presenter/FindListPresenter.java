/*
 * Loads the discovery feed in pages of 10 and keeps a disk copy of the first page for offline
 * display. requestLocal creates the DiskLruCacheHelper and shows whatever is stored under
 * "findlist". registerEvent posts current, lastDocId and size, calling one endpoint for page 1 and
 * another for later pages. The cache field is shared between the two methods, so a first page is
 * written to disk only if requestLocal already succeeded; call requestLocal before registerEvent
 * to get caching.
 */
package com.zenvedex.mobile.find.presenter;

import android.content.Context;

import cn.britenor.library.core.DiskLruCacheHelper;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.find.contract.FindListContract;
import com.zenvedex.mobile.model.FindList;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FindListPresenter extends BasePresentIml<FindListContract.View> implements FindListContract.Presenter {
    /**
     * Null until requestLocal assigns it; the network callback reads it to decide whether to
     * cache.
     */
    DiskLruCacheHelper diskLruCacheHelper;
    @Override
    public void registerEvent(int current, String lastDocId) {
        String params = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lastDocId", lastDocId);
            jsonObject.put("current", current);
            // The page size is fixed at 10 here, whatever the caller's paging needs.
            jsonObject.put("size", 10);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , params);
        ApiService server = RetrofitHelper.getInstance().getServer(ApiService.class);
        // Captured as final so the anonymous subscriber can still tell, once the response arrives,
        // whether this was page 1: current 1 gives true and may be cached, current 2 gives false
        // and nothing is written.
        final boolean firstPage = current == 1;
        // the first page and later pages come from different endpoints
        addSubscribe((current == 1 ? server.getFindListData(requestBody) : server.getFindMoreListData(requestBody))
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<FindList>(mView) {

                    @Override
                    public void onNext(FindList findList) {
                        mView.setData(findList);
                        // Only a successful first page overwrites the single
                        // "findlist" entry.
                        if (firstPage && diskLruCacheHelper != null) {
                            diskLruCacheHelper.put("findlist", findList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base subscriber's error handling and also logs the stack
                        // trace.
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    @Override
    public void requestLocal(Context context) {
        try {
            // A new helper is made on each call. If the constructor throws IOException the field
            // keeps its earlier value; either way an IOException skips setLocalData.
            diskLruCacheHelper = new DiskLruCacheHelper(context);
            FindList localList = (FindList) diskLruCacheHelper.getAsSerializable("findlist");
            if (mView != null) {
                mView.setLocalData(localList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

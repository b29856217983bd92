/*
 * Loads pages of friend-circle posts for one tag from the server and hands them to the view, and
 * caches the first page on disk so it can be shown before the network answers. requestLocal
 * creates the disk cache helper and shows whatever list is stored under the tag's key.
 * registerEvent writes to that cache only when requestLocal has already run, because the helper
 * field stays null until then. loadMore sends the same request but appends its records through
 * setLoadMore and never touches the cache.
 */
package com.zenvedex.mobile.circles.presenter;

import android.content.Context;

import cn.britenor.library.core.DiskLruCacheHelper;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.circles.contract.FriendCircleDateContract;
import com.zenvedex.mobile.model.CircleHomeBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendCircleDatePresenter extends BasePresentIml<FriendCircleDateContract.View> implements FriendCircleDateContract.Presenter {
    /**
     * Assigned only in requestLocal; while it is null, registerEvent shows results without caching
     * them.
     */
    DiskLruCacheHelper  diskLruCacheHelper;
    /**
     * 请求 (注意的好友圈)
     *
     * @param tagId
     */
    public void registerEvent(final int tagId,int current) {
        // If building the JSON throws, params stays null and is still handed to RequestBody.create
        // below.
        String params = null;
        try {
            JSONObject param = new JSONObject();
            // Page size is fixed at 20 records; tagId and current are sent as the caller gives
            // them.
            param.put("size", 20);
            param.put("tagId",tagId);
            param.put("current", current);
            params = param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a UTF-8 JSON body to getFriendCircle.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
            params);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
            .getFriendCircle(body)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleMyResult())
            .subscribeWith(new CommonSubscriber<CircleHomeBean>(mView) {
                @Override
                public void onNext(CircleHomeBean bean) {
                    if (null != bean) {
                        // The view is updated before the disk write, so showing the list does not
                        // wait on caching.
                        mView.setData(bean.getRecords());
                        // An empty page is never cached, so an earlier non-empty cache entry for
                        // the tag survives. The key is the tag id followed by the literal text
                        // "List<CommunityBean>", e.g. tag 7 gives "7List<CommunityBean>", the same
                        // key requestLocal builds from tagKey.
                        if (null != diskLruCacheHelper && !bean.getRecords().isEmpty()) {
                            // The cast needs the records list to be Serializable at runtime.
                            diskLruCacheHelper.put(tagId+"List<CommunityBean>",
                                (Serializable) bean.getRecords());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Overrides without calling super, so the error goes only to showErrorView.
                    mView.showErrorView(e);
                }

            }));
    }

    /**
     * Same request body as registerEvent, but the records are appended through setLoadMore and are
     * never cached.
     */
    public void loadMore(int tagId,int current) {
        String params = null;
        try {
            JSONObject param = new JSONObject();
            param.put("size", 20);
            param.put("current", current);
            param.put("tagId", tagId);
            params = param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
            params);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
            .getFriendCircle(body)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleMyResult())
            .subscribeWith(new CommonSubscriber<CircleHomeBean>(mView) {

                @Override
                public void onNext(CircleHomeBean circleHome) {
                    if (null != circleHome)
                        mView.setLoadMore(circleHome.getRecords());
                }

                @Override
                public void onError(Throwable e) {
                    mView.showErrorView(e);
                }
            }));
    }

    @Override
    public void requestLocal(Context context,String tagKey) {
        try {
            diskLruCacheHelper = new DiskLruCacheHelper(context);
            List beans =
                (List) diskLruCacheHelper.getAsSerializable(tagKey+"List<CommunityBean>");
            // The view may already be detached; the cached list is only delivered while mView is
            // set.
            if (null != mView) {
                mView.setLocalData(beans);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

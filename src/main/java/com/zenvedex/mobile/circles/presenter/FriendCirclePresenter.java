/*
 * Shows the list of circle tags, first from a disk copy and then from the server, and fetches the
 * tags again whenever an UpdateCircleBean event is posted on RxBus. requestLocal creates the cache
 * helper, and loadTags writes fresh tags under "FriendCircleTagBean" only after that has happened.
 * getPostMessage ties the event bus to loadTags, so each posted event triggers a new tag request.
 */
package com.zenvedex.mobile.circles.presenter;

import android.content.Context;

import cn.britenor.library.core.DiskLruCacheHelper;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.circles.contract.FriendCircleContract;
import com.zenvedex.mobile.community.bean.CTagBean;
import com.zenvedex.mobile.model.UpdateCircleBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class FriendCirclePresenter extends BasePresentIml<FriendCircleContract.View> implements
                                                                                    FriendCircleContract.Presenter {

    /**
     * Null until requestLocal runs, in which case loadTags skips caching.
     */
    DiskLruCacheHelper  diskLruCacheHelper;
    /**
     * 读取本地缓存的圈子标签
     *
     */
    @Override
    public void requestLocal(Context context) {
        try {
            // A new helper is created on each call; an IOException here or from the read is
            // printed and setTags is not called.
            diskLruCacheHelper = new DiskLruCacheHelper(context);
            // Unchecked cast of whatever is stored under "FriendCircleTagBean", the key that
            // loadTags writes.
            List<CTagBean> beans =
                (List<CTagBean>) diskLruCacheHelper.getAsSerializable("FriendCircleTagBean");
            if (null != mView) {
                mView.setTags(beans);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadTags() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
            .getCircleTags()
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleMyResult())
            .subscribeWith(new CommonSubscriber<List<CTagBean>>(mView) {

                @Override
                public void onNext(List<CTagBean> beans) {
                    // The cache is written before the view is updated, and an empty list is not
                    // cached, so the last non-empty copy is kept.
                    if (null != diskLruCacheHelper && !beans.isEmpty()) {
                        diskLruCacheHelper.put("FriendCircleTagBean", (Serializable) beans);
                    }
                    mView.setTags(beans);
                }

                @Override
                public void onError(Throwable e) {
                    // Lets CommonSubscriber handle the error first, then prints the stack trace.
                    super.onError(e);
                    e.printStackTrace();
                }
            }));
    }

    /**
     * Each call adds another subscription, so calling it twice makes every event trigger two
     * loadTags requests.
     */
    public void getPostMessage() {
        addSubscribe(RxBus.getDefault()
            .toFlowable(UpdateCircleBean.class)
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(new CommonSubscriber<UpdateCircleBean>(mView) {

                @Override
                public void onNext(UpdateCircleBean bean) {

                    // The event's contents are not used; it only triggers a fresh tag request.
                    loadTags();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            }));
    }

}

/*
 * Pairs the tag-tab screen with its presenter: requestLocal takes a Context, and results come back
 * to the view as a list of tags.
 */
package com.zenvedex.mobile.circles.contract;

import android.content.Context;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.community.bean.CTagBean;

import java.util.List;

public interface FriendCircleContract {
    interface View extends BaseContract.BaseView {
        void setTags(List<CTagBean> c);
    }

    interface Presenter extends BaseContract.BasePresenter<FriendCircleContract.View> {
        void requestLocal(Context cx);

    }
}

/*
 * Pairs one tag's community list with its presenter: the view gets a fresh page through setData,
 * appended pages through setLoadMore and locally held items through setLocalData.
 */
package com.zenvedex.mobile.circles.contract;

import android.content.Context;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.community.bean.CommunityBean;

import java.util.List;

public interface FriendCircleDateContract {
    interface View extends BaseContract.BaseView {
        void setData(List<CommunityBean> t);

        void setLoadMore(List<CommunityBean> c);

        void setLocalData(List<CommunityBean> c);
    }

    interface Presenter extends BaseContract.BasePresenter<FriendCircleDateContract.View> {
        void requestLocal(Context cx, String name);
    }
}

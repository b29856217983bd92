/*
 * Links the presenter of a single community, which loads its details and paged trends and handles
 * leaving or joining, to a view whose callbacks each answer one of those requests.
 */
package com.zenvedex.mobile.community.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.zenvedex.mobile.community.bean.TrendBean;

public interface CommunityContract {
    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadCommunityDetail(int communityId);

        /**
         * The type value is passed through together with the paging values, and the resulting page
         * arrives through setTrendList.
         */
        void loadCommunityTrendList(int communityId, int type, int page, long lastTime, int pageSize);

        void exitCommunity(int communityId);

        void freeJoinCommunity(int communityId);
    }

    interface View extends BaseContract.BaseView {

        void setCommunityData(CommunityBean data);

        void setTrendList(PageBean<TrendBean> data);

        void joinSuccess();

        void exitSuccess();
    }
}

/*
 * Pairs a recommendation view with a presenter that loads recommended circles and a paged user
 * feed, and follows or unfollows users. Each load has its own success and failure callback, and
 * follow results carry the user id.
 */
package com.zenvedex.mobile.find.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.zenvedex.mobile.community.bean.TrendBean;

import java.util.List;

public interface RecommendContract {
    interface View extends BaseContract.BaseView{
        void setCircleRecommendData(List<CommunityBean> result);

        void loadCircleFail(Throwable throwable);

        void setUserRecommendData(PageBean<TrendBean> result);

        void loadUserFail(Throwable throwable);

        void followSuccess(int uerId);

        void unFollowSuccess(int uerId);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadCircleRecommend();

        void loadUserRecommend(int pager);

        void follow(int userId);

        void unFollow(int userId);
    }
}

/*
 * Ties a trend detail presenter, which loads the trend and its comments, sends comments and
 * praises the trend, to a view with one success callback per request.
 */
package com.zenvedex.mobile.community.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.bean.TrendCommentBean;

public interface TrendDetailContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadTrendDetail(int trendId);

        /**
         * Unlike the other requests, loadComment carries no trend id, only a time value and a page
         * number.
         */
        void loadComment(long lastTime, int page);

        void sendComment(String content,int trendId);

        void praiseTrend(int trendId);
    }

    interface View extends BaseContract.BaseView {
        void setTrendData(TrendBean trend);

        void setTrendCommentData(PageBean<TrendCommentBean> page);

        void sendCommentSuccess(TrendCommentBean trendCommentBean);

        void praiseTrendSuccess(int trendId);
    }
}

/*
 * Pairs a presenter that fetches one page of a community's trend posts, given a page number, last
 * time and page size, with a view that receives that page.
 */
package com.zenvedex.mobile.community.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.bean.TrendBean;

public interface AllTrendContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadCommunityTrendList(int communityId, int page, long lastTime, int pageSize);
    }

    interface View extends BaseContract.BaseView {

        void setTrendList(PageBean<TrendBean> data);
    }
}

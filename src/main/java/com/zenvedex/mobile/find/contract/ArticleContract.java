/*
 * Pairs an article-list view that receives a FindArticleBean with a presenter whose registerEvent
 * takes a page number and a page size.
 */
package com.zenvedex.mobile.find.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.FindArticleBean;

public interface ArticleContract {
    interface View extends BaseContract.BaseView{
        void setData(FindArticleBean findArticleBean);
    }

    interface Presenter extends BaseContract.BasePresenter<ArticleContract.View>{
        /**
         * 注册事件
         * @param page
         * @param pageSize
         */
        void registerEvent(int page, int pageSize);
    }
}

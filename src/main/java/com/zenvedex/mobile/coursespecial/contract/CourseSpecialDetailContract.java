/*
 * Declares two view and presenter pairs for a course special. View receives detail data with a
 * purchase flag, comments, audition records, comment praise and collection outcomes. BoughtView
 * receives condition results, catalog data, detail data and collection outcomes. Each presenter is
 * typed to its own view. On both views, a collection outcome arrives as a PraiseBean on success or
 * as a Throwable on failure.
 */
package com.zenvedex.mobile.coursespecial.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.coursespecial.bean.CourseSpecialDetailNetList;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.model.PraiseBean;

import java.util.List;

public interface CourseSpecialDetailContract {

    interface View extends BaseContract.BaseView {
        void setData(CourseSpecialDetailNetList data,boolean isbuy);
        void setData(ArticleCommentBean data);
        void setAuditionData(List<CataLogBean.RecordsBean> data);
        void setCoomentPraise(PraiseBean data);
        void refreshHw();
        void setCollectionSuccess(PraiseBean data);
        void setCollectionFail(Throwable throwable);
    }

    interface Presenter extends BaseContract.BasePresenter<CourseSpecialDetailContract.View> {
        void registerEvent(String eventClass,int section,int users,boolean isAudition);
        /**
         * Differs from the overload above only by leaving out the users integer.
         */
        void registerEvent(String eventClass,int section,boolean isAudition);
        void requestComment(String id);
        void setCommentZan(String id, String contentId);
        void loadAuditionData(String id, int section);
        /**
         * Declared on both presenters with the same parameters, and each view has a matching pair
         * of success and failure callbacks.
         */
        void setCollection(String auth_me_id,boolean is_collection,int type);
    }

    interface BoughtView extends BaseContract.BaseView {
        void setConditionsResult(CataLogBean data);
        void setCollectionSuccess(PraiseBean data);
        void setCollectionFail(Throwable throwable);
        void setCatalogData(CataLogBean data);
        void setDetailData(CourseSpecialDetailNetList data);
    }
    interface BoughtPresenter extends BaseContract.BasePresenter<CourseSpecialDetailContract.BoughtView> {

        void registerEvent(String eventClass,int section,int users);
        void registerEvent(String eventClass,boolean isAudition,int section,int users);
        void setCollection(String auth_me_id,boolean is_collection,int type);
    }
}

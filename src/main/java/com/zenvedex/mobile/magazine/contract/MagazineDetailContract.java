/*
 * Pairs a memberless presenter with a view whose setDate takes one ArticleBean plus a String type,
 * while setCoomentData and setCoomentPraise take an ArticleCommentBean and a PraiseBean.
 */
package com.zenvedex.mobile.magazine.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.ArticleBean;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.PraiseBean;

public interface MagazineDetailContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {

        void setDate(ArticleBean articleBeanList, String type);

        void setCoomentData(ArticleCommentBean articleCommentBean);

        void setCoomentPraise(PraiseBean praiseBean);
    }
}

/*
 * Pairs a memberless presenter with a view taking an ArticleCommentBean through both setDate and
 * loadMore, a PraiseBean through setCoomentPraise, and a plain String through inserCommentContent.
 */
package com.zenvedex.mobile.magazine.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.PraiseBean;

public interface CommentDetailContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {

        void setDate(ArticleCommentBean articleCommentBean);

        void setCoomentPraise(PraiseBean praiseBean);

        void inserCommentContent(String comment);

        void loadMore(ArticleCommentBean articleCommentBean);
    }
}

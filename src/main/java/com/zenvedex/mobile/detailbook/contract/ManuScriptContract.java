/*
 * Declares the manuscript screen's view callbacks, which take content, an empty-content state,
 * comment pages, comment praise, evaluation success and like results, and a presenter role that
 * adds nothing to BasePresenter.
 */
package com.zenvedex.mobile.detailbook.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.detailbook.model.ManuScripBean;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.PraiseBean;

public interface ManuScriptContract {
    interface View extends BaseContract.BaseView {
        void setDate(ManuScripBean bean);
        void setDateEmpty();
        void setCoomentData(ArticleCommentBean bean);
        void setCoomentPraise(PraiseBean bean);
        void elauteSucess();
        void setLike(PraiseBean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
    }
}

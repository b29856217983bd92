/*
 * Binds a presenter with no methods of its own to a view that takes a PraiseBean through
 * setCollectionResult and has a parameterless postRefrsh.
 */
package com.zenvedex.mobile.magazine.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.PraiseBean;

public interface ArticleAivityContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {
        void setCollectionResult(PraiseBean praiseBean);

        void postRefrsh();
    }
}

/*
 * Declares the book detail screen's view callbacks, which take loaded detail data, a post-payment
 * refresh signal and like results, and a presenter role with no added methods.
 */
package com.zenvedex.mobile.detailbook.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.music.LisenBookBaseBean;

public interface BookDetailContract {
    interface View extends BaseContract.BaseView {
        void setDate(LisenBookBaseBean bean);
        void refreshHw();
        void setCollectionResult(PraiseBean result);
    }
    interface Presenter extends BaseContract.BasePresenter<View> {
    }
}

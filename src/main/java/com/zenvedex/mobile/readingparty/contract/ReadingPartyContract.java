/*
 * Pairs a view that receives one ReadingPartyBean page with a presenter that adds nothing to the
 * base presenter.
 */
package com.zenvedex.mobile.readingparty.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.ReadingPartyBean;

public interface ReadingPartyContract {

    interface View extends BaseContract.BaseView {

        void setReadingPartyData(ReadingPartyBean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }
}

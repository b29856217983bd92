/*
 * MVP pair for a liked-audio list. setDate and loadMore both deliver a BaseDateBean of
 * LoveContentBean items, and only the method called tells the view which case it is handling.
 */
package com.zenvedex.mobile.main.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.model.LoveContentBean;

import java.util.List;

public interface MyLoveAudioContract {

    interface View extends BaseContract.BaseView {
        void setDate(BaseDateBean<List<LoveContentBean>> date);
        void loadMore(BaseDateBean<List<LoveContentBean>> date);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }
}

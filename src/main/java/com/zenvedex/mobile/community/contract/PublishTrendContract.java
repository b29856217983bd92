/*
 * Pairs a presenter that publishes a trend from a type, text content and a list of image strings
 * with a view that is handed the resulting trend on success.
 */
package com.zenvedex.mobile.community.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.community.bean.TrendBean;

import java.util.List;

public interface PublishTrendContract {
    interface Presenter extends BaseContract.BasePresenter<View> {

        void publishTrend(int type, String content, List<String> imgs);
    }

    interface View extends BaseContract.BaseView {
        void publishSuccess(TrendBean trend);
    }
}

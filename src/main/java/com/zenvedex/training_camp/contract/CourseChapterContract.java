/*
 * MVP contract for a course chapter page. The Presenter declares no methods of its own. The view
 * callbacks receive the chapter detail, the first and later pages of other students' homework, the
 * two clock-in success signals, and like results for comments and replies.
 */
package com.zenvedex.training_camp.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.training_camp.bean.CourseChapterBean;
import com.zenvedex.training_camp.bean.HomeWorkBean;

import java.util.List;

public interface CourseChapterContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

    interface View extends BaseContract.BaseView {

        public void setData(CourseChapterBean bean);

        public void setOtherWork(List<HomeWorkBean> otherHomeBean);

        public void setOtherMoreWork(List<HomeWorkBean> otherHomeBean);

        public void inLockSucess();

        public void pushinLockSucess();

        public void setCoomentPraise(PraiseBean bean);

        public void setReplayPraise(int result);
    }
}

/*
 * The presenter loads video feed pages and sends like or unlike requests by docId. The view gets
 * each page, and a like result with docId, state and like count.
 */
package com.zenvedex.mobile.find.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.find.bean.VideoItemBean;

public interface VideoContract {
    interface View extends BaseContract.BaseView {
        void setFindVideoData(PageBean<VideoItemBean> result);

        void praiseResult(String docId, boolean isLike, int likeNum);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadFindVideo(int pager);

        void praise(String docId, boolean isLike);
    }
}

/*
 * Pairs a view that receives one loaded page of EditorFAQBaseBean records through setEditorFAQData
 * with the presenter that loads them.
 */
package com.zenvedex.mobile.freezone.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.EditorFAQBaseBean;

import java.util.List;

public interface EditorFAQContract {

    interface View extends BaseContract.BaseView {

        void setEditorFAQData(List<EditorFAQBaseBean> data);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
    }

}

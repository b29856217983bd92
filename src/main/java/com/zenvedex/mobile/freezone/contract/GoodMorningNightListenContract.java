/*
 * Pairs a view that receives each loaded page of EditorFAQBaseBean records through
 * setContentRadioData with the presenter that fetches them.
 */
package com.zenvedex.mobile.freezone.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.EditorFAQBaseBean;

import java.util.List;

public interface GoodMorningNightListenContract {

    interface View extends BaseContract.BaseView{
        void setContentRadioData(List<EditorFAQBaseBean> data);
    }

    interface Presenter extends BaseContract.BasePresenter<View>{
    }
}

/*
 * Both requests are made by subject id: registerEvent for the subject itself and registerEventList
 * for a page of its articles. The view has setData for the details and setList for the article
 * page.
 */
package com.zenvedex.mobile.find.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.FindArticleBean;
import com.zenvedex.mobile.model.SubjectDetailsBean;

public interface SubjectDetailsContract {
    interface View extends BaseContract.BaseView{

        void setData(SubjectDetailsBean subjectDetailsBean);

        void setList(FindArticleBean findArticleBean);
    }

    interface Presenter extends BaseContract.BasePresenter<View>{

        void registerEvent(String id);

        void registerEventList(String id,int page,int pageSize);
    }
}

/*
 * MVP interfaces for the book-list screen and its detail screen, each view paired with the
 * presenter that loads its data.
 */
package com.zenvedex.mobile.booklist.contract;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.model.BookListDetail;
import com.zenvedex.mobile.model.BookListItem;

public interface BookListContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        void registerEvent(int page);
    }

    interface View extends BaseContract.BaseView {

        void setData(BookListItem bookListItem);
    }

    interface DetailPresenter extends BaseContract.BasePresenter<DetailView> {

        /**
         * The fragment passes false for showLoading on silent reloads after a login or buy-status
         * change, and true on the first load and in reloadData.
         */
        void registerEvent(String docId,int page, boolean showLoading);
    }

    interface DetailView extends BaseContract.BaseView {

        void setData(BookListDetail bookListDetail , boolean one);
    }
}

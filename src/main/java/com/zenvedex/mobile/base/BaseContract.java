/*
 * Contract between presenters and views: a presenter is bound with attachView and released with
 * detachView, and BaseView lists the callbacks a presenter or subscriber may call.
 */
package com.zenvedex.mobile.base;

public interface BaseContract {

    interface BasePresenter<T extends BaseView> {

        void attachView(T view);

        void detachView();

    }

    interface BaseView {

        void showSkeletonScreen();

        void hideSkeletonScreen();

        void showError(Throwable e);

        void showErrorView(Throwable e);

        void showEmpty();

        void toast(String message);

        void showLoading();

        void dismissLoading();

        void showLoadingDialog(String message);

        void dismissLoadingDialog();

        void showLoginOut(int code, String message);

    }

}

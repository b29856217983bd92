/*
 * RxJava subscriber that turns stream errors into BaseView calls. Subclasses handle values through
 * onNext. Without a custom error message, onError picks the view reaction by exception type. An
 * ApiException shows the error view, an EmptyException shows the empty state, a LoginOutException
 * starts the logout flow with its code, and an HttpException changes nothing.
 */
package com.zenvedex.mobile.base;

import android.text.TextUtils;

import com.zenvedex.mobile.net.ApiException;
import com.zenvedex.mobile.net.EmptyException;
import com.zenvedex.mobile.net.LoginOutException;
import com.zenvedex.mobile.net.NoDateCodeException;

import io.reactivex.subscribers.ResourceSubscriber;

import retrofit2.HttpException;

public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {
    private String mErrorMsg;
    private BaseContract.BaseView mView;
    private boolean isShowErrorState = true;

    protected CommonSubscriber(BaseContract.BaseView view) {
        mView = view;
    }

    protected CommonSubscriber(BaseContract.BaseView view, String errorMsg) {
        mView = view;
        mErrorMsg = errorMsg;
    }

    protected CommonSubscriber(BaseContract.BaseView view, String errorMsg, boolean isShowErrorState) {
        mView = view;
        mErrorMsg = errorMsg;
        this.isShowErrorState = isShowErrorState;
    }

    protected CommonSubscriber(BaseContract.BaseView view, boolean isShowErrorState) {
        mView = view;
        this.isShowErrorState = isShowErrorState;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onComplete() {

    }

    public void onError(Throwable e) {
        if(mView == null) return;
        // Errors are mapped to the view only when no custom error message was supplied.
        if (mErrorMsg == null || TextUtils.isEmpty(mErrorMsg)) {
            if (e instanceof ApiException) {
                mView.showErrorView(e);
            } else if (e instanceof EmptyException) {
                mView.showEmpty();
            } else if (e instanceof HttpException) {
                // HTTP errors leave the view unchanged
            } else if (e instanceof LoginOutException) {
                LoginOutException ee = (LoginOutException) e;
                mView.showLoginOut(ee.getCode(), "退出登录");
            } else if (e instanceof NoDateCodeException) {
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    mView.showErrorView(e);
                } else {
                    mView.showEmpty();
                }
            } else {
                // Unknown errors pass null, which showErrorView maps to its generic error state.
                mView.showErrorView(null);
            }
        }
    }

    @Override
    public void onNext(T item) {
    }
}

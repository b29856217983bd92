package com.zenvedex.mobile.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every presenter. Subscriptions added through addSubscribe are disposed when the view is
 * detached, so no answer reaches a destroyed screen; one added after the detach is disposed at once.
 */
public class BasePresentIml<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {

    protected V mView;
    private CompositeDisposable mCompositeDisposable;

    protected void addSubscribe(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    private void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void attachView(V view) {
        this.mView = view;
        if (mCompositeDisposable != null && mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = null;
        }
    }

    @Override
    public void detachView() {
        unSubscribe();
        this.mView = null;
    }
}

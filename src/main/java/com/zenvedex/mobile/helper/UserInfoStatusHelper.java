/*
 * Relays app-wide RxBus events about login, logout and purchase to a single registered Callback
 * through a shared singleton. setView stores the page weakly. watchLogin drops any earlier
 * subscriptions and then subscribes to SubmitBean, LoginOutBean and BuySuccessBean events, each
 * through the scheduler transformer and a CommonSubscriber bound to that page. Login and logout
 * events call changeView, and purchase events call changeBuy. Call setView, and normally
 * setCallback, before watchLogin, because nothing is subscribed without a live view; unwatch
 * cancels all three subscriptions.
 */
package com.zenvedex.mobile.helper;

import com.zenvedex.mobile.base.BaseContract;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.model.BuySuccessBean;
import com.zenvedex.mobile.model.LoginOutBean;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * des  监听用户状态变化
 */
public class UserInfoStatusHelper {
    /**
     * Created lazily on first use and then shared by every caller for the life of the process.
     */
    private static UserInfoStatusHelper mUserInfoStatusHelper;

    /**
     * The whole check-and-create runs under the class lock, so two threads calling at once still
     * get the same instance.
     */
    public static UserInfoStatusHelper getInstance(){
        synchronized (UserInfoStatusHelper.class) {
            if (mUserInfoStatusHelper == null) {
                mUserInfoStatusHelper = new UserInfoStatusHelper();
            }
        }
        return mUserInfoStatusHelper;
    }

    /**
     * Read when each event arrives, not when subscribing, so a setCallback after watchLogin still
     * takes effect; while null, events are received and ignored.
     */
    Callback callback;

    public Callback getCallback() {
        return callback;
    }

    public UserInfoStatusHelper setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Held weakly so the long-lived singleton does not keep the page alive; it stays null until
     * setView is called.
     */
    WeakReference<BaseContract.BaseView>view;

    /**
     * Holds the three bus subscriptions; clear() disposes them but leaves the container usable for
     * the next watchLogin.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public UserInfoStatusHelper setView(BaseContract.BaseView view) {
        this.view = new WeakReference<>(view);
        return this;
    }

    //监听
    public void watchLogin() {
        // Clearing first means a second watchLogin replaces the subscriptions instead of stacking
        // duplicates that would call the callback twice per event.
        mDisposables.clear();
        // If the view was never set or has been garbage collected, nothing is subscribed and the
        // old subscriptions stay cleared.
        if (view != null && view.get() != null) {
            loginIn(view.get());
            logOut(view.get());
            buySuccess(view.get());
        }
    }

    /**
     * Only the subscriptions are dropped; callback and view are kept, so a later watchLogin can
     * resume with the same setup.
     */
    public void unwatch() {
        mDisposables.clear();
    }

    /**
     * 登录成功的观察者
     */
    private void loginIn(BaseContract.BaseView mView) {
        // Every SubmitBean posted to the bus counts here as a successful login and triggers
        // changeView.
        Disposable loginSuc = RxBus.getDefault().toFlowable(SubmitBean.class)
                .compose(RxSchedulers.<SubmitBean>applySchedulers())
                .subscribeWith(new CommonSubscriber<SubmitBean>(mView) {
                    @Override
                    public void onNext(SubmitBean baseBean) {
                        if (callback != null) {
                            callback.changeView();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        // Registered so that watchLogin and unwatch can cancel it.
        mDisposables.add(loginSuc);

    }

    private void logOut(BaseContract.BaseView mView) {
        // Logout uses the same changeView hook as login, so the callback must work out the current
        // state itself.
        Disposable login_fail = RxBus.getDefault().toFlowable(LoginOutBean.class)
                .compose(RxSchedulers.<LoginOutBean>applySchedulers())
                .subscribeWith(new CommonSubscriber<LoginOutBean>(mView) {
                    @Override
                    public void onNext(LoginOutBean baseBean) {
                        if (callback != null) {
                            callback.changeView();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        mDisposables.add(login_fail);
    }

    private void buySuccess(BaseContract.BaseView mView) {
        Disposable login_fail = RxBus.getDefault().toFlowable(BuySuccessBean.class)
                .compose(RxSchedulers.<BuySuccessBean>applySchedulers())
                .subscribeWith(new CommonSubscriber<BuySuccessBean>(mView) {
                    @Override
                    public void onNext(BuySuccessBean baseBean) {
                        if (callback != null) {
                            // Purchase events go to changeBuy rather than changeView, so a page
                            // can refresh its purchase state separately.
                            callback.changeBuy();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        mDisposables.add(login_fail);
    }

    /**
     * Both methods take no arguments; the implementer decides what to refresh on a login, logout
     * or purchase event.
     */
    public interface Callback {
        void changeView();

        void changeBuy();
    }
}

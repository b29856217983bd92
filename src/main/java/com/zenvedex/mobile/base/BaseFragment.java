/*
 * Base fragment for MVP screens, mirroring the activity base. A presenter is created and attached
 * for each view and detached when that view is destroyed. One UserInfoStatusHelper lives for the
 * whole fragment and forwards login and purchase changes to overridable hooks. Error, empty and
 * skeleton calls switch the inherited replace-view states, and logout codes either send the user
 * to login or open the host activity's dialog.
 */
package com.zenvedex.mobile.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.britenor.library.core.BaseApplication;
import cn.britenor.library.core.app.Contacts;

import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.helper.UserInfoStatusHelper;
import com.zenvedex.mobile.model.LoginOutBean;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.util.SingletonDialog;

public abstract class BaseFragment<T extends BaseContract.BasePresenter> extends SimpleFragment implements BaseContract.BaseView {

    protected T mPresenter;
    private boolean isFirstVisible;
    private boolean isFragmentVisible;
    private CustomDialog loginOut;
    private UserInfoStatusHelper statusHelper;

    protected abstract void initPresent();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs per view, so a recreated view gets a fresh presenter attached before
        // super.onViewCreated continues.
        initPresent();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        watchLogin();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Detached before the superclass tears the view down, so the presenter stops addressing
        // this view first.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the helper exists only after onViewCreated has run at least once.
        if (statusHelper != null) {
            statusHelper.unwatch();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(Throwable e) {
        hideSkeleton();
    }

    @Override
    public void showErrorView(Throwable e) {
        if (isDataNull() && getReplaceView() != null) {
            if (e != null && e.getMessage() != null && e.getMessage().endsWith("网络错误")) {
                changeShowView(1121);
            } else if (e != null && e.getMessage() != null && e.getMessage().contains("不存在")) {
                changeShowView(1123);
            } else {
                changeShowView(1122);
            }
        }
        hideSkeleton();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void toast(String message) {
        // Skipped when the fragment is detached, since mActivity would then be unusable. Unlike
        // the activity version, this does not switch to the UI thread.
        if(isAdded()){
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoginOut(int code, String message) {
        loginOutDialog(code, message);
    }

    public void loginOutDialog(int code, String message) {
        String text = "";
        int mode = 0;

        // Code 50014 skips the dialog: it clears the stored login, finishes activities through the
        // application and opens the login screen.
        if (code == 50014) {
            clearConfig();
            BaseApplication.getInstance().loginOutActivity();
            JumpHelper.openLoginActivity();
            return;
        } else if (code == 50015) {
            mode = 240;
            text = "账号已于其他设备登录,如非本人操作,则你的短信验证码已经泄露,请勿转发短信验证码,并排查手机是否被植入木马导致短信被转发";
        } else if (code == 50016) {
            text = "您的账号由于安全原因已经被禁用,请联系客服咨询详情";
            mode = 185;
        } else {
            // Unknown codes only toast the given message, or a fixed fallback when it is null or
            // empty.
            toast(TextUtils.isEmpty(message) ? "网络错误" : message);
            return;
        }
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        SingletonDialog.getInstance().showDialog((BaseActivity) mActivity, mode, text, code);
    }

    public void clearConfig() {
        DataManager.getInstance().clearUserInfo();
        Contacts.APPTOKEN = null;
        LoginOutBean bean = new LoginOutBean();
        RxBus.getDefault().post(bean);
    }

    @Override
    public void showLoadingDialog(String message) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showSkeletonScreen() {
        showSkeleton();
    }

    @Override
    public void hideSkeletonScreen() {
        hideSkeleton();
    }

    protected void setViewStatus(int size, int isAllEmpty) {
        if (size > 0) {
            setDataNull(false);
            changeShowView(1120);
        } else {
            if (isAllEmpty == 0) {
                changeShowView(1123);
            } else {
                changeShowView(1120);
            }
        }
    }

    private void watchLogin() {
        // A new view re-subscribes the same helper, which drops its earlier subscriptions.
        if (statusHelper == null) {
            statusHelper = new UserInfoStatusHelper().setView(this);
        }
        statusHelper.setCallback(new UserInfoStatusHelper.Callback() {

            @Override
            public void changeView() {
                changeLoginStatus();
            }

            @Override
            public void changeBuy() {
                changeBuyStatus();
            }
        }).watchLogin();
    }

    /**
     * Empty by default; subclasses override these to react when the helper reports a change.
     */
    protected void changeLoginStatus() {
    }

    protected void changeBuyStatus() {
    }


    public void onFragmentFirstVisible() {

    }


    public void onFragmentVisibleChange(boolean b) {
    }
}

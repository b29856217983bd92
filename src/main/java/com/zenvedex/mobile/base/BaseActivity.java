/*
 * Base activity for the MVP screens. It creates and attaches a subclass's presenter and handles
 * BaseContract.BaseView calls by switching the inherited replace-view states, showing toasts or a
 * logout dialog. It forwards login and purchase changes from a UserInfoStatusHelper to overridable
 * hooks. Setup runs in onCreate before the superclass's own onCreate, and onDestroy unwatches the
 * helper and detaches the presenter.
 */
package com.zenvedex.mobile.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.britenor.library.core.app.Contacts;
import com.zenvedex.mobile.util.MLog;

import com.zenvedex.mobile.base_module.R;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.helper.UserInfoStatusHelper;
import com.zenvedex.mobile.model.LoginOutBean;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.util.SingletonDialog;

public abstract class BaseActivity<T extends BaseContract.BasePresenter> extends SimpleActivity implements BaseContract.BaseView {
    public static int priceType;

    /**
     * Assigned by the subclass in initPresent; it may stay null, so each use here checks for null
     * first.
     */
    protected T mPresenter;
    private TextView toastTitle;
    private Toast toast;
    private CustomDialog loginOut;
    private UserInfoStatusHelper statusHelper;

    public abstract void initPresent();

    protected void attachPresent(){
        if (mPresenter != null){
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Presenter creation, attachment and the login watch all happen before super.onCreate, so
        // anything the superclass's onCreate triggers already finds an attached presenter.
        initPresent();
        attachPresent();
        watchLogin();
        super.onCreate(savedInstanceState);
        MLog.d("name","=="+getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // statusHelper cannot be null here, because watchLogin always builds it in onCreate.
        statusHelper.unwatch();
        if (mPresenter != null){
            mPresenter.detachView();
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
        hideSkeletonScreen();
    }

    @Override
    public void showErrorView(Throwable e) {
        // The view is swapped only while no data is shown and a replace view exists; otherwise
        // only the skeleton is hidden. A message ending in the first literal picks 1121, one
        // containing the second picks 1123, and anything else, including a null throwable or
        // message, picks 1122.
        if(isDataNull() && getReplaceView() != null ){
            if (e != null && e.getMessage() != null && e.getMessage().endsWith("网络错误")) {
                changeShowView(1121);
            } else if (e != null && e.getMessage() != null && e.getMessage().contains("不存在")){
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
        // Posted to the UI thread so subscribers on background threads can call it directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastMessage(message);
            }
        });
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

    @Override
    public void showLoginOut(int code, String message) {
        loginOutDialog(code, message);
    }

    /**
     * Codes 50014, 50015 and 50016 each get a fixed text and a mode for the shared
     * SingletonDialog, which also receives the code; 50015 uses mode 240, the other two 185.
     */
    public void loginOutDialog(int code, String message){
        String text = "";
        int mode = 185;

        if (code == 50014) {
            text = "登录信息已过期,请重新登录";
            mode = 185;
        } else if (code == 50015) {
            mode = 240;
            text = "账号已于其他设备登录,如非本人操作,则你的短信验证码已经泄露,请勿转发短信验证码,并排查手机是否被植入木马导致短信被转发";
        } else if (code == 50016) {
            text = "您的账号由于安全原因已经被禁用,请联系客服咨询详情";
            mode = 185;
        } else {
            // Any other code only toasts: the caller's message, or a fixed fallback text when it
            // is null or empty.
            toast(TextUtils.isEmpty(message) ? "网络错误" : message);
            return;
        }
        SingletonDialog.getInstance().showDialog(this,mode,text,code);

    }

    /**
     * Wipes stored user data and the global token, then posts a LoginOutBean on the RxBus so other
     * subscribers can react.
     */
    public void clearConfig() {
        DataManager.getInstance().clearUserInfo();
        Contacts.APPTOKEN = null;
        LoginOutBean bean = new LoginOutBean();
        RxBus.getDefault().post(bean);
    }

    protected void ToastMessage(String message) {
        // One Toast with a custom layout is built on first use and reused, so later calls only
        // replace its text.
        if (toast == null) {
            toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER, 12, 20);// 显示的位置
            toast.setDuration(Toast.LENGTH_SHORT);// 显示的时间
            View contentView_toast = View.inflate(this, R.layout.toast_style, null);
            toastTitle = (TextView) contentView_toast.findViewById(R.id.tvTitleToast);
            toast.setView(contentView_toast);
        }
        toastTitle.setText(message);
        toast.show();
    }

    protected void setViewStatus(boolean isEmpty) {
        setDataNull(isEmpty);
        changeShowView(isEmpty ? 1123 : 1120);
    }

    /**
     * isAllEmpty is a total count where 0 means nothing is shown at all. For example, an empty
     * later page with 20 items already listed gives size 0 and isAllEmpty 20, so 1120 stays. An
     * empty first page with no header gives 0 and 1123.
     */
    protected void setViewStatus(int size , int isAllEmpty){
        if (size > 0) {
            setDataNull(false);
            changeShowView(1120);
        } else {
            if(isAllEmpty == 0){
                changeShowView(1123);
            } else {
                changeShowView(1120);
            }
        }
    }

    private void watchLogin(){
        statusHelper = new UserInfoStatusHelper().setView(this);
        statusHelper.setCallback(new UserInfoStatusHelper.Callback() {
            @Override
            public void changeView() {
                // This check keeps subclasses from touching released views; the helper stops
                // calling back in onDestroy.
                if(isDestroyed()) return;
                changeLoginStatus();
            }

            @Override
            public void changeBuy() {
                if(isDestroyed()) return;
                changeBuyStatus();
            }
        }).watchLogin();
    }


    protected void changeLoginStatus(){}
    protected void changeBuyStatus(){}
}

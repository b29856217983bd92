/*
 * Tells the server that notifications have been read and only logs the outcome. The markasread
 * chain skips handleMyResult, so the raw result is logged on success and the throwable on failure,
 * and the view is never called.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.main.contract.NewMessageContract;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.util.MLog;

public class NewMessagePresenter extends BasePresentIml<NewMessageContract.View> implements NewMessageContract.Presenter {

    public void registerEvent() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).markasread()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> MLog.d("通知已读","accept -> "+String.valueOf(result)),
                        throwable -> MLog.e("通知已读失败","throwable -> "+throwable))
        );
    }
}

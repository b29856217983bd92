/*
 * Fetches the user's level data each time loadLevelData is called and hands the resulting
 * UserLevelBean to the view's setLevelMedalData. The request passes through the shared scheduler
 * and result transformers, and its subscription is kept with addSubscribe.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.main.contract.MyLevelContract;
import com.zenvedex.mobile.model.UserLevelBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

public class MyLevelPresenter extends BasePresentIml<MyLevelContract.View> implements MyLevelContract.Presenter {
    @Override
    public void loadLevelData() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).loadLevelData()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<UserLevelBean>(mView){
                    // Only onNext is overridden, so failures take CommonSubscriber's default error
                    // path.
                    @Override
                    public void onNext(UserLevelBean userLevelBean) {
                        mView.setLevelMedalData(userLevelBean);
                    }
                }));
    }
}

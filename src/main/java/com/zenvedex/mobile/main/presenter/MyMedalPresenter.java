/*
 * Fetches the medal list through loadMedalData and passes the List of MedalBean to the view's
 * setMedalData. The request runs through the shared scheduler and result transformers and is
 * tracked with addSubscribe.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.main.contract.MyMedalContract;
import com.zenvedex.mobile.model.MedalBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

public class MyMedalPresenter extends BasePresentIml<MyMedalContract.View> implements MyMedalContract.Presenter {
    @Override
    public void loadMedalData() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).loadMedalData()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<MedalBean>>(mView) {
                    // The list is handed over as received, and an empty list is passed on the same
                    // way; errors take CommonSubscriber's default path.
                    @Override
                    public void onNext(List<MedalBean> medalBeans) {
                        mView.setMedalData(medalBeans);
                    }
                }));
    }
}

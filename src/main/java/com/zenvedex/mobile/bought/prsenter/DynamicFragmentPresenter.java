/*
 * Turns DynamicFragmentBean events from the shared RxBus into a logged-out view state.
 * handleLoginOut subscribes on the schedulers from RxSchedulers and registers the subscription
 * through the base presenter's addSubscribe.
 */
package com.zenvedex.mobile.bought.prsenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.bought.contract.DynamicFragmentContract;
import com.zenvedex.mobile.model.DynamicFragmentBean;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

public class DynamicFragmentPresenter extends BasePresentIml<DynamicFragmentContract.View> implements DynamicFragmentContract.Presenter {
    public void handleLoginOut() {
        addSubscribe(RxBus.getDefault().toFlowable(DynamicFragmentBean.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<DynamicFragmentBean>(mView) {
                    @Override
                    public void onNext(DynamicFragmentBean o) {
                        // Only events whose isChange() is false reach setLoginOutStatus; events
                        // reporting a change are dropped.
                        if (!o.isChange()) {
                            mView.setLoginOutStatus();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }
}

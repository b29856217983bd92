/*
 * Presenter for a consumption records list. registerEvent fetches the user's order list from the
 * pay ApiService and gives it to the view's setDate. The request runs through the same scheduler
 * and result transformers as the other presenters and is registered with addSubscribe. It reads
 * mView, so the view must be attached first.
 */
package com.zenvedex.mobile.pay.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.pay.beans.RecordsConsumptionBean;
import com.zenvedex.mobile.pay.contract.ApiService;
import com.zenvedex.mobile.pay.contract.RecordsConsumptionContract;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

public class RecordsConsumptionPresenter extends BasePresentIml<RecordsConsumptionContract.View> implements RecordsConsumptionContract.Presenter {

    @Override
    public void attachView(RecordsConsumptionContract.View view) {
        super.attachView(view);
    }

    public void registerEvent() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getOrderList()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<RecordsConsumptionBean>>(mView) {
                    @Override
                    public void onNext(List<RecordsConsumptionBean> records) {
                        // The list reaches the view exactly as received, whether it is empty or
                        // not.
                        mView.setDate(records);
                    }
                })
        );
    }
}

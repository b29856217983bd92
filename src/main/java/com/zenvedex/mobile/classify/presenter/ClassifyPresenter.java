/*
 * Loads the full list of classification types in one request and passes its records to the View's
 * setClassifyType.
 */
package com.zenvedex.mobile.classify.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.classify.contract.ClassifyContract;
import com.zenvedex.mobile.model.ClassifyTypeBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClassifyPresenter extends BasePresentIml<ClassifyContract.View> implements ClassifyContract.Presenter {

    @Override
    public void attachView(ClassifyContract.View view) {
        super.attachView(view);
    }

    public void loadClassifyType(){
        // No parameters are sent: the body is an empty JSON object with the UTF-8 application/json
        // media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
        // Same pipeline as the item request: the scheduler transform, then the result transform,
        // then a CommonSubscriber built with mView whose onNext forwards the records.
        addSubscribe(RetrofitHelper.getInstance()
                .getServer(ApiService.class)
                .getAllClassifyType(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.<ClassifyTypeBean>handleMyResult())
                .subscribeWith(new CommonSubscriber<ClassifyTypeBean>(mView) {

                    @Override
                    public void onNext(ClassifyTypeBean classifyTypeBean) {
                        mView.setClassifyType(classifyTypeBean.getRecords());
                    }
                })
        );
    }

}

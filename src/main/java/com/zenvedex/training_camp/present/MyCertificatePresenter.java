/*
 * Loads one page of certificates. loadData posts only the page number to TrainingCampApi, applies
 * the thread schedulers, and unwraps the response with handleMyResult. The resulting PageBean of
 * CertificateBean goes to the view's setData. The subscription is registered with addSubscribe,
 * and errors use CommonSubscriber's default handling.
 */
package com.zenvedex.training_camp.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.training_camp.TrainingCampApi;
import com.zenvedex.training_camp.bean.CertificateBean;
import com.zenvedex.training_camp.contract.MyCertificateContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCertificatePresenter extends BasePresentIml<MyCertificateContract.View> implements MyCertificateContract.Presenter {

    @Override
    public void loadData(int current) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only current is sent. Unlike the other-work requests, which fix the size at 10, no
            // page size is set here.
            jsonObject.put("current", current);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class)
                .getMyCertificateList(requestBody).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<PageBean<CertificateBean>>(mView) {
                    @Override
                    public void onNext(PageBean<CertificateBean> bean) {
                        mView.setData(bean);
                    }
                })
        );
    }
}

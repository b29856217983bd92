/*
 * Fetches the work list for a document and submits answers, reporting each outcome to the view.
 * loadData posts the docId, runs the reply through handleMyResult and passes the WorkBean to
 * setData. submitWork serialises the whole list with Gson as the body and, with no handleMyResult
 * step, decides success itself from the returned code.
 */
package com.zenvedex.training_camp.present;

import com.google.gson.Gson;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.training_camp.TrainingCampApi;
import com.zenvedex.training_camp.bean.SubmitWorkBean;
import com.zenvedex.training_camp.bean.WorkBean;
import com.zenvedex.training_camp.contract.WorkContract;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkPresent extends BasePresentIml<WorkContract.View> implements WorkContract.Presenter {

    @Override
    public void loadData(String docId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class).getWorkList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<WorkBean>(mView) {
                    @Override
                    public void onNext(WorkBean workBean) {
                        mView.setData(workBean);
                    }
                }));
    }

    @Override
    public void submitWork(List<SubmitWorkBean> submitWorkBeans) {

        // Gson turns the list into a JSON array, so an empty list is sent as [].
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(submitWorkBeans));
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class).submitWork(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                    // Success means a non-null result with code 0; a null result, or code 1 for
                    // example, gives setSubmitResult(false).
                    @Override
                    public void onNext(BaseResult result) {
                        mView.setSubmitResult(result == null || result.getCode() != 0 ? false : true);
                    }

                    // Errors from the call go to submitWorkFail with the throwable's message, kept
                    // apart from the false result that onNext reports.
                    @Override
                    public void onError(Throwable e) {
                        mView.submitWorkFail(e.getMessage());
                    }
                }));
    }
}

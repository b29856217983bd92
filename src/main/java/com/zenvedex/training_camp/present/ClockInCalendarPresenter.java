/*
 * Drives the clock-in calendar screen. loadData posts the docId and passes the unwrapped
 * ClockInBean to the view. clockIn posts docId, content and pid to the save endpoint and turns the
 * raw response into either clockInSuccess or clockInFail. Both requests run through
 * applySchedulers and are registered with addSubscribe before any result reaches the view.
 */
package com.zenvedex.training_camp.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.net.ApiException;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.training_camp.TrainingCampApi;
import com.zenvedex.training_camp.bean.ClockInBean;
import com.zenvedex.training_camp.contract.ClockInCalendarContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockInCalendarPresenter extends BasePresentIml<ClockInCalendarContract.View> implements ClockInCalendarContract.Presenter{


    @Override
    public void loadData(String docId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // handleMyResult unwraps the response, so onNext receives the ClockInBean itself.
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class)
                .loadClockInData(requestBody).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<ClockInBean>(mView) {
                    @Override
                    public void onNext(ClockInBean bean) {
                        mView.setData(bean);
                    }
                })
        );
    }

    @Override
    public void clockIn(String docId, String content, String pid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            jsonObject.put("content", content);
            jsonObject.put("pid", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // No handleMyResult here. The raw BaseResult is inspected so that a non-zero code can
        // become clockInFail carrying the server's message.
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class)
                .saveClock(requestBody).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                    @Override
                    public void onNext(BaseResult result) {
                        // A null result is reported as a failure with a fixed message.
                        if (result == null) {
                            mView.clockInFail(new ApiException("打卡失败"));
                            return;
                        }
                        // Code 0 means success. Any other code, for example 1, fails with the
                        // server's msg wrapped in an ApiException.
                        if (result.getCode() == 0) {
                            mView.clockInSuccess();
                        } else {
                            mView.clockInFail(new ApiException(result.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clockInFail(e);
                    }
                })
        );
    }
}

/*
 * Loads interview content through CourseApiService. registerEvent(int) fetches one page of the
 * interview list with a fixed size of 10. registerEvent(String) fetches the detail of one document
 * by id. Both build a JSON body, compose applySchedulers before handleMyResult and pass the
 * subscription to addSubscribe. Each hands its parsed result to an overload of setData on the
 * view.
 */
package com.zenvedex.mobile.coursespecial.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.coursespecial.api.CourseApiService;
import com.zenvedex.mobile.coursespecial.contract.InterViewContract;
import com.zenvedex.mobile.model.DetailBean;
import com.zenvedex.mobile.model.InterviewItem;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InterViewPresenter extends BasePresentIml<InterViewContract.View> implements InterViewContract.Presenter {

    /**
     * Takes no type code, because the list has its own endpoint and needs no path segment. For
     * page 3 the body is {"current":3,"size":10}.
     */
    @Override
    public void registerEvent(int current) {
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current", current);
            jsonObject.put("size", 10);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonStr);

        addSubscribe(RetrofitHelper.getInstance().getServer(CourseApiService.class)
                .getInterViewList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<InterviewItem>(mView) {
                    @Override
                    public void onNext(InterviewItem interviewItem) {
                        mView.setData(interviewItem);
                    }
                }));
    }

    /**
     * The body holds only docId, with no paging. Errors go to CommonSubscriber because only onNext
     * is overridden.
     */
    @Override
    public void registerEvent(String docId) {
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docId", docId);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonStr);

        addSubscribe(RetrofitHelper.getInstance().getServer(CourseApiService.class)
                .getInterViewContentDetail(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<DetailBean>(mView) {
                    @Override
                    public void onNext(DetailBean detailBean) {
                        // The argument is a DetailBean, so the compiler picks the detail overload
                        // of setData, distinct from the InterviewItem overload used for the list.
                        mView.setData(detailBean);
                    }
                }));
    }
}

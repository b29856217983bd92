/*
 * Loads one page of the course or special list and hands the parsed CourseSpecialBase to the view.
 * registerEvent sends only the page number and a fixed size of 10. It chooses "course" for 289 and
 * "special" for any other code, and it passes the subscription to addSubscribe.
 */
package com.zenvedex.mobile.coursespecial.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.coursespecial.api.CourseApiService;
import com.zenvedex.mobile.coursespecial.contract.CourseSpecialListContract;
import com.zenvedex.mobile.model.CourseSpecialBase;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseSpecialListPresenter extends BasePresentIml<CourseSpecialListContract.View> implements CourseSpecialListContract.Presenter  {

    /**
     * No document id is sent, only paging. For page 2 the body is {"current":2,"size":10}. Errors
     * go to CommonSubscriber because only onNext is overridden.
     */
    @Override
    public void registerEvent(int mType, int current) {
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
                .getCourseList((mType == 289 ? "course" : "special"), requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<CourseSpecialBase>(mView) {
                    @Override
                    public void onNext(CourseSpecialBase courseSpecialBase) {
                        mView.setData(courseSpecialBase);
                    }
                }));
    }

    public void callPay(String type, String status, String orderAmt) {

    }
}

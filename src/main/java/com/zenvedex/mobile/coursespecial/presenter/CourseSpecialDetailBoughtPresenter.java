/*
 * Serves a detail screen for a course or special with four request types, and each reports to
 * CourseSpecialDetailContract.BoughtView. The two registerEvent overloads load the sorted
 * catalogue and the paged detail. setCollection sends the collect state through CommonApi.
 * loadByConditions filters the catalogue by read type and an optional from/to range. Each method
 * builds a JSON body and sends it through a Retrofit service. Each then composes applySchedulers
 * before handleMyResult and passes the subscription to addSubscribe.
 */
package com.zenvedex.mobile.coursespecial.presenter;

import android.text.TextUtils;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.coursespecial.api.CourseApiService;
import com.zenvedex.mobile.coursespecial.bean.CourseSpecialDetailNetList;
import com.zenvedex.mobile.coursespecial.contract.CourseSpecialDetailContract;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseSpecialDetailBoughtPresenter extends BasePresentIml<CourseSpecialDetailContract.BoughtView> implements CourseSpecialDetailContract.BoughtPresenter {

    /**
     * Loads the catalogue in the order given by isSort, which is sent as "asc". No page size is
     * sent, only the page number. The path is "course" for 289 and "special" for any other code,
     * so 803 goes to "special" here.
     */
    @Override
    public void registerEvent(String boughtId,boolean isSort, int mType, int current) {
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docId", boughtId);
            jsonObject.put("asc", isSort);
            jsonObject.put("current", current);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonStr);
        addSubscribe(RetrofitHelper.getInstance().getServer(CourseApiService.class)
                .getCourseSpecialDetailCatalog((mType == 289 ? "course" : "special"), requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<CataLogBean>(mView) {
                    @Override
                    public void onNext(CataLogBean cataLogBean) {
                        mView.setCatalogData(cataLogBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Overrides onError without calling super, so the base subscriber's error
                        // handling is skipped for this request and only the exception's message is
                        // shown as a toast.
                        mView.toast(e.getMessage());
                    }
                }));
    }

    /**
     * Loads the detail with a fixed page size of 10. Unlike the catalogue requests, the path comes
     * from getAPIType, so 803 reaches "interview" rather than "special". For page 2 the body is
     * {"docId":…,"current":2,"size":10}.
     */
    @Override
    public void registerEvent(String docId,int mType, int current) {
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docId", docId);
            jsonObject.put("current", current);
            jsonObject.put("size", 10);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonStr);
        addSubscribe(RetrofitHelper.getInstance().getServer(CourseApiService.class)
                .getCourseSpecialDetail(getAPIType(mType), requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<CourseSpecialDetailNetList>(mView) {
                    // Only success is overridden here, so a failed detail request falls to
                    // CommonSubscriber's own onError rather than a toast.
                    @Override
                    public void onNext(CourseSpecialDetailNetList list) {
                        mView.setDetailData(list);

                    }
                }));
    }

    /**
     * The body carries the opposite of the current state: isCollect true sends like 0 and false
     * sends 1. Both the result and any failure go back to the view through separate callbacks.
     */
    @Override
    public void setCollection(String docId, boolean isCollect, int mType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            jsonObject.put("like", isCollect ? 0 : 1);
            // mediaType is added only for 289 (value 5) and 436 (value 6). For any other code,
            // such as 803, the body is sent without it.
            if (mType == 289){
                jsonObject.put("mediaType", 5);
            }else if (mType == 436){
                jsonObject.put("mediaType", 6);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());

        addSubscribe(
                RetrofitHelper.getInstance().getServer(CommonApi.class)
                        .setLike(requestBody)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                            @Override
                            public void onNext(PraiseBean praiseBean) {
                                mView.setCollectionSuccess(praiseBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The failure is handed to the view as the exception itself
                                // through setCollectionFail, instead of being toasted as in the
                                // catalogue requests.
                                mView.setCollectionFail(e);
                            }
                        })
        );
    }

    /**
     * Combines the document id, page, sort order and readType filter with an optional from/to
     * range into one body. It uses the same "course"/"special" choice as the plain catalogue
     * request.
     */
    public void loadByConditions(String docId, int current, int mType, boolean isSort, int timer, String from, String to) {
        JSONObject object = new JSONObject();
        try {
            object.put("docId",docId);
            object.put("current", current);
            object.put("asc",isSort);
            object.put("readType", timer);
            // TextUtils.isEmpty treats null and "" alike, so either one omits the key. A value of
            // "0" is sent as "1". For example, from "0" and to "5" become from "1" and to "5", and
            // any other value passes unchanged.
            if (!TextUtils.isEmpty(from)){
                object.put("from", from.equals("0") ? "1" : from);
            }
            if (!TextUtils.isEmpty(to)){
                object.put("to", to.equals("0") ? "1" : to);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , object.toString());

        addSubscribe(
                RetrofitHelper.getInstance().getServer(CourseApiService.class)
                        .loadCatalogByConditions((mType == 289 ? "course" : "special"), body)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleMyResult())
                        .subscribeWith(new CommonSubscriber<CataLogBean>(mView) {
                            @Override
                            public void onNext(CataLogBean cataLogBean) {
                                // Filtered results go to setConditionsResult, separate from
                                // setCatalogData, so the view can tell a filtered load from a
                                // plain one.
                                mView.setConditionsResult(cataLogBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.toast(e.getMessage());
                            }
                        }));
    }

    // Maps the media type code to the API path segment.
    private String getAPIType(int type){
        // Codes other than 289, 436 and 803 match no case, so apiType keeps its initial value and
        // that value becomes the path segment.
        String apiType = "";
        switch (type){
            case 289:
                apiType = "course";
                break;
            case 436:
                apiType = "special";
                break;
            case 803:
                apiType = "interview";
                break;
        }
        return apiType;
    }
}

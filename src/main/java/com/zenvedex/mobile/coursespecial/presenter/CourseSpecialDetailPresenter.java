/*
 * Serves a course or special detail screen. It loads the paged detail, the first page of comments
 * and the audition items, and it sends comment praise, collect state and in-app purchase results.
 * Every method builds a JSON body and sends it through CourseApiService or CommonApi. Each one
 * composes applySchedulers before handleMyResult and passes the subscription to addSubscribe.
 * Results arrive on CourseSpecialDetailContract.View. The detail and audition paths come from
 * getAPIType. Both purchase reports call refreshHw after the server replies.
 */
package com.zenvedex.mobile.coursespecial.presenter;

import android.util.Log;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.coursespecial.api.CourseApiService;
import com.zenvedex.mobile.coursespecial.bean.CourseSpecialDetailNetList;
import com.zenvedex.mobile.coursespecial.contract.CourseSpecialDetailContract;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseSpecialDetailPresenter extends BasePresentIml<CourseSpecialDetailContract.View> implements CourseSpecialDetailContract.Presenter {

    /**
     * Log tag for the detail request, taken from the class's simple name.
     */
    String TAG = CourseSpecialDetailPresenter.class.getSimpleName();
    /**
     * Loads one detail page of size 10. isInit is not sent to the server and is only forwarded
     * unchanged to setData with the result.
     */
    @Override
    public void registerEvent(String docId,int mType, int current,boolean isInit) {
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
                    @Override
                    public void onNext(CourseSpecialDetailNetList list) {
                        Log.d(TAG,"CourseDetailList " + list);
                        mView.setData(list,isInit);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps CommonSubscriber's handling, and the stack trace and
                        // message are then also logged under TAG.
                        super.onError(e);
                        e.printStackTrace();
                        Log.e(TAG,"CourseDetailList " + e.getMessage());
                    }
                }));
    }

    /**
     * Shortcut that requests page 1 and passes isInit through. For example, registerEvent(id, 436,
     * true) sends {"docId":id,"current":1,"size":10} to the "special" path.
     */
    @Override
    public void registerEvent(String docId,int mType, boolean isInit) {
        registerEvent(docId,mType,1,isInit);
    }

    /**
     * Fetches the first 10 comments, with the page and size fixed. The subscription id is sent
     * under the "docId" key, so later pages cannot be requested through this method.
     */
    @Override
    public void requestComment(String subsId) {
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docId", subsId);
            jsonObject.put("current", 1);
            jsonObject.put("size", 10);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonStr);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .getMagazinegetDetailComment(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<ArticleCommentBean>(mView) {
                    @Override
                    public void onNext(ArticleCommentBean articleCommentBean) {
                        mView.setData(articleCommentBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Failures are only printed, and the view receives no callback for a
                        // failed comment load.
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Sends the comment id and the praise string as given, with no interpretation here. The result
     * reaches setCoomentPraise, and errors use CommonSubscriber's handling.
     */
    @Override
    public void setCommentZan(String commentId, String praise) {
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("commentId", commentId);
            jsonObject.put("praise", praise);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonStr);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .getMagazinegetDetailCommentPraise(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                    @Override
                    public void onNext(PraiseBean bean) {
                        mView.setCoomentPraise(bean);
                    }
                }));
    }

    /**
     * The body holds only docId, and the path comes from getAPIType. This catch takes any
     * Exception, unlike the JSONException catches elsewhere.
     */
    @Override
    public void loadAuditionData(String docId, int mType) {
        JSONObject object = new JSONObject();
        try {
            object.put("docId",docId);
        }catch (Exception e){
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , object.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(CourseApiService.class)
                .getAuditionList(getAPIType(mType), body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<CataLogBean.RecordsBean>>(mView) {
                    // The parsed list of catalogue records goes straight to setAuditionData, and
                    // failures are only printed.
                    @Override
                    public void onNext(List<CataLogBean.RecordsBean> list) {
                        mView.setAuditionData(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * The body carries like as the opposite of isCollect (true sends 0, false sends 1). mediaType
     * is set only for 289 (5) and 436 (6), and other codes send no mediaType.
     */
    @Override
    public void setCollection(String docId, boolean isCollect, int mType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            jsonObject.put("like", isCollect ? 0 : 1);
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
                                mView.setCollectionFail(e);
                            }
                        })
        );
    }

    /**
     * Reports a purchase's order number, product id and purchase token to CommonApi.hwPayCallBack.
     * The view gets no result object, only a refreshHw call.
     */
    public void notifyOrderNum(String orderNum,String productId,String purchaseToken){
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNum", orderNum);
            jsonObject.put("productId", productId);
            jsonObject.put("purchaseToken", purchaseToken);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonStr);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .hwPayCallBack(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean bean) {
                        mView.refreshHw();
                    }

                    // super.onError runs the base handling first, and refreshHw still runs
                    // afterwards, so the view refreshes after both success and failure.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.refreshHw();
                    }
                }));
    }

    /**
     * Sends the same body as the three-argument overload. inAppSignature and inAppPurchaseDataList
     * are not sent. They are captured by the subscriber and passed to callBackListener when the
     * server replies.
     */
    public void notifyOrderNum(String inAppSignature, String inAppPurchaseDataList, OnHwCallBackListener callBackListener ,String orderNum, String productId, String purchaseToken){
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNum", orderNum);
            jsonObject.put("productId", productId);
            jsonObject.put("purchaseToken", purchaseToken);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonStr);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .hwPayCallBack(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onNext(NoDateBean bean) {
                        // The listener is called before refreshHw, with the signature and purchase
                        // data list exactly as they were passed in.
                        callBackListener.onSucess(inAppSignature,inAppPurchaseDataList);
                        mView.refreshHw();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBackListener.onSucess(inAppSignature,inAppPurchaseDataList);
                        mView.refreshHw();
                    }
                }));
    }

    // Maps the media type code to the API path segment.
    private String getAPIType(int type){
        // Same mapping as in the owned-view presenter. Codes other than 289, 436 and 803 keep the
        // initial value, and that value is then used as the path segment.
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

/*
 * Serves a course chapter page: its detail, other students' homework, clock-ins, likes and a
 * read-status report. Every method follows one pattern. It builds a JSON body, posts it through
 * RetrofitHelper to TrainingCampApi or CommonApi, applies the thread schedulers and registers the
 * subscription with addSubscribe. Requests that return a typed bean use handleMyResult to unwrap
 * it. The clock-in and status calls receive the raw BaseResult and check its code themselves. None
 * of these methods is declared in CourseChapterContract.Presenter, so callers need the concrete
 * type. The class keeps no fields, so each request is independent of the others.
 */
package com.zenvedex.training_camp.present;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.training_camp.TrainingCampApi;
import com.zenvedex.training_camp.bean.CourseChapterBean;
import com.zenvedex.training_camp.bean.OtherHomeBean;
import com.zenvedex.training_camp.contract.CourseChapterContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseChapterPresenter extends BasePresentIml<CourseChapterContract.View> implements CourseChapterContract.Presenter {

    /**
     * 获取章节详情
     */
    public void loadDate(String docId) {
        // Posts only docId. The unwrapped CourseChapterBean goes straight to setData.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class)
                .getTrainingCampCourseChapterDetail(requestBody).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<CourseChapterBean>(mView) {

                    @Override
                    public void onNext(CourseChapterBean classBean) {
                        mView.setData(classBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );
    }

    /**
     * 获取其他人的作业
     */
    public void loadDateOtherWork(String docId, int current) {
        // Sends the same request as loadDateMoreOtherWork. The two differ only in the view
        // callback that receives the records.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            jsonObject.put("current", current);
            // Page size is fixed at 10, and current selects the page. For example, current 2 asks
            // for records 11 to 20 if the server counts pages from 1.
            jsonObject.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class)
                .getOtherStudentWork(requestBody).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<OtherHomeBean>(mView) {

                    @Override
                    public void onNext(OtherHomeBean classBean) {
                        // A null body is ignored. Otherwise only the records list is passed on,
                        // and the paging fields are dropped.
                        if (classBean != null)
                            mView.setOtherWork(classBean.getRecords());
                    }
                })
        );
    }

    /**
     * 获取更多其他人的作业
     */
    public void loadDateMoreOtherWork(String docId, int current) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            jsonObject.put("current", current);
            // Same fixed size of 10 as the first-page request, so consecutive pages line up.
            jsonObject.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class)
                .getOtherStudentWork(requestBody).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<OtherHomeBean>(mView) {

                    @Override
                    public void onNext(OtherHomeBean classBean) {
                        // Delivers to setOtherMoreWork instead of setOtherWork, which lets the
                        // view treat this result as a later page.
                        if (classBean != null)
                            mView.setOtherMoreWork(classBean.getRecords());
                    }
                })
        );
    }

    /**
     * 打卡，不带内容
     */
    public void savaClock(String docId, String pid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            // Empty content marks a clock-in without text. Its success callback is inLockSucess;
            // the content overload calls pushinLockSucess, so the view can tell which clock-in
            // finished.
            jsonObject.put("content", "");
            jsonObject.put("pid", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The raw BaseResult is read without unwrapping. Code 0 counts as success, and any other
        // code shows the server's msg as a toast.
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class)
                .saveClock(requestBody).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {

                    @Override
                    public void onNext(BaseResult result) {
                        if (result.getCode() == 0) {
                            mView.inLockSucess();
                        } else {
                            mView.toast(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.toast(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                })
        );
    }

    /**
     * 打卡，带内容
     */
    public void savaClock(String docId, String content, String pid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            // Content is sent as given. Only the success callback differs from the two-argument
            // overload.
            jsonObject.put("content", content);
            jsonObject.put("pid", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class)
                .saveClock(requestBody).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {

                    @Override
                    public void onNext(BaseResult result) {
                        if (result.getCode() == 0) {
                            // Only this overload signals pushinLockSucess.
                            mView.pushinLockSucess();
                        } else {
                            mView.toast(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.toast(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                })
        );
    }

    /**
     * 对评论点赞
     */
    public void setCommentZan(String commentId, String praise) {
        // The body is built as a string first. This request goes to CommonApi rather than
        // TrainingCampApi.
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("commentId", commentId);
            jsonObject.put("praise", praise);
            jsonStr = jsonObject.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .getMagazinegetDetailCommentPraise(requestBody).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<PraiseBean>(mView) {

                    @Override
                    public void onNext(PraiseBean result) {
                        // The returned praise state decides the outcome. 1 means a new like and 0
                        // a removed like, and both are passed to setCoomentPraise with their own
                        // toast. Any other value, such as 2, only shows a failure toast and leaves
                        // the view's data unchanged.
                        if (result.getPraise() == 1) {
                            mView.toast("点赞成功");
                            mView.setCoomentPraise(result);
                        } else if (result.getPraise() == 0) {
                            mView.toast("取消点赞");
                            mView.setCoomentPraise(result);
                        } else {
                            mView.toast("点赞失败");
                        }
                    }

                })
        );
    }

    /**
     * 对评论回复的点赞
     */
    public void setReplayZan(String replyId, String praise) {
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("replyId", replyId);
            jsonObject.put("praise", praise);
            jsonStr = jsonObject.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // Posts replyId and praise to TrainingCampApi. handleMyResult unwraps the payload to an
        // Integer.
        addSubscribe(RetrofitHelper.getInstance().getServer(TrainingCampApi.class)
                .replyPrais(requestBody).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<Integer>(mView) {

                    @Override
                    public void onNext(Integer result) {
                        // Toasts a like success for every result and passes the Integer on
                        // unchanged, whereas setCommentZan checks the returned state first.
                        mView.toast("点赞成功");
                        mView.setReplayPraise(result);
                    }
                })
        );
    }

    /**
     * 上传训练营的状态
     */
    public void readTrainingCampStatue(String docId, String type) {
        // Reports docId and a type through CommonApi without waiting on the outcome.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .readTrainingCampMusic(requestBody).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {

                    // Both callbacks are empty, so neither a result nor an error reaches the view,
                    // and onError skips CommonSubscriber's default handling.
                    @Override
                    public void onNext(BaseResult bean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                })
        );
    }

}

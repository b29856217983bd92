/*
 * Serves the manuscript screen: it loads the content item and pages of comments, and sends comment
 * praise, likes, browse counts and evaluations. Each request method wraps a small JSONObject as an
 * application/json RequestBody, sends it through a Retrofit service obtained from RetrofitHelper,
 * and registers the subscription with addSubscribe. Most calls pass through applySchedulers and
 * handleMyResult; getCommentDate, getContent, setCommentZan and setCollection then hand the parsed
 * data to one view callback, while setLike discards it. putEvaluate uses handleMyNoResult and
 * reacts on completion, and sendBrowse subscribes with plain Consumers without handleMyResult.
 * getContent is the only method that chooses its endpoint at run time.
 */
package com.zenvedex.mobile.detailbook.presenter;

import android.text.TextUtils;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.detailbook.api.BookDetailApiService;
import com.zenvedex.mobile.detailbook.contract.ManuScriptContract;
import com.zenvedex.mobile.detailbook.model.ManuScripBean;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ManuScriptPresenter extends BasePresentIml<ManuScriptContract.View> implements ManuScriptContract.Presenter{
    /**
     * Only delegates to the base class.
     */
    @Override
    public void attachView(ManuScriptContract.View View) {
        super.attachView(View);
    }

    /** 获取评论列表 */
    public void getCommentDate(int current, int size, String docId) {
        // current and size are sent as given with no range check; for example, current 2 and size
        // 10 send {"current":2,"size":10,"docId":...}, and the ArticleCommentBean reply goes to
        // setCoomentData.
        JSONObject object = null;
        String str=null;
        try {
            object = new JSONObject();
            object.put("current",current);
            object.put("size",size);
            object.put("docId",docId);
            str = object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),str);
        addSubscribe(RetrofitHelper.getInstance().getServer(BookDetailApiService.class).getMagazinegetDetailComment(requestBody).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<ArticleCommentBean>(mView) {
                    @Override
                    public void onNext(ArticleCommentBean bean) {
                        mView.setCoomentData(bean);
                    }
                }));
    }


    /** 获取文稿内容 */
    public void getContent(String docId, String contentType) {
        // Only docId goes into the body; contentType never reaches the server and only picks the
        // endpoint below.
        JSONObject object = null;
        String str=null;
        try {
            object = new JSONObject();
            object.put("docId", docId);
            str = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =RequestBody.create(MediaType.parse("application/json; charset=utf-8"),str);
        BookDetailApiService api = RetrofitHelper.getInstance().getServer(
                BookDetailApiService.class);
        // Every branch yields Flowable<BaseResult<ManuScripBean>>, so one subscriber chain serves
        // all content types.
        Flowable<BaseResult<ManuScripBean>> observable;
        // TextUtils.equals is null-safe, so a null or unknown contentType falls through to the
        // listen-book endpoint; "interview" selects getInterViewManuScript, while "radio" ends in
        // getListenBookManuScript.
        if (TextUtils.equals(contentType, "course")) {
            observable = api.getCoureseManuScript(requestBody);
        } else if (TextUtils.equals(contentType, "special")) {
            observable = api.getSpecialManuScript(requestBody);
        } else if (TextUtils.equals(contentType, "contradio")) {
            observable = api.getMorningAndNightManuScript(requestBody);
        } else if (TextUtils.equals(contentType, "editorqa")) {
            observable = api.getEditorFAQManuScript(requestBody);
        } else if (TextUtils.equals(contentType, "readbook")) {
            observable = api.getReadingPartyManuScript(requestBody);
        } else if (TextUtils.equals(contentType, "article_detail")) {
            observable = api.getFindManuScript(requestBody);
        } else if (TextUtils.equals(contentType, "interview")) {
            observable = api.getInterViewManuScript(requestBody);
        } else {
            observable = api.getListenBookManuScript(requestBody);
        }
        addSubscribe(observable.compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<ManuScripBean>(mView){

                    @Override
                    public void onNext(ManuScripBean bean) {
                        // The view receives data only on success; errors are left to
                        // CommonSubscriber's default handling.
                        mView.setDate(bean);
                    }
                }));
    }

    /** 评论点赞  */
    public void setCommentZan(String commentId, String praise) {
        // praise is sent as the given string, not converted; the PraiseBean reply goes to
        // setCoomentPraise.
        JSONObject object = null;
        String str=null;
        try {
            object = new JSONObject();
            object.put("commentId",commentId);
            object.put("praise",praise);
            str = object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),str);
        addSubscribe(RetrofitHelper.getInstance().getServer(BookDetailApiService.class).getMagazinegetDetailCommentPraise(requestBody).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                    @Override
                    public void onNext(PraiseBean bean) {
                        mView.setCoomentPraise(bean);
                    }
                }));
    }
    /**
     * 点赞
     * @param docId
     * @param isLike
     */
    public void setLike(String docId, int isLike) {
        // isLike is sent unchanged as an int, unlike setCollection, which maps a boolean to 0 or
        // 1; onNext is empty, so the view is not updated.
        JSONObject jsonObject = null;
        String str=null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("docId", docId);
            jsonObject.put("like", isLike);
            str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class).setLike(requestBody)
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                    @Override
                    public void onNext(PraiseBean binObjectBean) {

                    }
                }));
    }
    /** 浏览+1  */
    public void sendBrowse(String docId ) {
        // browseCnt is sent as the string "1", not a number, and the same docId may be sent any
        // number of times.
        JSONObject jsonObject = null;
        String str = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("docId",docId);
            jsonObject.put("browseCnt", "1");
            str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        addSubscribe(RetrofitHelper.getInstance().getServer(BookDetailApiService.class).sendBrowse(requestBody)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult obj) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * The evaluation text is sent under the key "appraise"; since the reply carries no data,
     * success is signalled in onComplete instead of onNext.
     */
    public void putEvaluate(String docId,String content){
        JSONObject object = null;
        String str=null;
        try {
            object = new JSONObject();
            object.put("docId",docId);
            object.put("appraise",content);
            str = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),str);
        addSubscribe(RetrofitHelper.getInstance().getServer(BookDetailApiService.class).pushEvalaute(requestBody)
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleMyNoResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {
                    @Override
                    public void onComplete() {
                        // The base completion handling runs first; then elauteSucess is called and
                        // only after it the toast is shown.
                        super.onComplete();
                        mView.elauteSucess();
                        mView.toast("评价成功");
                    }
                }));

    }

    /**
     * Posts to CommonApi.setLike rather than setCollection and passes the PraiseBean reply to the
     * view's setLike; onError is empty and skips super, so failures never reach the view.
     */
    public void setCollection(String docId,boolean isLike){
        JSONObject object = new JSONObject();
        try {
            object.put("docId", docId);
            // As in BookDetailsPresenter, isLike true sends like=0 and false sends like=1.
            object.put("like", isLike?0:1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class).setLike(requestBody).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleMyResult()).subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
            @Override
            public void onNext(PraiseBean bean) {
                mView.setLike(bean);
            }

            @Override
            public void onError(Throwable e) {
            }
        }));
    }
}

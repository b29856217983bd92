/*
 * Serves a comment detail screen. registerEvent and loadMore fetch pages of comments for a
 * document with a fixed size of 10; the result goes to setDate for the first call and loadMore for
 * later ones. setCommentZan sends a like or unlike for one comment and reacts to the praise value
 * the server returns. putCommentContent posts new comment text and, once the request completes,
 * inserts that same text into the view.
 */
package com.zenvedex.mobile.magazine.presenter;

import com.zenvedex.mobile.MagazineApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.magazine.contract.CommentDetailContract;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailPresenter extends BasePresentIml<CommentDetailContract.View> implements CommentDetailContract.Presenter{
    @Override
    public void attachView(CommentDetailContract.View view) {
        super.attachView(view);
    }

    /**
     * Despite the name, this requests a page of comments. current is the page value passed by the
     * caller, size is always 10, and docId picks the document, so registerEvent(1, id) posts
     * current=1, size=10, docId=id.
     */
    public void registerEvent(int current, String id) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("current", current);
            object.put("size", 10);
            object.put("docId", id);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .getMagazinegetDetailComment(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<ArticleCommentBean>(mView) {
                    @Override
                    public void onNext(ArticleCommentBean articleCommentBean) {
                        mView.setDate(articleCommentBean);
                    }
                }));
    }

    /**
     * The body matches registerEvent; only the view target differs, and the argument order
     * (current, id) is the same.
     */
    public void loadMore(int current,String id) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("current", current);
            object.put("size", 10);
            object.put("docId", id);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .getMagazinegetDetailComment(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<ArticleCommentBean>(mView) {
                    @Override
                    public void onNext(ArticleCommentBean articleCommentBean) {
                        mView.loadMore(articleCommentBean);
                    }
                }));
    }

    /**
     * type is sent as a string under the key praise, and commentId selects the comment.
     */
    public void setCommentZan(String id, String type) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("commentId", id);
            object.put("praise",type);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .getMagazinegetDetailCommentPraise(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                    @Override
                    public void onNext(PraiseBean praiseBean) {
                        // The reply's praise value decides the outcome. 1 shows the like-succeeded
                        // toast and updates the comment, 0 shows the like-cancelled toast and
                        // updates it, and any other value only shows the failure toast and leaves
                        // the comment unchanged.
                        if (praiseBean.getPraise()==1){
                            mView.toast("点赞成功");
                            mView.setCoomentPraise(praiseBean);
                        }else if (praiseBean.getPraise()==0){
                            mView.toast("取消点赞");
                            mView.setCoomentPraise(praiseBean);
                        }else {
                            mView.toast("点赞失败");
                        }
                    }
                }));
    }

    /**
     * comment is final because onComplete reads it after the request finishes.
     */
    public void putCommentContent(String id, final String comment) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("docId", id);
            object.put("comment",comment);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(MagazineApi.class)
                .putCommentContent(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyNoResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The view receives the locally typed comment text, not anything returned
                        // by the server. Nothing is inserted if the stream ends in an error.
                        mView.toast("发布成功");
                        mView.inserCommentContent(comment);
                    }
                }));
    }
}

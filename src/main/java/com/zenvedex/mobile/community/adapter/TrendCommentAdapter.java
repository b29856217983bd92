/*
 * Renders each TrendCommentBean as one comment row, showing avatar, name, time, a like button with
 * its count, the comment text and an optional reply, and gives each text a fold/unfold control.
 * The fold state is kept on the bean in currentType and replyCurrentType, so a recycled row
 * restores it without measuring again. On a bean's first bind, a pre-draw listener measures the
 * laid-out line count and chooses between folded (more than 5 lines) and fully shown.
 * changeShowStatus is the single place that applies a state to the views and records it on the
 * bean. Tapping the like icon calls praiseTrendComment, and on success the bean and views take the
 * server's new count.
 */
package com.zenvedex.mobile.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.bean.TrendCommentBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.util.CountUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情帖子的评论
 */
public class TrendCommentAdapter extends BaseQuickAdapter<TrendCommentBean, BaseViewHolder> {

    /**
     * Every row inflates community_comment_item_view and takes its items from the given list.
     */
    public TrendCommentAdapter(List<TrendCommentBean> data) {
        super(R.layout.community_comment_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendCommentBean item) {

        // Views are looked up on every bind because the holder may be reused for a different bean.
        ImageView user_photo = helper.getView(R.id.user_photo);
        TextView user_name = helper.getView(R.id.user_name);
        TextView publish_time = helper.getView(R.id.publish_time);
        ImageView praise_icon = helper.getView(R.id.praise_icon);
        TextView praise_count = helper.getView(R.id.praise_count);
        TextView text_content = helper.getView(R.id.text_content);
        TextView show_close_text = helper.getView(R.id.show_close_text);
        View show_all_icon = helper.getView(R.id.show_all_icon);

        View reply_view = helper.getView(R.id.reply_view);
        TextView reply_text = helper.getView(R.id.reply_text);
        TextView reply_show_close_text = helper.getView(R.id.reply_show_close_text);
        View reply_show_all_icon = helper.getView(R.id.reply_show_all_icon);

        // default_iv is used both as the placeholder while loading and as the image shown if the
        // load fails.
        ImageLoader.loadImage(mContext, item.getUserPhoto(), user_photo, R.mipmap.default_iv, R.mipmap.default_iv);//默认创建者头像设置
        user_name.setText(item.getUserName());
        publish_time.setText(item.getPublishTimeText());
        praise_icon.setImageResource(item.isLiked() ? R.drawable.res_icon_308 : R.drawable.res_icon_301);
        // A count of zero shows empty text instead of "0". Other counts are formatted by
        // CountUtils.
        praise_count.setText(item.getLikeCnt() == 0 ? "" : CountUtils.getCountString(item.getLikeCnt()));

        // The line limit is reset before the text is set because a recycled row may still carry
        // the 5-line limit from a folded comment. Without the reset, getLineCount would never
        // report more than 5.
        text_content.setMaxLines(Integer.MAX_VALUE);
        text_content.setText(item.getContent());
        // These child clicks go to the adapter's item-child click listener. They are not handled
        // here.
        helper.addOnClickListener(R.id.user_photo);
        helper.addOnClickListener(R.id.user_name);
        helper.addOnClickListener(R.id.publish_time);

        // A state of 1 to 3 means the line count was already measured, so that state is reapplied
        // directly. 0 (NEED_INIT) falls through to measuring.
        if (item.getCurrentType() == TrendCommentBean.CLOSE || item.getCurrentType() == TrendCommentBean.OPEN || item.getCurrentType() == TrendCommentBean.SHOW) {
            changeShowStatus(text_content, show_close_text, show_all_icon, item.getCurrentType(), item, false);
        } else { //第一次初始化
            // Pre-draw runs after layout, so getLineCount reflects the wrapped text. For example,
            // 7 lines gives CLOSE with a 5-line limit and a "show all" toggle, while 3 lines gives
            // SHOW with no toggles.
            text_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is removed first so it runs only once per bind, whichever
                    // branch returns.
                    text_content.getViewTreeObserver().removeOnPreDrawListener(this);
                    // A row recycled before its first draw can't reach the window's observer to
                    // leave it: let the frame draw, and let the row's own bind fold its text.
                    if (!text_content.isAttachedToWindow() || !TextUtils.equals(text_content.getText(), item.getContent())) {
                        return true;
                    }
                    int lineCount = text_content.getLineCount();
                    changeShowStatus(text_content, show_close_text, show_all_icon,
                            lineCount > 5 ? TrendCommentBean.CLOSE : TrendCommentBean.SHOW,
                            item, false
                    );
                    // Returning false cancels this frame so the new line limit is drawn in the
                    // next frame, rather than a frame showing the unfolded text.
                    return false;
                }
            });
        }
        // The listener is replaced on every bind so it captures the current bean. OPEN goes to
        // CLOSE, and any other state goes to OPEN.
        show_close_text.setOnClickListener(v -> {
            changeShowStatus(text_content, show_close_text, show_all_icon,
                    item.getCurrentType() == TrendCommentBean.OPEN ? TrendCommentBean.CLOSE : TrendCommentBean.OPEN,
                    item, false);
        });
        // The icon only unfolds. Folding again goes through the text toggle.
        show_all_icon.setOnClickListener(v -> {
            changeShowStatus(text_content, show_close_text, show_all_icon, TrendCommentBean.OPEN, item, false);
        });

        // Visibility is written only when it differs from the current value. The reply's fold
        // state is kept separately in replyCurrentType.
        if (item.getReply() != null) {
            if (reply_view.getVisibility() != View.VISIBLE) {
                reply_view.setVisibility(View.VISIBLE);
            }
            // Same reset as for the main text, so the reply's measurement is not capped by a
            // previous row's limit.
            reply_text.setMaxLines(Integer.MAX_VALUE);
            reply_text.setText(item.getReply().getContent());
            if (item.getReplyCurrentType() == TrendCommentBean.CLOSE || item.getReplyCurrentType() == TrendCommentBean.OPEN || item.getReplyCurrentType() == TrendCommentBean.SHOW) {
                changeShowStatus(reply_text, reply_show_close_text, reply_show_all_icon, item.getReplyCurrentType(), item, true);
            } else {
                reply_text.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        reply_text.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Same guard as the main text, checked against the reply's content.
                        if (!reply_text.isAttachedToWindow() || !TextUtils.equals(reply_text.getText(), item.getReply().getContent())) {
                            return true;
                        }
                        int lineCount = reply_text.getLineCount();
                        changeShowStatus(reply_text,
                                reply_show_close_text,
                                reply_show_all_icon,
                                lineCount > 5 ? TrendCommentBean.CLOSE : TrendCommentBean.SHOW,
                                item,
                                true
                        );
                        return false;
                    }
                });
            }
            reply_show_close_text.setOnClickListener(v -> {
                changeShowStatus(reply_text, reply_show_close_text, reply_show_all_icon,
                        item.getReplyCurrentType() == TrendCommentBean.OPEN ? TrendCommentBean.CLOSE : TrendCommentBean.OPEN, item, true);
            });
            reply_show_all_icon.setOnClickListener(v -> {
                changeShowStatus(reply_text, reply_show_close_text, reply_show_all_icon, TrendCommentBean.OPEN, item, true);
            });
        } else {
            if (reply_view.getVisibility() != View.GONE) {
                reply_view.setVisibility(View.GONE);
            }
        }

        View bottom_line = helper.getView(R.id.bottom_line);
        // Layout positions count header rows, so the last comment sits at headers + size - 1. For
        // example, with 1 header and 3 comments, position 3 gives 3 + 1 == 1 + 3, and the divider
        // is hidden.
        boolean isEnd = (helper.getLayoutPosition() + 1) == (getHeaderLayoutCount() + getData().size());
        bottom_line.setVisibility(isEnd ? View.GONE : View.VISIBLE);

        // A request is sent only when the comment is not yet liked. Tapping an already liked icon
        // does nothing.
        praise_icon.setOnClickListener(v -> {
            if (!item.isLiked()) {
                praiseTrendComment(item.getId(), new PraiseCallback() {
                    @Override
                    public void onSuccess(int likeCount) {
                        // The bean is updated as well as the views, so a later rebind shows the
                        // liked icon and the server's count.
                        item.setLiked(true);
                        item.setLikeCnt(likeCount);
                        praise_count.setText(CountUtils.getCountString(item.getLikeCnt()));
                        praise_icon.setImageResource(R.drawable.res_icon_308);
                    }

                    @Override
                    public void onFail(Throwable throwable) {

                    }
                });
            }
        });
    }

    /**
     * Applies OPEN, CLOSE or SHOW to one text, toggle and icon triple, then stores the state in
     * the reply or main field chosen by isReply. Any other status value changes nothing.
     */
    private void changeShowStatus(TextView text_content, TextView show_close_text, View show_all_icon,
                                  int status, TrendCommentBean item, boolean isReply) {
        if (status == TrendCommentBean.OPEN) {
            text_content.setMaxLines(Integer.MAX_VALUE);
            show_all_icon.setVisibility(View.GONE);
            show_close_text.setVisibility(View.VISIBLE);
            show_close_text.setText(mContext.getResources().getString(R.string.community_close));
            if (isReply) {
                item.setReplyCurrentType(TrendCommentBean.OPEN);
            } else {
                item.setCurrentType(TrendCommentBean.OPEN);
            }
        } else if (status == TrendCommentBean.CLOSE) {
            // The 5-line limit matches the threshold used when measuring in convert.
            text_content.setMaxLines(5);
            show_all_icon.setVisibility(View.VISIBLE);
            show_close_text.setVisibility(View.VISIBLE);
            show_close_text.setText(mContext.getResources().getString(R.string.community_show_all));
            if (isReply) {
                item.setReplyCurrentType(TrendCommentBean.CLOSE);
            } else {
                item.setCurrentType(TrendCommentBean.CLOSE);
            }
        } else if (status == TrendCommentBean.SHOW) {
            text_content.setMaxLines(Integer.MAX_VALUE);
            show_all_icon.setVisibility(View.GONE);
            show_close_text.setVisibility(View.GONE);
            if (isReply) {
                item.setReplyCurrentType(TrendCommentBean.SHOW);
            } else {
                item.setCurrentType(TrendCommentBean.SHOW);
            }
        }
    }

    /**
     * Posts a JSON body of the form {"commentId": id} through CommunityApi. The request runs on
     * the io scheduler and delivers its result on the main thread, so callbacks may touch views.
     */
    private void praiseTrendComment(int commentId, PraiseCallback callback) {//点赞帖子评论
        JSONObject object = new JSONObject();
        try {
            object.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RetrofitHelper.getInstance().getServer(CommunityApi.class)
                .praiseTrendCommentRxJava(RequestBody.create(JSON, object.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<Integer> baseResult) {
                        // With no callback the result is dropped.
                        if (callback == null)
                            return;
                        // Success requires code 0 and non-null data. The data is the new like
                        // count, for example 12, which onSuccess writes into the bean.
                        if (baseResult != null && baseResult.getCode() == 0 && baseResult.getData() != null) {
                            callback.onSuccess(baseResult.getData());
                        } else if (baseResult == null) {
                            // A null result and a non-zero code are both reported as failures. A
                            // non-zero code carries the server's message.
                            callback.onFail(new Exception("数据不存在"));
                        } else {
                            callback.onFail(new Exception(baseResult.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Result contract for praiseTrendComment. onSuccess receives the like count returned by the
     * server.
     */
    interface PraiseCallback {
        void onSuccess(int likeCount);

        void onFail(Throwable throwable);
    }
}

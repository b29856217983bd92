/*
 * Renders trend posts in a feed that can also contain group header rows (type 103). Each post
 * shows the author, text, an image grid, like and comment counts, divider lines and spacers, with
 * layout flags set by the owning screen. A like tap calls praiseTrend, which posts to the
 * community API and reports back through PraiseCallback. On success the bean is updated, and the
 * row is refreshed only if it still shows that same bean. Image taps are handed to the
 * ImageCallback given at construction.
 */
package com.zenvedex.mobile.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.AppLog;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.community.CommunityApi;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.model.ImgBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.util.CountUtils;
import com.zenvedex.mobile.view.EllipsizeEndTextView;
import com.zenvedex.mobile.view.NineGridView;
import com.zenvedex.mobile.view.NineImageAdapter;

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
 * @describe 动态列表
 */
public class TrendAdapter extends BaseMultiItemQuickAdapter<TrendBean, BaseViewHolder> {
    /**
     * These flags are read only in convert, so after a setter is called, the rows change only once
     * they are rebound.
     */
    private boolean showLeftSpace;
    private boolean hasJoin;
    private boolean thickLine;
    /**
     * Receives image taps; it may be null, in which case image taps do nothing.
     */
    private ImageCallback imageClickListener;

    public TrendAdapter(List<TrendBean> data, ImageCallback callback) {
        super(data);
        addItemType(0, R.layout.community_trend_item);
        // Header rows use type 103 and show only the group name.
        addItemType(103, R.layout.community_all_trend_item_header);
        this.imageClickListener = callback;
    }

    public void setShowLeftSpace(boolean showLeftSpace) {
        this.showLeftSpace = showLeftSpace;
    }

    public void setHasJoin(boolean hasJoin) {
        this.hasJoin = hasJoin;
    }

    public void setThickLine(boolean thickLine) {
        this.thickLine = thickLine;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                ImageLoader.loadImage(mContext, item.getUserPhoto(), (ImageView) helper.getView(R.id.user_photo), R.mipmap.default_iv, R.mipmap.default_iv);
                helper.setText(R.id.user_name, item.getUserName());
                helper.setText(R.id.publish_time, item.getPublishTimeText());
                EllipsizeEndTextView textView = helper.getView(R.id.text_content);
                textView.setText(item.getContent());
                NineGridView nineGridView = helper.getView(R.id.img_content);
                // The grid is hidden when there are no images, and its adapter and click listener
                // are set only when images exist.
                nineGridView.setVisibility(item.getImages().isEmpty() ? View.GONE : View.VISIBLE);
                if (item.getImages().size() > 0) {
                    if (item.getImages().size() == 1) {
                        // A single image passes its own dimensions so the grid can size it on its
                        // own.
                        nineGridView.setSingleImageSize(((ImgBean) item.getImages().get(0)).getWidth(), ((ImgBean) item.getImages().get(0)).getHeight());
                    }
                    nineGridView.setAdapter(new NineImageAdapter(mContext, item.getImages()));
                    nineGridView.setOnImageClickListener((position, v) -> {
                        if (imageClickListener != null) imageClickListener.imageClick(position, item.getImageUrls());
                    });
                }
                ImageView iconPraise = helper.getView(R.id.icon_praise);
                TextView praiseCount = helper.getView(R.id.praise_count);
                // The icon is chosen on every bind, so a recycled row always reflects this bean's
                // liked state.
                iconPraise.setImageResource(item.isLiked() ? R.drawable.res_icon_308 : R.drawable.res_icon_301);
                // A zero count shows the word "赞" in place of a number; other counts are formatted
                // by CountUtils.
                praiseCount.setText(item.getLikeCnt() == 0 ? "赞" : CountUtils.getCountString(item.getLikeCnt()));
                helper.setText(R.id.comment_count, item.getCommentCnt() == 0 ? "评论" : CountUtils.getCountString(item.getCommentCnt()));
                helper.addOnClickListener(R.id.user_photo);
                helper.addOnClickListener(R.id.publish_time);
                helper.addOnClickListener(R.id.user_name);
                helper.addOnClickListener(R.id.icon_comment);
                helper.addOnClickListener(R.id.comment_count);
                // In thick-line mode, the thin line is hidden and the second line shows unless the
                // bean asks for it to be hidden. Otherwise the thin line shows only on the last
                // post, after header rows are subtracted. Example: with 1 header and 5 posts,
                // layout position 5 gives 5 - 1 + 1 = 5, which equals the size, so the row is
                // last.
                if (thickLine) {
                    helper.setGone(R.id.bottom_line, false);
                    helper.setGone(R.id.bottom_line_2, !item.isHideLine());
                } else {
                    boolean last = (helper.getLayoutPosition() - getHeaderLayoutCount()) + 1 == getData().size();
                    helper.setGone(R.id.bottom_line, !last);
                    helper.setGone(R.id.bottom_line_2, false);
                }
                helper.setGone(R.id.left_space, showLeftSpace);
                helper.setGone(R.id.join_see, hasJoin);
                View.OnClickListener listener = v -> {
                    // Taps on a post that is already liked do nothing; only unliked posts send a
                    // request.
                    if (!item.isLiked())
                        praiseTrend(item.getId(), new PraiseCallback() {
                            @Override
                            public void onSuccess(int count) {
                                item.setLiked(true);
                                item.setLikeCnt(count);
                                // By the time the response arrives, the holder may have been
                                // recycled for another post, so the views are updated only if the
                                // holder's position still maps to this exact bean. The bean itself
                                // is updated either way.
                                int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
                                if (pos >= 0 && pos < getData().size() && getData().get(pos) == item) {
                                    praiseCount.setText(CountUtils.getCountString(item.getLikeCnt()));
                                    iconPraise.setImageResource(R.drawable.res_icon_308);
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {
                                AppLog.e(e.getMessage());
                            }

                        });

                };
                // The icon and the count share one listener, so tapping either one likes the post.
                iconPraise.setOnClickListener(listener);
                praiseCount.setOnClickListener(listener);
                break;
            case 103:
                helper.setText(R.id.header_time, item.getGroupName());
                break;
        }
    }


    /**
     * Sends {"topicId": id} as a JSON body, runs the call on the IO scheduler and delivers the
     * result on the main thread. A result with code 0 and non-null data passes the new like count
     * to onSuccess. A null result fails with "数据不存在", any other result fails with the server's
     * message, and transport errors go straight to onFail.
     */
    private void praiseTrend(int id, PraiseCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("topicId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RetrofitHelper.getInstance()
                .getServer(CommunityApi.class)
                .praiseTrendRxJava(RequestBody.create(mediaType, object.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResult<Integer> result) {
                        if (callback == null) return;
                        if (result != null && result.getCode() == 0 && result.getData() != null) {
                            callback.onSuccess(result.getData());
                        } else if (result == null) {
                            callback.onFail(new Exception("数据不存在"));
                        } else {
                            callback.onFail(new Exception(result.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onFail(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

    /**
     * Lets praiseTrend report either the updated like count or the error to the row that was
     * tapped.
     */
    interface PraiseCallback {
        void onSuccess(int count);

        void onFail(Throwable e);
    }

    /**
     * Implemented by the owning screen to react to an image tap, given the tapped index and the
     * post's full URL list.
     */
    public interface ImageCallback {
        void imageClick(int position, List<String> imageUrls);
    }

}

/*
 * Shows one trend post as a header above a paged list of its comments, and lets the user like the
 * post or add comments. The opener passes an id, an optional cached TrendBean, a flag to open the
 * comment dialog at once and a request code, which initOther reads before asking the presenter for
 * fresh details. The presenter answers through setTrendData, setTrendCommentData,
 * sendCommentSuccess and praiseTrendSuccess. These update the header views, the bottom bar and the
 * inherited list field. When the user leaves, closeActivity hands the new comment count and like
 * state back to the caller.
 */
package com.zenvedex.mobile.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.activity.ImageViewActivity;
import com.zenvedex.mobile.base.BaseListActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.adapter.TrendCommentAdapter;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.bean.TrendCommentBean;
import com.zenvedex.mobile.community.contract.TrendDetailContract;
import com.zenvedex.mobile.community.present.TrendDetailPresent;
import com.zenvedex.mobile.dialog.InputCommentDialog;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.util.CountUtils;
import com.zenvedex.mobile.util.DateUtils;
import com.zenvedex.mobile.view.EllipsizeEndTextView;
import com.zenvedex.mobile.view.NineGridView;
import com.zenvedex.mobile.view.NineImageAdapter;

import java.util.ArrayList;

/**
 * 广场下细节页
 */
public class TrendDetailActivity extends BaseListActivity<TrendCommentBean, TrendDetailPresent> implements TrendDetailContract.View {

    /**
     * Same key as the "code" extra that openTrendDetailActivityForResult writes and initOther
     * reads.
     */
    public static final String OPEN_REQUEST_CODE = "code";
    /**
     * Keys of the result extras that closeActivity sets for the caller.
     */
    public static final String RESULT_NEW_COMMENT_COUNT = "newCommentCount";
    public static final String RESULT_IS_PRAISE = "isPraise";

    /**
     * Counts comments confirmed by sendCommentSuccess while this screen is open, and is reported
     * back on close.
     */
    private int newComment = 0;
    /**
     * Set only by praiseTrendSuccess, and it blocks a second like request from the praise icon.
     */
    private boolean isPraise = false;
    /**
     * No "code" extra is written here, so code stays -1 and new comments alone never produce a
     * result; only a like does.
     */
    public static void openTrendDetailActivity(Activity activity, int trendId, TrendBean trendBean) {
        Intent intent = new Intent(activity, TrendDetailActivity.class);
        intent.putExtra("trendId", trendId);
        intent.putExtra("trendBean", trendBean);
        activity.startActivity(intent);
    }

    public static void openTrendDetailActivityForResult(Activity activity, int trendId, TrendBean trendBean, int code) {
        openTrendDetailActivityForResult(activity, trendId, false, trendBean, code);
    }

    /**
     * The request code also goes into the extras so that closeActivity can tell a for-result
     * launch from a plain one.
     */
    public static void openTrendDetailActivityForResult(Activity activity, int trendId, boolean toComment, TrendBean trendBean, int code) {
        Intent intent = new Intent(activity, TrendDetailActivity.class);
        intent.putExtra("trendId", trendId);
        intent.putExtra("toComment", toComment);
        intent.putExtra("trendBean", trendBean);
        intent.putExtra("code", code);
        activity.startActivityForResult(intent, code);
    }

    private ImageView userPhoto;
    private TextView userName;
    private TextView publishTime;
    private EllipsizeEndTextView textContent;
    private NineGridView imgContent;

    private View headView;
    private View commentHeadView;
    private View noCommentView;
    /**
     * Paging cursor: 0 for the first page, otherwise the publish time of the last loaded comment.
     */
    private long time;
    private int trendId;
    private TrendBean trendBean;
    private int code;
    private InputCommentDialog commentDialog;

    private ImageView iconPraise;
    private TextView praiseCount;
    private TextView commentCount;
    private View iconComment;

    @Override
    protected void initOther() {
        trendId = getIntent().getIntExtra("trendId", 0);
        code = getIntent().getIntExtra("code", -1);
        boolean toComment = getIntent().getBooleanExtra("toComment", false);
        // May be null, in which case the header is filled only when setTrendData arrives.
        trendBean = (TrendBean) getIntent().getSerializableExtra("trendBean");
        // Fresh details are requested even when a cached bean was passed in, so the cached copy
        // gets replaced.
        mPresenter.loadTrendDetail(trendId);
        if (toComment) {
            showCommentDialog();
        }
        findViewById(R.id.input_bg).setOnClickListener(view -> showCommentDialog());
        iconPraise = findViewById(R.id.icon_praise);
        praiseCount = findViewById(R.id.praise_count);
        commentCount = findViewById(R.id.comment_num);
        iconComment = findViewById(R.id.icon_comment);
        iconPraise.setOnClickListener(view -> {
            // Skips the request when the post is unknown, already liked according to its data, or
            // liked on this screen.
            if ( trendBean != null && !trendBean.isLiked() && !isPraise) {
                mPresenter.praiseTrend(trendBean.getId());
            }
        });
        iconComment.setOnClickListener(view -> {
            // With comments, this scrolls to adapter position 1 (the comment header, after the
            // trend header at 0), offset by that header's height. Without comments, it targets
            // position 0 with a negative offset of both headers' heights, so the empty-comment
            // area comes into view. Measured heights are 0 before the headers are laid out.
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                if (list.size() > 0) {
                    if (commentHeadView != null) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(
                                1, commentHeadView.getMeasuredHeight());
                    }
                } else {
                    if (commentHeadView != null && headView != null) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(
                                0, -commentHeadView.getMeasuredHeight() - headView.getMeasuredHeight());
                    }
                }
            }
        });
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        if (trendBean != null) {
            // A cached bean is drawn at once; updateTrendDetail needs the header views and the
            // bottom-bar views to exist already.
            updateTrendDetail(trendBean);
        }
        findViewById(R.id.common_back).setOnClickListener(view -> closeActivity());
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        // A result is set for a for-result launch with new comments, or whenever a like happened,
        // even with code -1; otherwise the caller gets no result data.
        if ((code != -1 && newComment > 0) || isPraise) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_NEW_COMMENT_COUNT, newComment);
            intent.putExtra(RESULT_IS_PRAISE, isPraise);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void showCommentDialog() {
        // The dialog is built once and reused; each send goes to the presenter, and the reply
        // arrives in sendCommentSuccess.
        if(commentDialog==null) {
            commentDialog = new InputCommentDialog(self());
            commentDialog.setClickListener(text -> mPresenter.sendComment(text, trendId));
            commentDialog.setOnDismissListener(dialog -> commentDialog.hideView());
        }
        commentDialog.showKeyBoard();
        commentDialog.show();
    }

    @Override
    protected void initList() {
        super.initList();
        mSmartRefresh.setEnableRefresh(false);//取消下拉刷新
    }

    @Override
    protected int getLayout() {
        return R.layout.community_trend_detail_layout;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new TrendCommentAdapter(list);
    }

    @Override
    protected void setAdapter() {
        // Order matters: the trend header comes first and the comment header second. The scroll
        // offsets in initOther and the insert position in sendCommentSuccess depend on this.
        adapter.addHeaderView(getHeadView());
        adapter.addHeaderView(getCommentHeadView());
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter1, View view, int position) -> {
            // The callback position is used directly as an index into list.
            TrendCommentBean bean = list.get(position);
            if (bean == null) {
                return;
            }
            int viewId = view.getId();
            if ((viewId == R.id.user_photo || viewId == R.id.publish_time || viewId == R.id.user_name)
                    && bean.canJump()) {
                JumpHelper.openOtherHomeActivity(bean.getUserId());
            }
        });

    }

    @Override
    public void showErrorView(Throwable e) {
        // The full error view appears only when there is neither a post nor comments. Otherwise
        // the content stays, the empty-comment hint is shown if needed, load-more is ended, and
        // the message is toasted.
        if (trendBean == null && list.size() == 0) {
            super.showErrorView(e);
        } else {
            if (trendBean != null && list.size() == 0 && noCommentView.getVisibility() != View.VISIBLE) {
                noCommentView.setVisibility(View.VISIBLE);
            }
            mSmartRefresh.finishLoadMore();
            if (e != null) {
                toast(e.getMessage());
            }
        }
    }

    private View getHeadView() {
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.community_trend_item, null);
            userPhoto = headView.findViewById(R.id.user_photo);
            userName = headView.findViewById(R.id.user_name);
            publishTime = headView.findViewById(R.id.publish_time);
            textContent = headView.findViewById(R.id.text_content);
            imgContent = headView.findViewById(R.id.img_content);
            View space = headView.findViewById(R.id.space);
            // This spacer is made visible in the detail header.
            space.setVisibility(View.VISIBLE);
            imgContent.setOnImageClickListener((index, view) -> {
                // Tapping an image opens the viewer at the tapped index, with all of the post's
                // image URLs.
                if (trendBean != null && trendBean.getImageUrls().size() > 0) {
                    ImageViewActivity.openImageViewActivity(self(), index, (ArrayList<String>) trendBean.getImageUrls());
                }
            });
            View.OnClickListener ClickListener = v -> {
                if (trendBean != null && trendBean.canJump()) {
                    JumpHelper.openOtherHomeActivity(trendBean.getUserId());
                }
            };
            userName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            userPhoto.setOnClickListener(ClickListener);
            userName.setOnClickListener(ClickListener);
            publishTime.setOnClickListener(ClickListener);
            // The detail header shows the full text with no line limit.
            textContent.setMaxLine(Integer.MAX_VALUE);
        }
        return headView;
    }

    private View getCommentHeadView() {
        if (commentHeadView == null) {
            commentHeadView = LayoutInflater.from(this).inflate(R.layout.community_detail_comment_header, null);
            noCommentView = commentHeadView.findViewById(R.id.no_comment);
        }
        return commentHeadView;
    }

    @Override
    protected void loadData(int page) {
        // The first page sends cursor 0. Later pages send the last loaded comment's publish time,
        // so if that comment has time T, the next request asks for comments after T.
        if (page == 1) {
            time = 0;
        } else {
            time = list.size() > 0 ? list.get(list.size() - 1).getPublishTime() : 0;
        }
        mPresenter.loadComment(time, trendId);
    }

    @Override
    protected int getHeadSize() {
        // Counts the trend header only once a bean is known.
        return trendBean == null ? 0 : 1;
    }

    @Override
    protected int getDefaultPadding() {
        return 50;
    }

    @Override
    public void reloadData() {
        mPresenter.loadTrendDetail(trendId);
        loadData(1);
    }

    @Override
    protected boolean refreshLastItem() {
        return true;
    }

    @Override
    protected int getCurrent(PageBean<TrendCommentBean> data) {
        // The page number comes from the cursor alone: 0 maps to page 1, and any other cursor is
        // reported as 2, meaning a later page.
        return time == 0 ? 1 : 2;
    }

    @Override
    public void initPresent() {
        mPresenter = new TrendDetailPresent();
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.community_trend_detail);
    }

    @Override
    public void setTrendData(TrendBean trendBean) {
        // The server copy replaces the cached bean, so later like and image-tap checks use fresh
        // data.
        this.trendBean = trendBean;
        updateTrendDetail(trendBean);
    }

    private void updateTrendDetail(TrendBean trendBean) {
        ImageLoader.loadImage(self(), trendBean.getUserPhoto(), userPhoto, R.mipmap.default_iv, R.mipmap.default_iv);
        userName.setText(trendBean.getUserName());
        publishTime.setText(DateUtils.getAgoTime(trendBean.getPublishTime()));
        textContent.setText(trendBean.getContent());
        // A single image gets an explicit size from its own width and height before the adapter is
        // set.
        if (trendBean.getImages().size() == 1) {
            imgContent.setSingleImageSize(trendBean.getImages().get(0).getWidth(), trendBean.getImages().get(0).getHeight());
        }
        imgContent.setAdapter(new NineImageAdapter(mContext, trendBean.getImages()));
        // Picks the liked or not-liked drawable from the post's own like flag.
        iconPraise.setImageResource(trendBean.isLiked() ? R.drawable.res_icon_308 : R.drawable.res_icon_301);
        // A count of 0 leaves the text as it was, so the view keeps its earlier or default value.
        if (trendBean.getLikeCnt() > 0) {
            praiseCount.setText(CountUtils.getCountString(trendBean.getLikeCnt()));
        }
        if (trendBean.getCommentCnt() > 0) {
            commentCount.setText(CountUtils.getCountString(trendBean.getCommentCnt()));
        }
    }

    @Override
    public void sendCommentSuccess(TrendCommentBean commentBean) {
        if (commentBean != null) {
            // The new comment goes to the top of the list. For a first comment the empty hint is
            // hidden, and the list index is always 0.
            if (list.size() == 0) {
                list.add(commentBean);
                noCommentView.setVisibility(View.GONE);
            } else {
                list.add(0, commentBean);
            }
            // The header count gives the adapter position of the first comment row, e.g. 2 with
            // both headers.
            adapter.notifyItemInserted(adapter.getHeaderLayoutCount());
        }
        if (commentDialog != null) {
            commentDialog.clearText();
        }
        // This runs even when commentBean is null, so the count and the returned result still
        // grow.
        newComment++;
        if (trendBean != null) {
            // The local comment count is kept in step, e.g. 9 becomes 10 and is shown through
            // CountUtils.
            trendBean.setCommentCnt(trendBean.getCommentCnt() + 1);
            commentCount.setText(CountUtils.getCountString(trendBean.getCommentCnt()));
        }
    }

    @Override
    public void praiseTrendSuccess(int praiseCnt) {
        // Shows the like count returned by the server rather than adding one locally.
        iconPraise.setImageResource(R.drawable.res_icon_308);
        praiseCount.setText(CountUtils.getCountString(praiseCnt));
        isPraise = true;
    }

    @Override
    public void setTrendCommentData(PageBean<TrendCommentBean> data) {
        // The hint shows only when nothing is loaded and this page is also empty; a non-empty page
        // or earlier comments hide it.
        if (list.size() == 0 && data.getRecords().size() == 0) {
            if (noCommentView.getVisibility() != View.VISIBLE) {
                noCommentView.setVisibility(View.VISIBLE);
            }
        } else {
            if (noCommentView.getVisibility() != View.GONE) {
                noCommentView.setVisibility(View.GONE);
            }
        }
        setListData(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog, if one was created, is released after the base teardown.
        if (commentDialog != null) {
            commentDialog.onDestroy();
        }
    }
}

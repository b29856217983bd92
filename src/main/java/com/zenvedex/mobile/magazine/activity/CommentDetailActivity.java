/*
 * Shows a paged, pull-to-refresh list of comments for one document identified by docId, and lets a
 * logged-in user like a comment or post a new one. The presenter fetches pages and posts, and the
 * contract callbacks (setDate, loadMore, showEmpty, setCoomentPraise, inserCommentContent) update
 * the adapter and the refresh layout. The next page number lives in current, and the index of the
 * comment being liked lives in mPosition; both are shared between the click handlers and the
 * callbacks. A keyboard-visibility listener swaps the collapsed comment bar for an expanded input
 * with a dimming overlay. A global layout listener pads the content view by the keyboard height.
 */
package com.zenvedex.mobile.magazine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.magazine.adapter.ArticleCommentDetailAdapater;
import com.zenvedex.mobile.magazine.contract.CommentDetailContract;
import com.zenvedex.mobile.magazine.presenter.CommentDetailPresenter;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.ArticleCommentContent;
import com.zenvedex.mobile.model.EventBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.rx.RxBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

public class CommentDetailActivity extends BaseActivity<CommentDetailPresenter> implements View.OnClickListener, CommentDetailContract.View, TextWatcher {
    private RecyclerView mRecyclreView;
    private ArticleCommentDetailAdapater mAdapter;
    private List<ArticleCommentContent> datas = new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * Next page to request. It starts at 1 and is reset to 1 on refresh. After a successful page
     * it becomes the server's page plus one.
     */
    private int current = 1;
    private EditText mEditText;
    private EditText mEditPush;
    private String docId;
    private TextView mContentNum;
    /**
     * Adapter index of the comment whose like request is in flight. setCoomentPraise reads it when
     * the result arrives, so a later tap overwrites an earlier pending one.
     */
    private int mPosition;
    private View mShape;
    private Unregistrar unregistrar;
    private RelativeLayout mInputGroup;
    private RelativeLayout mInputContent;
    /**
     * Set on pause and never cleared, so every resume after the first pause schedules a keyboard
     * hide.
     */
    private boolean isPause;


    /**
     * A null docId leaves the extra out, so getStringExtra later returns null. The "show" and
     * "comment" extras are never set here, so they fall back to their defaults of false and true.
     */
    public static void startCommentDetailActivity(Context mContext, String docId) {
        Intent intent = new Intent(mContext, CommentDetailActivity.class);
        if (docId != null) {
            intent.putExtra("docId", docId);
        }
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean needShowMiniView() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initEventAndData() {
        View decorView = getWindow().getDecorView();
        View contentView = findViewById(R.id.test);
        // The listener compares the visible window frame with the screen height on every layout
        // pass of the decor view and pads the view with id test accordingly.
        ViewTreeObserver.OnGlobalLayoutListener listener = getGlobalLayoutListener(decorView, contentView);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        Intent intent = getIntent();
        // show defaults to false, so the keyboard opens on entry only when the caller asks for it.
        // commentshow defaults to true, so the bottom comment bar is visible unless explicitly
        // hidden.
        boolean show = intent.getBooleanExtra("show", false);
        boolean commentshow = intent.getBooleanExtra("comment", true);
        docId = intent.getStringExtra("docId");
        mInputContent = findViewById(R.id.input_content);
        mInputGroup = findViewById(R.id.comment_gropu);
        if (!commentshow) {
            mInputGroup.setVisibility(View.GONE);
        } else {
            mInputGroup.setVisibility(View.VISIBLE);
        }
        mShape = findViewById(R.id.shape);
        mShape.setOnClickListener(this);
        // Initial load of page 1, which arrives through setDate or showEmpty.
        mPresenter.registerEvent(current, docId);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.btn_push).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("全部评论");
        mEditText = findViewById(R.id.article_comment);
        if (show) {
            // Focuses the bottom field and forces the soft keyboard open. The keyboard listener
            // then moves focus to the expanded input.
            showInput();
        }
        mEditPush = findViewById(R.id.ed_content);
        mEditPush.addTextChangedListener(this);
        mContentNum = findViewById(R.id.content_num);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts from page 1 and replaces the list rather than
                // appending.
                current = 1;
                mPresenter.registerEvent(current, docId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // current already points past the last loaded page, so this requests the next
                // unseen page.
                mPresenter.loadMore(current, docId);
            }
        });
        mRecyclreView = findViewById(R.id.comment_recycelrview);
        mRecyclreView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ArticleCommentDetailAdapater(R.layout.activity_article_message_item, datas);
        mRecyclreView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (isLogin()) {
                    mPosition = position;
                    ArticleCommentContent item = (ArticleCommentContent) mAdapter.getData().get(position);
                    // A praise state of 0 means not yet liked and maps to a like request (state
                    // 1). Any other value shows the already-liked toast and sends nothing, so
                    // likes cannot be undone here.
                    int state = item.getCommenntPraiseState() == 0 ? 1 : 0;
                    if (state == 1) {
                        mPresenter.setCommentZan(item.getCommentId() + "", state + "");
                    } else {
                        toast("已点赞");
                    }

                } else {
                    JumpHelper.openLoginActivity();

                }
            }
        });
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this, new KeyboardVisibilityEventListener() {

            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // Keyboard open: hide the collapsed bar, show the expanded input, focus it, and
                // show the overlay whose click hides the keyboard. Keyboard closed reverses all
                // three.
                if (isOpen) {
                    mInputContent.setVisibility(View.VISIBLE);
                    mInputGroup.setVisibility(View.GONE);
                    mEditPush.setFocusable(true);
                    mEditPush.setFocusableInTouchMode(true);
                    mEditPush.requestFocus();
                    mShape.setVisibility(View.VISIBLE);
                } else {
                    mInputContent.setVisibility(View.GONE);
                    mInputGroup.setVisibility(View.VISIBLE);
                    mShape.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initPresent() {
        mPresenter = new CommentDetailPresenter();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.btn_push) {
            // A logged-out tap on the push button does nothing; no login screen is opened here.
            if (isLogin()) {
                String con = mEditPush.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input counts as empty and is not
                // sent.
                if (TextUtils.isEmpty(con)) {
                    toast("请填写您想说的内容");
                } else {
                    mPresenter.putCommentContent(docId, con);
                }
            }
        } else if (id == R.id.shape) {
            hideInput(this, mEditPush);
        }
    }

    @Override
    public void setDate(ArticleCommentBean bean) {
        // On a non-empty page the list is replaced and current advances. For example, a returned
        // page 1 makes the next load request page 2.
        if (bean.getList().size() > 0) {
            current = bean.getCurrent() + 1;
            mAdapter.setNewData(bean.getList());
        } else {
            /**
             * 空布局创建
             */
            View noDataview = LayoutInflater.from(this).inflate(R.layout.comment_detail_empty_item, null);
            ImageView mEmptyView = noDataview.findViewById(R.id.no_love_img);
            mEmptyView.setImageResource(R.mipmap.comment_detail_nono);
            TextView mTitle = noDataview.findViewById(R.id.show_title);
            mTitle.setText("暂无评论");
            // On an empty result the data is cleared and the empty view is shown, while current
            // stays unchanged.
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(noDataview);
        }
        refreshLayout.finishRefresh();
        // Load-more is disabled once the shown count equals the server total. For example, 10
        // items with a total of 10 means no further requests are made.
        if (mAdapter.getData().size() == bean.getTotal()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Same empty layout as the empty branch of setDate, and it also stops any further
        // load-more.
        mAdapter.setNewData(null);
        View noDataview = LayoutInflater.from(this).inflate(R.layout.comment_detail_empty_item, null);
        ImageView mEmptyView = noDataview.findViewById(R.id.no_love_img);
        mEmptyView.setImageResource(R.mipmap.comment_detail_nono);
        TextView mTitle = noDataview.findViewById(R.id.show_title);
        mTitle.setText("暂无评论");
        mAdapter.setEmptyView(noDataview);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bottom field is reconfigured on every resume, so logging in elsewhere and returning
        // makes it focusable again. While logged out it is not focusable, and its click either
        // opens the login screen or, after login, shows the input.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        if (!isLogin()) {
            mEditText.setFocusable(false);
            mEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        showInput();
                    } else {
                        JumpHelper.openLoginActivity();
                    }
                }
            });
        } else {
            mEditText.setFocusable(true);
        }
        if (isPause) {
            // The 50 ms delay postpones the hide until after the resume completes, and it only
            // happens when returning from a pause.
            mEditPush.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MLog.d("ttt","onresume");
                    hideInput(CommentDetailActivity.this, mEditPush);
                }
            }, 50);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void loadMore(ArticleCommentBean mData) {
        mAdapter.addData(mData.getList());
        // After appending, a count equal to the total ends paging. Otherwise current advances; for
        // example, a returned page 2 out of 25 items with 20 shown makes the next request page 3.
        if (mAdapter.getData().size() == mData.getTotal()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            current = mData.getCurrent() + 1;
            MLog.d("ttt", "current" + current);
        }
    }

    @Override
    public void setCoomentPraise(PraiseBean bean) {
        ((ArticleCommentContent) mAdapter.getData().get(mPosition)).setCommenntPraiseState(bean.getPraise());
        String cnt = ((ArticleCommentContent) mAdapter.getData().get(mPosition)).getCommentPraiseCnt();
        ((ArticleCommentContent) mAdapter.getData().get(mPosition)).setCommentPraiseCnt((Integer.parseInt(cnt) + 1) + "");
        mAdapter.notifyItemChanged(mPosition);
    }

    @Override
    public void inserCommentContent(String mess) {
        // Reloads page 1 so the new comment shows up; setDate then recomputes current from the
        // response. The posted event with the refresh flag tells RxBus subscribers to reload as
        // well.
        mPresenter.registerEvent(1, docId);
        EventBean eventBean = new EventBean();
        eventBean.setRefrsh(true);
        RxBus.getDefault().post(eventBean);
        //隐藏键盘
        hideInput(this, mEditPush);
        // Clearing the field fires onTextChanged, which resets the counter to "0/300".
        mEditPush.setText("");

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length of the expanded input against 300. Nothing in this class stops
        // typing past 300.
        mContentNum.setText(mEditPush.getText().length() + "/300");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                /**
                 *decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
                 *通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
                 */
                decorView.getWindowVisibleDisplayFrame(r);
                /**
                 * 获取屏幕的高度
                 */
                int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                /**
                 * 计算出键盘的高度
                 */
                int heightDifference = screenHeight - r.bottom;
                // The keyboard height is the screen height minus the bottom of the visible frame.
                // For example, a 2000 px screen with a visible bottom at 1200 gives 800 px of
                // bottom padding. Updating only when the value changes keeps the listener from
                // resetting padding on every layout pass.
                if (heightDifference != 0) {
                    if (contentView.getPaddingBottom() != heightDifference) {
                        /**
                         * 设置当前界面的布局，对整个界面进行整体上移
                         */
                        contentView.setPadding(0, 0, 0, heightDifference);
                    }
                } else {
                    // With no difference the keyboard is treated as closed, so any leftover
                    // padding is removed.
                    if (contentView.getPaddingBottom() != 0) {
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the keyboard listener registered in initEventAndData; unregistrar is assigned
        // there, before any destroy can happen.
        unregistrar.unregister();
    }

    public void hideInput(Context context, View token) {
        SystemUtil.hideInput(context, token);
    }

    /**
     * Focuses the bottom comment field and switches the window's soft input mode to always
     * visible, which opens the keyboard and, through the visibility listener, the expanded input.
     */
    private void showInput() {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        //打开输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


}

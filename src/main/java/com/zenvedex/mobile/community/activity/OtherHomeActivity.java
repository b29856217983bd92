/*
 * Profile page for one user: the header shows avatar, nickname, signature, counts and follow
 * state, and below it is a paged list of that user's activity. The page reads the profile's id
 * from the intent and the signed-in uid from DataManager, and compares the two to hide the follow
 * button and pick the section subtitle. The presenter loads header info and feed pages separately,
 * and results come back through setUserInfoData and setDate. Empty and error states are single
 * placeholder items of type 1 or 2 inside the same list. Follow and unfollow update the button
 * first and then call the presenter, and unfollow asks for confirmation first.
 */
package com.zenvedex.mobile.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.glide.PDGlideLoader;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.adapter.OtherHomeAdapter;
import com.zenvedex.mobile.community.bean.CUserBean;
import com.zenvedex.mobile.community.bean.OtherHomeAuthorBean;
import com.zenvedex.mobile.community.bean.TrendCommentBean;
import com.zenvedex.mobile.community.contract.OtherHomeContract;
import com.zenvedex.mobile.community.present.OtherHomePresent;
import com.zenvedex.mobile.community.utils.IntentUtils;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listener.AppBarStateChangeListener;
import com.zenvedex.mobile.view.ConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OtherHomeActivity extends BaseActivity<OtherHomePresent> implements View.OnClickListener, OtherHomeContract.View {

    private String userId;

    private SmartRefreshLayout refreshLayout;
    private OtherHomeAdapter mAdapter;
    private List<TrendCommentBean> mDates = new ArrayList<>();
    /**
     * Paging cursor: the publish time of the last item in the most recent non-empty page, as a
     * string. It stays null until the first page arrives and is passed only to loadMore.
     */
    private String lastReplyTime = null;

    /**
     * nickname is filled by setUserInfoData and used as the collapsed toolbar title; uid is the
     * signed-in user's id from getUserId_2.
     */
    private String nickname, uid;
    private boolean isFollowing;//是否关注

    private ImageView toolbarLeftIcon, toolbarRightIcon, user_icon;
    private TextView toolbarTitle;
    private AppBarLayout appBar;
    private TextView mTxtNum, name, personName, aboutNum, fansNum, circleNum;
    private TextView about_btn;
    private LinearLayout signature;
    private RelativeLayout about_bg;
    private ImageView about_icon;

    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initPresent() {
        mPresenter = new OtherHomePresent();
    }

    @Override
    protected int getLayout() {
        return R.layout.community_activity_other_home;
    }

    @Override
    protected void initEventAndData() {
        // Read under the key "useId", not the "userId" key the circle list uses. The intent must
        // carry it, because userId.equals is called on it below.
        userId = getIntent().getStringExtra("useId");
        // Has to run before the comparison below, which needs uid.
        getUserId_2();
        mPresenter.loadData(userId);
        mPresenter.loadHomeInfo(userId);

        signature = (LinearLayout) findViewById(R.id.signature);
        appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(listener);

        toolbarLeftIcon = findViewById(R.id.toolbar_left);
        toolbarLeftIcon.setOnClickListener(v -> {
            finish();
        });
        toolbarRightIcon = findViewById(R.id.toolbar_right);
        toolbarTitle = findViewById(R.id.toolbar_collapse_title);

        mTxtNum = findViewById(R.id.dynamicNum);

        user_icon = findViewById(R.id.user_icon);
        name = findViewById(R.id.nickname);
        personName = findViewById(R.id.qianming);

        about_bg = findViewById(R.id.about_bg);
        about_bg.setOnClickListener(this);
        TextView recentSubTitle = findViewById(R.id.type);

        // On one's own profile the follow button is hidden; INVISIBLE still keeps its layout
        // space.
        if (userId.equals(uid)) {
            about_bg.setVisibility(View.INVISIBLE);
            recentSubTitle.setText("我的动态");
        } else {
            recentSubTitle.setText("TA的动态");
        }

        about_btn = findViewById(R.id.about_btn);
        about_icon = findViewById(R.id.about_icon);

        aboutNum = findViewById(R.id.about_num);
        fansNum = findViewById(R.id.fansNum);
        circleNum = findViewById(R.id.circleNum);

        findViewById(R.id.about).setOnClickListener(v -> {
            JumpHelper.openCircleBaseListActivity("TA的关注", userId);
        });

        findViewById(R.id.fans).setOnClickListener(v -> {
            JumpHelper.openCircleBaseListActivity("TA的粉丝", userId);
        });

        findViewById(R.id.circle).setOnClickListener(view -> {
            Intent intent = new Intent(this, OtherCircleListActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        });

        refreshLayout = findViewById(R.id.base_smart_refresh);
        // Pull-to-refresh clears the list and reloads only the first feed page; header info is not
        // refetched here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                mDates.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.loadData(userId);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // Asks for the page after the cursor set by the last setDate.
                mPresenter.loadMore(userId, lastReplyTime);
            }
        });

        RecyclerView mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OtherHomeAdapter(mDates);
        // Child clicks are dispatched by view id. The refresh id reloads everything, target opens
        // the item's target through IntentUtils, otherType opens the target's circle, and showMore
        // flips the item's expanded flag and redraws only that row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.refresh) {
                reloadData();
            } else if (view.getId() == R.id.target) {
                IntentUtils.intentToAct(this, mDates.get(position).getTarget());
            } else if (view.getId() == R.id.otherType) {
                Intent intent = new Intent(this, CommunityActivity.class);
                // docId must be a decimal integer string, since Integer.parseInt throws on
                // anything else.
                intent.putExtra("communityId", Integer.parseInt(mDates.get(position).getTarget().getDocId()));
                startActivity(intent);
            } else if (view.getId() == R.id.showMore) {
                TrendCommentBean trendCommentBean = mDates.get(position);
                if (trendCommentBean.isShow()) {
                    trendCommentBean.setShow(false);
                } else {
                    trendCommentBean.setShow(true);
                }
                mAdapter.notifyItemChanged(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public void getUserId_2() {
        // Reads the signed-in user's uid through DataManager's cached user info.
        uid = DataManager.getInstance().getUserInfo().getUserInfo().getUid();
    }

    /**
     * Created together with the activity and attached in initEventAndData. Its callbacks use
     * toolbar views assigned in that method, so they rely on it having run.
     */
    private AppBarStateChangeListener listener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            if (state == State.EXPANDED) {
                //展开状态
                toolbarLeftIcon.setImageResource(R.drawable.res_icon_233);
                toolbarTitle.setText(null);
                // When expanded, the title is cleared and hidden and the right avatar is hidden,
                // and the status bar is reset without dark font.
                ImmersionBar.with(OtherHomeActivity.this).reset().titleBar(R.id.toolbar).init();
                toolbarTitle.setVisibility(View.GONE);
                toolbarRightIcon.setVisibility(View.GONE);
            } else if (state == State.COLLAPSED) {
                //折叠状态
                toolbarTitle.setVisibility(View.VISIBLE);
                toolbarRightIcon.setVisibility(View.VISIBLE);
                // When collapsed, the title shows nickname, which stays null until header info
                // arrives.
                toolbarLeftIcon.setImageResource(R.drawable.res_icon_205);
                toolbarTitle.setText(nickname);
                ImmersionBar.with(OtherHomeActivity.this).reset().titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init();
            }
        }
    };

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.about_bg) {
            // A user already followed gets a confirmation dialog. Otherwise the follow request is
            // sent and the button switches to followed at once, without waiting for the result.
            if (isFollowing) {
                saveDataDialog();
            } else {
                mPresenter.follow(userId);
                setFlowBg(true);
            }
        }
    }

    /**
     * Sets isFollowing along with the look, so state and button stay in step; onClick reads that
     * flag.
     */
    public void setFlowBg(boolean b) {
        isFollowing = b;
        if (b) {
            about_bg.setBackgroundResource(R.drawable.community_other_home_hava_about);
            about_btn.setText("已关注");
            about_btn.setTextColor(Color.WHITE);
            about_icon.setImageResource(R.mipmap.havafollow);
        } else {
            about_btn.setText("关注");
            about_btn.setTextColor(Color.parseColor("#ff1faf88"));
            about_bg.setBackgroundResource(R.drawable.community_other_home_no_about);
            about_icon.setImageResource(R.mipmap.about_add);
        }
    }

    @Override
    public void setUserInfoData(OtherHomeAuthorBean otherHomeAuthorBean) {
        CUserBean cUserBean = otherHomeAuthorBean.getUser();
        // Taken from the server value; setFlowBg below sets the same flag again while styling the
        // button.
        isFollowing = cUserBean.isFollowing();
        PDGlideLoader.loadImage(mContext, cUserBean.getAvatar(), toolbarRightIcon);
        PDGlideLoader.loadImage(mContext, cUserBean.getAvatar(), user_icon);
        nickname = cUserBean.getNickname();
        toolbarTitle.setText(nickname);
        if (isFollowing) {
            setFlowBg(true);
        } else {
            setFlowBg(false);
        }

        name.setText(nickname);
        // An empty or null signature hides the whole signature row.
        if (TextUtils.isEmpty(cUserBean.getSignature())) {
            signature.setVisibility(View.GONE);
        } else {
            signature.setVisibility(View.VISIBLE);
            personName.setText(cUserBean.getSignature());
        }
        // Counts are turned into text by concatenating with an empty string.
        aboutNum.setText(otherHomeAuthorBean.getUserCircleInfo().getFollowedCount() + "");
        fansNum.setText(otherHomeAuthorBean.getUserCircleInfo().getFollowerCount() + "");
        circleNum.setText(otherHomeAuthorBean.getUserCircleInfo().getCircleCount() + "");
    }

    @Override
    public void setDate(List<TrendCommentBean> date) {

        // The placeholder is shown only when both the list and this batch are empty, which is the
        // case for a first page with no results.
        if (mDates.size() == 0 && date.size() == 0) {
            showEmpty();
        }
        if (date != null && date.size() > 0) {
            lastReplyTime = date.get(date.size() - 1).getPublishTime() + "";
        }
        mAdapter.addData(date);
        refreshLayout.finishRefresh();
        // A batch smaller than 10 counts as the last page. For example, 7 items end load-more with
        // no more data, while 10 items leave load-more enabled for another page.
        if (date == null || date.size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Any empty batch hides the count text, including an empty later page.
        if (date.size() == 0) {
            mTxtNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // Acts only when nothing is shown. It stops both spinners, turns off further loading, and
        // replaces the list with one type-1 placeholder. After that the list is no longer empty,
        // so further calls do nothing until a refresh or reload clears it.
        if (mDates.size() == 0) {
            refreshLayout.finishRefresh();
            if (mDates == null || mDates.size() < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            mDates.clear();
            TrendCommentBean trendCommentBean = new TrendCommentBean();
            // item type for the no-data placeholder
            trendCommentBean.setItemType(1);
            mDates.add(trendCommentBean);
            mAdapter.setNewData(mDates);
        }
    }

    @Override
    public void showErrorView(Throwable e) {
        // With no items yet, a single type-2 placeholder is shown and load-more is turned off.
        // With items already shown, only the spinners stop, the list stays, and load-more remains
        // available.
        if (mDates.size() == 0) {
            refreshLayout.finishRefresh();
            if (mDates == null || mDates.size() < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            mDates.clear();
            TrendCommentBean trendCommentBean = new TrendCommentBean();
            // item type for the error placeholder
            trendCommentBean.setItemType(2);
            mDates.add(trendCommentBean);
            mAdapter.setNewData(mDates);
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void reloadData() {
        // Clears the list, placeholders included, and refetches both the feed and the header. This
        // is what the placeholder's refresh child triggers.
        mDates.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.loadData(userId);
        mPresenter.loadHomeInfo(userId);
    }

    public void saveDataDialog() {
        // The dialog is built once and reused. It is not cancelable, so one of its two buttons
        // must close it.
        if (confirmDialog == null) {
            ConfirmDialog.DialogBean dialogBean = new ConfirmDialog.DialogBean(true, "", "确定取消关注?", "暂不取消",
                    "取消关注", R.color.res_color_C9, R.color.res_color_C5);
            confirmDialog = new ConfirmDialog(mContext, dialogBean);
            confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onRightClick() {
                    confirmDialog.dismiss();
                    // Confirming updates the button to unfollowed before the presenter's unfollow
                    // call.
                    setFlowBg(false);
                    mPresenter.unFollow(userId);
                }

                @Override
                public void onLeftClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setCancelable(false);
        }
        confirmDialog.show();
    }
}

/*
 * Shows one community: a collapsing header with cover, name, tags and counts above a list of trend
 * posts. initOther reads the community id from intent extras, asks the presenter for details and
 * wires the views; the presenter then calls back into setCommunityData and setTrendList. Each
 * detail bean sets hasJoin and needPrice, which decide which join, pay, publish and exit controls
 * show, whether rows open, and whether a footer is added. Joining, exiting, login and purchase
 * changes all go through reloadData, which refetches the detail and restarts the list from page
 * one. Results from the publish and trend-detail screens patch the list in place.
 */
package com.zenvedex.mobile.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.activity.ImageViewActivity;
import com.zenvedex.mobile.base.BaseListActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.adapter.TrendAdapter;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.contract.CommunityContract;
import com.zenvedex.mobile.community.present.CommunityPresent;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listener.AppBarStateChangeListener;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.zenvedex.mobile.view.ConfirmDialog;
import com.zenvedex.mobile.view.TextSwitchView;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CommunityActivity extends BaseListActivity<TrendBean, CommunityPresent> implements CommunityContract.View {
    /**
     * Request codes let onActivityResult tell a publish result from a trend-detail result.
     */
    private static final int PUBLISH_REQUEST_CODE = 1023;
    private static final int TREND_DETAIL_REQUEST_CODE = 1024;
    /**
     * Package-private so the generated injector can assign it directly; joinCommunity looks it up
     * by class if it is still null.
     */
    PayService payService;
    /**
     * Stays -1 when neither extra supplies an id, and is then passed unchanged to every presenter
     * call.
     */
    private int communityId;
    /**
     * Null until an intent bean or the first detail arrives; joinCommunity returns early while it
     * is null, and showErrorView uses null to choose the full-screen failure.
     */
    private CommunityBean communityBean;
    private String communityName;
    private ImageView toolbarLeftIcon;
    private ImageView toolbarRightIcon;
    private TextView toolbarTitle;
    private TextView communityTitle;
    private TextView expiryDay;
    private TextView tag1, tag2, tag3;
    private ImageView communityIcon;
    private ImageView communityIconBg;
    private AppBarLayout appBar;
    private View exitView;
    private View headView;
    private View payNoticeView;
    private View joinView;
    private View publishBtn;
    private View emptyView;
    private View footView;
    private TextView trendsCount;
    private TextView memberCount;
    private TextView communityIntroduction;
    private View seeAll;
    private View joinPriceView;
    private TextView joinPrice;
    private TextView joinExpiryTime;

    private boolean hasJoin = false;
    private boolean needPrice = true;
    /**
     * Makes the first updateAdapterFoot call after a reload only set this flag, so footer changes
     * start from the second call.
     */
    private boolean dataReady = false;
    private View noComment;

    private TextSwitchView typeSwitch;
    /**
     * 1 while the header switch is unchecked and 2 when it is checked; type 2 pages by the publish
     * time of the last loaded item.
     */
    private int type = 1;
    /**
     * Cursor sent with each list request, recomputed by loadData; getCurrent(PageBean) reads it to
     * tell a first page from a later one.
     */
    private long time;
    private TrendAdapter.ImageCallback imageClickListener = (pos, images) ->
            ImageViewActivity.openImageViewActivity(self(), pos, (ArrayList) images);
    /**
     * Index into list (header not counted) of the row opened by an item tap, or -1; comment-icon
     * opens leave it unchanged.
     */
    private int lastClick = -1;
    private View emptyReplace;
    private TextView emptyTitle;
    private ConfirmDialog exitDialog;
    @Override
    public void initPresent() {
        mPresenter = new CommunityPresent();
    }

    @Override
    protected int getLayout() {
        return R.layout.community_host_layout;
    }

    @Override
    protected void initOther() {
        // The id extra wins; the bean's id and name are used only when no id extra was given, e.g.
        // when opened through the bean overload, where the id reads back as -1.
        communityId = getIntent().getIntExtra("communityId", -1);
        communityName = getIntent().getStringExtra("communityName");
        communityBean = (CommunityBean) getIntent().getSerializableExtra("communityBean");
        if (communityId == -1) {
            if (communityBean != null) {
                communityId = communityBean.getId();
                communityName = communityBean.getName();
            }
        }
        mPresenter.loadCommunityDetail(communityId);
        toolbarLeftIcon = findViewById(R.id.toolbar_left);
        toolbarRightIcon = findViewById(R.id.toolbar_right);
        toolbarTitle = findViewById(R.id.toolbar_collapse_title);
        exitView = findViewById(R.id.exit_view);
        View exit = findViewById(R.id.exit_btn);
        communityTitle = findViewById(R.id.community_title);
        expiryDay = findViewById(R.id.expiry_day);
        tag1 = findViewById(R.id.community_tag_1);
        tag2 = findViewById(R.id.community_tag_2);
        tag3 = findViewById(R.id.community_tag_3);
        communityIcon = findViewById(R.id.community_icon);
        communityIconBg = findViewById(R.id.community_icon_bg);
        // Pads the exit menu by the status bar height so it sits below the bar in the immersive
        // layout.
        exitView.setPadding(0, ImmersionBar.getStatusBarHeight(self()), 0, 0);
        // The menu item only opens the confirmation; the exit itself happens on the dialog's right
        // button.
        exit.setOnClickListener(v -> {
            showExitDialog();
            exitView.setVisibility(View.GONE);
        });
        appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(listener);
        toolbarLeftIcon.setOnClickListener(view -> finish());
        ((View) toolbarRightIcon.getParent()).setVisibility(View.INVISIBLE);
        toolbarRightIcon.setOnClickListener(v -> {
            if (exitView.getVisibility() == View.VISIBLE) {
                exitView.setVisibility(View.GONE);
            } else {
                exitView.setVisibility(View.VISIBLE);
            }
        });
        joinView = findViewById(R.id.join_view);
        joinPriceView = findViewById(R.id.join_price_view);
        joinPrice = findViewById(R.id.join_price);
        joinExpiryTime = findViewById(R.id.join_expiry_time);
        View joinNow = findViewById(R.id.join_now);
        joinNow.setOnClickListener(view -> joinCommunity());
        publishBtn = findViewById(R.id.publish_btn);
        publishBtn.setOnClickListener(view -> {
            // The outcome returns through onActivityResult with PUBLISH_REQUEST_CODE.
            PublishTrendActivity.openPublishTrendActivityForResult(self(), communityId, PUBLISH_REQUEST_CODE);
        });
        emptyView = findViewById(R.id.empty_view);
        emptyReplace = findViewById(R.id.empty_replace);
        View emptyBack = findViewById(R.id.common_back);
        emptyBack.setOnClickListener(v -> {
            finish();
        });
        View emptyMore = findViewById(R.id.common_more);
        emptyMore.setVisibility(View.GONE);
        emptyTitle = findViewById(R.id.common_name);
        emptyTitle.setText(communityName);
        // Replaces the base list's noDataView with a layout built from the load_fail image and a
        // fixed message.
        noDataView = EmptyViewUtils.createEmptyView(mContext, R.layout.empty_view_without_button, R.mipmap.load_fail, "圈子已下线");

    }

    /**
     * Builds the dialog once and reuses it; confirming asks the presenter to exit, and exitSuccess
     * then updates the screen.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            ConfirmDialog.DialogBean dialogBean = new ConfirmDialog.DialogBean(false, true, self().getString(R.string.community_empty), self().getString(R.string.community_sure_exit_community), self().getString(R.string.community_maybe_layter), self().getString(R.string.community_exit_right_now), R.color.res_color_C9, R.color.res_color_C3);
            exitDialog = new ConfirmDialog(self(), dialogBean);
            exitDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onRightClick() {
                    mPresenter.exitCommunity(communityId);
                    exitDialog.dismiss();
                }

                @Override
                public void onLeftClick() {
                    exitDialog.dismiss();
                }
            });
        }
        exitDialog.show();
    }

    /**
     * Needs the bean for price, name and cover, and a logged-in user. Paid communities go through
     * PayService with the "circle" type and a failure toast; free ones go to the presenter, whose
     * success arrives at joinSuccess.
     */
    private void joinCommunity() {
        if (communityBean == null) {
            return;
        }
        if (!isLogin()) {
            JumpHelper.openLoginActivity();
            return;
        }
        if (needPrice) {
            // Fallback for when injection left the field null.
            if (payService == null) payService = ARouter.getInstance().navigation(PayService.class);
            payService.pays(self(), communityBean.getPrice(), "circle", String.valueOf(communityBean.getId()), communityBean.getName(),
                    communityBean.getCover(),
                    new ServiceCallback() {
                        @Override
                        public void onFail(String msg) {
                            toast(msg);
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
        } else {
            mPresenter.freeJoinCommunity(communityId);
        }

    }


    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // Runs after super so the base setup is done before emptyReplace is registered.
        setReplaceView(emptyReplace);
        // A bean passed in the intent is rendered at once, before the detail request returns.
        if (communityBean != null) updateCommunityData(communityBean);
    }

    @Override
    protected void initList() {
        super.initList();
        // Both gestures start off; updateCommunityData turns load-more back on only for members.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(false);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new TrendAdapter(list, imageClickListener);
    }

    @Override
    protected void setAdapter() {
        ((TrendAdapter) adapter).setShowLeftSpace(true);
        // Rows open only for logged-in members; the tapped index is saved so the detail result can
        // update that row.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (isLogin()) {
                if (hasJoin) {
                    TrendBean data = (TrendBean) list.get(position);
                    if (data == null) return;
                    lastClick = position;
                    TrendDetailActivity.openTrendDetailActivityForResult(self(), data.getId(), data, TREND_DETAIL_REQUEST_CODE);
                } else {
                    toast(getResources().getString(R.string.community_join_see_tips));
                }
            } else {
                JumpHelper.openLoginActivity();
            }
        });
        // Comment icon or count opens the detail with the extra true flag, without the login or
        // membership check and without setting lastClick. Avatar, time or name opens the author's
        // page only for members and only when the trend allows it.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            TrendBean data = (TrendBean) list.get(position);
            if (data == null) return;
            int vId = view.getId();
            if (vId == R.id.icon_comment || vId == R.id.comment_count) {
                TrendDetailActivity.openTrendDetailActivityForResult(self(), data.getId(), true, data, TREND_DETAIL_REQUEST_CODE);
            } else if (vId == R.id.user_photo || vId == R.id.publish_time || vId == R.id.user_name) {
                if (hasJoin && data.canJump()) {
                    JumpHelper.openOtherHomeActivity(data.getUserId());
                }
            }
        });
        // getHeadView caches its view, so the header views exist once setAdapter has run;
        // updateCommunityData and the result handlers depend on that.
        adapter.addHeaderView(getHeadView());
    }

    private View getHeadView() {
        // Inflated once; the fields filled here are used by updateCommunityData, showErrorView,
        // setTrendList and exitSuccess.
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.community_item_head_view, null);
            trendsCount = headView.findViewById(R.id.trends_count);
            memberCount = headView.findViewById(R.id.member_count);
            trendText = headView.findViewById(R.id.trend_text);
            communityIntroduction = headView.findViewById(R.id.community_introduction);
            seeAll = headView.findViewById(R.id.see_all);
            payNoticeView = headView.findViewById(R.id.pay_notice_view);
            typeSwitch = headView.findViewById(R.id.type_switch);
            noComment = headView.findViewById(R.id.no_comment);
            View trendContainer = headView.findViewById(R.id.trend_click);
            View memberContainer = headView.findViewById(R.id.member_click);
            // Shared by the member container and the count text so both have the same login and
            // membership gate.
            View.OnClickListener memberOnclick = v -> {
                if (isLogin()) {
                    if (hasJoin) {
                        CircleMembersActivity.openCircleMembersActivity(self(), communityId);
                    } else {
                        toast(getResources().getString(R.string.community_join_see_tips));
                    }
                } else {
                    JumpHelper.openLoginActivity();
                }
            };
            View.OnClickListener trendOnclick = v -> {
                if (isLogin()) {
                    if (hasJoin) {
                        AllTrendActivity.openAllTrendActivity(self(), communityId);
                    } else {
                        toast(getResources().getString(R.string.community_join_see_tips));
                    }
                } else {
                    JumpHelper.openLoginActivity();
                }
            };
            memberContainer.setOnClickListener(memberOnclick);
            memberCount.setOnClickListener(memberOnclick);
            trendContainer.setOnClickListener(trendOnclick);
            trendsCount.setOnClickListener(trendOnclick);
            //最新和最热切换
            typeSwitch.setVisibility(View.INVISIBLE);
            // Switching order clears the no-more-data state, picks the type, resets the page to 0
            // and requests page 1.
            typeSwitch.setOnClickCheckedListener(() -> {
                mSmartRefresh.setNoMoreData(false);
                mSmartRefresh.finishLoadMore();
                if (typeSwitch.isChecked()) {
                    type = 2;
                } else {
                    type = 1;
                }
                setCurrent(0);
                loadData(getCurrent() + 1);
            });
            seeAll.setOnClickListener(view -> {
                // Passes the full introduction text, not just the five lines shown in the header.
                CommunityIntroductionActivity.openCommunityIntroductionActivity(self(), communityIntroduction.getText().toString());
            });
        }
        return headView;
    }

    private TextView trendText;

    private View getFootView() {
        // Inflated once and reused; updateAdapterFoot adds it for non-members.
        if (footView == null) {
            footView = LayoutInflater.from(this).inflate(R.layout.community_item_foot_view, null);

        }
        return footView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PUBLISH_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                // The new trend is inserted locally only in type 2 order; in type 1 only the count
                // changes.
                if (type == 2) {
                    if (data != null) {
                        TrendBean trendBean = (TrendBean) data.getSerializableExtra("trendData");
                        // An empty list needs a full refresh and the placeholder hidden; otherwise
                        // a single insert at index 0 is announced.
                        if (list.size() == 0) {
                            list.add(trendBean);
                            noComment.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            list.add(0, trendBean);
                            adapter.notifyItemInserted(0);
                        }
                    }

                }
                // The topic count is bumped locally instead of refetching the detail.
                if (communityBean != null) {
                    communityBean.setTopicCnt(communityBean.getTopicCnt() + 1);
                    trendsCount.setText(String.valueOf(communityBean.getTopicCnt()));
                }


            }
        } else if (requestCode == TREND_DETAIL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Updates only a row opened by an item tap. Example: likeCnt 4, commentCnt 3,
                // isPraise true, newCommentCount 2 gives 5 likes, liked set, and 5 comments.
                if (data != null && lastClick != -1) {
                    int newCommentCount = data.getIntExtra("newCommentCount", 0);
                    boolean isPraise = data.getBooleanExtra("isPraise", false);
                    if (newCommentCount > 0 || isPraise) {
                        if (isPraise) {
                            list.get(lastClick).setLikeCnt(list.get(lastClick).getLikeCnt() + 1);
                            list.get(lastClick).setLiked(true);
                        }
                        if (newCommentCount > 0) {
                            list.get(lastClick).setCommentCnt(list.get(lastClick).getCommentCnt() + newCommentCount);
                        }
                        // Adapter positions include header views, so with one header the row at
                        // list index 0 is notified at position 1.
                        adapter.notifyItemChanged(lastClick + adapter.getHeaderLayoutCount());
                    }
                }

            }
            // Cleared after every detail result, whatever the result code, so a later result
            // cannot touch an old row.
            lastClick = -1;
        }

    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        // Refetches detail and page one after the base class handles a purchase change.
        reloadData();
    }

    @Override
    public void joinSuccess() {
        // hasJoin is not set here; the reloaded detail supplies isMember.
        toast("成功加入圈子");
        reloadData();
    }

    @Override
    public void exitSuccess() {
        // Member-only controls are hidden at once instead of waiting for the reload, and the pay
        // notice returns only for paid communities.
        hasJoin = false;
        ((TrendAdapter) adapter).setHasJoin(hasJoin);
        adapter.notifyDataSetChanged();
        publishBtn.setVisibility(View.GONE);
        ((View) toolbarRightIcon.getParent()).setVisibility(View.INVISIBLE);
        exitView.setVisibility(View.GONE);
        if (needPrice) payNoticeView.setVisibility(View.VISIBLE);
        typeSwitch.setVisibility(View.INVISIBLE);
        setMiniView();
        reloadData();
    }

    @Override
    public void reloadData() {
        // Clearing dataReady makes the next updateAdapterFoot call only mark readiness.
        dataReady = false;
        mPresenter.loadCommunityDetail(communityId);
        setCurrent(0);
        loadData(getCurrent() + 1);

    }

    @Override
    protected void loadData(int page) {

        // Type 1 always sends time 0; type 2 sends 0 for page 1 and the last item's publish time
        // after that. lastId is the last item's id, or 0 for an empty list. Example: list ending
        // with id 42 and publishTime 500, type 2, page 2 sends time 500 and lastId 42.
        time = 0;
        int lastId = 0;
        if (type == 2) {
            if (page == 1) {
                time = 0;
            } else {
                time = list.size() > 0 ? list.get(list.size() - 1).getPublishTime() : 0;
            }
        }
        if (list.size() > 0) {
            lastId = list.get(list.size() - 1).getId();
        }

        mPresenter.loadCommunityTrendList(page, communityId, type, time, lastId);
    }

    @Override
    protected int getCurrent(PageBean<TrendBean> data) {
        // Type 2 reports page 1 when the request had time 0 and page 2 otherwise; type 1 reports
        // the next page number, e.g. 4 when the current page is 3.
        if (type == 2) {
            if (time != 0) {
                return 2;
            }
            return 1;
        }
        else {
            return getCurrent() + 1;
        }
    }

    @Override
    public void showErrorView(Throwable e) {
        //没有圈子数据并且没有数据,显示失败界面
        if (communityBean == null && list.size() == 0) {
            showSpecialEmpty();
            super.showErrorView(e);
        }
        //有圈子数据不用处理圈子的失败
        else {
            // With a bean, a failed load only shows the no-posts placeholder for an empty list,
            // stops the load-more spinner and toasts the message.
            if (communityBean != null) {
                //有圈子数据没有话题的显示没有贴子
                if (list.size() == 0) {
                    if (noComment.getVisibility() != View.VISIBLE) {
                        noComment.setVisibility(View.VISIBLE);
                    }
                }
            }
            mSmartRefresh.finishLoadMore();
            if (e != null) toast(e.getMessage());

        }

    }

    @Override
    public void setTrendList(PageBean<TrendBean> data) {
        // Results are ignored while the offline or failure screen is showing.
        if (emptyView.getVisibility() == View.VISIBLE) return;
        if (list.size() == 0) {
            if (data.getRecords().size() == 0) {
                if (noComment.getVisibility() != View.VISIBLE) {
                    noComment.setVisibility(View.VISIBLE);
                }
            } else {
                if (noComment.getVisibility() != View.GONE) {
                    noComment.setVisibility(View.GONE);
                }
            }
        } else {
            if (noComment.getVisibility() != View.GONE) {
                noComment.setVisibility(View.GONE);
            }
        }
        // Beyond the first type 1 page, records whose id is already in the list are dropped. The
        // loop runs backwards so a removal does not shift records not yet checked.
        if (getCurrent() != 0 && type == 1) {
            if (data.getRecords().size() > 0) {
                long rightTime = data.getRecords().get(data.getRecords().size() - 1).getPublishTime();
                // drop records that are already in the list
                for (int i = data.getRecords().size(); i > 0; i--) {
                    for (int j = 0; j < list.size(); j++) {
                        if (data.getRecords().get(i - 1).getId() == list.get(j).getId()) {
                            data.getRecords().remove(i - 1);
                            break;
                        }
                    }
                }
                // If every record was a duplicate, the page counter is advanced and the next page
                // requested without touching the list; e.g. current page 1 becomes 2 and page 3 is
                // loaded.
                if (data.getRecords().size() == 0)

                {
                    setCurrent(getCurrent() + 1);
                    loadData(getCurrent() + 1);
                    return;
                }
            }
        }

        setListData(data);
        // time is 0 for every type 1 request and for type 2 first pages, so the footer is
        // rechecked then whenever the list has items.
        if (time == 0 && list.size() >

                0)

        {
            updateAdapterFoot();
        }
    }


    @Override
    public void setCommunityData(CommunityBean data) {
        updateCommunityData(data);
    }


    /**
     * communityBean keeps the latest bean received. Each update is compared against the previous
     * one, and cover or introduction are applied only when they differ from it.
     */
    private void updateCommunityData(CommunityBean data) {
        // The name is set first so the empty screen's title is correct even for an offline
        // community.
        initName(data);
        if (data.isOffline()) {
            //是下线的圈子
            showSpecialEmpty();
            changeShowView(1123);
        } else {
            showOriginView();
        }
        if (communityBean == null) {
            communityBean = data;
            initImage(data.getCover());
            initIntroduction(data.getIntroduction());
        } else {
            // Cover and introduction are compared with equals, so both must be non-null on the
            // stored bean.
            if (!communityBean.getCover().equals(data.getCover())) {
                initImage(data.getCover());
            }
            if (!communityBean.getIntroduction().equals(data.getIntroduction())) {
                initIntroduction(data.getIntroduction());
            }
            communityBean = data;
        }
        initTag(data);
        // setMiniView runs only when membership actually changes.
        if (hasJoin != data.isMember()) {
            hasJoin = data.isMember();
            setMiniView();
        }
        needPrice = data.needPrice();
        trendsCount.setText(String.valueOf(data.getTopicCnt()));
        memberCount.setText(String.valueOf(data.getMemberCnt()));
        trendText.setText(hasJoin ? getString(R.string.community_all_trends) : getString(R.string.community_trends_preview));
        // The expiry line shows only for members of a paid community.
        expiryDay.setText(hasJoin && needPrice ? String.format(getString(R.string.community_expiry_time_foramt_join), data.getValidDate()) : "");
        ((View) toolbarRightIcon.getParent()).setVisibility(hasJoin ? View.VISIBLE : View.INVISIBLE);
        //分成是否付费显示和是否加入显示
        payNoticeView.setVisibility((!hasJoin && needPrice) ? View.VISIBLE : View.GONE);
        typeSwitch.setVisibility(hasJoin ? View.VISIBLE : View.INVISIBLE);
        joinView.setVisibility(hasJoin ? View.GONE : View.VISIBLE);
        publishBtn.setVisibility(hasJoin ? View.VISIBLE : View.GONE);
        joinPriceView.setVisibility((!hasJoin && needPrice) ? View.VISIBLE : View.GONE);
        // The price string has a fixed unit appended before SystemUtil formats it.
        joinPrice.setText(SystemUtil.getPriceSpannableString(data.getPrice() + " 读贝"));
        joinExpiryTime.setText(String.format(getString(R.string.community_expiry_time_format), data.getValidDate()));
        // Only members can page further; non-members see the preview plus the footer.
        mSmartRefresh.setEnableLoadMore(hasJoin);
        updateAdapterFoot();
        ((TrendAdapter) adapter).setHasJoin(hasJoin);
        adapter.notifyDataSetChanged();

    }

    /**
     * After the first call per reload, members get no footer; non-members get the single footer
     * once the list has items, and any load-more spinner is stopped.
     */
    private void updateAdapterFoot() {
        //一开始
        if (!dataReady) {
            dataReady = true;
            return;
        }
        if (hasJoin) {
            adapter.removeAllFooterView();
        } else {
            if (adapter.getFooterLayoutCount() == 0 && list.size() > 0) {
                adapter.addFooterView(getFootView());
            }
            mSmartRefresh.finishLoadMore();
        }
    }

    private void showSpecialEmpty() {
        // Acts only on a state change, so repeated calls do not reset the status bar again.
        if (emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
            appBar.setVisibility(View.GONE);
            // The app bar is hidden, so the status bar is given a solid color and dark icons
            // instead of the toolbar inset.
            ImmersionBar.with(this).reset().barColor(R.color.res_color_C1).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).init();
        }


    }

    private void showOriginView() {
        // Reverses showSpecialEmpty and restores the toolbar-based status bar.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
            appBar.setVisibility(View.VISIBLE);
            ImmersionBar.with(this).reset().titleBar(R.id.toolbar).init();

        }

    }

    private void initTag(CommunityBean data) {
        // All three tags are hidden first, then the switch falls through on purpose: 3 shows tag3,
        // tag2 and tag1, 2 shows tag2 and tag1, 1 shows tag1. Zero or more than three tags leave
        // all hidden.
        if (tag3.getVisibility() != View.GONE) tag3.setVisibility(View.GONE);
        if (tag2.getVisibility() != View.GONE) tag2.setVisibility(View.GONE);
        if (tag1.getVisibility() != View.GONE) tag1.setVisibility(View.GONE);
        int size = data.getTags().size();
        switch (size) {
            case 3:
                tag3.setVisibility(View.VISIBLE);
                tag3.setText(data.getTags().get(2).getName());
            case 2:
                tag2.setVisibility(View.VISIBLE);
                tag2.setText(data.getTags().get(1).getName());
            case 1:
                tag1.setVisibility(View.VISIBLE);
                tag1.setText(data.getTags().get(0).getName());
            default:
                break;
        }
    }

    private void initIntroduction(String desc) {
        // Line count is only valid after layout, so the clamp is done in changeText.
        communityIntroduction.setText(desc);
        changeText();
    }

    private void initImage(String coverUrl) {
        // The same cover loads twice: rounded and cropped for the icon, blurred for the
        // background.
        ImageLoader.loadImageByOptions(self(), coverUrl, communityIcon, options);
        ImageLoader.loadImageByOptions(self(), coverUrl, communityIconBg, blurOptions);
    }

    /**
     * Field initializers run at construction, before any initImage call can use these options; the
     * blur takes radius 50 and sampling 5.
     */
    private RequestOptions blurOptions = RequestOptions.bitmapTransform(new BlurTransformation(50, 5)).dontAnimate();
    /**
     * Center crop then 5 dp rounded corners on all sides; the same color serves as placeholder and
     * error image.
     */
    private RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(SystemUtil.dp2px(5), 0, RoundedCornersTransformation.CornerType.ALL))).error(R.color.title_bottom_color).placeholder(R.color.title_bottom_color);

    private void initName(CommunityBean data) {
        communityName = data.getName();
        communityTitle.setText(communityName);
        emptyTitle.setText(communityName);

    }

    private AppBarStateChangeListener listener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            // Expanded shows one icon set and no toolbar title; collapsed shows the other icons,
            // the community name and dark status bar icons. Other states leave the toolbar as it
            // is.
            if (state == State.EXPANDED) {
                toolbarLeftIcon.setImageResource(R.drawable.res_icon_233);
                toolbarRightIcon.setImageResource(R.drawable.res_icon_278);
                toolbarTitle.setText(null);
                ImmersionBar.with(CommunityActivity.this).reset().titleBar(R.id.toolbar).init();
            } else if (state == State.COLLAPSED) {
                toolbarLeftIcon.setImageResource(R.drawable.res_icon_205);
                toolbarRightIcon.setImageResource(R.drawable.res_icon_206);
                toolbarTitle.setText(communityName);
                ImmersionBar.with(CommunityActivity.this).reset().titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initOther.
        appBar.removeOnOffsetChangedListener(listener);
    }

    private void changeText() {
        communityIntroduction.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so the check runs on the first pre-draw only; more
                // than five lines are clamped to five and the see-all link shown.
                communityIntroduction.getViewTreeObserver().removeOnPreDrawListener(this);
                if (communityIntroduction.getLineCount() > 5) {
                    communityIntroduction.setMaxLines(5);
                    seeAll.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });


    }


    /**
     * The bean goes in as a serializable extra; initOther takes its id and name because no id
     * extra is set.
     */
    public static void openCommunityActivity(Activity activity, CommunityBean communityBean) {
        Intent intent = new Intent(activity, CommunityActivity.class);
        intent.putExtra("communityBean", communityBean);
        activity.startActivity(intent);
    }

    /**
     * Only id and name are passed, so the header waits for the detail request.
     */
    public static void openCommunityActivity(Activity activity, int communityId, String communityName) {
        Intent intent = new Intent(activity, CommunityActivity.class);
        intent.putExtra("communityId", communityId);
        intent.putExtra("communityName", communityName);
        activity.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .init();
    }

    @Override
    protected boolean hasTitle() {
        // The toolbar comes from this activity's own layout.
        return false;
    }

    @Override
    protected void changeLoginStatus() {
        super.changeLoginStatus();
        // A login change can alter membership, so detail and list are refetched.
        reloadData();
    }

    @Override
    protected boolean refreshLastItem() {
        return true;
    }

    @Override
    protected int getDefaultPadding() {
        // 0 for members and 50 otherwise.
        return hasJoin ? 0 : 50;
    }
}

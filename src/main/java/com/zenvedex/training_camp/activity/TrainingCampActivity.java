/*
 * Runs the training-camp page: the presenter's detail result reaches setData, and the buy flag
 * there picks one of two layouts. Unbought users see an intro, a catalog and related-course list
 * and a price and join bar. Bought users see an index list that loadIndex fills page by page, with
 * setIndexData merging each page. Tab taps, the nested scroll position and the click flag keep the
 * Detail, Index and Recommend tabs in step. The audio-player callback marks index rows as studied.
 * onResume re-requests every loaded page at once and restores the groups that were expanded.
 */
package com.zenvedex.training_camp.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.library.video.NewsVideoPlayerManager;
import cn.britenor.provider.service.DataCallback;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;
import cn.britenor.provider.service.ShareIncomeService;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.activity.FullVideoActivity;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.callback.ShareCallback;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listener.AppBarStateChangeListener;
import com.zenvedex.mobile.model.DocIncomeBean;
import com.zenvedex.mobile.model.MediaBean;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.AudioResourceBean;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.util.Constant;
import com.zenvedex.mobile.util.ConvertUtils;
import com.zenvedex.mobile.util.DateUtils;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.zenvedex.mobile.util.ShareUtils;
import com.zenvedex.mobile.view.ShareGetView;
import com.zenvedex.mobile.view.ShareTipsView;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.adapter.TCIndexAdapter;
import com.zenvedex.training_camp.adapter.TCNormalAdapter;
import com.zenvedex.training_camp.bean.IndexBean;
import com.zenvedex.training_camp.bean.IndexDataBean;
import com.zenvedex.training_camp.bean.RelatedCourseBean;
import com.zenvedex.training_camp.bean.TrainingCampBean;
import com.zenvedex.training_camp.common.TCData;
import com.zenvedex.training_camp.contract.TrainingCampContract;
import com.zenvedex.training_camp.present.TrainingCampPresent;
import com.zenvedex.training_camp.view.DetailsView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainingCampActivity extends BaseActivity<TrainingCampPresent> implements TrainingCampContract.View {

    /**
     * Tab identifiers stored in currentState and passed between the tab click handlers, the scroll
     * listener and scrollView.
     */
    private static final int DETAIL = 101;
    private static final int INDEX = 102;
    private static final int RECOMMEND = 103;
    /**
     * Page size for loadIndex; onResume multiplies it by current to reload all loaded pages in one
     * request.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    public void initPresent() {
        mPresenter = new TrainingCampPresent();
    }

    private AppBarLayout appbar_layout;
    private TextView tv_appbar_expand_title;
    private ImageView tv_appbar_medal;
    private TextView tv_appbar_finish;
    private TextView tv_appbar_time_range;
    private View detail_view;
    private View detail_icon;
    private TextView detail_text;
    private View index_view;
    private View index_icon;
    private TextView index_text;
    private View recommend_view;
    private View recommend_icon;
    private TextView recommend_text;
    private View fl_container;
    private View bottom_view;
    private View normal_price_view;
    private TextView normal_price;
    private View discount_price_view;
    private TextView discount_price;
    private TextView discount_num;
    private TextView discount_origin_price;
    private View past_view;
    private View join_view;
    private TextView join_bottom;
    private View wait_view;
    private TextView wait_top;
    private RecyclerView buy_recycler_view;
    private SmartRefreshLayout buy_refresh_view;
    private NestedScrollView nested_scroll_view;
    private DetailsView content_view;
    private View normal_header;
    private RecyclerView normal_recycler_view;
    private ImageView toolbar_left;
    private TextView toolbar_title;
    private ImageView toolbar_right;
    private ImageView toolbar_share_income;
    private String tcTitle;
    private ImageView image;
    private View discount_activity_view;

    private TextView count_off_msg;
    private ShareGetView mShareGetView;
    private ShareTipsView mShareTipsView;

    /**
     * Starts at 0, which matches no tab id, so the first changeSelectTitle call always applies its
     * colours.
     */
    private int currentState = 0;

    private TrainingCampBean detailBean;

    private String trainingCampId;

    private TCNormalAdapter normalAdapter;

    private TCIndexAdapter indexAdapter;

    private List<RelatedCourseBean> normalList = new ArrayList<>();
    private List<MultiItemEntity> indexList = new ArrayList<>();
    /**
     * Last page number taken from setIndexData; 0 means no page has arrived yet. old_current set
     * to -1 marks the next index result as an onResume reload.
     */
    private int current = 0;
    private int old_current = 0;

    /**
     * Read only by playMusic, which turns every entry into a queue item for the audio player.
     */
    private List<MediaBean> auditions = new ArrayList<>();
    /**
     * List positions of expanded index groups, captured in onResume and re-expanded and cleared at
     * the end of setIndexData.
     */
    private List<Integer> open = new ArrayList<>();

    /**
     * Set by ARouter.inject in initEventAndData and used by loadShareIncomeData; it must be set
     * before setData runs.
     */
    @Autowired
    ShareIncomeService shareIncomeService;

    @Autowired
    PayService payService;


    @Override
    protected int getLayout() {
        return R.layout.tc_activity_training_camp;
    }

    /**
     * The order matters: injection comes first so that the services exist, views are found before
     * the adapters and listeners use them, and loadData comes last so its results find a ready
     * screen. The audio callback registered here is removed in onDestroy.
     */
    @Override
    protected void initEventAndData() {
        ARouter.getInstance().inject(this);
        Intent intent = getIntent();
        // Camp id used in every request and jump on this page; it is null when the intent lacks
        // the extra.
        trainingCampId = intent.getStringExtra("trainingCampId");
        AudioPlayManager.getInstance().addPlayCallback(callbackListener);
        initView();
        initData();
        initListener();
        loadData();
    }

    private void initView() {
        appbar_layout = findViewById(R.id.appbar_layout);
        toolbar_left = findViewById(R.id.toolbar_left);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_share_income = findViewById(R.id.toolbar_share_income);
        toolbar_right = findViewById(R.id.toolbar_right);
        image = findViewById(R.id.image);
        tv_appbar_expand_title = findViewById(R.id.tv_appbar_expand_title);
        tv_appbar_medal = findViewById(R.id.tv_appbar_medal);
        tv_appbar_finish = findViewById(R.id.tv_appbar_finish);
        tv_appbar_time_range = findViewById(R.id.tv_appbar_time_range);

        mShareGetView = findViewById(R.id.mShareGetView);
        mShareTipsView = findViewById(R.id.mShareTipsView);

        discount_activity_view = findViewById(R.id.discount_activity_view);

        count_off_msg = findViewById(R.id.count_off_msg);

        content_view = findViewById(R.id.content_view);
        initBottomView();
        fl_container = findViewById(R.id.fl_container);
        initNoBuyHeadView();
        buy_refresh_view = findViewById(R.id.buy_refresh_view);
        buy_recycler_view = findViewById(R.id.buy_recycler_view);

        // Turning off change animations lets notifyItemChanged in changeListState redraw a row in
        // place, without a cross-fade.
        if (buy_recycler_view.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) buy_recycler_view.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        nested_scroll_view = findViewById(R.id.nested_scroll_view);
        normal_recycler_view = findViewById(R.id.normal_recycler_view);

        noDataView = EmptyViewUtils.createNormalEmptyView(mContext, R.mipmap.nocontent, "内容不存在");
        setReplaceView(findViewById(R.id.empty_replace));
    }

    private void initNoBuyHeadView() {
        normal_header = findViewById(R.id.normal_header);
        detail_view = findViewById(R.id.detail_view);
        detail_icon = findViewById(R.id.detail_icon);
        detail_text = findViewById(R.id.detail_text);
        index_view = findViewById(R.id.index_view);
        index_icon = findViewById(R.id.index_icon);
        index_text = findViewById(R.id.index_text);
        recommend_view = findViewById(R.id.recommend_view);
        recommend_icon = findViewById(R.id.recommend_icon);
        recommend_text = findViewById(R.id.recommend_text);
    }

    private void initBottomView() {
        bottom_view = findViewById(R.id.bottom_view);
        normal_price_view = findViewById(R.id.normal_price_view);
        normal_price = findViewById(R.id.normal_price);
        discount_price_view = findViewById(R.id.discount_price_view);
        discount_price = findViewById(R.id.discount_price);
        discount_num = findViewById(R.id.discount_num);
        discount_origin_price = findViewById(R.id.discount_origin_price);
        past_view = findViewById(R.id.past_view);
        join_view = findViewById(R.id.join_view);
        join_bottom = findViewById(R.id.join_bottom);
        wait_view = findViewById(R.id.wait_view);
        wait_top = findViewById(R.id.wait_top);
        discount_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 给原价加横线
    }

    /**
     * Does nothing if tab i is already current. Otherwise it highlights tab i's text, shows its
     * indicator and resets the other two tabs.
     */
    private void changeSelectTitle(int i) {
        if (i == currentState) {
            return;
        }
        currentState = i;
        changeTextColor(detail_text, detail_icon, i == DETAIL);
        changeTextColor(index_text, index_icon, i == INDEX);
        changeTextColor(recommend_text, recommend_icon, i == RECOMMEND);
    }

    private void changeTextColor(TextView textView, View view, boolean is) {
        // An unselected tab whose indicator is already hidden is left as it is, so only the tabs
        // whose state changes get repainted.
        if (!is && view.getVisibility() == View.GONE) {
            return;
        }
        textView.setTextColor(getResources().getColor(is ? R.color.res_color_C9 : R.color.res_color_C3));
        view.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    /**
     * Each list gets its own adapter over a field-owned list. Later code mutates those lists in
     * place and calls notifyDataSetChanged rather than replacing them.
     */
    private void initData() {
        normalAdapter = new TCNormalAdapter(normalList);
        indexAdapter = new TCIndexAdapter(indexList);
        buy_recycler_view.setLayoutManager(new LinearLayoutManager(self()));
        normal_recycler_view.setLayoutManager(new LinearLayoutManager(self()));
        buy_recycler_view.setAdapter(indexAdapter);
        normal_recycler_view.setAdapter(normalAdapter);
        content_view.setFlag("trainingCampIntroduction");
        TextView title = findViewById(R.id.head_title);
        title.setText("详情");
        View see_all = findViewById(R.id.see_all);
        see_all.setVisibility(View.GONE);
    }

    /**
     * Requests the camp detail, which reaches setData, and the list of content that can be heard.
     */
    private void loadData() {
        mPresenter.loadData(trainingCampId);
        mPresenter.loadCanListenList(trainingCampId);
    }

    /**
     * Called from setData only for camps that are not finished. On success it fills the share
     * views and reveals the toolbar share-income button. A failure is ignored, so the button keeps
     * its layout visibility.
     */
    private void loadShareIncomeData() {
        shareIncomeService.getGoodsShareIncomeData(trainingCampId, new DataCallback<DocIncomeBean>() {
            @Override
            public void onSuccess(DocIncomeBean docIncomeBean) {
                if (mShareGetView != null) {
                    mShareGetView.setPeopleNumber(docIncomeBean.getProfitNum())
                            .setIcons(docIncomeBean.getList())
                            .init();
                    // When both the tab header and the bought list are hidden, the shared content
                    // header is hidden as well.
                    if (normal_header != null && normal_header.getVisibility() == View.GONE &&
                            buy_refresh_view != null && buy_refresh_view.getVisibility() == View.GONE) {
                        View head = findViewById(R.id.content_header);
                        if(head != null){
                            head.setVisibility(View.GONE);
                        }
                    }
                }

                if (mShareTipsView != null) {
                    // Top padding of one status-bar height keeps the tips below the system bar.
                    mShareTipsView.setPadding(0, SystemUtil.statusBarHeight(self()), 0, 0);
                    mShareTipsView.setIncomePrice(docIncomeBean.getBenefits()).init();
                }

                toolbar_share_income.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(Throwable throwable) {
            }
        });
    }

    /**
     * Lays out the tab header. With both a catalog and a course there are three tabs and the
     * Detail tab gets 20dp of left padding. With only a catalog, Detail gets 76dp on the left,
     * Index gets 76dp on the right and Recommend is hidden, which pulls the two tabs toward the
     * centre. getCatalogs must not return null.
     */
    private void initNoBuyHeadViewState() {
        if (detailBean == null) {
            return;
        }
        boolean hasCourse = detailBean.getCourse() != null;
        boolean hasCatalog = detailBean.getCatalogs().size() > 0;
        // With nothing to navigate, the header is hidden, and the scroll listener then returns
        // early.
        if(!hasCatalog && !hasCourse){
            normal_header.setVisibility(View.GONE);
            return;
        }
        normal_header.setVisibility(View.VISIBLE);
        if (hasCourse && hasCatalog) {
            detail_view.setPadding(SystemUtil.dp2px(20), 0, 0, 0);
        } else {
            detail_view.setPadding(SystemUtil.dp2px(76), 0, 0, 0);
            if (hasCatalog) {
                index_view.setPadding(0, 0, SystemUtil.dp2px(76), 0);
            }
            if (hasCourse) {
                recommend_view.setPadding(0, 0, SystemUtil.dp2px(76), 0);
            }
        }
        index_view.setVisibility(hasCatalog ? View.VISIBLE : View.GONE);
        recommend_view.setVisibility(hasCourse ? View.VISIBLE : View.GONE);
    }


    /**
     * Fills the bottom bar texts; getDiscount must not return null. For example, a discount value
     * of 8 shows "8折", and join dates are formatted as yyyy年MM月dd日 and yyyy.MM.dd.
     */
    private void initBottomViewData() {
        if(detailBean == null){
            return;
        }
        normal_price.setText(detailBean.getPrice());
        discount_price.setText(detailBean.getDiscount().getDiscountPrice());
        discount_num.setText(String.format("%s折", detailBean.getDiscount().getDiscount()));
        discount_origin_price.setText(String.format("原价 %s", detailBean.getPrice()));
        join_bottom.setText(String.format("%s截止报名", DateUtils.formatDate(detailBean.getJoinEndTime(), "yyyy年MM月dd日")));
        wait_top.setText(String.format("%s-%s", DateUtils.formatDate(detailBean.getJoinStartTime(), "yyyy.MM.dd"),
                DateUtils.formatDate(detailBean.getJoinEndTime(), "yyyy.MM.dd")));
    }

    /**
     * joinStatus 2 shows only the past view. Otherwise one price view is chosen by the discount
     * flag, and status 1 shows the join button while 0 shows the wait view. Any other status shows
     * neither.
     */
    private void initBottomViewState() {
        if(detailBean == null){
            return;
        }
        boolean isPast = detailBean.getJoinStatus() == 2;
        past_view.setVisibility(isPast ? View.VISIBLE : View.GONE);
        if (isPast) {
            discount_price_view.setVisibility(View.GONE);
            normal_price_view.setVisibility(View.GONE);
            join_view.setVisibility(View.GONE);
            wait_view.setVisibility(View.GONE);
        } else {
            boolean discount = detailBean.getDiscount().isDiscount();
            discount_price_view.setVisibility(discount ? View.VISIBLE : View.GONE);
            normal_price_view.setVisibility(!discount ? View.VISIBLE : View.GONE);
            boolean join = detailBean.getJoinStatus() == 1;
            join_view.setVisibility(join ? View.VISIBLE : View.GONE);
            boolean wait = detailBean.getJoinStatus() == 0;
            wait_view.setVisibility(wait ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Wires every click and scroll handler; the views and adapters must already exist, which
     * initView and initData ensure.
     */
    private void initListener() {
        toolbar_left.setOnClickListener(v -> finish());
        findViewById(R.id.toolbar_left_empty).setOnClickListener(v -> finish());
        toolbar_right.setOnClickListener(v -> {
            showShareDialog(trainingCampId);
        });
        toolbar_share_income.setOnClickListener(v -> {
            // The share-earn page needs a login, so logged-out users go to login instead.
            if (isLogin()) {
                JumpHelper.openShareEarnActivity(trainingCampId);
                Constant.ZHUGE_SHARE_TYPE = "点击训练营内分享赚";
            } else {
                JumpHelper.openLoginActivity();
            }
        });

        mShareGetView.setOnClickListener(v -> {
            JumpHelper.openIncomeRankActivity(trainingCampId);
        });

        appbar_layout.addOnOffsetChangedListener(appBarStateChangeListener);
        detail_view.setOnClickListener(v -> {
            changeSelectTitle(DETAIL);
            scrollView(DETAIL);
        });
        index_view.setOnClickListener(v -> {
            changeSelectTitle(INDEX);
            scrollView(INDEX);
        });
        recommend_view.setOnClickListener(v -> {
            changeSelectTitle(RECOMMEND);
            scrollView(RECOMMEND);
        });

        // Pull-to-refresh and load-more start off; switchViewState and setIndexData turn load-more
        // on once the bought list is in use.
        buy_refresh_view.setEnableRefresh(false);
        buy_refresh_view.setEnableLoadMore(false);
        buy_refresh_view.setEnableOverScrollBounce(false);
        buy_refresh_view.setEnableNestedScroll(true);

        // Load-more asks for the page after the last one received, for example page 3 when current
        // is 2.
        buy_refresh_view.setOnLoadMoreListener(refreshLayout -> mPresenter.loadIndex(trainingCampId, current + 1, PAGE_SIZE));

        // Picks the tab whose section holds scrollY. Anything above the related list is Detail.
        // With both sections present, the recommend header row splits Index from Recommend; an
        // index of 0 means the Recommend section starts at the top of the list, so the position
        // counts as Index. During a tap-driven scroll (click true), the tabs are not changed.
        nested_scroll_view.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (normal_header.getVisibility() == View.GONE) {
                return;
            }
            float y = normal_recycler_view.getY();
            int item = -1;
            if (scrollY < y) {
                item = DETAIL;
            } else if (recommend_view.getVisibility() == View.VISIBLE && index_view.getVisibility() == View.VISIBLE) {
                int index = getRecommendIndex();
                // Uses the adapter position of the 1005 row as a child index of the RecyclerView
                // and adds the list's offset in the scroll view.
                if (index == 0 || scrollY < (int) (normal_recycler_view.getChildAt(index).getTop() + normal_recycler_view.getY())) {
                    item = INDEX;
                } else {
                    item = RECOMMEND;
                }
            } else {
                item = recommend_view.getVisibility() == View.VISIBLE ? RECOMMEND : INDEX;
            }
            if (!click) {
                changeSelectTitle(item);
            } else {
                // Once the tapped tab's section is reached, normal tracking resumes.
                if (item == currentState) {
                    click = false;
                    return;
                }
                // Caches the largest possible scroll offset once; it stays in the field and is
                // reused for every later tap-driven scroll.
                if (scrollHeight == -1) {
                    scrollHeight = normal_recycler_view.getBottom() - nested_scroll_view.getHeight();
                }
                // At the bottom limit, the tapped section may not be able to reach the top, so the
                // flag is cleared here as well.
                if (scrollY == scrollHeight) {
                    click = false;
                }
            }
        });
        normalAdapter.setOnItemClickListener((adapter, view, position) -> {
            RelatedCourseBean bean = normalList.get(position);
            if(bean == null){
                return;
            }
            // 1006 is the related-course row, which opens the course with its charge and discount
            // flags. 1004 catalog rows are visible but locked before joining.
            if (bean.getItemType() == 1006) {
                JumpHelper.openCourseActivity(bean.getDocId(), bean.getChargeState(),bean.getDiscount().isDiscount());
                Map<String, String> param = new HashMap<>();
                param.put("相关课程", bean.getTitle());
            } else if (bean.getItemType() == 1004) {
                toast("报名后查看");
            }
        });
        normalAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.see_all) {
                AllIndexActivity.openAllIndexActivity(self(), trainingCampId);
            }
        });
        // Index rows come in two kinds: group headers (IndexBean) and their child items
        // (IndexDataBean). A child's lock flag is copied from its group in setIndexData.
        indexAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MultiItemEntity entity = indexList.get(position);
            if (entity instanceof IndexBean) {
                IndexBean bean = (IndexBean) entity;
                if (bean.isLock()) {
                    toast("未到开课时间，请开课后查看");
                } else {
                    TrainingDetailActivity.startTrainingDetailActivity(self(), bean.getDocId());
                }
            } else if (entity instanceof IndexDataBean) {
                IndexDataBean bean = (IndexDataBean) entity;
                if (bean.isLock()) {
                    toast("未到开课时间，请开课后查看");
                    return;
                }
                IndexBean index = null;
                // A child has no doc id of its own, so the loop walks back to the nearest group
                // header above it; for example, a child at position 5 under a header at 3 uses the
                // header's doc id.
                for (int i = position - 1; i >= 0; i--) {
                    MultiItemEntity entity1 = indexList.get(i);
                    if (entity1 instanceof IndexBean) {
                        index = ((IndexBean) entity1);
                        break;
                    }
                }
                if (index == null) {
                    return;
                }
                // Child types of check-in and homework open the detail page in modes 1 and 2.
                // Video marks the group read and plays full screen with the camp cover. Audio goes
                // to playMusic. Any other type does nothing.
                switch (bean.getType()) {
                    case "CLOCKIN": // 打卡
                        TrainingDetailActivity.startTrainingDetailActivity(self(), index.getDocId(), 1);
                        break;
                    case "HOMEWORK": // 作业
                        TrainingDetailActivity.startTrainingDetailActivity(self(), index.getDocId(), 2);
                        break;
                    case "VIDEO": // 视频
                        mPresenter.readTrainingCampVideo(index.getDocId());
                        bean.getMedia().setCover(detailBean.getDetailCover());
                        FullVideoActivity.openFullVideoActivity(self(), bean.getMedia());
                        break;
                    case "AUDIO": // 音频
                        playMusic(bean.getMedia(), index.getDocId());
                        break;
                }

            }
        });
        past_view.setOnClickListener(v -> {

        });
        join_view.setOnClickListener(v -> {
            joinIt();
        });
        wait_view.setOnClickListener(v -> {
            toast("请在报名时间开始后进行购买");
        });
    }

    /**
     * Tapping the item that is already playing does nothing, and tapping a paused item resumes it.
     * Otherwise a new queue is built, playback starts and the player page opens. The check uses
     * the media's current doc id, which this method overwrites with indexId before playback.
     */
    private void playMusic(MediaBean bean, String indexId){
        if (AudioPlayManager.getInstance().isNowPlayItem(bean.getDocId())) {
            return;
        } else if (AudioPlayManager.getInstance().isNowPauseItem(bean.getDocId())) {
            // 已暂停状态，点击直接恢复播放
            AudioPlayManager.getInstance().playReStart();
        } else {
            if (TextUtils.isEmpty(bean.getMediaUrl())) {
                toast("音频地址为空");
                return;
            }
            // Every audition is re-tagged with the group id and the camp covers and converted with
            // the "trainingCamp" flag. That flag is how callbackListener later recognises this
            // page's audio.
            List<LisenBookBaseBean> data = new ArrayList<>();
            for (MediaBean bean1 : auditions){
                bean1.setDocId(indexId);
                bean1.setCover(detailBean.getCover());
                bean1.setMiniCover(detailBean.getMiniCover());
                data.add(ConvertUtils.media2music(bean1, "trainingCamp"));
            }

            bean.setDocId(indexId);
            bean.setCover(detailBean.getCover());
            bean.setMiniCover(detailBean.getMiniCover());

            // With more than one audition the queue is the converted list, started at the tapped
            // item. Otherwise only the tapped item is queued.
            if(data.size() > 1){
                AudioPlayManager.getInstance().setNewDates(
                        data, ConvertUtils.media2music(bean, "trainingCamp"));
            } else {
                AudioPlayManager.getInstance().setNewDates(
                        ConvertUtils.media2music(bean, "trainingCamp"));
            }
            AudioPlayManager.getInstance().playStart();
            JumpHelper.openAudioPlayActivity(self());
        }
    }

    /**
     * Collapses the app bar at once, so that measurements use the collapsed layout. It then
     * scrolls only if the content is taller than what remains below. The post waits for the layout
     * pass, because child positions are read inside it.
     */
    private void scrollView(int currentItem) {
        appbar_layout.setExpanded(false, false);
        if (!canScroll()) {
            return;
        }
        nested_scroll_view.post(() -> {
            float toY = 0;
            if (currentItem == DETAIL) {
                toY = 0;
            } else if (currentItem == INDEX) {
                // The Index section starts at the top of the related list; Recommend starts at the
                // 1005 header row, or at the list top when the index is 0.
                toY = normal_recycler_view.getY();
            } else if (currentItem == RECOMMEND) {
                int index = getRecommendIndex();
                if (index == 0) {
                    toY = normal_recycler_view.getY();
                } else {
                    toY = normal_recycler_view.getChildAt(index).getTop() + normal_recycler_view.getY();
                }
            }
            // Adds the app bar's height minus the status bar and the 44dp toolbar. For example, an
            // app bar bottom of 600px, a status bar of 60px and a toolbar of 132px give an offset
            // of 408px.
            int titleBarHeight = SystemUtil.dp2px(44);
            int top = ImmersionBar.getStatusBarHeight(self());
            int scrollHeight = appbar_layout.getBottom() - top - titleBarHeight;
            // Set before scrolling so the scroll listener does not flip the tabs while passing
            // other sections.
            click = true;
            toY = toY + scrollHeight;
            nested_scroll_view.fling((int) toY);
            nested_scroll_view.smoothScrollTo(0, (int) toY);
        });
    }

    /**
     * True when the scroll child extends below the visible window. For example, a child 2000px
     * tall with scrollY 500 and a viewport of 1200 gives 2000 > 1700, so it returns true. A
     * missing scroll view or child returns false.
     */
    private boolean canScroll() {
        if (nested_scroll_view == null) {
            return false;
        }
        int y = nested_scroll_view.getScrollY();
        View view = nested_scroll_view.getChildAt(0);
        if (view == null) {
            return false;
        }
        return view.getHeight() > y + nested_scroll_view.getHeight();
    }

    /**
     * Raised by scrollView and lowered by the scroll listener when the target tab or the bottom is
     * reached.
     */
    private boolean click = false;

    /**
     * -1 means not yet computed; after the first call it holds the position of the first 1005 row,
     * or 0.
     */
    private int recommendIndex = -1;

    private int getRecommendIndex() {
        if (recommendIndex != -1) {
            return recommendIndex;
        }
        recommendIndex = 0;
        // A 1005 row at position 0 and no 1005 row both give 0, and both mean the Recommend
        // section begins at the list top.
        for (int i = 0; i < normalList.size(); i++) {
            if (normalList.get(i).getItemType() == 1005) {
                recommendIndex = i;
                break;
            }
        }
        return recommendIndex;
    }

    /**
     * Expanded shows the light icon set and no title over the cover. Collapsed uses dark
     * status-bar text and dark icons and shows the camp title. Intermediate states leave things as
     * they are.
     */
    private AppBarStateChangeListener appBarStateChangeListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            if (state == State.EXPANDED) {
                ImmersionBar.with(self()).titleBar(R.id.toolbar).reset().init();
                toolbar_left.setImageResource(R.drawable.res_icon_233);
                toolbar_right.setImageResource(R.drawable.res_icon_234);
                toolbar_share_income.setImageResource(R.mipmap.share_wallet_w);
                toolbar_title.setText(null);
            } else if (state == State.COLLAPSED) {
                ImmersionBar.with(self()).titleBar(R.id.toolbar).reset().statusBarDarkFont(true, 0.2f).init();
                toolbar_share_income.setImageResource(R.mipmap.share_wallet_b);
                toolbar_left.setImageResource(R.drawable.res_icon_205);
                toolbar_right.setImageResource(R.drawable.res_icon_231);
                toolbar_title.setText(tcTitle);
            }
        }
    };

    /**
     * Maximum scroll offset of the nested scroll view, used by the scroll listener; it is separate
     * from the local of the same name in scrollView.
     */
    private int scrollHeight = -1;

    /**
     * Opens the share dialog for the given id; its callbacks change nothing on screen.
     */
    public void showShareDialog(String goodId) {
        ShareUtils util = new ShareUtils();
        util.setActivity(this).setContext(mContext).setShareCallback(new ShareCallback() {
            @Override
            public void onSuccess(SHARE_MEDIA share_media) {
                String shareType = share_media.name();
                Map<String, String> param = new HashMap<>();
                param.put("分享方式", shareType);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media) {

            }
        }).getShareDialog(goodId);
    }

    /**
     * Refreshes the bought index list on return, for example after studying an item. With current
     * 3, one request fetches page 1 with size 30, covering all three loaded pages. old_current -1
     * makes setIndexData replace the list and keep current at 3, so the next load-more asks for
     * page 4 with size 10.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Nothing has been loaded yet on the first resume, so there is nothing to refresh.
        if (indexList == null || indexList.size() <= 0) {
            return;
        }
        int size = current * PAGE_SIZE;
        old_current = -1;
        buy_refresh_view.setEnableLoadMore(false);
        open.clear();
        // Records positions of expanded groups in the current, expanded list; setIndexData
        // re-expands them in ascending order.
        for (int i = 0; i < indexList.size(); i++) {
            if (indexList.get(i) instanceof IndexBean) {
                IndexBean bean = (IndexBean) indexList.get(i);
                if (bean.isExpanded()) {
                    open.add(i);
                }
            }
        }
        mPresenter.loadIndex(trainingCampId, 1, size);
    }

    /**
     * Re-fetches the detail. setData applies the result only if the buy flag actually changed.
     */
    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        mPresenter.loadData(trainingCampId);
    }

    /**
     * Starts payment with the camp's price, type, id, title and cover; a failure message is
     * toasted, and success needs no handling here.
     */
    private void joinIt() {
        if (detailBean == null) {
            return;
        }
        payService.pays(self(), detailBean.getPrice(), detailBean.getContentType(), detailBean.getDocId(),
                detailBean.getTitle(), detailBean.getCover(), new ServiceCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(String s) {
                        toast(s);
                    }
                });
    }

    @Override
    public void setData(TrainingCampBean trainingCampBean) {
        // Null results are ignored, keeping whatever is shown.
        if(trainingCampBean == null){
            return;
        }
        // After the first load, a result with an unchanged buy flag is dropped entirely. So
        // refreshes triggered by login or purchase only redraw when ownership flips, and then the
        // camp id is stored in TCData.
        if(detailBean != null) {
            if(detailBean.isBuy() == trainingCampBean.isBuy()){
                // 购买状态没有变化
                return;
            } else {
                // 购买状态变化
                TCData.buyTrainingCamp = trainingCampId;
            }
        }
        detailBean = trainingCampBean;
        boolean buy = detailBean.isBuy();
        tcTitle = detailBean.getTitle();
        tv_appbar_expand_title.setText(tcTitle);
        tv_appbar_medal.setVisibility(detailBean.isHasCredential() ? View.VISIBLE : View.GONE);
        tv_appbar_finish.setVisibility(detailBean.isFinish() ? View.VISIBLE : View.GONE);
        ((View) toolbar_right.getParent()).setVisibility(detailBean.isFinish() ? View.INVISIBLE : View.VISIBLE);
        if(!detailBean.isFinish()){
            loadShareIncomeData();
        }
        tv_appbar_time_range.setText(String.format("学习周期：%s至%s", detailBean.getLearnStartDt(), detailBean.getLearnEndDt()));
        ImageLoader.loadImage(self(), detailBean.getDetailCover(), image, R.color.app_background_color, R.color.app_background_color);
        // 是否可以优惠
        if (!buy && detailBean.getDiscount().isDiscount()) {
            discount_activity_view.setVisibility(View.VISIBLE);
            String startTime = detailBean.getDiscount().getBeginDt();
            String endTime = detailBean.getDiscount().getEndDt();
            count_off_msg.setText("限时折扣活动时间："+startTime+"至"+endTime);
        } else {
            discount_activity_view.setVisibility(View.GONE);
        }
        //根据购买状态切换展示界面
        switchViewState(buy);

    }

    /**
     * Merges one index page. current 0 means the first request, so it ends a refresh; later pages
     * end a load-more. A null page returns after the spinner stops.
     */
    @Override
    public void setIndexData(PageBean<IndexBean> bean) {
        if (current == 0) {
            buy_refresh_view.finishRefresh();
        } else {
            buy_refresh_view.finishLoadMore();
        }
        if (bean == null) {
            return;
        }
        // Copies each group's lock flag onto its children and flags each group's final child as
        // last. Empty groups get no last flag.
        for (int i = 0; i < bean.getRecords().size(); i++) {
            for (int j = 0; j < bean.getRecords().get(i).getData().size(); j++) {
                bean.getRecords().get(i).getData().get(j).setLock(bean.getRecords().get(i).isLock());
            }
            // 给最后一个标记
            if (bean.getRecords().get(i).getData().size() > 0) {
                IndexDataBean idb = bean.getRecords().get(i).getData().get(bean.getRecords().get(i).getData().size() - 1);
                idb.setLast(true);
            }
        }
        // An onResume reload replaces the list and re-enables load-more without touching current.
        // A normal page updates current, and page 1 also clears the list.
        if (old_current == -1) {
            old_current = 0;
            buy_refresh_view.setEnableLoadMore(true);
            indexList.clear();
        } else {
            current = bean.getCurrent();
            if (current == 1) {
                indexList.clear();
            }
        }
        // Only group headers are added; their children appear when the adapter expands a group.
        indexList.addAll(bean.getRecords());
        indexAdapter.notifyDataSetChanged();
        // Stops load-more once the list holds at least the server's total of groups.
        if (countGroups() >= bean.getTotal()) {
            buy_refresh_view.finishLoadMoreWithNoMoreData();
        }
        // Re-expands saved positions with no animation. For example, with group A (two children)
        // and group B both expanded, positions 0 and 3 are saved. Expanding 0 gives A, a1, a2, B,
        // so position 3 is B again. Positions past the end are skipped.
        for (int i = 0; i < open.size(); i++) {
            if (indexList.size() > open.get(i)) {
                indexAdapter.expand(open.get(i), false);
            }
        }
        open.clear();
    }

    /**
     * Counts only group headers, so expanded children don't count toward the server total.
     */
    private int countGroups() {
        int n = 0;
        for (MultiItemEntity e : indexList) {
            if (e instanceof IndexBean) {
                n++;
            }
        }
        return n;
    }

    @Override
    public void reloadData() {
        mPresenter.loadData(trainingCampId);
    }

    @Override
    public void otherError(String msg) {
        toast(msg);
    }

    /**
     * Unbought users get the intro container and bottom bar, filled by the four setup calls.
     * Bought users get the index list and a request for the next page, which is page 1 on first
     * entry.
     */
    private void switchViewState(boolean buy) {
        fl_container.setVisibility(!buy ? View.VISIBLE : View.GONE);
        bottom_view.setVisibility(!buy ? View.VISIBLE : View.GONE);
        buy_refresh_view.setVisibility(buy ? View.VISIBLE : View.GONE);
        buy_refresh_view.setEnableLoadMore(buy ? true : false);
        if (!buy) {
            initBottomViewState();
            initBottomViewData();
            initNoBuyHeadViewState();
            initListViewData();
        } else {
            mPresenter.loadIndex(trainingCampId, current + 1, PAGE_SIZE);
        }
    }

    /**
     * Rebuilds the related list. Its type codes are 1003 catalog header, 1004 catalog entry, 1005
     * recommend header, 1006 course and 1007 footer. For example, two catalogs and a course give
     * 1003, 1004, 1004, 1005, 1006, 1007, with the recommend header at 3.
     */
    private void initListViewData() {
        content_view.setDate(detailBean);
        normalList.clear();
        if (detailBean.getCatalogs().size() > 0) {
            RelatedCourseBean bean = new RelatedCourseBean();
            bean.setType(1003);
            normalList.add(bean);
            for (int i = 0; i < detailBean.getCatalogs().size(); i++) {
                RelatedCourseBean bean1 = new RelatedCourseBean();
                bean1.setType(1004);
                bean1.setTitle(detailBean.getCatalogs().get(i).getTitle());
                // Only the first catalog row is flagged, so the adapter can style the start of the
                // block.
                bean1.setItemFirst(i == 0);
                normalList.add(bean1);
            }
        }
        if (detailBean.getCourse() != null) {
            RelatedCourseBean bean = new RelatedCourseBean();
            bean.setType(1005);
            normalList.add(bean);
            RelatedCourseBean bean2 = detailBean.getCourse();
            bean2.setType(1006);
            normalList.add(bean2);
        }
        // The footer row is always added, even when there are no catalogs and no course.
        RelatedCourseBean end = new RelatedCourseBean();
        end.setType(1007);
        normalList.add(end);
        normalAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).init();
    }

    /**
     * Hides the page content and status-bar styling through changeEmpty before handing the view
     * switch to the base class.
     */
    @Override
    public void showEmpty() {
        changeEmpty(false);
        changeShowView(1123);
    }


    @Override
    public void showErrorView(Throwable throwable) {
        super.showErrorView(throwable);
        changeEmpty(false);
    }

    /**
     * true restores the content views and the transparent toolbar styling. false hides them, shows
     * the empty layout and switches to a solid status bar with dark text so the empty page stays
     * readable.
     */
    public void changeEmpty(boolean enable) {
        fl_container.setVisibility(enable ? View.VISIBLE : View.GONE);
        buy_refresh_view.setVisibility(enable ? View.VISIBLE : View.GONE);
        appbar_layout.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            ImmersionBar.with(this).reset().titleBar(R.id.toolbar).init();
        } else {
            ImmersionBar.with(this).reset().barColor(R.color.res_color_C1).fitsSystemWindows(true)
                    .statusBarDarkFont(true, 0.2f).init();
        }
        findViewById(R.id.empty_replace_layout).setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    /**
     * Removes the listeners registered in initEventAndData and initListener, so the audio manager
     * singleton and the app bar stop calling into a destroyed page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appbar_layout.removeOnOffsetChangedListener(appBarStateChangeListener);
        AudioPlayManager.getInstance().removePlayCallback(callbackListener);
        content_view.onDestroy();
    }

    /**
     * Finds the first unlocked group holding an audio child whose media URL equals url, and marks
     * that child studied. The group refreshes its own state and its row is redrawn. An already
     * studied child sets j to -1 so that no redraw happens. The search stops at the first match,
     * and an audio child must have a non-null media URL.
     */
    private void changeListState(String url){
        boolean flag = false;
        for (int i = 0; i < indexList.size(); i++) {
            if (indexList.get(i) instanceof IndexBean) {
                IndexBean bean = (IndexBean) indexList.get(i);
                if (bean.isLock()) {
                    continue;
                }
                int j = 0;
                for (j = 0; j < bean.getData().size(); j++) {
                    IndexDataBean idb = bean.getData().get(j);
                    if (!idb.isAudio() || !idb.getMedia().getMediaUrl().equals(url)) {
                        continue;
                    }
                    flag = true;
                    if (idb.isStudy()) {
                        j = -1;
                    } else {
                        idb.setHasStudy();
                        bean.updateState();
                    }
                    break;
                }
                if (flag) {
                    if (j != -1) {
                        indexAdapter.notifyItemChanged(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Only playback start is handled, and only while the bought list is visible and the current
     * source carries the "trainingCamp" flag set in playMusic.
     */
    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {

        @Override
        public void callbackAudioPlayChange() {

        }

        @Override
        public void callbackAudioPlayStart() {
            AudioResourceBean resource = AudioPlayManager.getInstance().getCuurentSourece();
            if(resource != null && buy_recycler_view.getVisibility() == View.VISIBLE) {
                if("trainingCamp".equals(resource.getFlag())){
                    changeListState(resource.getResourcePath());
                }
            }
        }

        @Override
        public void callbackAudioPlayProgress(long p, long d) {

        }

        @Override
        public void callbackAudioPlayError() {

        }

        @Override
        public void callbackAudioPlayPause() {

        }

        @Override
        public void callbackAudioPlayAllFinish() {

        }

        @Override
        public void callbackAudioBufferPosition(int p) {

        }

        @Override
        public void callbackAudioBufferEnd() {

        }

        @Override
        public void callbackAudioBufferStart() {

        }
    };

    @Override
    public void setCanListenData() {

    }

    /**
     * Login changes can alter the buy flag, so the detail is fetched again.
     */
    @Override
    protected void changeLoginStatus() {
        super.changeLoginStatus();
        reloadData();
    }

    /**
     * Pauses any playing video when the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer() != null
                && NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().isPlaying()){
            NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().pause();
        }
    }
}

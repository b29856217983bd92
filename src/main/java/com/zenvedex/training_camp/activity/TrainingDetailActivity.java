/*
 * Shows one training-camp chapter identified by the "docId" extra: its audio, video and text
 * content, a clock-in block, the chapter's homework questions and a paged list of other users'
 * homework. initEventAndData wires the views and asks the presenter for the chapter. The presenter
 * answers through the CourseChapterContract.View callbacks (setData, setOtherWork,
 * setOtherMoreWork, inLockSucess and the praise callbacks), which fill the layout. Most click
 * handlers read the shared mCourChapterBean, so they depend on setData having run. The chosen font
 * size is kept in DataManager under "FONT_SIZE" and applied to detailsView.
 */
package com.zenvedex.training_camp.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.ImageLoader;
import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.video.NewsVideoHelper;
import cn.britenor.library.video.NewsVideoPlayerManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.callback.ShareCallback;
import com.zenvedex.mobile.common.adapter.ChangeFontSizedapater;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.model.ArticleSelectFontBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.util.ShareUtils;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.adapter.TrainingDetailAdapter;
import com.zenvedex.training_camp.bean.ClockInItemBean;
import com.zenvedex.training_camp.bean.CourseChapterBean;
import com.zenvedex.training_camp.bean.HomeWorkBean;
import com.zenvedex.training_camp.bean.HomeWorkItemBean;
import com.zenvedex.training_camp.bean.TrainingCampBean;
import com.zenvedex.training_camp.bean.WorkBean;
import com.zenvedex.training_camp.bean.WorkItemBean;
import com.zenvedex.training_camp.contract.CourseChapterContract;
import com.zenvedex.training_camp.present.CourseChapterPresenter;
import com.zenvedex.training_camp.view.DetailsView;
import com.zenvedex.training_camp.view.OnclickType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the single click handler for its own buttons and popups. It
 * also receives item-child clicks from both the homework list adapter and the font-size adapter.
 */
public class TrainingDetailActivity extends BaseActivity<CourseChapterPresenter> implements
        CourseChapterContract.View, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {


    private DetailsView detailsView;
    private NestedScrollView scrollView;
    private RelativeLayout mInLock;
    private TextView mUpOrDown;
    private TextView mTodayWork, mTitle, mAuthor, mLookMyWork, mTrainingTxt, mInLockTitle;
    private PopupWindow mPopupWindowNoShare, mPopupWindow;
    private CustomDialog fontSizeDialog;
    /**
     * Time of the last popup dismissal. onClick ignores the "more" button for 150 ms after it, so
     * a tap that closes a popup by touching outside does not reopen it at once.
     */
    private long dismissTime = 0;
    private ChangeFontSizedapater mFontSizedapater;
    /**
     * Holds the four font options in the order small, middle, large, oversize; that index order is
     * what the font_group switch in onItemChildClick relies on.
     */
    private List<ArticleSelectFontBean> fontsDates = new ArrayList<>();
    private boolean homeworkSubmited;
    /**
     * Page number for other users' homework. handleOtherWork resets it to 1, and each load-more
     * increments it before requesting.
     */
    private int current = 1;
    private String docId;
    /**
     * Adapter position of the last like tap. Both praise callbacks refresh only this row, so a
     * second tap before the first response moves it.
     */
    private int clickPosition;
    private CourseChapterBean mCourChapterBean;
    private ImageView mInLockType;
    /**
     * Same values as the mPoint checks in onResume: 1 scrolls to the clock-in block, 2 to the
     * homework block.
     */
    public static final int CLOCK = 1;
    public static final int WORK = 2;
    /**
     * Request code for the homework screen; onActivityResult reacts only to this code with
     * RESULT_OK.
     */
    public static final int HOME_WORK_REQUEST = 21;
    private LinearLayout mWorkContent, mNoPush;
    private RecyclerView mRv;
    private LinearLayout mZuoyeRoot, mEmptyWork;
    /**
     * Backing list handed to the homework adapter; loadOtherWork clears it before requesting page
     * 1.
     */
    private List<HomeWorkItemBean> mDates = new ArrayList<>();
    /**
     * Screen y of the scroll view, measured once by scrollByDistance and cached while non-zero.
     */
    private int nestedScrollViewTop;
    /**
     * Section to scroll to after resume, read from the "type" extra: 1 clock-in, 2 homework,
     * anything else no scroll.
     */
    private int mPoint;
    private SmartRefreshLayout refreshLayout;
    /**
     * True only when the chapter's homework view type is 2; the load-more listener returns at once
     * while it is false.
     */
    private boolean canLoadMOre = false;
    private TrainingDetailAdapter adapter;
    private AudioPlayManager audioPlayManager;
    private EditText mInputContent;
    private TextView mCountNum;
    private CustomDialog xuNew;
    /**
     * Clock-in type from the chapter. With 1 or 2 the clock-in button opens the calendar; any
     * other value makes it start a clock-in.
     */
    private int type;
    private TextView mWorkTitle;
    private View clock_top_view;
    private String clockId;

    @Override
    public void initPresent() {
        mPresenter = new CourseChapterPresenter();
    }

    /**
     * Passes point 0, so the screen opens at the top with no automatic scroll.
     */
    public static void startTrainingDetailActivity(Activity mActivity, String docId) {
        startTrainingDetailActivity(mActivity, docId, 0);
    }


    /**
     * The point is stored under the "type" extra and read back into mPoint in initEventAndData.
     */
    public static void startTrainingDetailActivity(Activity mActivity, String docId, int point) {
        Intent intent = new Intent(mActivity, TrainingDetailActivity.class);
        intent.putExtra("type", point);
        intent.putExtra("docId", docId);
        mActivity.startActivity(intent);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_training_detail;
    }

    @Override
    protected void initEventAndData() {
        // Runs first so fontsDates holds its four options with the saved one checked before the
        // font dialog can be built.
        initFontsize();
        mZuoyeRoot = findViewById(R.id.zuoyeroot);
        findViewById(R.id.more).setOnClickListener(this);

        mTrainingTxt = findViewById(R.id.trainingtitle);
        refreshLayout = findViewById(R.id.smartRefresh);
        // 下拉刷新
        refreshLayout.setEnableRefresh(false);
        // Load-more is the only gesture enabled; it pages through other users' homework.
        refreshLayout.setEnableLoadMore(true);
        //刷新框架加载更多设置
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //判断是否可以加载更多作业
                if (!canLoadMOre) {
                    // Ends the loading indicator without a request when paging is disabled, so the
                    // footer does not stay spinning.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    return;
                }
                // The page is advanced before the request, so the first load-more asks for page 2;
                // the result arrives in setOtherMoreWork.
                current++;
                mPresenter.loadDateMoreOtherWork(docId, current);
            }
        });
        // docId has to be read before mPresenter.loadDate(docId) below, which sends it with the
        // request.
        this.docId = getIntent().getStringExtra("docId");
        this.mPoint = getIntent().getIntExtra("type", 0);

        mTitle = findViewById(R.id.title);
        mAuthor = findViewById(R.id.author);
        scrollView = findViewById(R.id.root);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The top-bar title appears only once the content has scrolled more than 400 px,
                // e.g. at scrollY 401.
                if (scrollY <= 400) {
                    mTrainingTxt.setVisibility(View.GONE);
                } else {
                    mTrainingTxt.setVisibility(View.VISIBLE);
                }
            }
        });
        mInLock = findViewById(R.id.inclock);
        clock_top_view = findViewById(R.id.clock_top_view);
        mTodayWork = findViewById(R.id.zuoye_slogn);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);
        // Requests the chapter; setData receives the result and fills the views found below.
        mPresenter.loadDate(docId);
        detailsView = findViewById(R.id.detailsView);
        mInLockTitle = findViewById(R.id.lockTitle);
        mInLockType = findViewById(R.id.lockType);
        mInLockType.setOnClickListener(this);
        mUpOrDown = findViewById(R.id.upDown);
        mUpOrDown.setOnClickListener(this);
        mWorkContent = findViewById(R.id.workContent);
        mWorkTitle = findViewById(R.id.workTitle);
        mLookMyWork = findViewById(R.id.lookMywork);
        mLookMyWork.setOnClickListener(this);
        mNoPush = findViewById(R.id.no_push_work);
        mEmptyWork = findViewById(R.id.empty_work);
        mRv = findViewById(R.id.recyelerview);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the shared mDates list; setOtherWork and setOtherMoreWork later
        // replace or extend its data.
        adapter = new TrainingDetailAdapter(mDates);
        adapter.setOnItemChildClickListener(this);
        mRv.setAdapter(adapter);
        detailsView.setFlag("trainingCamp");
        setReplaceView(scrollView);
        initPopWindow();
        initNoSharePopWindow();


    }

    @Override
    public void setData(CourseChapterBean data) {
        // Kept for later use by onClick, ShowPopWindow, inLockSucess, the clock-in dialog and
        // onActivityResult.
        this.mCourChapterBean = data;
        setViewStatus(0, 1);
        // Only docId, audio, content and video are copied into the bean that detailsView renders;
        // title and author go to initTitle instead.
        TrainingCampBean bean = new TrainingCampBean();
        bean.setDocId(data.getDocId());
        bean.setAudio(data.getAudio());
        bean.setContent(data.getContent());
        bean.setVideo(data.getVideo());

        detailsView.setDate(bean);
        // Each audio or video tap reports a read status for this chapter, tagged "AUDIO" or
        // "VIDEO".
        detailsView.setClick(new OnclickType() {
            @Override
            public void audioClick() {
                mPresenter.readTrainingCampStatue(docId, "AUDIO");
            }

            @Override
            public void videoClick() {
                mPresenter.readTrainingCampStatue(docId, "VIDEO");
            }
        });
        initTitle(data);
        // 打卡部分
        initInlock(data);

        // 作业
        initWork(data);

        // 其余作业
        handleOtherWork();


    }

    /**
     * Called from setData and again from onActivityResult after homework is submitted. View type 2
     * restarts paging at 1, loads the list, hides the "not published" view and enables load-more;
     * any other type shows that view and disables paging.
     */
    public void handleOtherWork() {
        // view type 为 2 时展示其他作业
        if (mCourChapterBean.getHomeWorkViewType() == 2) {
            current = 1;
            loadOtherWork();
            mNoPush.setVisibility(View.GONE);
            canLoadMOre = true;
        } else {
            mNoPush.setVisibility(View.VISIBLE);
            canLoadMOre = false;
        }
    }

    /**
     * Clears the local list so a restart from page 1 does not keep rows from an earlier load.
     */
    private void loadOtherWork() {
        mDates.clear();
        mPresenter.loadDateOtherWork(docId, current);
    }

    /**
     * Sets homeworkSubmited and updates the homework button before any early return, so the button
     * is correct even when the chapter has no homework. A null homework or an empty item list
     * hides the whole block.
     */
    private void initWork(CourseChapterBean data) {
        homeworkSubmited = data.isHomeworkSubmited();
        initLookMyWork();
        WorkBean workBean = data.getHomework();
        if (workBean == null) {
            mZuoyeRoot.setVisibility(View.GONE);
            return;
        }
        mWorkTitle.setText(workBean.getTitle());
        List<WorkItemBean> workBeens = workBean.getData();
        if (workBeens == null || workBeens.size() == 0) {
            mZuoyeRoot.setVisibility(View.GONE);
            return;
        } else {
            mZuoyeRoot.setVisibility(View.VISIBLE);
        }
        // Item type 1 inflates a question-answer card and type 2 a choice card; other types add
        // nothing and leave mType null, so they get no badge.
        for (int i = 0; i < workBeens.size(); i++) {
            WorkItemBean bean = workBeens.get(i);
            TextView mType = null;
            if (bean.getItemType() == 1) {
                View v = LayoutInflater.from(this).inflate(R.layout.tc_today_work_quest, null);
                mType = v.findViewById(R.id.type_index);
                TextView mTitle = v.findViewById(R.id.quest_content);
                mType.setText("问答题");
                mTitle.setText(bean.getContent());
                mWorkContent.addView(v);
            } else if (bean.getItemType() == 2) {
                View v = LayoutInflater.from(this).inflate(R.layout.tc_today_work_select, null);
                mType = v.findViewById(R.id.type_index);
                mType.setText("选择题");
                TextView mTitle = v.findViewById(R.id.firstQuestTitle);
                mTitle.setText(bean.getContent());
                TextView mA = v.findViewById(R.id.selecta);
                // Each option A to D is made visible and labelled only when its text is non-empty,
                // so a two-option question shows just A and B.
                if (!TextUtils.isEmpty(bean.getA())) {
                    mA.setVisibility(View.VISIBLE);
                    mA.setText("A: " + bean.getA());
                }
                TextView mB = v.findViewById(R.id.selectb);
                if (!TextUtils.isEmpty(bean.getB())) {
                    mB.setVisibility(View.VISIBLE);
                    mB.setText("B: " + bean.getB());
                }
                TextView mC = v.findViewById(R.id.selectc);
                if (!TextUtils.isEmpty(bean.getC())) {
                    mC.setVisibility(View.VISIBLE);
                    mC.setText("C: " + bean.getC());
                }
                TextView mD = v.findViewById(R.id.selectd);
                if (!TextUtils.isEmpty(bean.getD())) {
                    mD.setVisibility(View.VISIBLE);
                    mD.setText("D: " + bean.getD());
                }
                mWorkContent.addView(v);
            }
            // The badge follows the item's index in the list, including skipped items. For
            // example, items of types 1, 2, 1 get badges 01, 02, 03, and a fourth item gets 03
            // again. If item 0 has another type, item 1 still gets 02.
            if (mType != null) {
                if (i == 0) {
                    mType.setBackgroundResource(R.mipmap.tc_index_01);
                } else if (i == 1) {
                    mType.setBackgroundResource(R.mipmap.tc_index_02);
                } else {
                    mType.setBackgroundResource(R.mipmap.tc_index_03);
                }
            }
        }


    }

    /**
     * After submission the button reads "view my homework", the toggle appears reading "show
     * questions" and the questions collapse. Before submission the button reads "go do homework"
     * and the toggle is hidden, while the question visibility is left as it was.
     */
    private void initLookMyWork() {
        if (homeworkSubmited) {
            mLookMyWork.setText("查看我的作业");
            mUpOrDown.setVisibility(View.VISIBLE);
            mUpOrDown.setText("显示题目");
            mWorkContent.setVisibility(View.GONE);
        } else {
            mLookMyWork.setText("去做作业");
            mUpOrDown.setVisibility(View.GONE);
        }
    }

    private void initInlock(CourseChapterBean data) {
        ClockInItemBean clockinBean = data.getClockin();
        // The block and its top spacer are hidden when there is no clock-in or when both its title
        // and cover are empty. One non-empty field is enough to show it.
        if (clockinBean == null ||
                (TextUtils.isEmpty(clockinBean.getTitle()) && TextUtils.isEmpty(clockinBean.getCover()))) {
            mInLock.setVisibility(View.GONE);
            clock_top_view.setVisibility(View.GONE);
            return;
        }
        mInLockTitle.setText(clockinBean.getTitle());
        // Stores the chapter's id here, not an id taken from the clock-in bean.
        clockId = data.getDocId();
        type = clockinBean.getType();
        if (type == 1 || type == 2) {
            mInLockType.setImageResource(R.mipmap.looklock);
        } else {
            mInLockType.setImageResource(R.mipmap.inlock);
        }


    }

    /**
     * Marks the clock-in as type 1 locally and redraws the block, so the button switches to
     * opening the calendar without a reload. It then opens the dialog for the clock-in text.
     */
    @Override
    public void inLockSucess() {
        mCourChapterBean.getClockin().setType(1);
        initInlock(mCourChapterBean);
        xuRechargeDialog();
    }

    private void initTitle(CourseChapterBean data) {
        mTitle.setText(data.getTitle());
        if (TextUtils.isEmpty(data.getAuthor())) {
            mAuthor.setVisibility(View.GONE);
        } else {
            mAuthor.setVisibility(View.VISIBLE);
            mAuthor.setText(data.getAuthor());
        }
        mTrainingTxt.setText(data.getTitle());
    }

    /**
     * A new handler is posted on every resume. Because mPoint is never cleared, the 500 ms delayed
     * jump to the chosen section repeats each time, e.g. after returning from WorkActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Handler mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (mPoint == 1) {
                    scrollToPosition(mInLock);
                } else if (mPoint == 2) {
                    scrollToPosition(mTodayWork);
                }
                return false;
            }
        });
        // 延迟执行
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * The post runs after the view's pending layout, so getLocationOnScreen reports its current
     * on-screen y, which is passed on as the target.
     */
    public void scrollToPosition(View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                int[] position = new int[2];
                view.getLocationOnScreen(position);
                scrollByDistance(position[1]);
            }
        });
    }


    /**
     * The scroll distance is the target's screen y minus the scroll view's screen top. For
     * example, a target at 1300 px with the scroll view top at 200 px gives a scroll of 1100 px. A
     * top of exactly 0 is simply re-measured on each call.
     */
    public void scrollByDistance(int scrollH) {
        if (nestedScrollViewTop == 0) {
            int[] position = new int[2];
            scrollView.getLocationOnScreen(position);
            nestedScrollViewTop = position[1];
        }
        int distance = scrollH - nestedScrollViewTop;
        scrollView.fling(distance);
        scrollView.smoothScrollBy(0, distance);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        changeShowView(1123);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Repeats the initial chapter request for the same docId.
        mPresenter.loadDate(docId);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.lockType) {
            // Types 1 and 2 open the clock-in calendar for the chapter's pid. Otherwise a clock-in
            // is saved, and inLockSucess handles the success.
            if (type == 1 || type == 2) {
                if (mCourChapterBean == null) return;
                ClockInCalendarActivity.openClockInCalendarActivity(this, mCourChapterBean.getPid());

            } else {
                mPresenter.savaClock(docId, mCourChapterBean.getPid());
                // 开始打卡
            }

        } else if (id == R.id.lookMywork) {
            // Does nothing until setData has delivered the chapter.
            if (mCourChapterBean == null) return;
            // The not-submitted path starts WorkActivity for a result with HOME_WORK_REQUEST, so
            // onActivityResult can switch this screen to the submitted state.
            if (homeworkSubmited) {
                // 查看我的作业
                WorkActivity.openWorkActivity(self(), docId);
            } else {
                // 去做作业
                WorkActivity.openWorkActivityForResult(self(), mCourChapterBean.getHomework(), HOME_WORK_REQUEST);
            }

        } else if (id == R.id.upDown) {
            // Toggles the question list and swaps the label between "show questions" and
            // "collapse".
            if (mWorkContent.getVisibility() == View.VISIBLE) {
                mUpOrDown.setText("显示题目");
                mWorkContent.setVisibility(View.GONE);
            } else {
                mUpOrDown.setText("收起");
                mWorkContent.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.more) {
            //避免快速点击
            if ((System.currentTimeMillis() - dismissTime) > 150) {
                ShowPopWindow(v);
            }
        } else if (id == R.id.show_font) {
            // Both popups offer the font option; each one closes its own popup before opening the
            // bottom font dialog.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            showFontSizeDialog();

        } else if (id == R.id.only_show_font) {
            if (mPopupWindowNoShare.isShowing()) {
                mPopupWindowNoShare.dismiss();
            }
            showFontSizeDialog();

        } else if (id == R.id.show_share) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            // Opens the share dialog for this docId; the three share callbacks do nothing.
            new ShareUtils()
                    .setActivity(this)
                    .setContext(mContext)
                    .setShareCallback(new ShareCallback() {
                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onSuccess(SHARE_MEDIA share_media) {
                        }
                    })
                    .getShareDialog(docId);
        } else if (id == R.id.close_dialog) {
            // This id belongs to the font dialog, which registers this activity as its
            // close-button listener.
            fontSizeDialog.dismiss();
        }


    }

    /**
     * For the first page, an empty or null list shows the empty view, hides the list and marks the
     * footer as having no more data, without touching the adapter. A non-empty page replaces the
     * adapter's data with the flattened rows.
     */
    @Override
    public void setOtherWork(List<HomeWorkBean> listBean) {
        if (listBean == null || listBean.size() == 0) {
            mEmptyWork.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            mEmptyWork.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
        }
        if (listBean == null || listBean.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        List<HomeWorkItemBean> mNew = forMatDate(listBean);
        adapter.setNewData(mNew);
    }


    /**
     * The loading state is ended first in every case. An empty page then switches the footer to
     * "no more data", while a non-empty one is flattened and appended.
     */
    @Override
    public void setOtherMoreWork(List<HomeWorkBean> listBean) {
        refreshLayout.finishLoadMore();
        if (listBean == null || listBean.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        List<HomeWorkItemBean> mNew = forMatDate(listBean);
        adapter.addData(mNew);
    }

    /**
     * Flattens each submission into rows: a header (type 0) with the user's nickname, avatar,
     * publish time and tag, then the submission's own items, then a spacer (type 3). For example,
     * two submissions with 2 and 1 items give 0, a, b, 3, 0, c, 3, which is 7 rows. Click
     * positions therefore index this flat list.
     */
    private List<HomeWorkItemBean> forMatDate(List<HomeWorkBean> listBean) {
        List<HomeWorkItemBean> mNew = new ArrayList<>();
        for (int i = 0; i < listBean.size(); i++) {
            HomeWorkItemBean b = new HomeWorkItemBean();
            b.setNickname(listBean.get(i).getUser().getNickname());
            b.setAvatar(listBean.get(i).getUser().getAvatar());
            b.setPublishDt(listBean.get(i).getPublishDt());
            b.setItemType(0);
            b.setTag(listBean.get(i).getTag());
            mNew.add(b);
            mNew.addAll(listBean.get(i).getData());
            HomeWorkItemBean mZero = new HomeWorkItemBean();
            mZero.setItemType(3);
            mNew.add(mZero);
        }
        return mNew;
    }

    /**
     * Shared by the homework adapter and the font adapter; the adapter parameter hides the field
     * of the same name, so each branch uses whichever list was tapped.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Comment likes use isPraised and getId, while reply likes use isReplyPraised and
        // getReplyId. A row already liked is ignored. Otherwise the request is sent, and the row
        // is marked liked and its count raised by one (e.g. 4 to 5) before the response arrives.
        if (id == R.id.select_quest_zan) {
            List<HomeWorkItemBean> selectQuestZan = adapter.getData();
            if (!selectQuestZan.get(position).isPraised()) {
                clickPosition = position;
                mPresenter.setCommentZan(selectQuestZan.get(position).getId(), "1");
                selectQuestZan.get(position).setPraised(true);
                selectQuestZan.get(position).setPraiseCnt(selectQuestZan.get(position).getPraiseCnt() + 1);
                adapter.notifyItemChanged(position);
            }
        } else if (id == R.id.select_reply_zan) {
            List<HomeWorkItemBean> selectReplyZan = adapter.getData();
            if (!selectReplyZan.get(position).isReplyPraised()) {
                clickPosition = position;
                mPresenter.setReplayZan(selectReplyZan.get(position).getReplyId(), "1");
                selectReplyZan.get(position).setReplyPraised(true);
                selectReplyZan.get(position).setReplyPraiseCnt(selectReplyZan.get(position).getReplyPraiseCnt() + 1);
                adapter.notifyItemChanged(position);
            }
        } else if (id == R.id.quest_quest_zan) {
            List<HomeWorkItemBean> questQuestZan = adapter.getData();
            if (!questQuestZan.get(position).isPraised()) {
                clickPosition = position;
                mPresenter.setCommentZan(questQuestZan.get(position).getId(), "1");
                questQuestZan.get(position).setPraised(true);
                questQuestZan.get(position).setPraiseCnt(questQuestZan.get(position).getPraiseCnt() + 1);
                adapter.notifyItemChanged(position);
            }
        } else if (id == R.id.quest_reply_zan) {
            List<HomeWorkItemBean> questReplyZan = adapter.getData();
            if (!questReplyZan.get(position).isReplyPraised()) {
                clickPosition = position;
                mPresenter.setReplayZan(questReplyZan.get(position).getReplyId(), "1");
                questReplyZan.get(position).setReplyPraised(true);
                questReplyZan.get(position).setReplyPraiseCnt(questReplyZan.get(position).getReplyPraiseCnt() + 1);
                adapter.notifyItemChanged(position);
            }
        } else if (id == R.id.font_group) {
            // Positions 0 to 3 follow the initFontsize order. Each one saves the size under
            // "FONT_SIZE" and applies it to detailsView at once.
            switch (position) {
                case 0:
                    DataManager.getInstance().encodeString("FONT_SIZE", "small");
                    changeFontSize("small");
                    break;
                case 1:
                    DataManager.getInstance().encodeString("FONT_SIZE", "middle");
                    changeFontSize("middle");
                    break;
                case 2:
                    DataManager.getInstance().encodeString("FONT_SIZE", "large");
                    changeFontSize("large");
                    break;
                case 3:
                    DataManager.getInstance().encodeString("FONT_SIZE", "oversize");
                    changeFontSize("oversize");
                    break;
            }

            // Clears every check and marks only the tapped option, so exactly one option stays
            // selected.
            for (int i = 0; i < fontsDates.size(); i++) {
                fontsDates.get(i).setCheck(false);
            }
            fontsDates.get(position).setCheck(true);
            mFontSizedapater.notifyDataSetChanged();
        } else if (id == R.id.quest_showMore) {
            // The two answer-area toggles flip isShow; the two bottom toggles below flip
            // isBottomShow. Each then redraws only that row.
            HomeWorkItemBean showMore = (HomeWorkItemBean) adapter.getData().get(position);
            if (showMore.isShow()) {
                showMore.setShow(false);
            } else {
                showMore.setShow(true);
            }
            adapter.notifyItemChanged(position);
        } else if (id == R.id.select_anser_showMore) {
            HomeWorkItemBean bottomQuesShowMore = (HomeWorkItemBean) adapter.getData().get(position);
            if (bottomQuesShowMore.isShow()) {
                bottomQuesShowMore.setShow(false);
            } else {
                bottomQuesShowMore.setShow(true);
            }
            adapter.notifyItemChanged(position);

        } else if (id == R.id.bottom_ques_showMore) {
            HomeWorkItemBean show = (HomeWorkItemBean) adapter.getData().get(position);
            if (show.isBottomShow()) {
                show.setBottomShow(false);
            } else {
                show.setBottomShow(true);
            }
            adapter.notifyItemChanged(position);
        } else if (id == R.id.bottom_showMore) {
            HomeWorkItemBean bottomShow = (HomeWorkItemBean) adapter.getData().get(position);
            if (bottomShow.isBottomShow()) {
                bottomShow.setBottomShow(false);
            } else {
                bottomShow.setBottomShow(true);
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * An empty type falls back to "small", the same default initFontsize reads.
     */
    public void changeFontSize(String type) {
        if (TextUtils.isEmpty(type)) {
            type = "small";
        }
        detailsView.changeSize(type);
    }


    /**
     * The dialog is built once and reused. Push sends the typed text with the clock-in only when
     * it is non-empty, but closes the dialog in both cases. Every edit updates the counter, e.g.
     * "12/30".
     */
    public void xuRechargeDialog() {
        if (xuNew == null) {
            xuNew = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthpx(-1)
                    .heightpx(-2)
                    .cancelTouchout(true)
                    .view(R.layout.tc__clock_in_dialog_layout)
                    .addViewOnclick(R.id.push, v -> {
                        String content = mInputContent.getText().toString();
                        if (!TextUtils.isEmpty(content)) {
                            mPresenter.savaClock(docId, content, mCourChapterBean.getPid());
                        }
                        xuNew.dismiss();
                    }).addTextChangedListener(R.id.edittext, new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            mCountNum.setText(mInputContent.getText().length() + "/30");
                        }
                    })
                    .addViewOnclick(R.id.cancel, v -> {
                        xuNew.dismiss();
                    })
                    .build();
            // Each dismissal, whether by push, cancel or outside touch, removes the background dim
            // set before show.
            xuNew.setOnDismissListener(dialog -> WindowsHelper.hidePopupWindowBg(mContext));
        }

        // The dim is applied only when the dialog is not already showing, so repeated calls do not
        // show it twice.
        if (!xuNew.isShowing()) {
            WindowsHelper.setPopupWindowBg(mContext);
            xuNew.show();

        }
        // The input and counter fields are read again on every call. The push and text listeners
        // read them only on user input, so setting them after show is enough.
        mInputContent = (EditText) xuNew.getView(R.id.edittext);
        mCountNum = (TextView) xuNew.getView(R.id.inputcout);
        ImageView mImageView = (ImageView) xuNew.getView(R.id.lock_Img);
        // The cover is loaded on each call, with the default clock-in image used as both
        // placeholder and error image.
        String cover = mCourChapterBean.getClockin().getCover();
        MLog.d("TTT", "打卡图片地址==" + cover);
        ImageLoader.loadImage(this, cover, mImageView, R.drawable.clock_in_default_bg, R.drawable.clock_in_default_bg);

    }


    /**
     * Built once: a horizontal list bound to fontsDates whose taps reach onItemChildClick through
     * font_group. The close button is routed to onClick. Every show dims the background, and
     * dismissal clears it.
     */
    public void showFontSizeDialog() {
        if (fontSizeDialog == null) {
            fontSizeDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(-1)
                    .setY(0)
                    .heightpx(-2)
                    .cancelTouchout(true)
                    .view(R.layout.fontsize_bottom_dialog)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.close_dialog, this)
                    .build();

            RecyclerView fontGroup = (RecyclerView) fontSizeDialog.getView(R.id.changeFont);
            mFontSizedapater = new ChangeFontSizedapater(R.layout.change_font_size_item, fontsDates);
            mFontSizedapater.setOnItemChildClickListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            fontGroup.setLayoutManager(manager);
            fontGroup.setAdapter(mFontSizedapater);
            fontSizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        fontSizeDialog.show();
    }

    /**
     * Checks the option whose type equals the saved value, defaulting to "small". A saved value
     * that matches none leaves all four unchecked.
     */
    private void initFontsize() {
        fontsDates.add(new ArticleSelectFontBean("小", false, "small"));
        fontsDates.add(new ArticleSelectFontBean("中", false, "middle"));
        fontsDates.add(new ArticleSelectFontBean("大", false, "large"));
        fontsDates.add(new ArticleSelectFontBean("特大", false, "oversize"));

        String fontSizeType = DataManager.getInstance().decodeString("FONT_SIZE", "small");
        for (int i = 0; i < fontsDates.size(); i++) {
            ArticleSelectFontBean bean = fontsDates.get(i);
            if (fontSizeType.equals(bean.getType())) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
            }
        }

    }

    /**
     * Popup with the font and share options. Its dismissal time feeds the 150 ms guard in onClick.
     */
    private void initPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.popwindow_layout, null);
        view.findViewById(R.id.show_font).setOnClickListener(this);
        view.findViewById(R.id.show_share).setOnClickListener(this);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Variant with only the font option, used when the chapter is missing or has ended.
     */
    private void initNoSharePopWindow() {
        View view = getLayoutInflater().inflate(R.layout.no_share_popwindow_layout, null);
        view.findViewById(R.id.only_show_font).setOnClickListener(this);
        mPopupWindowNoShare = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowNoShare.setOutsideTouchable(true);
        mPopupWindowNoShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * A tap while either popup is open only closes it. Otherwise the share popup appears for a
     * loaded chapter that has not ended, and the font-only popup in every other case.
     */
    public void ShowPopWindow(View view) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else if (mPopupWindowNoShare.isShowing()) {
            mPopupWindowNoShare.dismiss();
        } else {
            // 课程未结束时显示带分享按钮的弹框，否则只显示修改字体大小
            if (mCourChapterBean == null || mCourChapterBean.isEnd()) {
                mPopupWindowNoShare.showAsDropDown(view);
            } else {
                mPopupWindow.showAsDropDown(view);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared video helper when the screen is destroyed.
        NewsVideoHelper.getInstance().release();
    }

    /**
     * The row was already updated on tap, so the response only redraws the row at clickPosition.
     */
    @Override
    public void setCoomentPraise(PraiseBean bean) {
        adapter.notifyItemChanged(clickPosition);
    }

    @Override
    public void setReplayPraise(int code) {
        adapter.notifyItemChanged(clickPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful submission, the chapter is switched locally to view type 2, so other
        // users' homework loads from page 1. The button then switches to "view my homework" and
        // the questions collapse.
        if (requestCode == HOME_WORK_REQUEST && resultCode == Activity.RESULT_OK) {
            mCourChapterBean.setHomeWorkViewType(2);
            handleOtherWork();
            homeworkSubmited = true;
            initLookMyWork();
            mUpOrDown.setText("显示题目");
            mWorkContent.setVisibility(View.GONE);
        }
    }


    /**
     * Android calls this only for changes the manifest declares in configChanges. Landscape hides
     * both system bars, and portrait restores a fitted status bar with its color and dark text.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时变成全屏模式
            ImmersionBar.with(this)
                    .reset()
                    .hideBar(BarHide.FLAG_HIDE_BAR)  //隐藏状态栏和导航栏
                    .init();  //必须调用方可应用以上配置
        } else {
            ImmersionBar.with(this)
                    .reset()
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.res_color_C1)
                    .statusBarDarkFont(true, 0.2f)
                    .init();  //必须调用方可应用以上配置
        }
    }

    @Override
    public void pushinLockSucess() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the current video player, if there is one and it is playing, whenever the screen
        // leaves the foreground.
        if (NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer() != null && NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().isPlaying()) {
            NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().pause();
        }
    }
}

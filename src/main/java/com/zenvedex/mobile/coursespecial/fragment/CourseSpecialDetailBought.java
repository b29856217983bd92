/*
 * Shows the purchased view of a course or special column: a paged catalog list with listen and
 * manuscript buttons, plus tabs for sort, collection and batch download. On start it asks the
 * presenter for the column detail and the first catalog page. Results come back through
 * setDetailData, setCatalogData and setConditionsResult, which fill the shared recordsBeans list
 * that the adapter draws. When pageType is 436, the sort tab opens a filter panel and paging goes
 * through loadByConditions; otherwise the tab toggles the order and paging goes through
 * registerEvent. currentPage is shared state: reloads reset it to 1 before the request, and the
 * result callbacks read it to choose between replacing and appending.
 */
package com.zenvedex.mobile.coursespecial.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.coursespecial.activity.InterViewDetailActivity;
import com.zenvedex.mobile.coursespecial.adapter.CourseSpecialDetailBoughtAdapter;
import com.zenvedex.mobile.coursespecial.bean.CourseSpecialDetailNetList;
import com.zenvedex.mobile.coursespecial.contract.CourseSpecialDetailContract;
import com.zenvedex.mobile.coursespecial.helper.AudioHelper;
import com.zenvedex.mobile.coursespecial.presenter.CourseSpecialDetailBoughtPresenter;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.model.CourseSpecialBase;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the presenter's view callback, the adapter's child-click listener for the row
 * buttons and the click listener for the three tabs, so user events and network results meet in
 * the same fields.
 */
public class CourseSpecialDetailBought extends BaseFragment<CourseSpecialDetailBoughtPresenter> implements CourseSpecialDetailContract.BoughtView, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    /**
     * Holds the last page-one catalog response; the download tab does nothing until it is set,
     * then hands it over with recordsBeans as its records.
     */
    CataLogBean cataLogBean;
    /**
     * This same list object is passed to the adapter; the code only clears it and adds to it,
     * never reassigns it, so notifyDataSetChanged always redraws what was loaded.
     */
    List<CataLogBean.RecordsBean> recordsBeans = new ArrayList<>();
    TextView tv_tab_sort;
    TextView tv_tab_collection;
    TextView tv_tab_download;
    /**
     * Header counters, filled by the setCatalogData overload that takes a RecordsBean.
     */
    TextView gengxin;
    TextView total;
    CourseSpecialDetailBoughtAdapter courseSpecialDetailBoughtAdapter;
    //是否顺序的标记 true为正序false为倒序
    boolean sortInOrder = true;
    //是否收藏的标记
    boolean isCollection = false;
    //分页
    int currentPage = 1;
    //当前类型
    int pageType;
    //当前专栏的docId
    String docId = null;
    /**
     * Detail from setDetailData; showErrorView and showEmpty also read it to tell whether anything
     * is already on screen.
     */
    CourseSpecialBase.RecordsBean courseSpecialDetail;
    private SmartRefreshLayout refreshLayout;

    /**
     * The filter panel and its dimmed backdrop; selectClick always shows or hides them together.
     */
    private View select_view;
    private View select_bg;
    private TextView acs;
    private TextView desc;
    private TextView listen;
    private TextView no_listen;
    private EditText select_from;
    private EditText select_to;
    private View reset;
    private View sure;

    /**
     * Filter state sent with loadByConditions. readType 0 is the reset value with neither option
     * highlighted, the listen option sets 2 and the no-listen option sets 1; from and to are read
     * from the inputs only when sure is pressed.
     */
    private boolean isAsc = true;
    private int readType = 0;
    private String from = "";
    private String to = "";
    private TextView conditions_text;
    private View refresh_btn;
    private View conditionsEmptyView;
    /**
     * Created once on first use and shared by every option view, with bounds set because
     * setCompoundDrawables draws nothing without them.
     */
    private Drawable press;
    private Drawable unPress;

    /**
     * The Bundle starts empty, so the caller must put pageType and docId into it before the view
     * is built; otherwise getInt gives 0 and getString gives null.
     */
    public static CourseSpecialDetailBought newInstance() {
        Bundle args = new Bundle();
        CourseSpecialDetailBought fragment = new CourseSpecialDetailBought();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresent() {
        mPresenter = new CourseSpecialDetailBoughtPresenter();
    }

    /**
     * The adapter field survives view teardown, so a recreated view reuses it over the same list,
     * which is emptied here and refilled from page 1.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recordsBeans != null) {
            recordsBeans.clear();
        }
        currentPage = 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_special_fragment_course_free_bought;
    }

    @Override
    protected void initEventAndData() {
        // Resets to ascending so the flag matches the label and icon set below.
        sortInOrder = true;
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType");
            docId = getArguments().getString("docId");
        }
        //专题类型按筛选条件加载
        boolean useConditions = pageType == 436;
        currentPage = 1;
        //给专栏请求数据
        mPresenter.registerEvent(docId, pageType, currentPage);
        //给目录发起请求获取数据
        mPresenter.registerEvent(docId, true, pageType, currentPage);

        tv_tab_sort = mView.findViewById(R.id.tv_tab_sort);
        tv_tab_collection = mView.findViewById(R.id.tv_tab_collection);
        tv_tab_download = mView.findViewById(R.id.tv_tab_download);
        gengxin = mView.findViewById(R.id.gengxin);
        total = mView.findViewById(R.id.total);
        initSelectView(mView);
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerview);

        // A zero change duration stops rows from fading each time notifyDataSetChanged runs, which
        // happens on every relevant audio callback.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built only once per fragment instance, so it stays bound to recordsBeans across view
        // recreation.
        if (courseSpecialDetailBoughtAdapter == null) {
            courseSpecialDetailBoughtAdapter = new CourseSpecialDetailBoughtAdapter(R.layout.course_special_layout_item_directory, recordsBeans);
        }
        courseSpecialDetailBoughtAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(courseSpecialDetailBoughtAdapter);

        tv_tab_sort.setOnClickListener(this);
        tv_tab_collection.setOnClickListener(this);
        tv_tab_download.setOnClickListener(this);
        // res_icon_298 is used in condition mode and res_icon_252 otherwise; onClick restores 252
        // when the order goes back to ascending.
        Drawable drawable = mContext.getResources().getDrawable(useConditions ? R.drawable.res_icon_298 : R.drawable.res_icon_252);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_tab_sort.setCompoundDrawables(null, drawable, null, null);
        tv_tab_sort.setText(useConditions ? "筛选" : "正序");

        refreshLayout = mView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off and load-more does not start by itself at the list end; the
        // refresh listener still resets to page 1 if a refresh is triggered.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            if (useConditions) {
                mPresenter.loadByConditions(docId, currentPage, pageType, isAsc, readType, from, to);
            } else {
                mPresenter.registerEvent(docId, sortInOrder, pageType, currentPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is bumped before the request, so the result handlers see currentPage above
            // 1 and append. For example, after page 1 a load-more asks for page 2 with the same
            // order or filters.
            currentPage = currentPage + 1;
            if (useConditions) {
                mPresenter.loadByConditions(docId, currentPage, pageType, isAsc, readType, from, to);
            } else {
                mPresenter.registerEvent(docId, sortInOrder, pageType, currentPage);
            }
        });
    }

    /**
     * Option taps only change isAsc or readType and the highlight; nothing loads until sure is
     * pressed.
     */
    private void initSelectView(View view) {
        select_view = view.findViewById(R.id.select_view);
        select_bg = view.findViewById(R.id.select_bg);
        acs = view.findViewById(R.id.acs);
        desc = view.findViewById(R.id.desc);
        listen = view.findViewById(R.id.listen);
        no_listen = view.findViewById(R.id.no_listen);
        select_from = view.findViewById(R.id.select_from);
        select_to = view.findViewById(R.id.select_to);
        reset = view.findViewById(R.id.reset);
        sure = view.findViewById(R.id.sure);

        // Returning true consumes every touch on the backdrop, so touches do not reach views
        // behind the open panel.
        select_bg.setOnTouchListener((v, event) -> {
            select_bg.performClick();
            return true;
        });

        acs.setOnClickListener(view1 -> {
            isAsc = true;
            changeTextSelect(acs, desc);
        });
        desc.setOnClickListener(view1 -> {
            isAsc = false;
            changeTextSelect(desc, acs);
        });
        listen.setOnClickListener(view1 -> {
            readType = 2;
            changeTextSelect(listen, no_listen);
        });
        no_listen.setOnClickListener(view1 -> {
            readType = 1;
            changeTextSelect(no_listen, listen);
        });
        reset.setOnClickListener(view1 -> resetConditions());
        // Hides the keyboard, closes the panel and reloads from page 1; setNoMoreData(false)
        // reopens load-more that an earlier short page may have closed.
        sure.setOnClickListener(view1 -> {
            if (getActivity() == null) return;

            from = select_from.getText().toString();
            to = select_to.getText().toString();

            SystemUtil.hideInput(getActivity(), select_to);
            selectClick();

            currentPage = 1;
            refreshLayout.setNoMoreData(false);
            mPresenter.loadByConditions(docId, currentPage, pageType, isAsc, readType, from, to);
        });
    }

    /**
     * Restores the defaults (ascending, readType 0, empty range) and the matching highlights, but
     * does not load; the empty-view button reloads after calling it, while the reset button does
     * not.
     */
    private void resetConditions() {
        isAsc = true;
        readType = 0;
        from = "";
        to = "";
        select_from.setText(null);
        select_to.setText(null);
        selectText(acs);
        unSelectText(desc);
        unSelectText(listen);
        unSelectText(no_listen);
    }

    private void changeTextSelect(TextView select, TextView unSelect) {
        selectText(select);
        unSelectText(unSelect);
    }

    /**
     * A view already in the selected color returns early, so repeated taps do nothing; the text
     * color is the only record of which option is selected.
     */
    private void selectText(TextView textView) {
        if (getActivity() == null) return;
        if (textView.getCurrentTextColor() == getActivity().getResources().getColor(R.color.res_color_C10))
            return;

        textView.setTextColor(getActivity().getResources().getColor(R.color.res_color_C10));
        if (press == null) {
            press = getActivity().getResources().getDrawable(R.drawable.res_icon_341);
            press.setBounds(0, 0, press.getMinimumWidth(), press.getMinimumHeight());
        }
        textView.setCompoundDrawables(press, null, null, null);
    }

    private void unSelectText(TextView textView) {
        if (getActivity() == null) return;
        if (textView.getCurrentTextColor() == getActivity().getResources().getColor(R.color.res_color_C5))
            return;
        textView.setTextColor(getActivity().getResources().getColor(R.color.res_color_C5));
        if (unPress == null) {
            unPress = getActivity().getResources().getDrawable(R.drawable.res_icon_340);
            unPress.setBounds(0, 0, unPress.getMinimumWidth(), unPress.getMinimumHeight());
        }
        textView.setCompoundDrawables(unPress, null, null, null);
    }

    /**
     * For listen taps, page types 289 and 436 build the player queue locally in playMusic, and any
     * other type hands the list to AudioHelper. The manuscript flag is "course" only for 289, so
     * every other type opens as "special".
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        CataLogBean.RecordsBean recordsBean = (CataLogBean.RecordsBean) adapter.getItem(position);
        int id = view.getId();
        if (id == R.id.iv_listen) {
            if (pageType == 289 || pageType == 436) {
                playMusic(position);
            } else {
                AudioHelper.getInstance().setPageType(pageType).clickListen(getContext(), adapter, recordsBean, recordsBeans);
            }
        } else if (id == R.id.iv_presentation) {
            String flag = pageType == 289 ? "course" : "special";
            JumpHelper.openManuscriptActivity(recordsBean.getDocId(), flag);
        }
    }

    /**
     * Three cases: the item is already playing, so only the player screen opens; it is paused, so
     * playback resumes first; or it is new, so the loaded list becomes the queue with this item
     * current.
     */
    private void playMusic(int position) {
        CataLogBean.RecordsBean recordsBean = recordsBeans.get(position);
        if (AudioPlayManager.getInstance().isNowPlayItem(recordsBean.getDocId())) {
            JumpHelper.openAudioPlayActivity(getActivity());
            return;
        }
        //如果暂停了继续播放
        if (AudioPlayManager.getInstance().isNowPauseItem(recordsBean.getDocId())) {
            AudioPlayManager.getInstance().playReStart();
            JumpHelper.openAudioPlayActivity(getActivity());
        } else {
            // An empty media URL stops here with a toast, before the current queue is replaced.
            if (TextUtils.isEmpty(recordsBean.getMediaUrl())) {
                toast("音频地址为空");
                return;
            }
            // Only records loaded so far are converted, so the queue covers just the pages already
            // fetched.
            List<LisenBookBaseBean> lisenBookBaseBeans = new ArrayList<>();
            for (CataLogBean.RecordsBean bean : recordsBeans) {
                lisenBookBaseBeans.add(covert(bean));
            }
            AudioPlayManager.getInstance().setNewDates(lisenBookBaseBeans, covert(recordsBean));
            AudioPlayManager.getInstance().playStart();
            JumpHelper.openAudioPlayActivity(getActivity());
            // Redraws rows right after the queue changes; the play callbacks redraw them again
            // later.
            notifyAdapter();
        }
    }

    /**
     * Copies the display and media fields into the player's bean, with duration turned into a
     * string by concatenation. The flag is set only for 289 and 436; other page types leave it
     * unset.
     */
    private LisenBookBaseBean covert(CataLogBean.RecordsBean recordsBean) {
        LisenBookBaseBean bean = new LisenBookBaseBean();
        bean.setDocId(recordsBean.getDocId());
        bean.setTitle(recordsBean.getTitle());
        bean.setMediaUrl(recordsBean.getMediaUrl());
        bean.setCover(recordsBean.getCover());
        bean.setMiniCover(recordsBean.getMiniCover());
        bean.setDuration(recordsBean.getDuration() + "");
        if (pageType == 289) {
            bean.setFlag("course");
        } else if (pageType == 436) {
            bean.setFlag("special");
        }
        return bean;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In condition mode the tab only toggles the filter panel. Otherwise it flips the order,
        // swaps the label and icon, clears the no-more flag and reloads page 1 in the new order.
        if (id == R.id.tv_tab_sort) {
            boolean conditions = pageType == 436;
            if (conditions) {
                selectClick();
            } else {
                if (sortInOrder) {
                    tv_tab_sort.setText("倒序");
                    tv_tab_sort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.res_icon_251, 0, 0);
                    sortInOrder = false;
                } else {
                    sortInOrder = true;
                    tv_tab_sort.setText("正序");
                    tv_tab_sort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.res_icon_252, 0, 0);
                }
                refreshLayout.setNoMoreData(false);
                currentPage = 1;
                mPresenter.registerEvent(docId, sortInOrder, pageType, currentPage);
            }
        } else if (id == R.id.tv_tab_collection) {
            // Stays disabled until setCollectionSuccess or setCollectionFail turns it back on, so
            // repeated taps cannot send overlapping requests; the current isCollection is sent
            // with the request.
            tv_tab_collection.setEnabled(false);
            mPresenter.setCollection(docId, isCollection, pageType);
        } else if (id == R.id.tv_tab_download) {
            // Swaps in the full loaded list before opening batch download, so records from later
            // pages are included too.
            if (cataLogBean == null) return;

            cataLogBean.setRecords(recordsBeans);
            JumpHelper.openDownloadBatchActivity(cataLogBean, courseSpecialDetail);
        }
    }

    /**
     * When opening inside CourseSpecialDetailActivity, it first asks that activity to close its
     * top view.
     */
    private void selectClick() {
        if (select_view.getVisibility() == View.VISIBLE) {
            select_view.setVisibility(View.GONE);
            select_bg.setVisibility(View.GONE);
        } else {
            if (getActivity() instanceof CourseSpecialDetailActivity) {
                ((CourseSpecialDetailActivity) getActivity()).closeTopView();
            }
            select_view.setVisibility(View.VISIBLE);
            select_bg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tab, stored detail and host activity all take the state returned by the server rather than
     * flipping locally.
     */
    @Override
    public void setCollectionSuccess(PraiseBean object) {
        changeCollectionStatus(object.isCollection());
        if (courseSpecialDetail != null) {
            courseSpecialDetail.setLiked(object.isCollection());
        }
        if (getActivity() instanceof CourseSpecialDetailActivity) {
            ((CourseSpecialDetailActivity) getActivity()).changeDataCollectionStatus(object.isCollection());
        }
        tv_tab_collection.setEnabled(true);
    }

    @Override
    public void setCollectionFail(Throwable e) {
        if (getActivity() instanceof CourseSpecialDetailActivity) {
            ((CourseSpecialDetailActivity) getActivity()).toast(e.getMessage());
        }
        tv_tab_collection.setEnabled(true);
    }

    /**
     * Page 1 replaces cataLogBean and the list; later pages append and close load-more. Fewer than
     * 10 records ends paging: for example, 7 records on page 3 marks no more data, while exactly
     * 10 leaves load-more open.
     */
    @Override
    public void setConditionsResult(CataLogBean data) {
        if (!isAdded()) return;
        if (currentPage == 1) {
            cataLogBean = data;
            recordsBeans.clear();
        } else {
            if (data.getRecords().size() < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        recordsBeans.addAll(data.getRecords());

        // The empty view is set only when nothing matches, and it stays on the adapter for later
        // empty results.
        if (recordsBeans.isEmpty()) {
            courseSpecialDetailBoughtAdapter.setEmptyView(getConditionsEmptyView());
        }

        courseSpecialDetailBoughtAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the state that the next collection tap sends; the label and icon follow it.
     */
    public void changeCollectionStatus(boolean status) {
        isCollection = status;
        if (status) {
            tv_tab_collection.setText(getResources().getString(R.string.base_has_collection));
            tv_tab_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.res_icon_285, 0, 0);
        } else {
            tv_tab_collection.setText(getResources().getString(R.string.base_collection));
            tv_tab_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.res_icon_284, 0, 0);
        }
    }

    /**
     * Inflated once with no parent and reused. Its button resets the filters to their defaults and
     * reloads page 1, which also clears the panel's inputs and highlights.
     */
    private View getConditionsEmptyView() {
        if (conditionsEmptyView == null) {
            conditionsEmptyView = LayoutInflater.from(mContext).inflate(R.layout.course_special_conditions_empty_layout, null);
            conditions_text = conditionsEmptyView.findViewById(R.id.conditions_text);
            refresh_btn = conditionsEmptyView.findViewById(R.id.refresh_btn);
            refresh_btn.setOnClickListener(v -> {
                resetConditions();
                currentPage = 1;
                mPresenter.loadByConditions(docId, currentPage, pageType, isAsc, readType, from, to);
            });
            conditions_text.setText("没有符合当前筛选条件下的数据");
        }
        return conditionsEmptyView;
    }

    /**
     * Follows the same page-1-replaces, later-pages-append rule as setConditionsResult. Every
     * non-empty page also updates the host title from the first record's parent title and author.
     */
    @Override
    public void setCatalogData(CataLogBean data) {
        if (!isAdded()) return;

        if (currentPage > 1) {
            if (data.getRecords().size() < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        } else {
            cataLogBean = data;
            if (recordsBeans != null) {
                recordsBeans.clear();
            }
        }
        if (recordsBeans != null) {
            recordsBeans.addAll(data.getRecords());
        }
        if (courseSpecialDetailBoughtAdapter != null) {
            courseSpecialDetailBoughtAdapter.notifyDataSetChanged();
        }
        if (data != null && !data.getRecords().isEmpty()) {
            if (getActivity() instanceof CourseSpecialDetailActivity) {
                ((CourseSpecialDetailActivity) getActivity()).setTitle(data.getRecords().get(0).getParentTitle(), data.getRecords().get(0).getAuthor(), true);
            }
        }
    }

    /**
     * Converts the network list through CourseSpecialDetailNormal and tells the host activity
     * whether detail exists. When it does, the collection tab and the header counters are filled
     * from it.
     */
    @Override
    public void setDetailData(CourseSpecialDetailNetList list) {
        if (list == null || getActivity() == null || !isAdded()) return;
        courseSpecialDetail = CourseSpecialDetailNormal.getCourseSpecialDetailData(list);
        if (getActivity() instanceof CourseSpecialDetailActivity) {
            ((CourseSpecialDetailActivity) getActivity()).setViewStatus(courseSpecialDetail == null);
            ((CourseSpecialDetailActivity) getActivity()).changeEmpty(courseSpecialDetail != null);
        } else if (getActivity() instanceof InterViewDetailActivity) {
            ((InterViewDetailActivity) getActivity()).setViewStatus(courseSpecialDetail == null);
        }

        if (courseSpecialDetail != null) {
            changeCollectionStatus(courseSpecialDetail.isLiked());
            setCatalogData(courseSpecialDetail);
        }
        // -1 when the detail or its VIP equity is missing; otherwise the state from the equity.
        int vipStatus = (courseSpecialDetail == null || courseSpecialDetail.getVipEquity() == null) ? -1 : courseSpecialDetail.getVipEquity().getVipState();
        if (getActivity() instanceof CourseSpecialDetailActivity) {
            ((CourseSpecialDetailActivity) getActivity()).setData(courseSpecialDetail, false, 1, false, vipStatus);
        }
    }

    /**
     * The course format strings are used only for pageType 289; every other type uses the special
     * strings.
     */
    public void setCatalogData(CourseSpecialBase.RecordsBean recordsBean) {
        boolean isCourse = pageType == 289;
        gengxin.setText(String.format(mContext.getResources().getString(isCourse ? R.string.course_update_format : R.string.special_update_format), recordsBean.getUpdateCnt()));
        total.setText(String.format(mContext.getResources().getString(isCourse ? R.string.course_total_format : R.string.special_total_format), recordsBean.getTotal()));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The play listener is registered only while the fragment is resumed; onResume redraws first
     * to catch playback changes made while it was paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioPlayManager.getInstance().removePlayCallback(callbackListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyAdapter();
        AudioPlayManager.getInstance().addPlayCallback(callbackListener);
    }

    /**
     * Redraws rows on start, error, all-finished and change. Pause, progress and buffer events are
     * ignored, so the list is not redrawn on each progress tick.
     */
    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {
        @Override
        public void callbackAudioPlayStart() {
            notifyAdapter();
        }

        @Override
        public void callbackAudioPlayError() {
            notifyAdapter();
        }

        @Override
        public void callbackAudioPlayAllFinish() {
            notifyAdapter();
        }

        @Override
        public void callbackAudioPlayPause() {

        }

        @Override
        public void callbackAudioPlayChange() {
            notifyAdapter();
        }

        @Override
        public void callbackAudioPlayProgress(long position, long duration) {

        }

        @Override
        public void callbackAudioBufferStart() {

        }

        @Override
        public void callbackAudioBufferEnd() {

        }

        @Override
        public void callbackAudioBufferPosition(int size) {

        }
    };

    private void notifyAdapter() {
        courseSpecialDetailBoughtAdapter.notifyDataSetChanged();
    }


    /**
     * The base error view always runs, but the host activity's error page appears only when
     * nothing is loaded yet, so a failed load-more keeps the list visible.
     */
    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        if (courseSpecialDetail != null || !recordsBeans.isEmpty()) return;

        if (getActivity() instanceof CourseSpecialDetailActivity) {
            ((CourseSpecialDetailActivity) getActivity()).showErrorView(e);
        } else if (getActivity() instanceof InterViewDetailActivity) {
            ((InterViewDetailActivity) getActivity()).showErrorView(e);
        }
    }

    /**
     * Same rule as showErrorView: the host's empty page appears only when neither detail nor
     * records exist.
     */
    @Override
    public void showEmpty() {
        super.showEmpty();

        if (courseSpecialDetail != null || !recordsBeans.isEmpty()) return;

        if (getActivity() instanceof CourseSpecialDetailActivity) {
            ((CourseSpecialDetailActivity) getActivity()).showEmpty();
        } else if (getActivity() instanceof InterViewDetailActivity) {
            ((InterViewDetailActivity) getActivity()).showEmpty();
        }
    }

    /**
     * Repeats both startup requests with the current page and order instead of resetting. After
     * loading page 3 in descending order, it asks for page 3 descending, and since currentPage is
     * above 1 the catalog result is appended.
     */
    @Override
    public void reloadData() {
        mPresenter.registerEvent(docId, pageType, currentPage);
        mPresenter.registerEvent(docId, sortInOrder, pageType, currentPage);
    }
}

/*
 * Shows the home list: a six-column grid RecyclerView whose header holds a banner, a VIP card and
 * a VIP or course recommendation strip. Data arrives through setLocalData or setData, which
 * flatten each HomeList group into SectionMultipleItem rows in a list shared with the adapter, or
 * send banner, VIP-card and recommendation groups to header views and the parent HomePageFragment.
 * Clicks map item types and view ids to list and detail screens, AudioPlayManager playback, or a
 * PayService purchase. initEventAndData must run first: it injects payService, inflates the header
 * and finds the views that setData and initVipRecommand write to.
 */
package com.zenvedex.mobile.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.britenor.downlibrary.DownLoadCenter;
import cn.britenor.library.core.ImageLoader;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.classify.activity.ClassifyActivity;
import com.zenvedex.mobile.common.CommonData;
import com.zenvedex.mobile.detailbook.activity.BookDetailsActivity;
import com.zenvedex.mobile.detailbook.activity.ManuScriptActivity;
import com.zenvedex.mobile.find.activity.ReadRecommendActivity;
import com.zenvedex.mobile.freezone.activity.EditorFAQActivity;
import com.zenvedex.mobile.freezone.activity.GoodMorningNightListenActivity;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listenbook.activity.ListenBookActivity;
import com.zenvedex.mobile.listener.OnNewBannerClickListener;
import com.zenvedex.mobile.main.adapter.HomeListSectionMulityAdapter;
import com.zenvedex.mobile.main.contract.HomeListContract;
import com.zenvedex.mobile.main.presenter.HomeListPresenter;
import com.zenvedex.mobile.model.HomeList;
import com.zenvedex.mobile.model.RotationChartBean;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.CountOffBean;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.readingparty.activity.ReadingPartyActivity;
import com.zenvedex.mobile.subject.activity.SubjectListActivity;
import com.zenvedex.mobile.subject.activity.WebViewActivity;
import com.zenvedex.mobile.util.FreeZoneBannerHelper;
import com.zenvedex.mobile.view.NewReaderVipView;
import com.zenvedex.mobile.view.ReaderVipView;
import com.zenvedex.mobile.view.SectionMultipleConverter;
import com.zenvedex.mobile.view.SectionMultipleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Serves as the presenter's view and as the adapter's item and child click listener, so one list,
 * sectionMultipleItems, drives both rendering and click lookups.
 */
public class HomeListFragment extends BaseFragment<HomeListPresenter> implements HomeListContract.View, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Shared instance handed out by getInstance; onDestroy clears it only when the fragment being
     * destroyed is the one stored here.
     */
    private static HomeListFragment mHomeListFragment;
    private HomeListSectionMulityAdapter homeListSectionMulityAdapter;
    RecyclerView recyclerView;
    /**
     * Backing list given to the adapter's constructor. setData clears and refills it in place so
     * the adapter keeps seeing the same object, and click positions index straight into it.
     */
    List<SectionMultipleItem> sectionMultipleItems = new ArrayList<>();
    /**
     * Adapter header inflated in initEventAndData; every banner, VIP and recommendation widget
     * below is looked up inside it.
     */
    View header;
    /**
     * Set by ARouter.getInstance().inject(this) at the top of initEventAndData through the
     * generated injector; buy calls it without a null check, so injection must have happened
     * first.
     */
    @Autowired(name = "/pay/payServiceImpl")
    PayService payService;
    /**
     * Added to AudioPlayManager in onResume and removed in onPause, so playback events reach this
     * fragment only while it is resumed. Start, error, finish-all and change events all go to
     * notifyMusicStatus.
     */
    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {
        @Override
        public void callbackAudioPlayStart() {
            notifyMusicStatus();
        }

        @Override
        public void callbackAudioPlayPause() {
        }

        @Override
        public void callbackAudioPlayError() {
            notifyMusicStatus();

        }

        @Override
        public void callbackAudioPlayAllFinish() {
            notifyMusicStatus();

        }

        @Override
        public void callbackAudioPlayChange() {
            notifyMusicStatus();
        }

        @Override
        public void callbackAudioPlayProgress(long audioDuration, long audioCurrentTime) {

        }

        @Override
        public void callbackAudioBufferStart() {

        }

        @Override
        public void callbackAudioBufferPosition(int position) {

        }

        @Override
        public void callbackAudioBufferEnd() {

        }
    };
    /**
     * Set when the user taps either cancel button on the recommendation strip, or through
     * setCancelRecommandShow; while true, initVipRecommand hides the strip on every data refresh.
     */
    private boolean cancelRecommandShow;
    /**
     * First record of the latest 501 group, stored by initVipRecommand whenever it shows the
     * strip; the strip's click handlers read it at click time.
     */
    private HomeList.CommenRecord mVipRecommandBean;
    private ImageView mVipImg;

    public HomeListFragment() {
        // Retained across configuration changes, so fields such as sectionMultipleItems, mPosition
        // and cancelRecommandShow outlive a recreated activity.
        setRetainInstance(true);
    }

    /**
     * Creates the shared instance lazily under the class lock, so concurrent first calls build
     * only one fragment.
     */
    public static HomeListFragment getInstance() {
        synchronized (HomeListFragment.class) {
            if (mHomeListFragment == null) {
                mHomeListFragment = new HomeListFragment();
            }
        }
        return mHomeListFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compares against this so that destroying an older fragment does not drop a newer
        // instance that getInstance has already stored.
        synchronized (HomeListFragment.class) {
            if (mHomeListFragment == this) {
                mHomeListFragment = null;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addPlayCallback in onResume so the player does not keep calling into a paused
        // fragment.
        AudioPlayManager.getInstance().removePlayCallback(callbackListener);
    }

    @Override
    protected void initPresent() {
        mPresenter = new HomeListPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees adapter resources and empties the row list. The list object itself is kept because
        // the adapter built in initEventAndData holds that same reference.
        if (homeListSectionMulityAdapter != null) {
            homeListSectionMulityAdapter.release();
        }
        if (sectionMultipleItems != null) {
            sectionMultipleItems.clear();
        }
    }

    @Override
    public void showErrorView(Throwable ex) {
        super.showErrorView(ex);
        // Hides the loading skeleton and, if setHomePageFragment supplied a parent page, hands it
        // the error as well.
        hideSkeleton();
        if (homePageFragment != null) {
            homePageFragment.showErrorView(ex);
        }

    }

    @Override
    public void showEmpty() {
        // Forwards the empty state to the parent page when one was set.
        super.showEmpty();
        if (homePageFragment != null) {
            homePageFragment.showEmpty();
        }
    }

    @Override
    protected void initEventAndData() {
        // Injection comes first so that payService is already set when setActivity passes it to
        // the adapter a few steps below.
        ARouter.getInstance().inject(this);
        // registerFree runs before the view checks, so it happens even when the method returns
        // early because the root view or the RecyclerView is missing.
        mPresenter.registerFree();
        if (mView == null) {
            return;
        }
        recyclerView = (RecyclerView) mView.findViewById(R.id.homelist_recyclerView);
        if (recyclerView == null) {
            return;
        }
        // A zero change duration makes notifyItemChanged, used by changeBuyStatus, redraw a row at
        // once with no change animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recyclerView.setFocusableInTouchMode(false);
        // The adapter receives sectionMultipleItems itself, which is why setData mutates that list
        // instead of assigning a new one.
        homeListSectionMulityAdapter = new HomeListSectionMulityAdapter(R.layout.def_main_list_section_head, sectionMultipleItems);
        // payService is already set here because inject ran at the top of this method.
        homeListSectionMulityAdapter.setActivity(getActivity(), payService);

        if (getActivity() != null && getActivity() != null && getActivity().getLayoutInflater() != null) {
            // Inflated with no parent so it can be added as an adapter header; the root's layout
            // params from the XML are therefore not applied.
            header = getActivity().getLayoutInflater().inflate(R.layout.layout_collapsing_appbar_banner, null);
        }

        View.inflate(getContext(), R.layout.layout_collapsing_appbar_banner, null);

        if (homeListSectionMulityAdapter == null) {
            return;
        }
        recyclerView.setAdapter(homeListSectionMulityAdapter);
        homeListSectionMulityAdapter.setHeaderAndEmpty(true);
        // Clearing existing headers before adding this one keeps a repeated call from stacking a
        // second copy of the header.
        homeListSectionMulityAdapter.removeAllHeaderView();
        homeListSectionMulityAdapter.addHeaderView(header);
        homeListSectionMulityAdapter.setOnItemChildClickListener(this);
        homeListSectionMulityAdapter.setOnItemClickListener(this);
        homeListSectionMulityAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {

                // The position is used directly as an index into sectionMultipleItems. For
                // example, a type-320 item gets span 2 out of 6, so 6 / 2 = 3 such items share a
                // row.
                SectionMultipleItem item = sectionMultipleItems.get(position);
                int itemType = item.getItemType();

                // grid of 6 columns: three items per row, two items per row, or full width
                switch (itemType) {
                    case 320:
                        return 2;
                    case 336:
                        return 3;
                    default:
                        return 6;
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests are paused while the list is dragged or flinging and resumed once
                // it is idle, so images for rows that merely pass by are held back.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(HomeListFragment.this).resumeRequests();
                } else {
                    Glide.with(HomeListFragment.this).pauseRequests();
                }
            }
        });

        // setData writes vip_view for 546 groups, and the banner code uses freeBanner and
        // indicator, so both rely on these lookups having run.
        vip_view = header.findViewById(R.id.vip_view);
        freeBanner = header.findViewById(R.id.freebanner);
        indicator = header.findViewById(R.id.indicator);

        // The parent page gets the header's entry views, banners and VIP view only if
        // setHomePageFragment was called before this method.
        if (homePageFragment != null) {
            homePageFragment.getHeadView(
                    header.findViewById(R.id.magazine),
                    header.findViewById(R.id.listenBokk),
                    header.findViewById(R.id.Course),
                    header.findViewById(R.id.SpecialColumn),
                    header.findViewById(R.id.ReadingParty),
                    header.findViewById(R.id.banners),
                    vip_view
            );
        }
        // Uses header, so it relies on the inflation above having succeeded.
        findVipRecommand();
    }

    private Banner freeBanner;
    private LinearLayout indicator;

    /**
     * Sets up the free-zone banner from the group's records, then builds the indicator dots; if
     * freeBanner is null the banner setup is skipped but initIndicator still runs.
     */
    private void initFreeBanner(HomeList homeList) {
        if (freeBanner != null) {
            List<HomeList.CommenRecord> records = homeList.getRecords();

            FreeZoneBannerHelper.getSingleton().setupFreeZoneBanner(freeBanner, records, new OnBannerClickListener() {
                @Override
                public void onBannerClick(List banList, int cop) {
                    // cop is the clicked page's index into records. A discovery page opens the
                    // reading-recommendation screen, both readbook types open the reading-party
                    // screen, and any other type does nothing.
                    if ("discovery".equals(records.get(cop).getType())) {
                        mActivity.startActivity(new Intent(mActivity, ReadRecommendActivity.class));
                    } else if ("readbookPicture".equals(records.get(cop).getType()) || "readbookRadio".equals(records.get(cop).getType())) {
                        mActivity.startActivity(new Intent(mActivity, ReadingPartyActivity.class));
                    }
                }
            }, new OnNewBannerClickListener() {
                @Override
                public void onBannerClick(List banList, int cop, int coo) {
                    // Copies the parent record's type onto every child, then plays the child at
                    // index coo with all of its siblings as the queue.
                    String judgeType = records.get(cop).getType();
                    for (int i = 0; i < records.get(cop).getRecords().size(); ++i) {
                        records.get(cop).getRecords().get(i).setType(judgeType);
                    }
                    List<HomeList.CommenRecord.FreeZoneChild> bannerbeans = records.get(cop).getRecords();
                    playMusic(bannerbeans.get(coo),bannerbeans);
                }
            });

            freeBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page numbers wrap onto the four dots with (position + 4) % 4; for example,
                    // page 5 lights dot 1. The previously lit dot is reset first, and lastPosition
                    // remembers which dot to reset next time.
                    indicatorImages.get((lastPosition + 4) % 4).setImageResource(mIndicatorUnselectedResId);
                    indicatorImages.get((position + 4) % 4).setImageResource(mIndicatorSelectedResId);
                    lastPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        initIndicator();
    }

    private int lastPlay = -1;
    /**
     * Starts at 0 to match dot 0, which initIndicator draws as selected.
     */
    private int lastPosition = 0;
    private List<ImageView> indicatorImages = new ArrayList<>();
    private int mIndicatorSelectedResId = R.mipmap.home_select;
    private int mIndicatorUnselectedResId = R.mipmap.home_unselect;

    private void initIndicator() {
        // Returns once the dots exist, so repeated banner setup does not add a second set of four.
        if (indicatorImages.size() > 0) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, 8 on each side, not dp.
            lp.leftMargin = 8;
            lp.rightMargin = 8;

            // Dot 0 starts selected, which lines up with lastPosition starting at 0.
            if (i == 0) {
                imageView.setImageResource(mIndicatorSelectedResId);
            } else {
                imageView.setImageResource(mIndicatorUnselectedResId);
            }

            indicatorImages.add(imageView);
            indicator.addView(imageView, lp);
        }
    }

    private void playMusic(HomeList.CommenRecord.FreeZoneChild freeZoneChild,List<HomeList.CommenRecord.FreeZoneChild> freeZoneChildren) {
        // If this child is already playing, nothing happens. If it is the paused item, playback
        // resumes. Otherwise a new queue is built and started, or a toast is shown when the media
        // URL is empty.
        if (!AudioPlayManager.getInstance().isNowPlayItem(freeZoneChild.getDocId())) {
            if (AudioPlayManager.getInstance().isNowPauseItem(freeZoneChild.getDocId())) {
                AudioPlayManager.getInstance().playReStart();
            } else {
                if (TextUtils.isEmpty(freeZoneChild.getMediaUrl())) {
                    toast("音频地址为空");
                    return;
                }

                // The start item and every queue entry are each converted by their own covert
                // call, and setNewDates receives both the start item and the queue.
                LisenBookBaseBean playBean = covert(freeZoneChild);

                List<LisenBookBaseBean> baseBeans = new ArrayList<>();

                for(int i = 0;i<freeZoneChildren.size();++i){
                    baseBeans.add(covert(freeZoneChildren.get(i)));
                }
                AudioPlayManager.getInstance().setNewDates(baseBeans, playBean);
                AudioPlayManager.getInstance().playStart();
                notifyMusicStatus();

            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each change to visible reloads the data.
        if (isVisibleToUser) {
            requestData();
        }
    }

    public void requestData() {
        // Returns while the fragment is detached, because the presenter needs a Context.
        if (getActivity() == null) {
            return;
        }
        mPresenter.requestLocal(getContext());
        mPresenter.registerEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyMusicStatus();
        AudioPlayManager.getInstance().addPlayCallback(callbackListener);
        // Reloads once when the shared CommonData.isFresh flag is set; the flag is cleared after
        // requestData so that later resumes do not reload again.
        if (CommonData.isFresh) {
            requestData();
            CommonData.isFresh = false;
        }
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        // Marks the row remembered in mPosition as bought after a purchase. It sets chargeState to
        // 1, redraws the row, then resets mPosition to -1 so a second call does nothing.
        if (mPosition >= 0) {
            HomeList.CommenRecord bean = (HomeList.CommenRecord) SectionMultipleConverter.getInstance().getItemBean(homeListSectionMulityAdapter, mPosition);
            bean.setChargeState(1);
            if (homeListSectionMulityAdapter != null) {
                // Adapter positions count header rows, so the data index is shifted; for example,
                // data row 3 with one header redraws adapter position 4.
                homeListSectionMulityAdapter.notifyItemChanged(mPosition + homeListSectionMulityAdapter.getHeaderLayoutCount());
            }
            mPosition = -1;
        }
    }

    public boolean isNoData() {
        return sectionMultipleItems == null || sectionMultipleItems.size() == 0;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // item comes from the adapter at the clicked position; the switch below dispatches on the
        // id of the clicked child view.
        SectionMultipleItem item = (SectionMultipleItem) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_listen_state:
                // getItemBean with type 278 pulls out the record. Charge state 1 opens the
                // manuscript screen with an empty second argument; any other state does nothing.
                HomeList.CommenRecord state = (HomeList.CommenRecord) SectionMultipleConverter.getInstance().getItemBean(item, 278);
                if (state.getChargeState() == 1) {
                    ManuScriptActivity.startManuScriptActivity(getContext(), state.getDocId(), "");
                }
                break;
            case R.id.listen_item:
                // The queue is built from the children returned for type 451, keeping only those
                // with the clicked child's child type and no head text, so entries of other
                // sub-sections are left out.
                List<HomeList.CommenRecord.FreeZoneChild> freeZoneChildren = SectionMultipleConverter.getInstance().getSectionItemBeans(sectionMultipleItems, 451);
                List<HomeList.CommenRecord.FreeZoneChild> contextChild = new ArrayList<>();
                HomeList.CommenRecord.FreeZoneChild cur = (HomeList.CommenRecord.FreeZoneChild) SectionMultipleConverter.getInstance().getItemBean(item);
                for(HomeList.CommenRecord.FreeZoneChild child:freeZoneChildren){
                    if(cur.getChildItemType() == child.getChildItemType() && TextUtils.isEmpty(child.getHead())){
                        contextChild.add(child);
                    }
                }

                playMusic(cur,contextChild);
                break;
            case R.id.tv_listen_buy:
                HomeList.CommenRecord buyData = (HomeList.CommenRecord) SectionMultipleConverter.getInstance().getItemBean(item, 278);
                // Charge state 1 plays at once; any other value starts a purchase, and buy records
                // position for changeBuyStatus.
                if (buyData.getChargeState() == 1) {
                    //listen
                    startPlayAudio(getContext(), buyData);
                } else {
                    buy(adapter, position, buyData);
                }
                break;
            case R.id.section_header_view:
            case R.id.more:
                // Only header items are handled, and the header's own type picks the list screen.
                // 336 and 334 use the same route with different pageType values, and any type not
                // listed does nothing.
                if (item != null && item.isHeader()) {
                    int type = item.getItemType();
                    switch (type) {
                        case 239:
                            JumpHelper.openBookListActivity();
                            break;
                        case 336:
                            ARouter.getInstance().build("/course/CourseSpecialListActivity").withInt("pageType", 289).navigation();
                            break;
                        case 334:
                            ARouter.getInstance().build("/course/CourseSpecialListActivity").withInt("pageType", 436).navigation();
                            break;
                        case 305:
                            SubjectListActivity.startSubjectListActivity(getContext());
                            break;
                        case 713:
                            ListenBookActivity.startListActivity(getContext());
                            break;
                        case 320:
                            ClassifyActivity.startClassifyActivity(getContext());
                            break;
                        case 500:
                            JumpHelper.openTrainingCampListActivity();
                            break;
                        case 789:
                            JumpHelper.openInterViewListActivity();
                            break;
                    }
                }
                break;
            case R.id.child_more:
                HomeList.CommenRecord.FreeZoneChild childBean = (HomeList.CommenRecord.FreeZoneChild) SectionMultipleConverter.getInstance().getItemBean(item);
                // A null bean returns at once; head types other than 475 and 772 do nothing.
                if (childBean == null) {
                    return;
                }
                switch (childBean.getHeadType()) {
                    case 475:
                        startActivity(new Intent(getContext(), GoodMorningNightListenActivity.class));
                        break;
                    case 772:
                        startActivity(new Intent(getContext(), EditorFAQActivity.class));
                        break;

                }
                break;
        }
    }

    /**
     * Plays one record as a one-item queue. The media URL is the local download path when
     * DownLoadCenter reports the title and URL pair as completed, otherwise the remote URL.
     */
    public void startPlayAudio(Context context, HomeList.CommenRecord commenRecord) {
        List<LisenBookBaseBean> data = new ArrayList<>();
        LisenBookBaseBean bean = new LisenBookBaseBean();
        bean.setTitle(commenRecord.getTitle());
        bean.setDocId(commenRecord.getDocId());
        bean.setCover(commenRecord.getCover());
        bean.setMiniCover(commenRecord.getMiniCover());
        // The ternary gives either 0 or the duration string, so an empty duration is stored as "0"
        // and any other duration is stored unchanged.
        bean.setDuration(String.valueOf(TextUtils.isEmpty(commenRecord.getDuration()) ? 0 : commenRecord.getDuration()));
        if (DownLoadCenter.getInstance().with(context).isCompleted(commenRecord.getTitle(), commenRecord.getMediaUrl())) {//已下载
            bean.setMediaUrl(DownLoadCenter.getInstance().getDownLoadPath(commenRecord.getTitle(), commenRecord.getMediaUrl()));
        } else {
            bean.setMediaUrl(commenRecord.getMediaUrl());
        }
        data.add(bean);
        AudioPlayManager.getInstance().setNewDates(data);
        AudioPlayManager.getInstance().playStart();
    }

    /**
     * Index of the row waiting for a purchase result; -1 means nothing is pending. buy sets it,
     * onItemClick sets it for unbought records, and changeBuyStatus uses it and resets it.
     */
    int mPosition = -1;

    public void buy(BaseQuickAdapter adapter, int position, HomeList.CommenRecord listenBook) {
        // Stored before paying so that changeBuyStatus can update this row later; success does
        // nothing here, and a failure shows the message as a toast.
        mPosition = position;
        payService.pay(getActivity(), listenBook.getChargeState(), listenBook.getPrice(), listenBook.getContentType(), listenBook.getDocId(), listenBook.getTitle(), listenBook.getCover(), new ServiceCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String msg) {
                toast(msg);
            }
        });

    }

    /**
     * Copies the child's playback fields into a player bean. The duration becomes a string by
     * concatenation, and flag is "contradio" for child type 475 and "editorqa" for every other
     * type.
     */
    private LisenBookBaseBean covert(HomeList.CommenRecord.FreeZoneChild mFreeZoneChildren) {
        LisenBookBaseBean bean = new LisenBookBaseBean();
        bean.setMediaUrl(mFreeZoneChildren.getMediaUrl());
        bean.setDocId(mFreeZoneChildren.getDocId());
        bean.setCover(mFreeZoneChildren.getCover());
        bean.setMiniCover(mFreeZoneChildren.getMiniCover());
        bean.setDuration("" + mFreeZoneChildren.getDuration());
        bean.setTitle(mFreeZoneChildren.getTitle());
        bean.setFlag(mFreeZoneChildren.getChildItemType() == 475 ? "contradio" : "editorqa");
        return bean;
    }

    private void notifyMusicStatus() {
    }

    private void notifyStatus() {
        homeListSectionMulityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes sectionMultipleItems directly, and only rows backed by a
        // HomeList.CommenRecord open anything.
        SectionMultipleItem item = (SectionMultipleItem) sectionMultipleItems.get(position);
        Object bean = SectionMultipleConverter.getInstance().getItemBean(item);
        if (bean instanceof HomeList.CommenRecord) {
            HomeList.CommenRecord contentBean = (HomeList.CommenRecord) bean;
            // Unbought records leave their position in mPosition so that a later changeBuyStatus
            // marks this row as bought.
            if (contentBean.getChargeState() != 1) {
                mPosition = position;
            }
            // The row's item type decides the screen, not the record's content type.
            startTargetTypeDetail(item.getItemType(), contentBean);
        }
    }

    @Override
    public void setLocalData(List<HomeList> localData) {
        setData(localData);
    }

    /**
     * Maps a row type to a detail screen; unlisted types do nothing. Type 278 re-dispatches by
     * content type, and the mapped types never include 278, so it recurses only once.
     */
    private void startTargetTypeDetail(int type, HomeList.CommenRecord contentBean) {
        switch (type) {
            case 789:
                JumpHelper.openInterViewDetailActivity(contentBean.getDocId());
                break;
            case 500:
                JumpHelper.openTrainingCampActivity(contentBean.getDocId());
                break;
            case 239:
                JumpHelper.openBookListDetailActivity(contentBean.getDocId(), contentBean.getChargeState());
                break;
            case 336:
                JumpHelper.openCourseActivity(contentBean.getDocId(), contentBean.getChargeState(), contentBean.getDiscount().isDiscount());
                break;
            case 334:
                JumpHelper.openSpecialActivity(contentBean.getDocId(), contentBean.getChargeState(), contentBean.getDiscount().isDiscount());
                break;
            case 713:
                Intent intent = new Intent(mContext, BookDetailsActivity.class);
                intent.putExtra("docId", contentBean.getDocId());
                mContext.startActivity(intent);
                break;
            case 278:
                // Returns when the content type is missing, because a switch on a null String
                // throws.
                if (contentBean == null || contentBean.getContentType() == null) {
                    return;
                }
                // Maps special to 334, course to 336, listenbook to 713, trainingCamp to 500 and
                // booklist to 239, with any other value falling back to 336. For example, a 278
                // record with content type listenbook opens BookDetailsActivity through the 713
                // case.
                int type_course = 336;
                switch (contentBean.getContentType()) {
                    case "special":
                        type_course = 334;
                        break;
                    case "course":
                        type_course = 336;
                        break;
                    case "listenbook":
                        type_course = 713;
                        break;
                    case "trainingCamp":
                        type_course = 500;
                        break;
                    case "booklist":
                        type_course = 239;
                        break;
                }
                startTargetTypeDetail(type_course, contentBean);
                break;
            case 305:
                // 305 rows open a web view only for these two content types; any other content
                // type does nothing.
                if (contentBean.getContentType().equals("contActiveH5")) {
                    WebViewActivity.startWebViewActivityH5(mContext, contentBean.getLink(), contentBean.getDocId(), contentBean.getContentType());
                } else if (contentBean.getContentType().equals("contActiveNotify")) {
                    WebViewActivity.startWebViewActivityContent(mContext, contentBean.getDocId(), contentBean.getContentType());
                }

                break;

            case 320:
                ClassifyActivity.startClassifyActivity(getContext(), contentBean.getId());
                break;
        }
    }

    @Override
    public void setData(List<HomeList> failData) {
        // The parent page is refreshed and the skeleton hidden before the empty check, so a null
        // or empty result still ends the loading state.
        if (homePageFragment != null) {
            homePageFragment.refresh();
            homePageFragment.changeView();
        }
        hideSkeleton();
        if (failData == null || failData.isEmpty()) {
            return;
        }
        if (sectionMultipleItems == null) {
            return;
        }
        // Cleared in place because the adapter holds this same list.
        sectionMultipleItems.clear();
        for (int i = 0; i < failData.size(); ++i) {                    //数据集重新封装
            HomeList contentListbean = failData.get(i);
            // Skips null groups and groups with no records. A 501 or 546 group still passes when
            // empty, so initVipRecommand can hide the strip and the 546 branch the VIP card.
            if (null == contentListbean || contentListbean.getRecords().isEmpty() && contentListbean.getItemType() != 501 && contentListbean.getItemType() != 546) {
                continue;
            }
            // 841 records are copied field by field into RotationChartBean for the parent page's
            // banner; no rows are added for this group.
            if (contentListbean.getItemType() == 841) {
                List<RotationChartBean> datas = new ArrayList<>();
                for (HomeList.CommenRecord record : contentListbean.getRecords()) {
                    RotationChartBean bean = new RotationChartBean();
                    bean.setCover(record.getCover());
                    bean.setDocId(record.getDocId());
                    bean.setContentType(record.getContentType());
                    bean.setBuy(record.getBuy());
                    bean.setArticleId(record.getArticleId());
                    bean.setLink(record.getLink());
                    datas.add(bean);
                }
                if (homePageFragment != null) {
                    homePageFragment.refreshBanner(datas);
                }
                continue;
            }
            // Uses only the first record's linkType, and an empty group hides the VIP view;
            // vip_view is set in initEventAndData, so that method must have run.
            if (contentListbean.getItemType() == 546) {
                if (contentListbean.getRecords().size() == 0) {
                    vip_view.setVisibility(View.GONE);
                } else {
                    vip_view.setType(contentListbean.getRecords().get(0).linkType);
                    vip_view.setVisibility(View.VISIBLE);
                }
                continue;
            }
            // Passed on to initVipRecommand, which also hides the strip for an empty group; no
            // rows are added.
            if (contentListbean.getItemType() == 501) {
                initVipRecommand(contentListbean);
                continue;
            }

            SectionMultipleItem.SectionHeader header = new SectionMultipleItem.SectionHeader<>(contentListbean.getTitle(), contentListbean);
            Log.d("sectionMultipleItems", "getItemType " + contentListbean.getItemType());
            // 713 and 451 groups are wrapped in a new HomeList that holds only their records and
            // go through the HomeList overload; other groups pass their record list directly.
            if (contentListbean.getItemType() == 713 || contentListbean.getItemType() == 451) {
                List<HomeList.CommenRecord> niellist = contentListbean.getRecords();
                HomeList niellistdata = new HomeList();
                niellistdata.setRecords(niellist);
                sectionMultipleItems.addAll(SectionMultipleConverter.getInstance().setSectionMultiData(niellistdata, header, contentListbean.isShowMore(), contentListbean.getItemType()));
            } else if (contentListbean.getItemType() != 546) {
                sectionMultipleItems.addAll(SectionMultipleConverter.getInstance().setSectionMultiData(contentListbean.getRecords(), header, contentListbean.isShowMore(), contentListbean.getItemType()));
            }
        }
        Log.d("sectionMultipleItems", sectionMultipleItems.toString());
        // A full refresh is needed because the whole list was replaced.
        if (homeListSectionMulityAdapter != null) {
            homeListSectionMulityAdapter.notifyDataSetChanged();
        }
    }

    private RelativeLayout vip_course;
    private RelativeLayout vip_vip_recommand;
    private ImageView recommandcourseImg;
    private TextView recommandtitle;
    private TextView recommandAuthor;
    private TextView recommandTag;
    private TextView recommandType;
    private TextView recommandCourseContent;
    private TextView recommandbuy;
    private TextView recommandPrice;
    private ReaderVipView vip_view;

    /**
     * Finds the strip's views in the header and installs its click handlers; the handlers read
     * mVipRecommandBean when clicked, so they use whatever initVipRecommand stored last.
     */
    private void findVipRecommand() {
        vipRecommandRl = header.findViewById(R.id.vip_recommand);
        vip_course = header.findViewById(R.id.vip_course);
        vip_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // course records open the course screen, and every other content type opens the
                // listen-book screen.
                if (mVipRecommandBean.getContentType().equals("course")) {
                    JumpHelper.openCourseActivity(mVipRecommandBean.getDocId(), mVipRecommandBean.getChargeState(), mVipRecommandBean.getDiscount().isDiscount());
                } else {
                    JumpHelper.openListenBookActivity(mVipRecommandBean.getDocId());
                }
            }
        });
        vip_vip_recommand = header.findViewById(R.id.vip_vip_recommand);
        vip_vip_recommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to login. Logged-in users with linkType "1" get the
                // free-claim flow; otherwise the VIP square opens for this docId.
                if (isLogin()) {
                    String docID = mVipRecommandBean.getDocId();
                    if ("1".equals(mVipRecommandBean.linkType)) {
                        new NewReaderVipView(mContext).toFreeBuy();
                    } else {
                        JumpHelper.openVipSquareActivity(docID);
                        HashMap<String, String> params = new HashMap<>();
                        mVipRecommandBean.isExpired();
                        if ("VIP_DUKA".equals(docID)) {

                        } else if ("VIP_GUOFENG".equals(docID)) {

                        } else if ("VIP_SVIP".equals(docID)) {

                        }
                    }
                } else {
                    JumpHelper.openLoginActivity();
                }
            }
        });
        ImageView topCancel = header.findViewById(R.id.cancelVip);
        ImageView bottomCancel = header.findViewById(R.id.vip_vip_cancel);
        bottomCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both cancel buttons hide the strip and set the flag, so later setData passes
                // keep it hidden.
                vipRecommandRl.setVisibility(View.GONE);
                cancelRecommandShow = true;
            }
        });
        topCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vipRecommandRl.setVisibility(View.GONE);
                cancelRecommandShow = true;
            }
        });
        mVipImg = header.findViewById(R.id.vip_img);
        mXf = header.findViewById(R.id.xufei);
        mXfImg = header.findViewById(R.id.xufei_icon);
        recommandcourseImg = header.findViewById(R.id.image);
        recommandtitle = header.findViewById(R.id.title);
        recommandAuthor = header.findViewById(R.id.author);
        recommandTag = header.findViewById(R.id.recomamndtag);
        recommandCourseContent = header.findViewById(R.id.couresecontent);
        book_tag = header.findViewById(R.id.book_tag);
        recommandType = header.findViewById(R.id.type);
        recommandbuy = header.findViewById(R.id.havabugy);
        recommandPrice = header.findViewById(R.id.price);
    }
    private View vipRecommandRl;
    private TextView book_tag;
    private TextView mXf;
    private ImageView mXfImg;

    /**
     * Clearing the flag lets the next 501 group show the strip again.
     */
    public void setCancelRecommandShow(boolean cancelRecommandShow) {
        this.cancelRecommandShow = cancelRecommandShow;
    }

    private void initVipRecommand(HomeList contentListbean) {
        // Returns when findVipRecommand has not run yet.
        if (vipRecommandRl == null) {
            return;
        }
        List<HomeList.CommenRecord> list = contentListbean.getRecords();
        // Hides the strip for a null or empty list, a null first record, or after the user
        // dismissed it.
        if (list == null || list.size() == 0 || list.get(0) == null || cancelRecommandShow) {
            vipRecommandRl.setVisibility(View.GONE);
            return;
        }
        vipRecommandRl.setVisibility(View.VISIBLE);
        mVipRecommandBean = list.get(0);
        String type = mVipRecommandBean.getContentType();
        // vipCard records show the VIP half. linkType "1" is checked first, then the three VIP
        // docIds; an unknown docId leaves the previous image in place.
        if ("vipCard".equals(type)) {
            vip_course.setVisibility(View.GONE);
            vip_vip_recommand.setVisibility(View.VISIBLE);
            String docID = mVipRecommandBean.getDocId();
            if (!mVipRecommandBean.isExpired()) {
                if ("1".equals(mVipRecommandBean.linkType)) {
                    mVipImg.setImageResource(R.mipmap.free_get);
                } else if ("VIP_DUKA".equals(docID)) {
                    mVipImg.setImageResource(R.mipmap.recommand_vip_duka);
                } else if ("VIP_GUOFENG".equals(docID)) {
                    mVipImg.setImageResource(R.mipmap.recommand_vip_guofeng);
                } else if ("VIP_SVIP".equals(docID)) {
                    mVipImg.setImageResource(R.mipmap.recommand_vip_svip);
                }
                mXf.setVisibility(View.GONE);
                mXfImg.setVisibility(View.GONE);
            } else {
                // For expired cards the artwork uses the _x variants and the renewal label and
                // icon are tinted; both views are hidden at the end of either branch.
                if ("1".equals(mVipRecommandBean.linkType)) {
                    mVipImg.setImageResource(R.mipmap.free_get);
                } else if ("VIP_DUKA".equals(docID)) {
                    mVipImg.setImageResource(R.mipmap.recommand_vip_duka_x);
                    mXf.setTextColor(Color.parseColor("#9c8767"));
                    mXfImg.setImageResource(R.mipmap.x_vip);
                } else if ("VIP_GUOFENG".equals(docID)) {
                    mVipImg.setImageResource(R.mipmap.recommand_vip_guofeng_x);
                    mXf.setTextColor(Color.parseColor("#5C627F"));
                    mXfImg.setImageResource(R.mipmap.x_vip_guofeng);
                } else if ("VIP_SVIP".equals(docID)) {
                    mVipImg.setImageResource(R.mipmap.recommand_vip_svip_x);
                    mXf.setTextColor(Color.parseColor("#C0A675"));
                    mXfImg.setImageResource(R.mipmap.x_svip);
                }
                mXf.setVisibility(View.GONE);
                mXfImg.setVisibility(View.GONE);
            }
        } else {
            // Other content types fill the course or listen-book half from the first record.
            vip_course.setVisibility(View.VISIBLE);
            vip_vip_recommand.setVisibility(View.GONE);
            ImageLoader.load(mActivity,list.get(0).getCover(),recommandcourseImg);
            recommandtitle.setText(list.get(0).getTitle());

            recommandPrice.setText(list.get(0).getPrice());
            recommandbuy.setText(mVipRecommandBean.getBuyCntNmInfo(mVipRecommandBean.getEditorContentType()));

            // An empty tag hides the tag view.
            if (TextUtils.isEmpty(list.get(0).getTag())) {
                book_tag.setVisibility(View.GONE);
            } else {
                book_tag.setVisibility(View.VISIBLE);
                book_tag.setText(list.get(0).getTag());
            }
            // listenbook shows the introduction in the author line. Courses format author and
            // total through the author_course_count string instead.
            if (type.equals("listenbook")) {
                recommandTag.setVisibility(View.GONE);
                recommandCourseContent.setVisibility(View.GONE);
                recommandAuthor.setText(list.get(0).getIntroduction());
                recommandType.setText("听书");
            } else {
                recommandType.setText("课程");
                // The tag is visible only when latestTitle is non-empty, while the content line is
                // shown in both cases.
                if (TextUtils.isEmpty(list.get(0).getLatestTitle())) {
                    recommandTag.setVisibility(View.GONE);
                } else {
                    recommandTag.setVisibility(View.VISIBLE);
                }
                recommandCourseContent.setVisibility(View.VISIBLE);
                recommandCourseContent.setText(list.get(0).getLatestTitle());
                recommandAuthor.setText(String.format(mContext.getString(R.string.author_course_count), list.get(0).getAuthor(), list.get(0).getTotal()));
            }
        }
    }

    private void test(List<HomeList> failData) {
        HomeList list = new HomeList();
        list.setType("trainingCamp");
        list.setTitle("读者训练营");
        list.setShowMore(true);
        List<HomeList.CommenRecord> records = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HomeList.CommenRecord commenRecord = new HomeList.CommenRecord();
            commenRecord.setAuthor("author");
            commenRecord.setChargeState(new Random().nextInt() % 3 + 1);
            commenRecord.setTitle("测试title " + i);
            commenRecord.setIntroduction("测试介绍");
            commenRecord.setCover("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3042663413,57561355&fm=26&gp=0.jpg");
            CountOffBean freshGoods = new CountOffBean();
            freshGoods.setDiscount(i % 2 == 0);
            freshGoods.setDiscountPrice("123");
            commenRecord.setPrice(String.valueOf(Math.abs(new Random().nextFloat())));
            commenRecord.setDiscount(freshGoods);
            records.add(commenRecord);
        }
        list.setRecords(records);
        failData.add(list);
    }

    /**
     * Parent page supplied through setHomePageFragment; every use is null-checked, so without it
     * errors, empty states, banner data and header views are simply not forwarded.
     */
    HomePageFragment homePageFragment;

    public void setHomePageFragment(HomePageFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    @Override
    public void setFreeMessage() {
        // Hides the recommendation strip, and does nothing until findVipRecommand has set
        // vipRecommandRl.
        if (vipRecommandRl != null) {
            vipRecommandRl.setVisibility(View.GONE);
        }
    }


}

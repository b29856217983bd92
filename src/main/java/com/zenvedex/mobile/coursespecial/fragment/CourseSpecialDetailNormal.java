package com.zenvedex.mobile.coursespecial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.video.NewsVideoHelper;
import cn.britenor.library.core.WeakHandler;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.coursespecial.activity.CataLogActivity;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.coursespecial.activity.InterViewDetailActivity;
import com.zenvedex.mobile.coursespecial.adapter.CourseSpecialDetailNormalAdapter;
import com.zenvedex.mobile.coursespecial.bean.CourseSpecialDetailNetList;
import com.zenvedex.mobile.coursespecial.bean.DetailBase;
import com.zenvedex.mobile.coursespecial.contract.CourseSpecialDetailContract;
import com.zenvedex.mobile.coursespecial.helper.AudioHelper;
import com.zenvedex.mobile.coursespecial.presenter.CourseSpecialDetailPresenter;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.ArticleCommentContent;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.model.CourseSpecialBase;
import com.zenvedex.mobile.model.DetailBean;
import com.zenvedex.mobile.model.InterviewItem;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.view.SectionMultipleConverter;
import com.zenvedex.mobile.view.SectionMultipleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen that lists a detail section, a catalog section and a comment section in one
 * RecyclerView. pageType picks the behaviour: 803 uses video and the full catalog, while 289 and
 * 436 use the audio player and the pay flow.
 */
public class CourseSpecialDetailNormal extends BaseFragment<CourseSpecialDetailPresenter> implements CourseSpecialDetailContract.View, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    String TAG = CourseSpecialDetailNormal.class.getSimpleName();
    RecyclerView recyclerview;
    CourseSpecialDetailNormalAdapter courseSpecialDetailNormalAdapter;
    List<SectionMultipleItem> sectionMultipleItems = new ArrayList<>();
    /**
     * Both defaults are replaced in initEventAndData when arguments are present.
     */
    int pageType = 289;
    int chargeState = 3;
    //点赞评论所在位置
    int commenntPraiseStatePosition;
    CourseSpecialBase.RecordsBean courseSpecialDetail;
    String docId = null;
    //试听
    private List<CataLogBean.RecordsBean> tryListens = new ArrayList<>();


    public static CourseSpecialDetailNormal newInstance() {
        Bundle args = new Bundle();
        CourseSpecialDetailNormal fragment = new CourseSpecialDetailNormal();
        fragment.setArguments(args);
        return fragment;
    }

    public CourseSpecialDetailNormal setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }


    @Override
    protected void initPresent() {
        mPresenter = new CourseSpecialDetailPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The item list outlives the view, so it is emptied here to let the next view start from
        // an empty list.
        if (sectionMultipleItems != null) {
            sectionMultipleItems.clear();
        }
        tryListens.clear();

    }

    @Autowired(name = "/pay/payServiceImpl")
    PayService payService;

    @Override
    protected int getLayoutId() {
        return R.layout.course_special_fragment_course_normal;
    }

    @Override
    protected void initEventAndData() {

        // Must run before anything reads payService, which is only assigned by this injection.
        ARouter.getInstance().inject(this);
        // newInstance always sets a Bundle, so this branch runs. Bundle.getInt returns 0 for a
        // missing key, so a value from setPageType is replaced by 0 unless "pageType" is in the
        // arguments.
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType");
            docId = getArguments().getString("docId");
            chargeState = getArguments().getInt("chargeState");

        }

        // The third argument is true on first load and in reloadData, and false after a login
        // change.
        mPresenter.registerEvent(docId, pageType, true);

        // Audition data is only requested for pages other than 803.
        if (803 != pageType) {
            mPresenter.loadAuditionData(docId, pageType);
        }

        Log.d(TAG, "CourseSpecialDetailNormal pageType " + pageType);

        recyclerview = mView.findViewById(R.id.recyclerview);
        // notifyAdapter calls notifyItemChanged on every playback callback. A zero change duration
        // redraws those rows without a cross-fade.
        recyclerview.getItemAnimator().setChangeDuration(0);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseSpecialDetailNormalAdapter = new CourseSpecialDetailNormalAdapter(R.layout.def_section_head, sectionMultipleItems);
        courseSpecialDetailNormalAdapter.setOnItemChildClickListener(this);
        recyclerview.setAdapter(courseSpecialDetailNormalAdapter);
        courseSpecialDetailNormalAdapter.setOnItemClickListener(this);
        new DetailBase().changeRecyclerViewState(mView, recyclerview, sectionMultipleItems);

    }

    /**
     * 评论数据
     *
     * @param dataList
     */
    @Override
    public void setData(final ArticleCommentBean dataList) {

        if (dataList == null || !isAdded() || sectionMultipleItems == null) {
            return;
        }

        // Despite the name, this is true when the new page has records. The 985 "no comments"
        // placeholder is dropped only in that case.
        boolean isEmpty = !dataList.getRecords().isEmpty();
        List<SectionMultipleItem> remove = new ArrayList<>();
        for (SectionMultipleItem multipleItem : sectionMultipleItems) {
            // Comment rows are replaced but the comment header is kept. New comments are appended
            // at the end of the list, so the comment section must stay last.
            if (multipleItem.getItemType() == 167 && !multipleItem.isHeader()) {
                remove.add(multipleItem);
            }
            if (isEmpty && multipleItem.getItemType() == 985) {
                remove.add(multipleItem);
            }
        }
        sectionMultipleItems.removeAll(remove);
        sectionMultipleItems.addAll(SectionMultipleConverter.getInstance().setSectionMultiData(dataList.getRecords(), "", 167));
        if (courseSpecialDetailNormalAdapter != null) {
            courseSpecialDetailNormalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData(final CourseSpecialDetailNetList dataList, boolean refresh) {
        Log.d(TAG, "CourseDetailList " + dataList);
        // Results that arrive after the fragment is detached are dropped.
        if (dataList == null || getActivity() == null || !isAdded()) {
            return;
        }
        if (getActivity() instanceof CourseSpecialDetailActivity) {
            ((CourseSpecialDetailActivity) getActivity()).setViewStatus(dataList.getDetail() == null);
            ((CourseSpecialDetailActivity) getActivity()).changeEmpty(dataList.getDetail() != null);

        } else if (getActivity() instanceof InterViewDetailActivity) {
            ((InterViewDetailActivity) getActivity()).setViewStatus(dataList.getDetail() == null);
        }

        // A refresh rebuilds the whole list. A non-refresh call only updates the host activity and
        // returns at the check below.
        if (refresh && sectionMultipleItems != null) {
            sectionMultipleItems.clear();
        }

        if (getActivity() instanceof CourseSpecialDetailActivity && dataList.getDetail() != null) {
            // getCourseSpecialDetailData needs dataList.getDetail() to be non-null.
            courseSpecialDetail = getCourseSpecialDetailData(dataList);
            // The discount banner row (type 654) is only added on refresh, so it appears once, at
            // the top.
            if (refresh && courseSpecialDetail.getDiscount().isDiscount()) {
                String begin = courseSpecialDetail.getDiscount().getBeginDt();
                String end = courseSpecialDetail.getDiscount().getEndDt();
                SectionMultipleItem multipleItems =
                        new SectionMultipleItem(654, "限时折扣活动时间：" + begin + "至" + end);
                sectionMultipleItems.add(multipleItems);
            }
            // -1 is passed to the activity when there is no VIP equity.
            int vipState = -1;
            if (courseSpecialDetail != null && courseSpecialDetail.getVipEquity() != null) {
                vipState = courseSpecialDetail.getVipEquity().getVipState();

            }
            ((CourseSpecialDetailActivity) getActivity()).setData(courseSpecialDetail, false, courseSpecialDetail.getChargeState(), courseSpecialDetail.getDiscount().isDiscount(), vipState);
        } else if (getActivity() instanceof InterViewDetailActivity && pageType == 803 && refresh) {
            // On a refreshed 803 page the first catalog entry starts playing in the host activity
            // with the last flag false. Its docId is marked "listen" in DataManager if nothing is
            // stored for it yet.
            if (dataList.getCatalogs().size() > 0 && dataList.getCatalogs().get(0) != null) {
                if (TextUtils.isEmpty(DataManager.getInstance().decodeString(dataList.getCatalogs().get(0).getDocId()))) {
                    DataManager.getInstance().encodeString(dataList.getCatalogs().get(0).getDocId(), "listen");
                }
                ((InterViewDetailActivity) getActivity()).startVideo(dataList.getCatalogs().get(0).getTitle(), dataList.getCatalogs().get(0).getVideoUrl(), dataList.getCatalogs().get(0).getVideoCover(), false);
            }

            InterviewItem.RecordsBean recordsBean = new InterviewItem.RecordsBean();
            recordsBean.setTitle(dataList.getDetail().getTitle());
            recordsBean.setCover(dataList.getDetail().getCover());
            ((InterViewDetailActivity) getActivity()).setData(recordsBean, false);
        }

        // Everything below rebuilds list content, which only happens on refresh.
        if (!refresh) {
            return;
        }

        /**
         * 详情
         */
        if (sectionMultipleItems == null) {
            return;
        }
        sectionMultipleItems.addAll(SectionMultipleConverter.getInstance().setSectionMultiData(dataList.getDetail(), "详情", false, 789));


        /**
         * 目录
         */
        SectionMultipleItem.SectionHeader catalogueHeader;
        catalogueHeader = new SectionMultipleItem.SectionHeader("目录");
        if (dataList.getDetail() != null) {
            catalogueHeader.setTag(dataList.getDetail());
        }
        List<CataLogBean.RecordsBean> catalogs;
        boolean isInterView = false;
        // Page 803 shows every catalog entry. Other pages show at most the first three; for
        // example, 10 entries give 3 rows. The header or "more" opens CataLogActivity for the full
        // list.
        if (pageType == 803) {
            catalogs = dataList.getCatalogs();
        } else {
            catalogs = new ArrayList<>();
            int len = Math.min(dataList.getCatalogs().size(), 3);
            for (int i = 0; i < len; i++) {
                catalogs.add(dataList.getCatalogs().get(i));
            }
        }
        // For pages other than 803 this is true only when the catalog is non-empty. Page 803
        // always passes false.
        if (pageType != 803 && dataList != null && dataList.getCatalogs() != null && dataList.getCatalogs().size() != 0) {
            isInterView = true;
        }
        // Catalog rows use type 288. notifyAdapter, getSectionItemBeans and onItemClick all look
        // rows up by this value.
        sectionMultipleItems.addAll(SectionMultipleConverter.getInstance().setSectionMultiData(catalogs, catalogueHeader, isInterView, 288, pageType));
        /**
         * 评论列表
         */

        SectionMultipleItem.SectionHeader commentHeader;
        commentHeader = new SectionMultipleItem.SectionHeader("评论");

        // Passed to the converter as true only when there is at least one comment.
        boolean aBoolean = dataList != null && dataList.getComments() != null && dataList.getComments().size() != 0;
        if (dataList.getDetail() != null) {
            commentHeader.setTag(dataList.getDetail());
        }

        sectionMultipleItems.addAll(SectionMultipleConverter.getInstance().setSectionMultiData(dataList.getComments(), commentHeader, aBoolean, 167));

        // Placeholder row of type 985 for an empty comment list. setData(ArticleCommentBean)
        // removes it once comment records arrive.
        if (dataList.getComments().isEmpty()) {
            SectionMultipleItem cMultipleItems = new SectionMultipleItem(985, null);
            sectionMultipleItems.add(cMultipleItems);

        }

        if (courseSpecialDetailNormalAdapter != null) {
            courseSpecialDetailNormalAdapter.notifyDataSetChanged();
        }

        // Caching uses the same list that was displayed, so it covers at most three entries on
        // pages other than 803.
        AudioHelper.getInstance().getCachedCatalog(getContext(), catalogs);

    }

    public void refresh() {
        AudioHelper.getInstance().refreshData(sectionMultipleItems, courseSpecialDetailNormalAdapter, NewsVideoHelper.getInstance().getVideoUrl());
    }


    /**
     * Copies the fields of dataList.getDetail() into a new RecordsBean. The detail must be
     * non-null.
     */
    public static CourseSpecialBase.RecordsBean getCourseSpecialDetailData(CourseSpecialDetailNetList dataList) {
        CourseSpecialBase.RecordsBean courseSpecialDetail = new CourseSpecialBase.RecordsBean();
        courseSpecialDetail.setAuthor(dataList.getDetail().getAuthor());
        courseSpecialDetail.setTitle(dataList.getDetail().getTitle());
        courseSpecialDetail.setChargeState(dataList.getDetail().getChargeState());
        courseSpecialDetail.setCover(dataList.getDetail().getCover());
        courseSpecialDetail.setBuyCntNm(dataList.getDetail().getBuyCntNm());
        courseSpecialDetail.setTotal(dataList.getDetail().getTotal());
        courseSpecialDetail.setBuyCntNm(dataList.getDetail().getBuyCntNm());
        courseSpecialDetail.setPrice(dataList.getDetail().getPrice());
        courseSpecialDetail.setPriceString(dataList.getDetail().getPriceString());
        courseSpecialDetail.setLineationPrice(dataList.getDetail().getLineationPrice());
        courseSpecialDetail.setUpdateCnt(dataList.getDetail().getUpdateCnt());
        courseSpecialDetail.setContentType(dataList.getDetail().getContentType());
        courseSpecialDetail.setDocId(dataList.getDetail().getDocId());
        courseSpecialDetail.setDiscount(dataList.getDetail().getDiscount());
        courseSpecialDetail.setShareUrl(dataList.getDetail().getShareUrl());
        courseSpecialDetail.setIntroduction(dataList.getDetail().getIntroduction());
        courseSpecialDetail.setPriceSuffix(dataList.getDetail().getPriceSuffix());
        courseSpecialDetail.setVipEquity(dataList.getDetail().getVipEquity());
        courseSpecialDetail.setLiked(dataList.getDetail().isLiked());
        courseSpecialDetail.setGoodsState(dataList.getDetail().getGoodsState());
        courseSpecialDetail.setVipSkus(dataList.getDetail().getVipSkus());
        return courseSpecialDetail;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        SectionMultipleItem sectionMultipleItem = (SectionMultipleItem) adapter.getItem(i);
        Map<String, Object> map = new HashMap<>();
        // 库模块中的 R.id 不是常量，只能用 if 判断
        int viewId = view.getId();
        if (viewId == R.id.section_header_view || viewId == R.id.more) {
            // Header clicks only; non-header rows that share these view ids are ignored.
            if (sectionMultipleItem == null || !sectionMultipleItem.isHeader()) {
                return;
            }
            if (sectionMultipleItem.getItemType() == 288) {
                if (pageType == 803) {
                    return;
                }
                // When audition entries are loaded, they are passed so the catalog screen gets the
                // same list.
                if (tryListens.size() > 0) {
                    CataLogActivity.startCataLogActivity(getContext(), ((DetailBean) sectionMultipleItem.getTag()).getDocId(), pageType, tryListens);
                } else {
                    CataLogActivity.startCataLogActivity(getContext(), ((DetailBean) sectionMultipleItem.getTag()).getDocId(), pageType);
                }
            } else if (sectionMultipleItem.getItemType() == 167) {
                // The header tag is the DetailBean set in setData. A null docId sends an empty id
                // instead of the tag's id.
                JumpHelper.openCommentDetailActivity(docId == null ? "" : ((DetailBean) sectionMultipleItem.getTag()).getDocId(), false, false);
            }
        } else if (viewId == R.id.iv_listen) {


            final CataLogBean.RecordsBean auditionCourseSpecialCatalog = (CataLogBean.RecordsBean) SectionMultipleConverter.getInstance().getItemBean(sectionMultipleItem);


            // Playback starts without payment when the entry has chargeState 1 or 2 or free == 1.
            // Any other entry starts the pay flow for the whole item using this fragment's docId.
            if (pageType == 289 || pageType == 436) {
                if (auditionCourseSpecialCatalog.getChargeState() == 2 || auditionCourseSpecialCatalog.getChargeState() == 1 || auditionCourseSpecialCatalog.getFree() == 1) {
                    changeData(auditionCourseSpecialCatalog.getDocId());
                    JumpHelper.openAudioPlayActivity(getActivity());


                } else {
                    payService.pays(getActivity(), courseSpecialDetail.getPrice(), courseSpecialDetail.getContentType(), docId, courseSpecialDetail.getTitle(), courseSpecialDetail.getCover(), new ServiceCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFail(String code) {
                            toast(code);
                        }
                    });

                }

            } else if (pageType == 803 && getActivity() instanceof InterViewDetailActivity && pageType == 803) {
                // Same "listen" marking as the automatic start in setData. Here the last flag
                // passed to startVideo is true.
                if (TextUtils.isEmpty(DataManager.getInstance().decodeString(auditionCourseSpecialCatalog.getDocId()))) {
                    DataManager.getInstance().encodeString(auditionCourseSpecialCatalog.getDocId(), "listen");
                }
                ((InterViewDetailActivity) getActivity()).startVideo(auditionCourseSpecialCatalog.getTitle(), auditionCourseSpecialCatalog.getVideoUrl(), auditionCourseSpecialCatalog.getVideoCover(), true);

            }

        } else if (viewId == R.id.iv_presentation) {
            final CataLogBean.RecordsBean auditionCourseSpecialCatalog = (CataLogBean.RecordsBean) SectionMultipleConverter.getInstance().getItemBean(sectionMultipleItem);
            if (auditionCourseSpecialCatalog == null) {
                return;
            }
            // The map key depends on pageType. For any other pageType the map stays empty.
            if (pageType == 289) {
                map.put("课程名称", auditionCourseSpecialCatalog.getTitle());
            } else if (pageType == 436) {
                map.put("专栏名称", auditionCourseSpecialCatalog.getTitle());
            }

            if (pageType == 803) {
                if (getActivity() instanceof InterViewDetailActivity) {
                    ((InterViewDetailActivity) getActivity()).showInterViewPresentation(auditionCourseSpecialCatalog.getDocId());
                }
            } else {

                // Unlike the listen button, free == 1 alone does not open the manuscript here.
                // Only chargeState 1 or 2 does.
                if (auditionCourseSpecialCatalog.getChargeState() == 2 || auditionCourseSpecialCatalog.getChargeState() == 1) {
                    if (pageType == 436 || pageType == 289) {
                        // The flag is "course" for 289 and "special" for 436, the same as in
                        // convert2Listen.
                        JumpHelper.openManuscriptActivity(auditionCourseSpecialCatalog.getDocId(), pageType == 289 ? "course" : "special");
                    }
                } else {
                    payService.pays(getActivity(), courseSpecialDetail.getPrice(), courseSpecialDetail.getContentType(), docId, courseSpecialDetail.getTitle(), courseSpecialDetail.getCover(), new ServiceCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFail(String code) {
                            toast(code);
                        }
                    });

                }
            }
        } else if (viewId == R.id.comment_zan) {
            // Saved so setCoomentPraise can find the row when the server replies. It is an adapter
            // position, also used to index sectionMultipleItems.
            this.commenntPraiseStatePosition = i;
            final ArticleCommentContent auditionCourseSpecialCatalog = (ArticleCommentContent) SectionMultipleConverter.getInstance().getItemBean(sectionMultipleItem);
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
                return;
            }
            int praiseState;
            // A comment already in state 1 is not sent again, so a second tap only shows a toast.
            if (auditionCourseSpecialCatalog.getCommenntPraiseState() == 1) {
                toast("已点赞");
                return;
            }
            // State 0 requests 1. Any state other than 0 or 1 requests 0.
            praiseState = auditionCourseSpecialCatalog.getCommenntPraiseState() == 0 ? 1 : 0;
            mPresenter.setCommentZan(auditionCourseSpecialCatalog.getCommentId() + "", praiseState + "");
        }
    }

    @Override
    public void setCoomentPraise(PraiseBean praiseBean) {
        // Reads the row saved in onItemChildClick. The list must not have shifted between the
        // click and this reply.
        final ArticleCommentContent commentContent = (ArticleCommentContent) SectionMultipleConverter.getInstance().getItemBean(sectionMultipleItems.get(commenntPraiseStatePosition), 167);
        String string = commentContent.getCommentPraiseCnt();
        int praiseCnt = 0;
        // A null count is treated as 0. For example, "4" becomes 5 after a like and 3 after an
        // unlike.
        if (string != null) praiseCnt = Integer.parseInt(string);
        int removeString = praiseBean.getPraise();
        if (removeString == 1) {
            toast("评论点赞成功");
            commentContent.setCommentPraiseCnt(String.valueOf(++praiseCnt));
        } else {
            toast("取消点赞");
            commentContent.setCommentPraiseCnt(String.valueOf(--praiseCnt));
        }
        // The server's praise value becomes the stored state, whatever was requested.
        commentContent.setCommenntPraiseState(removeString);
        courseSpecialDetailNormalAdapter.notifyItemChanged(commenntPraiseStatePosition);
    }

    @Override
    public void setAuditionData(List<CataLogBean.RecordsBean> recordsBeans) {
        if (recordsBeans != null && recordsBeans.size() > 0) {
            // Entries are appended, so each call adds to any entries already held.
            tryListens.addAll(recordsBeans);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        SectionMultipleItem sectionMultipleItem = (SectionMultipleItem) adapter.getItem(i);
        // Only catalog rows (type 288) react to whole-row clicks. Any other row returns here.
        final CataLogBean.RecordsBean auditionCourseSpecialCatalog = (CataLogBean.RecordsBean) SectionMultipleConverter.getInstance().getItemBean(sectionMultipleItem, 288);
        if (auditionCourseSpecialCatalog == null) {
            return;
        }
        if (pageType != 803) {
            // On pages other than 803, an entry without chargeState 1 or 2 starts the pay flow.
            // Playable entries do nothing on a row click.
            if (auditionCourseSpecialCatalog.getChargeState() != 2 && auditionCourseSpecialCatalog.getChargeState() != 1) {
                payService.pays(getActivity(), courseSpecialDetail.getPrice(), courseSpecialDetail.getContentType(), docId, courseSpecialDetail.getTitle(), courseSpecialDetail.getCover(), new ServiceCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(String code) {
                        toast(code);
                    }
                });

            }

        }

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    public boolean videoToAudio(String videoUrl, long position) {
        CataLogBean.RecordsBean video = null;
        List<CataLogBean.RecordsBean> sectionItemBeans = SectionMultipleConverter.getInstance().getSectionItemBeans(sectionMultipleItems, 288, pageType);
        // The last entry with a matching URL wins. If none matches, null is passed and audition
        // starts from index 0. getVideoUrl() must be non-null for every entry.
        for (CataLogBean.RecordsBean temp : sectionItemBeans) {
            if (temp.getVideoUrl().equals(videoUrl)) {
                video = temp;
            }
        }
        return audition(video, (int) position);
    }

    /**
     * Returns false when there are no catalog rows or nothing is playable. Otherwise returns true,
     * even when playback is left unchanged.
     */
    public boolean audition(CataLogBean.RecordsBean currentBean, long position) {
        List<CataLogBean.RecordsBean> sectionItemBeans = SectionMultipleConverter.getInstance().getSectionItemBeans(sectionMultipleItems, 288, pageType);
        List<CataLogBean.RecordsBean> freeCataloguesList = new ArrayList<>();
        if (sectionItemBeans == null) {
            return false;
        }
        int currentPosition = 0;
        if (currentBean != null) {
            // The index is taken in the full catalog list, not in freeCataloguesList. indexOf
            // gives -1 when the bean is absent.
            currentPosition = sectionItemBeans.indexOf(currentBean);
        }
        for (int i = 0; i < sectionItemBeans.size(); i++) {
            CataLogBean.RecordsBean temp = sectionItemBeans.get(i);
            if (temp != null) {
                // On 803 every entry counts as playable. On other pages, only free == 1 or
                // chargeState 1 or 2 do.
                if (pageType == 803 || temp.getFree() == 1 || temp.getChargeState() == 1 || temp.getChargeState() == 2) {
                    freeCataloguesList.add(temp);
                }
            }
        }

        if (freeCataloguesList.isEmpty()) {
            return false;
        }
        boolean isClick = true;
        if (AudioPlayManager.getInstance().getCuurentSourece() != null) {
            List<LisenBookBaseBean> source = AudioPlayManager.getInstance().getCuurentSourece().getSource();
            for (int i = 0; i < freeCataloguesList.size(); i++) {
                for (int k = 0; k < source.size(); k++) {
                    // If any playable entry is already in the player's source and the player is
                    // playing, clickListen is skipped so playback is not restarted.
                    if (source != null && source.get(k) != null && source.get(k).getDocId().equals(freeCataloguesList.get(i).getDocId()) && AudioPlayManager.getInstance().isPlayStatue()) {
                        isClick = false;
                    }

                }
            }

        }

        if (isClick) {
            Log.d("clickListen", "clickListen");
            AudioHelper.getInstance().setPageType(pageType).clickListen(getContext(), courseSpecialDetailNormalAdapter, currentPosition, freeCataloguesList, position);
        }
        return true;
    }

    public boolean audition(CataLogBean.RecordsBean currentBeam) {
        return audition(currentBeam, 0);
    }

    /**
     * 切换要播放的数据
     *
     * @param docId
     */
    private void changeData(String docId) {
        // Tapping the item that is already playing does nothing, and a paused one resumes. Only
        // other items rebuild the playlist.
        if (AudioPlayManager.getInstance().isNowPlayItem(docId)) {
            return;
        }
        if (AudioPlayManager.getInstance().isNowPauseItem(docId)) {
            AudioPlayManager.getInstance().playReStart();
        } else {

            List<LisenBookBaseBean> source = new ArrayList<>();
            List<CataLogBean.RecordsBean> sectionItemBeans = SectionMultipleConverter.getInstance().getSectionItemBeans(sectionMultipleItems, 288, pageType);
            int index = 0;
            // The playlist is built from the audition entries when there are any. Otherwise it
            // uses the catalog rows whose chargeState is not 3.
            if (tryListens.size() > 0) {
                for (int i = 0; i < tryListens.size(); i++) {
                    CataLogBean.RecordsBean temp = tryListens.get(i);
                    LisenBookBaseBean audioPlayBean = convert2Listen(temp);
                    source.add(audioPlayBean);
                    if (docId.equals(temp.getDocId())) {
                        // Position in the built playlist, not in the catalog. It stays 0 when
                        // docId is not found, so the first entry plays.
                        index = source.size() - 1;
                    }
                }
            } else {
                for (int i = 0; i < sectionItemBeans.size(); i++) {
                    if (sectionItemBeans.get(i).getChargeState() != 3) {
                        CataLogBean.RecordsBean temp = sectionItemBeans.get(i);
                        LisenBookBaseBean audioPlayBean = convert2Listen(temp);
                        source.add(audioPlayBean);
                        if (docId.equals(temp.getDocId())) {
                            index = source.size() - 1;
                        }
                    }
                }
            }
            AudioPlayManager.getInstance().setNewDates(source, source.get(index));
            AudioPlayManager.getInstance().playStart();
            notifyAdapter();
        }
    }

    private LisenBookBaseBean convert2Listen(CataLogBean.RecordsBean source) {
        LisenBookBaseBean audioPlayBean = new LisenBookBaseBean();
        audioPlayBean.setDocId(source.getDocId());
        audioPlayBean.setTitle(source.getTitle());
        audioPlayBean.setMediaUrl(source.getMediaUrl());
        audioPlayBean.setAuthor(source.getAuthor());
        audioPlayBean.setCover(source.getCover());
        audioPlayBean.setMiniCover(source.getMiniCover());
        audioPlayBean.setDuration(source.getDuration() + "");
        // pageType values other than 289 and 436 leave the flag unset.
        if (pageType == 289) {
            audioPlayBean.setFlag("course");
        } else if (pageType == 436) {
            audioPlayBean.setFlag("special");
        }
        return audioPlayBean;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On 803, audio from another item (a different resourceId) is stopped when this page
        // resumes.
        if (pageType == 803) {
            if (AudioPlayManager.getInstance().getCuurentSourece() != null && !AudioPlayManager.getInstance().getCuurentSourece().getResourceId().equals(docId)) {
                AudioPlayManager.getInstance().playStop();
            }
        }
        notifyAdapter();
        // The playback listener is only added for 289 and 436. onPause removes it, so callbacks
        // only reach a resumed fragment.
        if (pageType == 289 || pageType == 436) {
            AudioPlayManager.getInstance().addPlayCallback(callbackListener);
        }

        // The comment list is fetched 500 ms after every resume.
        new WeakHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.requestComment(docId);
            }
        }, 500);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (pageType == 289 || pageType == 436) {
            AudioPlayManager.getInstance().removePlayCallback(callbackListener);
        }
    }


    /**
     * Only catalog rows that carry bean data are redrawn, so play state icons update without
     * rebinding the whole list.
     */
    private void notifyAdapter() {
        for (int i = 0; i < sectionMultipleItems.size(); i++) {
            if (sectionMultipleItems.get(i).getItemType() == 288 && sectionMultipleItems.get(i).getBeanData() != null) {
                courseSpecialDetailNormalAdapter.notifyItemChanged(i);
            }
        }
    }


    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // The host's error view is shown only when nothing is loaded, so a failed reload keeps the
        // content on screen.
        if (sectionMultipleItems == null || sectionMultipleItems.isEmpty()) {
            if (getActivity() instanceof CourseSpecialDetailActivity) {
                ((CourseSpecialDetailActivity) getActivity()).showErrorView(e);
            } else if (getActivity() instanceof InterViewDetailActivity) {
                ((InterViewDetailActivity) getActivity()).showErrorView(e);
            }
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Same rule as showErrorView: the host's empty state is shown only when the list is empty.
        if (sectionMultipleItems == null || sectionMultipleItems.isEmpty()) {
            if (getActivity() instanceof CourseSpecialDetailActivity) {
                ((CourseSpecialDetailActivity) getActivity()).showEmpty();
            } else if (getActivity() instanceof InterViewDetailActivity) {
                ((InterViewDetailActivity) getActivity()).showEmpty();
            }
        }
    }

    /**
     * Only start, error, change and all-finish redraw the catalog rows. Pause, progress and
     * buffering events are ignored.
     */
    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {
        @Override
        public void callbackAudioPlayStart() {
            notifyAdapter();

        }

        @Override
        public void callbackAudioPlayPause() {

        }

        @Override
        public void callbackAudioPlayError() {
            notifyAdapter();

        }

        @Override
        public void callbackAudioPlayChange() {
            notifyAdapter();

        }

        @Override
        public void callbackAudioPlayProgress(long currentPosition, long totalDuration) {

        }

        @Override
        public void callbackAudioPlayAllFinish() {
            notifyAdapter();

        }

        @Override
        public void callbackAudioBufferStart() {

        }

        @Override
        public void callbackAudioBufferEnd() {

        }

        @Override
        public void callbackAudioBufferPosition(int position) {

        }
    };

    @Override
    protected void changeLoginStatus() {
        super.changeLoginStatus();
        // After a login change the page is requested again 500 ms later, with false as the third
        // argument.
        new WeakHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.registerEvent(docId, pageType, false);
            }
        }, 500);
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        // Purchase changes reload the whole page through CourseSpecialDetailActivity. Other hosts
        // get no refresh here.
        if (getActivity() instanceof CourseSpecialDetailActivity) {
            ((CourseSpecialDetailActivity) getActivity()).refreshPage();
        }
    }

    @Override
    public void reloadData() {
        mPresenter.registerEvent(docId, pageType, true);
    }

    public void setCollection(boolean isCollected) {
        // Without login, this opens the login screen instead of sending the request.
        if (!isLogin()) {
            JumpHelper.openLoginActivity();
        } else {
            mPresenter.setCollection(docId, isCollected, pageType);
        }
    }

    @Override
    public void setCollectionSuccess(PraiseBean praiseBean) {
        if (getActivity() instanceof CourseSpecialDetailActivity) {
            ((CourseSpecialDetailActivity) getActivity()).setCollectionStatus(true, praiseBean.isCollection());

        }

    }

    @Override
    public void setCollectionFail(Throwable e) {
        if (getActivity() instanceof CourseSpecialDetailActivity) {
            ((CourseSpecialDetailActivity) getActivity()).toast(e.getMessage());
            ((CourseSpecialDetailActivity) getActivity()).setCollectionStatus(false, false);
        }
    }

    public void notifyOrderNum(String tradeNo, String orderId, String signData) {
        mPresenter.notifyOrderNum(tradeNo, orderId, signData);
    }


    public void notifyOrderNum(String orderId, String signData, OnHwCallBackListener callBackListener, String payType, String currency, String price) {
        mPresenter.notifyOrderNum(orderId, signData, callBackListener, payType, currency, price);
    }


    @Override
    public void refreshHw() {
        reloadData();
    }
}

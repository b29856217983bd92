/*
 * Shows the user's collected items of one collection type as a paged list built on
 * BaseListFragment. loadData asks CollectionPresenter for a page, and the presenter hands the
 * result back through setCollectionData. A tap on a row opens a detail screen chosen by the item's
 * contentType. A tap on a row's play icon starts or resumes audio through the AudioPlayManager
 * singleton. refreshPlayStatus is public so other code can redraw the rows whose play state may
 * have changed.
 */
package com.zenvedex.mobile.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.BaseListFragment;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.component.IntentHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.adapter.CollectionListAdapter;
import com.zenvedex.mobile.main.contract.CollectionContract;
import com.zenvedex.mobile.main.presenter.CollectionPresenter;
import com.zenvedex.mobile.model.CollectionBean;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.util.EmptyViewUtils;

/**
 * 介绍：收藏列表
 */
public class CollectionFragment extends BaseListFragment<CollectionBean, CollectionPresenter> implements CollectionContract.View {

    /**
     * The same key is written in newInstance and read in initOther.
     */
    private static final String COLLECTION_TYPE_KEY = "collectionType";

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int type;

    /**
     * The type goes into the fragment arguments, which Android restores when it recreates the
     * fragment.
     */
    public static CollectionFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(COLLECTION_TYPE_KEY, type);
        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initOther() {
        if (getArguments() != null) {
            type = getArguments().getInt(COLLECTION_TYPE_KEY);
        }
        // Empty-state view with a "no collections yet" message, built with the layout that has no
        // button.
        noDataView = EmptyViewUtils.createEmptyView(mContext, R.layout.empty_view_without_button, R.mipmap.nodates, "暂无收藏");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_list_activity_layout_no_title;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initPresent() {
        mPresenter = new CollectionPresenter();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new CollectionListAdapter(list);
    }

    @Override
    protected void setAdapter() {
        adapter.setOnItemClickListener((adapter, view, i) -> {
            CollectionBean bean = list.get(i);
            if (bean == null) return;
            // The contentType string picks the destination. Any type not listed falls to default,
            // where IntentHelper tries to build an Intent from the type and docId.
            switch (bean.getContentType()) {
                case "course":
                    // Item type 104 opens the manuscript reader instead of the course page. If the
                    // VIP equity is locked (showOutState), the user is told to buy first and
                    // navigation stops.
                    if (bean.getItemType() == 104) {
                        if (bean.getVipEquity() != null && bean.getVipEquity().showOutState()) {
                            // The toast only appears when the host is a BaseActivity; otherwise
                            // the tap is ignored without any message.
                            if (getActivity() instanceof BaseActivity) {
                                ((BaseActivity) getActivity()).toast("当前为付费内容，请购买后进行阅读");
                            }
                            return;
                        }
                        JumpHelper.openManuscriptActivity(bean.getDocId(), "course");
                    } else {
                        JumpHelper.openCourseActivity(bean.getDocId(), bean.getChargeState(), false);
                    }
                    break;
                case "special":
                    if (bean.getItemType() == 104) {
                        if (bean.getVipEquity() != null && bean.getVipEquity().showOutState()) {
                            if (getActivity() instanceof BaseActivity) {
                                ((BaseActivity) getActivity()).toast("当前为付费内容，请购买后进行阅读");
                            }
                            return;
                        }
                        JumpHelper.openManuscriptActivity(bean.getDocId(), "special");
                    } else {
                        JumpHelper.openSpecialActivity(bean.getDocId(), bean.getChargeState(), false);
                    }
                    break;
                case "listenbook":
                    JumpHelper.openListenBookActivity(bean.getDocId());
                    break;
                case "magazine":
                    // Magazines are found by pid plus year and period, and both numbers are passed
                    // as strings.
                    JumpHelper.openMagazineActivity(bean.getPid(), String.valueOf(bean.getYear()), String.valueOf(bean.getPeriod()));
                    break;
                default:
                    IntentBean jumpBean = new IntentBean();
                    jumpBean.setContentType(bean.getContentType());
                    jumpBean.setDocId(bean.getDocId());
                    Intent intent = IntentHelper.getIntentByData(mActivity, jumpBean);
                    // A null intent means the helper could not map this content type, so a "data
                    // error" toast is shown.
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        toast("数据错误");
                    }
                    break;
            }
        });

        adapter.setOnItemChildClickListener((adapter, view, i) -> {
            CollectionBean bean = list.get(i);
            if (bean == null) return;
            // Only taps on the play icon are handled; other child views in the row do nothing
            // here.
            if (view.getId() == R.id.play_icon) {
                // Locked paid audio is refused with a "buy before playing" toast and never reaches
                // playMusic.
                if (bean.getVipEquity() != null && bean.getVipEquity().showOutState()) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).toast("当前为付费内容，请购买后播放");
                    }
                    return;
                }
                playMusic(bean, i);
            }
        });
    }

    private void playMusic(CollectionBean collectionBean, int position) {
        // There are three cases. If the same docId is already playing, nothing happens. If it is
        // paused, playback resumes. Otherwise a new track is loaded, started and opened in the
        // player.
        if (AudioPlayManager.getInstance().isNowPlayItem(collectionBean.getDocId())) {
            return;
        }
        if (AudioPlayManager.getInstance().isNowPauseItem(collectionBean.getDocId())) {
            AudioPlayManager.getInstance().playReStart();
        } else {
            // A new track needs a media URL; when it is empty the user sees an "audio address is
            // empty" toast and the player is left unchanged.
            if (TextUtils.isEmpty(collectionBean.getMediaUrl())) {
                toast("音频地址为空");
                return;
            }
            LisenBookBaseBean baseBean = convertData(collectionBean);
            AudioPlayManager.getInstance().setNewDates(baseBean);
            AudioPlayManager.getInstance().playStart();
            JumpHelper.openAudioPlayActivity(getActivity());
            // Redraws only this row so its play icon can show the new state.
            adapter.notifyItemChanged(position);
        }
    }

    private LisenBookBaseBean convertData(CollectionBean bean) {
        LisenBookBaseBean baseBean = new LisenBookBaseBean();
        baseBean.setMediaUrl(bean.getMediaUrl());
        baseBean.setDocId(bean.getDocId());
        baseBean.setCover(bean.getCover());
        baseBean.setMiniCover(bean.getMiniCover());
        // Duration is stored as a String in the player bean, so the value is converted here.
        baseBean.setDuration(String.valueOf(bean.getDuration()));
        baseBean.setTitle(bean.getTitle());
        // The flag field carries the contentType, so the player knows what kind of item this is.
        baseBean.setFlag(bean.getContentType());
        return baseBean;
    }

    @Override
    protected void loadData(int currentPage) {
        // The stored collection type is sent with every page request, so all pages are filtered
        // the same way.
        mPresenter.loadCollectionList(currentPage, type);
    }

    @Override
    public void setCollectionData(PageBean<CollectionBean> pageBean) {
        setListData(pageBean);
    }

    public void refreshPlayStatus() {
        if (list.size() > 0 && adapter != null) {
            for (int j = 0; j < list.size(); j++) {
                // Only rows of item type 104 are redrawn; the method does nothing when the list is
                // empty or the adapter is not created yet.
                if (104 == list.get(j).getItemType()) {
                    adapter.notifyItemChanged(j);
                }
            }
        }
    }
}

/*
 * Shows a paged list of videos with like buttons. It is built on BaseListFragment, which supplies
 * list, adapter and mRecyclerView and passes loaded pages to setListData. The one current player
 * in NewsVideoPlayerManager is paused when the fragment pauses or is hidden, and released when its
 * holder is recycled or the view is destroyed. Likes go through the presenter, praiseList stops
 * repeated taps from sending duplicate requests, and praiseResult applies the answer to the
 * matching row.
 */
package com.zenvedex.mobile.find.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.video.NewsVideoPlayerManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseListFragment;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.common.adapter.BaseVideoViewHolder;
import com.zenvedex.mobile.find.adapter.VideoAdapter;
import com.zenvedex.mobile.find.bean.VideoItemBean;
import com.zenvedex.mobile.find.contract.VideoContract;
import com.zenvedex.mobile.find.presenter.VideoPresenter;
import com.zenvedex.mobile.helper.JumpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VideoFragment extends BaseListFragment<VideoItemBean, VideoPresenter> implements VideoContract.View {
    /**
     * Doc ids with a like request in flight. An id is added just before the request and removed in
     * praiseResult whatever the outcome.
     */
    private List<String> praiseList = new ArrayList<>();
    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new VideoAdapter(list);
    }

    @Override
    protected void setAdapter() {
        // A like tap is dropped when the item is already liked or its request is still pending; a
        // logged-out user goes to login instead.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.like_icon) {
                VideoItemBean bean = list.get(position);
                if (bean == null) {
                    return;
                }
                if (bean.isLike()) {
                    return;
                }
                if (!isLogin()) {
                    JumpHelper.openLoginActivity();
                    return;
                }
                if (praiseList.contains(bean.getDocId())) {
                    return;
                }
                praiseList.add(bean.getDocId());
                mPresenter.praise(bean.getDocId(), bean.isLike());
            }
        });
    }

    @Override
    protected void initList() {
        super.initList();
        // Releases the player only when the recycled holder owns the current one, so scrolling a
        // non-playing row away leaves playback alone.
        mRecyclerView.setRecyclerListener(holder -> {
            if (((BaseVideoViewHolder) holder).getNewsVideoPlayer() == NewsVideoPlayerManager.instance()
                    .getCurrentNewsVideoPlayer()) {
                NewsVideoPlayerManager.instance().releaseNewsVideoPlayer();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding acts here: the video pauses, and becoming visible again does not resume it.
        if (!isVisibleToUser) {
            pauseVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    private void pauseVideo() {
        if (NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer() != null
                && NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer()
                .isPlaying()) {
            NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer().pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the shared player with the view, so no playback outlives this list.
        NewsVideoPlayerManager.instance().releaseNewsVideoPlayer();
    }

    @Override
    protected void loadData(int current) {
        mPresenter.loadFindVideo(current);
    }

    private void test() {
        for (int i = 0; i < 20; i++) {
            VideoItemBean bean = new VideoItemBean();
            bean.setCover("http://img0.imgtn.bdimg.com/it/u=1618007397,4183425847&fm=26&gp=0.jpg");
            bean.setUrl("https://media.example/b0fd5f62-9fa4-4733-9542-3d2c080cd64c.mp4");
            bean.setDuration(160);
            bean.setTitle("视频标题视频标题视频标题视频标题视频标题");
            list.add(bean);
            VideoItemBean bean1 = new VideoItemBean();
            bean1.setLike(new Random().nextBoolean());
            bean1.setLikeNum(new Random().nextInt() % 217);
            bean1.setPublishDt("2012.09.21 21:21");
            bean1.setTag("# 测试标签");
            bean1.setFoot();
            list.add(bean1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initPresent() {
        mPresenter = new VideoPresenter();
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
    public void setFindVideoData(PageBean<VideoItemBean> pageBean) {
        setListData(pageBean);
    }

    @Override
    public void praiseResult(String docId, boolean like, int number) {
        praiseList.remove(docId);
        // The id is already cleared, so the like can be tapped again; a count of -1 leaves the
        // item unchanged.
        if (number == -1) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDocId().equals(docId)) {
                list.get(i).setLike(like);
                list.get(i).setLikeNum(number);
                // Updates the holder laid out at i in place instead of notifying the adapter; rows
                // not on screen read the bean's new values when they are next bound.
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(i);
                if (holder instanceof BaseVideoViewHolder) {
                    ((VideoAdapter) adapter).updateLike((BaseVideoViewHolder) holder, list.get(i));
                }
                // Only the first item with that doc id is updated.
                break;
            }
        }
    }
}

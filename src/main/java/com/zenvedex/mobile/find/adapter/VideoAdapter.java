/*
 * Binds each video entry to a row holding a video player, its title, tag, publish time and like
 * state. Each bind gives the player a new controller whose play callback pauses any playing audio,
 * then sets the cover, the video url and the row position. Clicks on the like icon go to the
 * adapter's child click listener, and updateLike can restyle a row's like state on its own.
 */
package com.zenvedex.mobile.find.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.video.NewsVideoPlayer;
import cn.britenor.library.video.callback.PlayStateListener;
import cn.britenor.library.video.controler.NewsVideoControlView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.common.adapter.BaseVideoViewHolder;
import com.zenvedex.mobile.find.bean.VideoItemBean;
import com.zenvedex.mobile.music.AudioPlayManager;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoItemBean, BaseVideoViewHolder> {

    public VideoAdapter(List<VideoItemBean> data) {
        super(R.layout.item_video_head, data);
    }

    @Override
    protected void convert(BaseVideoViewHolder helper, VideoItemBean item) {
        // The player view is stored on the holder first, because the later getNewsVideoPlayer
        // calls read it from there.
        helper.setNewsVideoPlayer((NewsVideoPlayer) helper.getView(R.id.video));

        helper.setText(R.id.title, item.getTitle());

        // A new controller is made on every bind, so a recycled row drops the callbacks it had for
        // the previous item.
        NewsVideoControlView mController = new NewsVideoControlView(mContext);
        helper.getNewsVideoPlayer().setController(mController);
        mController.isNormalBackShow(false);
        mController.setVideoTitle(item.getTitle()).setPlayStateListener(new PlayStateListener() {
            @Override
            public void onPlaying() {
                // When a video starts playing, any track playing through AudioPlayManager is
                // paused so that the two do not play at the same time.
                if (AudioPlayManager.getInstance().isPlaying()) {
                    AudioPlayManager.getInstance().playPause(true);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onIdle() {
            }
        });

        mController.imageView().setScaleType(ImageView.ScaleType.FIT_CENTER);

        ImageLoader.loadImage(mContext.getApplicationContext(), item.getCover(), mController.imageView(), R.color.res_color_C7, R.color.res_color_C7);
        helper.getNewsVideoPlayer().setUp(item.getUrl(), null);
        // Records the row's adapter position on the player.
        helper.getNewsVideoPlayer().setPosition(helper.getAdapterPosition());

        helper.getNewsVideoPlayer().continueFromLastPosition(false);

        helper.setText(R.id.tag, item.getTag());
        helper.setText(R.id.time, item.getPublishDt());

        updateLike(helper, item);

        helper.addOnClickListener(R.id.like_icon);
    }

    /**
     * Public so that a caller can refresh just the like count and icon after a like tap; a count
     * of 0 shows the label "赞" in place of the number.
     */
    public void updateLike(BaseVideoViewHolder holder, VideoItemBean item) {
        holder.setText(R.id.like_num, item.getLikeNum() == 0 ? "赞" : item.getLikeNum() + "");
        holder.setImageResource(R.id.like_icon, item.isLike() ? R.drawable.res_icon_308 : R.drawable.res_icon_301);
    }
}

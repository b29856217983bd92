/*
 * Tracks the visible adapter range of a RecyclerView while it scrolls and acts once scrolling
 * stops. onScrolled records the first and last visible positions, but only with a
 * LinearLayoutManager. On idle, onScrollStateChanged may start the first fully visible player,
 * once per setAutoState(true). It then releases the manager's current player if
 * VideoConstant.CurrentPosition lies outside the recorded range. Players are found by the view id
 * passed to setItemId, so that id must be set before scrolling stops.
 */
package cn.britenor.library.video.autoplay;

import android.graphics.Rect;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.video.NewsVideoPlayer;
import cn.britenor.library.video.NewsVideoPlayerManager;
import cn.britenor.library.video.utils.VideoConstant;

/**
 * 列表滚动停止后自动播放完整可见的视频，并释放滚出屏幕的视频
 */
public class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
    //第一个可见的position
    private int firstVisibleItem = 0;
    //最后一个显示position
    private int lastVisibleItem = 0;
    //最后与第一个可见position的差值
    private int visibleCount = 0;
    private int itemId ;
    //滚动停止后是否自动播放
    private boolean isAutoState=false;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    //是否自动播放
    public void setAutoState(boolean autoState) {
        isAutoState = autoState;
    }

    public enum VideoTagEnum {
        AUTO_PLAY_VIDEO,
        STOP_VIDEO
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // For example, first 3 and last 5 gives 2, so autoPlayVideo checks three children,
            // indexes 0 to 2.
            visibleCount = lastVisibleItem - firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Auto-play is one-shot: the flag is cleared after the first idle, so later scrolls start
        // nothing unless setAutoState(true) is called again.
        if (newState== RecyclerView.SCROLL_STATE_IDLE&&isAutoState){
            autoPlayVideo(recyclerView, VideoTagEnum.AUTO_PLAY_VIDEO);//  自动播放第一场可视视频
            isAutoState=false;
        }
        // Runs on every idle, after any auto-play attempt. The release check does not depend on
        // isAutoState.
        if (newState== RecyclerView.SCROLL_STATE_IDLE){
            releasePlayVideo(recyclerView);
        }
    }


    /**
     * 自动播放第一场可视视频
     */
    public void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum videoTagEnum) {
        // i indexes the RecyclerView's attached child views, not adapter positions. Children
        // missing at an index, or lacking the itemId view, are skipped by the null checks.
        for (int i = 0; i <= visibleCount; i++) {
            if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(itemId) != null) {
                NewsVideoPlayer player = (NewsVideoPlayer) recyclerView.getChildAt(i).findViewById(itemId);

                Rect rect = new Rect();
                //Rect为一个矩形，用来获取上下左右偏移量等。
                int playHeight = player.getHeight();//播放器的高度
                player.getLocalVisibleRect(rect);
                // Fully visible means the local visible rect runs from 0 to the full height. For
                // example, a 200px player clipped by 50px at the top has rect.top 50 and is
                // skipped. Only the first match is handled, and the method then returns.
                if ((rect.top == 0 && rect.bottom == playHeight)) {
                    handleVideo(videoTagEnum, player);
                    return;
                }
            }
        }
    }


    /**
     * 根据条件控制视频播放器的播放
     */
    private void handleVideo(VideoTagEnum videoTagEnum, NewsVideoPlayer player) {
        switch (videoTagEnum) {
            case AUTO_PLAY_VIDEO:
                // Starts only when the global setting allows it and the player is idle, so a
                // playing or paused player is not restarted.
                if (VideoConstant.isCanAutoPlay() && player.isIdle()) {
                    player.start();
                }
                break;
            case STOP_VIDEO:
                // STOP_VIDEO releases the player only while it is playing.
                if (player.isPlaying()) {
                    player.release();
                }
                break;
            default:
                break;
        }
    }

    public void releasePlayVideo(RecyclerView recyclerView) {
        Log.d("AutoPlayScrollListener", "firstVisibleItem " + firstVisibleItem);
        Log.d("AutoPlayScrollListener", "lastVisibleItem " + lastVisibleItem);
        Log.d("AutoPlayScrollListener", "VideoConstant.CurrentPosition " + VideoConstant.CurrentPosition);
        // CurrentPosition is compared with adapter positions. For example, with a visible range of
        // 4 to 8, a position of 2 or 9 releases the shared player, while 4 keeps it.
        if (VideoConstant.CurrentPosition < firstVisibleItem  || VideoConstant.CurrentPosition > lastVisibleItem) {
            Log.d("AutoPlayScrollListener", "releaseNewsVideoPlayer ");
            NewsVideoPlayerManager.instance().releaseNewsVideoPlayer();
        }
    }
}

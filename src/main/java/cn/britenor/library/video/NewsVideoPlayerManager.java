/*
 * Keeps one shared reference to the player currently in use and forwards pause, resume, release
 * and back-press commands to it. Callers register a player through setCurrentNewsVideoPlayer, and
 * switching to a different player first tears down the old one, so at most one player is tracked
 * at a time. Every command does nothing while no player is set. Creating the single instance also
 * clears VideoConstant.isMute.
 */
package cn.britenor.library.video;

import android.util.Log;

import cn.britenor.library.video.utils.VideoConstant;

/**
 * 管理 Video 播放器
 * 单例模式
 */

public class NewsVideoPlayerManager {

    /**
     * Created on first call to instance() and never reset, so it lasts as long as the class stays
     * loaded.
     */
    private static NewsVideoPlayerManager sInstance;
    private NewsVideoPlayer mVideoPlayer;
    private NewsVideoPlayerManager() {
        VideoConstant.isMute = false;
    }

    /**
     * Synchronized so two threads making the first call cannot both build an instance and both
     * reset isMute.
     */
    public static synchronized NewsVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NewsVideoPlayerManager();
        }
        return sInstance;
    }

    /**
     * 获取当前的播放控件
     */
    public NewsVideoPlayer getCurrentNewsVideoPlayer() {
        return mVideoPlayer;
    }

    /**
     * 设置直播播放控件
     */
    public void setCurrentNewsVideoPlayer(NewsVideoPlayer videoPlayer) {
        setCurrentNewsVideoPlayer(videoPlayer, false);
    }

    /**
     * The identity check means passing the player that is already current does nothing, so it is
     * not torn down. With isForceRelease the old player gets release() and the field is cleared;
     * otherwise only releaseView() is called on it. Passing null tears down the old player and
     * leaves no current player.
     */
    public void setCurrentNewsVideoPlayer(NewsVideoPlayer videoPlayer, boolean isForceRelease) {
        if (mVideoPlayer != videoPlayer) {
            if (isForceRelease) {
                releaseNewsVideoPlayer();
            } else {
                if (mVideoPlayer != null) {
                    mVideoPlayer.releaseView();
                }
            }
            mVideoPlayer = videoPlayer;
        }
    }
    /**
     * 暂停直播
     */
    public void suspendNewsVideoPlayer(String log) {
        // Pauses only from playing or buffering-while-playing; other states are left alone. The
        // log argument only tags the caller in the trace.
        if (mVideoPlayer != null && (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying())) {
            Log.d("NewsVideoPlayerManager",  "suspendNewsVideoPlayer pause " + log);
            mVideoPlayer.pause();
        }
    }

    /**
     * 恢复直播
     */
    public void resumeNewsVideoPlayer() {
        // Counterpart of suspend: restart() is called only from paused or buffering-while-paused,
        // so a playing or idle player is not touched.
        if (mVideoPlayer != null && (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused())) {
            mVideoPlayer.restart();
        }
    }

    /**
     * 释放直播视频内容
     */
    public void releaseNewsVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            // Clearing the reference makes later suspend, resume and back-press calls do nothing
            // until a new player is set.
            mVideoPlayer = null;
        }
    }

    /**
     * 退出全屏或小窗
     */
    public boolean onBackPressd() {
        // Full screen is checked before tiny window. The method returns what the exit call
        // reports, and false when no player is set or it is in neither mode, so the caller can
        // handle back itself.
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isFullScreen()) {
                return mVideoPlayer.exitFullScreen();
            } else if (mVideoPlayer.isTinyWindow()) {
                return mVideoPlayer.exitTinyWindow();
            }
        }
        return false;
    }
}

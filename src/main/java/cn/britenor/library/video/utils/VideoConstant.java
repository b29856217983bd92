package cn.britenor.library.video.utils;

/**
 * All fields are static, so every screen in the process shares one copy of this player state.
 * isNeedPause starts true. The other flags start false, CurrentPosition at 0 and videoUrl at null.
 */
public class VideoConstant {
    //最外层的播放控制器是否需要二次确认
    public static boolean isNeedConfirm;
    //刷新页面当前播放器的播放状态 是否需要手动设置暂停
    public static boolean isNeedPause = true;
    //最外层的播放控制器是否能够自动播放
    public static boolean isCanAutoPlay;

    //LiveDataPretten 静音控制
    public static boolean isMute;

    //LiveDataPretten 当前播放器是否正在准备
    public static boolean isPreparing;

    //LiveDataPretten 当前播放器是否完成准备
    public static boolean isPrepared;

    //LiveDataPretten 当前播放器开始
    public static boolean isStarted;

    public static String videoUrl;

    //True OnPrepared  同时且之后调用此上面的播放器开始播放
    public static boolean isStartCurrentPlayer;

    //LiveDataPretten 当前播放器暂停状态 对应于onPlay和OnPause
    public static boolean isPaused;

    //LiveDataPretten 当前播放器暂停状态 用户点击了OnPause
    public static boolean isManualPause;

    //True 当前播放是来自缓冲中的播放
    public static boolean isBufferingPlaying;
    //True 当前播放是来自缓冲中的暂停
    public static boolean isBufferingPaused;
    //当前进度
    public static int CurrentPosition;


    /**
     * These return the same fields that callers can also read directly.
     */
    public static boolean isNeedConfirm() {
        return isNeedConfirm;
    }

    public static boolean isCanAutoPlay() {
        return isCanAutoPlay;
    }
}

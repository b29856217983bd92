package com.zenvedex.mobile.music;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * describe: 音频播放接口
 *
 */

public interface IAudioPlayManager {
    /**
     * 循环模式
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AUDIO_LOOP_MODE_LIST, AUDIO_LOOP_MODE_LIST_LOOP, AUDIO_LOOP_MODE_SINGLE})
    @interface AudioPlayLoopMode {
    }

    /**
     * 顺序播放
     */
    int AUDIO_LOOP_MODE_LIST = 1;
    /**
     * 列表循环
     */
    int AUDIO_LOOP_MODE_LIST_LOOP = AUDIO_LOOP_MODE_LIST + 2;
    /**
     * 单曲循环
     */
    int AUDIO_LOOP_MODE_SINGLE = AUDIO_LOOP_MODE_LIST + 4;

    /**
     * 播放开始
     */
    String CALLBACK_PLAY_START = "0";
    /**
     * 播放暂停
     */
    String CALLBACK_PLAY_PAUSE = "1";
    /**
     * 播放进度刷新
     */
    String CALLBACK_PLAY_PROGRESS = "2";
    /**
     * 播放异常 不会抛给手机  SDK可能需要进行处理的错误
     */
    String CALLBACK_PLAY_ERROR = "3";


    /**
     * 列表播放完成 注:只有非循环模式下才会触发该回调
     */
    String CALLBACK_PLAY_ALL_FINISH = "4";

    /**
     * 播放资源切换
     */
    String CALLBACK_PLAY_CHANGE = "5";

    /**
     * 开始缓冲
     */
    String CALLBACK_BUFFER_START = "6";
    /**
     * 缓冲中,当前缓冲进度
     */
    String CALLBACK_BUFFER_POSITION = "7";
    /**
     * 结束缓冲
     */
    String CALLBACK_BUFFER_END = "8";



    /**
     * 播放回调
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({CALLBACK_PLAY_START,
            CALLBACK_PLAY_PAUSE,
            CALLBACK_PLAY_PROGRESS,
            CALLBACK_PLAY_ERROR,
            CALLBACK_PLAY_ALL_FINISH,
            CALLBACK_PLAY_CHANGE,
            CALLBACK_BUFFER_START,
            CALLBACK_BUFFER_POSITION,
            CALLBACK_BUFFER_END
    })

    public @interface AudioPlayCallback {
    }

    /**
     * 进入播放详情页面
     *
     * @param activity
     * @param bundle
     */
    void goAudioPlayDetailActivity(Activity activity, Bundle bundle);

    /**
     * 播放暂停切换
     *
     * @param isCallBack 是否需要回调
     */
    void playPause(boolean isCallBack);

    /**
     * 提供给服务器播放暂停切换,暂停不需要继续监听音频焦点，但获取到焦点之后能继续播放
     *
     * @param isPlay
     */
    void setAutoStopWithFocusLoss(final boolean isPlay);

    /**
     * 播放下一条
     */
    void playNext();

    /**
     * 停止播放
     */
    void playStop();

    /**
     * with 监听焦点
     */
    void stopAudioPlayWithFocus();

    /**
     * 播放从头开始播放
     */
    void playReStart();

    /**
     * 开始播放
     */
    void playStart();

    /**
     * 播放恢复
     */
    void playResume();

    /**
     * 获取音频总时长
     *
     * @return ms
     */
    long getDuration();

    /**
     * 获取当前进度
     *
     * @return ms
     */
    long getProgress();
    /**
     * 是否正在播放
     *
     * @return
     */
    boolean isPlaying();
    /**
     * 是否正在暂停
     *
     * @return
     */
    boolean isPausing();

    /**
     * 跳转到指定进度 0 < progress < duration
     *
     * @param progress
     */
    void seekTo(int progress);

    /**
     * 根据url判断是否正在播放
     *
     * @param url
     * @return
     */
    boolean isTargetPlaying(String url);

    /**
     * 获取网络缓冲进度
     */
    int getBufferPosition();

    /**
     * 播放上一条
     */
    void playPrevious();

    /**
     * 是否有网络
     *
     * @return
     */
    boolean hasNet();

    /**
     * 是否已经进行过播放
     *
     * @return
     */
    boolean isAlreadyPlay();

    /**
     * @param mode 播放模式
     */
    void changeLoopMode(@AudioPlayLoopMode int mode);

    /**
     * 获取当前播放模式
     *
     * @return
     */
    int getLoopMode();

    /**
     * 当进度改变中，进行的对应操作
     *
     * @param progress
     * @return
     */
    int onProgressChanged(int progress);

    /**
     * 开始改变进度
     */
    void onStartTrackingTouch();

    /**
     * 停止改变进度
     */
    void onStopTrackingTouch(int progress);

    /**
     * The interface sets no range for playbackSpeed; the implementing class decides what it
     * accepts.
     */
    void setPlaySpeed(float playbackSpeed);
}

/*
 * Callback contract through which AudioPlayManager pushes playback state, progress and buffering
 * events to each registered listener.
 */
package com.zenvedex.mobile.music;

public interface AudioPlayCallbackListener {

    // 播放暂停
    void callbackAudioPlayPause();

    // 播放出错
    void callbackAudioPlayError();

    // 播放开始
    void callbackAudioPlayStart();

    // 切换歌曲
    void callbackAudioPlayChange();

    // 播放进度
    void callbackAudioPlayProgress(long progress, long duration);

    /**
     * Fired for status "4", after progress polling has already been stopped.
     */
    void callbackAudioPlayAllFinish();

    void callbackAudioBufferStart();

    void callbackAudioBufferPosition(int bufferPosition);

    void callbackAudioBufferEnd();

}

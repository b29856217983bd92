/*
 * Declares what a controller may ask of its player: start, pause, restart and seek commands,
 * switches between normal, full screen and tiny window, and queries for position, duration,
 * buffering and current state.
 */
package cn.britenor.library.video.callback;

/**
 * What a controller may ask of the player it is attached to.
 */
public interface INewsVideoPlayer {

    void start();

    void restart();

    void pause();

    void seekTo(long position);

    void release();

    void setMute(boolean mute);

    void enterFullScreen();

    boolean exitFullScreen();

    boolean exitTinyWindow();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    boolean isIdle();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isNormal();

    boolean isFullScreen();

    boolean isTinyWindow();
}

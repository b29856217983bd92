/*
 * Callbacks for three player states: playing, idle and completed.
 */
package cn.britenor.library.video.callback;

public interface PlayStateListener {

    void onPlaying();

    void onIdle();

    void onCompleted();
}

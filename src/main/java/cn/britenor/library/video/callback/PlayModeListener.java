/*
 * Callbacks fired when the player enters or leaves full screen.
 */
package cn.britenor.library.video.callback;

public interface PlayModeListener {

    void enterFullScreen();

    void exitFullScreen();
}

package cn.britenor.library.video.callback;

/**
 * Back pressed on the player while it is in normal mode.
 */
public interface PlayViewClick {

    void onBack();
}

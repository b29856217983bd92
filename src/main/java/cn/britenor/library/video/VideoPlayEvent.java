/*
 * Carries one pause flag; the setter returns the same object so an event can be built in a single
 * chained expression.
 */
package cn.britenor.library.video;

/**
 * 播放视频事件
 */
public class VideoPlayEvent {
    boolean isPause;



    public boolean isPause() {
        return isPause;
    }

    public VideoPlayEvent setPause(boolean pause) {
        isPause = pause;
        return this;
    }

    @Override
    public String toString() {
        return "EventVideo{ " +
                "isPause=" + isPause  +"}";
    }
}

/*
 * Mutable event holding an item position plus completion and auto flags. Each setter returns the
 * same object for chaining. Both flags start false, and the position is 0 unless it is given to
 * the constructor or setCurrentPosition.
 */
package cn.britenor.library.video.autoplay;

/**
 * 自动播放事件
 */
public class VideoAutoPlayEvent {
    private boolean isComplete=false;
    private int currentPosition;
    private boolean  isAuto=false;


    public VideoAutoPlayEvent(){
    }

    public VideoAutoPlayEvent(int pos){
        currentPosition=pos;
    }
    public boolean isComplete() {
        return isComplete;
    }

    public VideoAutoPlayEvent setComplete(boolean complete) {
        isComplete = complete;
        return this;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public VideoAutoPlayEvent setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public VideoAutoPlayEvent setAuto(boolean auto) {
        isAuto = auto;
        return this;
    }

    @Override
    public String toString() {
        return "VideoAutoPlayEvent{" +
                "isComplete=" + isComplete +
                ", currentPosition=" + currentPosition +
                ", isAuto=" + isAuto +
                '}';
    }
}

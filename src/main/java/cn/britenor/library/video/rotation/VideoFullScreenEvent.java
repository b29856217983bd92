/*
 * Carries a full-screen request: isLANDSCAPE says whether to go landscape full screen, and
 * orientation holds the tracker's value, 0 unless set. Setters return this so calls chain;
 * toString shows only the landscape flag.
 */
package cn.britenor.library.video.rotation;

public class VideoFullScreenEvent {

    public int getOrientation() {
        return orientation;
    }

    public VideoFullScreenEvent setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    int orientation;

    public boolean isLANDSCAPE() {
        return isLANDSCAPE;
    }

    public VideoFullScreenEvent setLANDSCAPE(boolean LANDSCAPE) {
        isLANDSCAPE = LANDSCAPE;
        return this;
    }

    boolean isLANDSCAPE;


    @Override
    public String toString() {
        return "VideoFullScreenEvent{" +
                "isLANDSCAPE=" + isLANDSCAPE +
                '}';
    }
}

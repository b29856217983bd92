/*
 * Turns raw sensor degrees into portrait, landscape or reverse landscape, and passes each change
 * to one listener. start enables sensing and stop disables it and forgets the last reported value.
 */
package cn.britenor.library.video.rotation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows the device sensor and reports when it turns between portrait and landscape. The
 * orientation passed on is an ActivityInfo screen orientation (landscape or reverse landscape).
 */
public class VideoScreenOrientation {

    public interface OnScreenOrientationChang {
        void onChanged(boolean isPortrait, int orientation);
    }

    private OrientationEventListener mListener;
    private OnScreenOrientationChang mOnScreenOrientationChang;
    /**
     * -1 matches none of the three values computed below, so the first reading after start or stop
     * is always reported.
     */
    private int mLastOrientation = -1;

    public void setOnScreenOrientationChang(OnScreenOrientationChang onScreenOrientationChang) {
        this.mOnScreenOrientationChang = onScreenOrientationChang;
    }

    public void start(Activity activity) {
        // A second start while listening is ignored; call stop first to restart.
        if (mListener != null) {
            return;
        }
        mListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int orientation;
                // Readings between bands, such as 45 or 180 degrees, return early and keep the
                // last orientation, so small tilts near a boundary cause no flip.
                if (degrees >= 60 && degrees <= 120) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (degrees >= 240 && degrees <= 300) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (degrees <= 30 || degrees >= 330) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    return;
                }
                // 70 then 110 degrees are both reverse landscape, so only the first is reported.
                if (orientation == mLastOrientation) {
                    return;
                }
                mLastOrientation = orientation;
                if (mOnScreenOrientationChang != null) {
                    mOnScreenOrientationChang.onChanged(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation);
                }
            }
        };
        // Without a usable sensor the listener stays set but disabled, so no callback fires.
        if (mListener.canDetectOrientation()) {
            mListener.enable();
        }
    }

    public void stop() {
        if (mListener != null) {
            mListener.disable();
            mListener = null;
        }
        mLastOrientation = -1;
    }
}

/*
 * Watches the system auto-rotate setting and, while it is on, runs a VideoScreenOrientation
 * tracker whose callback posts a VideoFullScreenEvent on the default EventBus for each portrait or
 * landscape change. The constructor reads the setting and syncs the tracker at once. startObserver
 * registers for changes to that setting and syncs again, and stopObserver unregisters and stops
 * the tracker. On each setting change the optional listener is told whether auto-rotate is on,
 * then the tracker is started or stopped to match.
 */
package cn.britenor.library.video.rotation;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class RotationObserver extends ContentObserver {
    String TAG = RotationObserver.class.getSimpleName();
    ContentResolver mResolver;
    Activity activity;
    public VideoScreenOrientation screenOrientationUtil;

    public interface RotationChangeListener{
        void isRotationOpen(boolean open);
    }

    public RotationChangeListener getRotationChangeListener() {
        return rotationChangeListener;
    }

    public void setRotationChangeListener(RotationChangeListener rotationChangeListener) {
        this.rotationChangeListener = rotationChangeListener;
    }

    RotationChangeListener rotationChangeListener;

    public RotationObserver(Activity activity, Handler handler) {
        super(handler);
        this.activity = activity;
        mResolver = activity.getContentResolver();
        screenOrientationUtil = new VideoScreenOrientation();
        Log.d(TAG,"isOpenScreenOrientation "+isOpenScreenOrientation());
        changeOrientation();
    }

    private boolean isOpenScreenOrientation() {
        try {
            // Auto-rotate counts as on only when the setting reads exactly 1; a missing setting
            // falls through to false.
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    //当改变时会进入此方法系统重力感应开关
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log.d(TAG,"onChange "+selfChange);
        if(rotationChangeListener!=null){
            // The listener hears the state before the tracker is re-synced, and the setting is
            // read again for the sync below.
            rotationChangeListener.isRotationOpen(isOpenScreenOrientation());
        }
        // 这个变化都会走到这个方法里面来
        Log.d(TAG,"isOpenScreenOrientation "+isOpenScreenOrientation());
        changeOrientation();
    }

    private void changeOrientation() {
        if (isOpenScreenOrientation()) {
            // start runs on every sync while auto-rotate is on, so the constructor followed by
            // startObserver calls it twice.
            screenOrientationUtil.start(activity);
            screenOrientationUtil.setOnScreenOrientationChang(new VideoScreenOrientation.OnScreenOrientationChang() {
                @Override
                public void onChanged(boolean isPortrait, int orientation) {
                    if (isPortrait) {
                        Log.d(TAG,"PORTRAIT");
                        // 如果竖屏了就关闭全屏
                        EventBus.getDefault().post(new VideoFullScreenEvent().setLANDSCAPE(false));
                    } else {
                        // Landscape events carry the tracker's orientation value, while portrait
                        // events leave it at the default 0.
                        EventBus.getDefault().post(new VideoFullScreenEvent().setLANDSCAPE(true).setOrientation(orientation));
                        Log.d(TAG,"LANDSCAPE");
                    }
                }
            });
        }else {
            if(screenOrientationUtil != null){
                screenOrientationUtil.stop();
            }
            screenOrientationUtil.setOnScreenOrientationChang(null);
        }
    }

    public void startObserver() {
        // With notifyForDescendants false, only this exact setting URI triggers onChange; the sync
        // right after registering catches a change made before registration.
        mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        changeOrientation();
    }

    public void stopObserver() {
        mResolver.unregisterContentObserver(this);
        // The tracker is stopped whatever the setting says, but its callback stays set.
        screenOrientationUtil.stop();
    }
}

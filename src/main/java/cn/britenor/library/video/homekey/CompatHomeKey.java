/*
 * Connects Activity lifecycle calls to the shared player manager with the help of a Home-key
 * watcher. onViewCreated creates the watcher and must run before onStart or onStop, which both use
 * it. The watcher's callback sets pressedHome between lifecycle calls, and onStart consumes it.
 * onStop pauses, or else releases when isNeedRelease is set, and then stops watching.
 */
package cn.britenor.library.video.homekey;

import android.app.Activity;
import android.util.Log;

import cn.britenor.library.video.NewsVideoPlayerManager;
import cn.britenor.library.video.utils.VideoConstant;

/**
 * 兼容实现按Home键停止视频播放
 * 在Activity的onViewCreated调用onViewCreated
 * 在onStart调用onStart
 * 在onStop调用onStop
 */
public class CompatHomeKey {
    private HomeKeyWatcher mHomeKeyWatcher;
    private boolean pressedHome;
    //页面销毁，放开直播
    private boolean isNeedRelease=false;

    public boolean isNeedRelease() {
        return isNeedRelease;
    }

    public void setNeedRelease(boolean needRelease) {
        isNeedRelease = needRelease;
    }

    /**
     * Home键注册监听
     */
    public void onViewCreated(Activity activity) {
        mHomeKeyWatcher = new HomeKeyWatcher(activity);
        mHomeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                pressedHome = true;
            }
        });
        // Reset after registering the listener so each new watcher starts with no Home press
        // recorded.
        pressedHome = false;
        mHomeKeyWatcher.startWatch();
    }

    /**
     * 控制页面可见
     * OnStart 只要activity在前台显示都调用
     */
    public void onStart() {
        // Registers the receiver again each time the activity returns to the front, balancing
        // stopWatch in onStop.
        mHomeKeyWatcher.startWatch();
        Log.d("CompatHomeKey", "onStart pressedHome " + pressedHome);
        Log.d("CompatHomeKey", "onStart !Constans.isManualPause " + ( !VideoConstant.isManualPause));

        // For example, with isManualPause true and no Home press the player stays paused. A Home
        // press resumes the player even after a manual pause.
        if (pressedHome || ( !VideoConstant.isManualPause)) {
            NewsVideoPlayerManager.instance().resumeNewsVideoPlayer();
        }
        // Cleared so the next onStart needs a fresh Home press to count.
        pressedHome = false;
    }

    /**
     *  调用onStop  只要activity不是在前台显示都调用
     *   如果是要放开直播，调用 CompatHomeKey setNeedRelease
     */
    public void onStop() {
        Log.d("CompatHomeKey", "onStop Constans.isNeedPause " + VideoConstant.isNeedPause);
        Log.d("CompatHomeKey","onStop pressedHome "+pressedHome);
        // Pausing takes priority over releasing: when both apply the player is only paused, and
        // release happens only when neither pause condition holds.
        Boolean isHome=pressedHome||VideoConstant.isNeedPause ;
        if (isHome) {
            Log.d("CompatHomeKey", "onStop suspendNewsVideoPlayer ");
            /**
             * home锁屏 屏幕旋转 画面暂停
             */
            NewsVideoPlayerManager.instance().suspendNewsVideoPlayer("CompatHomekey");
        }else  if(isNeedRelease){
            NewsVideoPlayerManager.instance().releaseNewsVideoPlayer();
        }
        //不需要使用的时候记得要注销掉广播的接受者。
        mHomeKeyWatcher.stopWatch();
    }
}

/*
 * Manages one mini player bar that is attached to whichever root ViewGroup the current screen
 * hands over, and that follows AudioPlayManager events. A screen calls setContext and
 * setDecodeView, then init. init adds the bar when the player reports play status and registers
 * the playback callbacks the first time. From then on, a play start re-adds the bar when the
 * current root lacks it and shows the source, a pause switches it to paused, progress moves its
 * progress bar, and all-finished resets it. The bar's buttons call back into voicePlay, voiceClose
 * and voicegoAudioDetail.
 */
package com.zenvedex.mobile.audio;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.britenor.library.core.BaseApplication;
import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;

import com.zenvedex.mobile.mini.R;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.widget.MiniPlayerView;

import java.lang.ref.WeakReference;

/**
 * 迷你依附式播放器
 */
public class MiniViewManager implements MiniPlayerView.OnVoiceViewClick {
    private ViewGroup mRootView;
    /**弱引用Activity 防止内存泄漏问题*/
    private WeakReference<Activity> weakReference;
    /**
     * Created once with the application context, so the same view instance moves between roots
     * instead of being rebuilt for each screen.
     */
    private final MiniPlayerView mMiniPlayerView = new MiniPlayerView(BaseApplication.getInstance());
    private AudioPlayManager audioPlayManager;

    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {
        @Override
        public void callbackAudioBufferStart() {
            MLog.d("ttt", "miniamagercallbackAudioBufferStart");
        }

        @Override
        public void callbackAudioBufferEnd() {
            MLog.d("ttt", "miniamagercallbackAudioBufferEnd");
        }

        @Override
        public void callbackAudioBufferPosition(int position) {

        }

        @Override
        public void callbackAudioPlayStart() {
            MLog.d("ttt", "miniamagercallbackAudioPlayStart");
            // The view is added only when the current root does not already hold a MiniPlayerView.
            if (!isContainMiniView()) {
                init();//只初始化一次
                MLog.d("ttt", "初始化显示");
            }
            mMiniPlayerView.setSourece(audioPlayManager.getCuurentSourece());
            if (mMiniPlayerView != null) {
                mMiniPlayerView.controMiniViewStatus(true);
                MLog.d("ttt", "initMiniView");
            }
        }

        @Override
        public void callbackAudioPlayPause() {
            MLog.d("ttt", "miniamagercallbackAudioPlayPause");
            if (mMiniPlayerView != null) {
                mMiniPlayerView.controMiniViewStatus(false);
                MLog.d("ttt", "Pause");
            }
        }
        @Override
        public void callbackAudioPlayProgress(long position, long duration) {
            mMiniPlayerView.setPlayerPb(position, duration);
        }

        @Override
        public void callbackAudioPlayError() {
            MLog.d("ttt", "miniamagercallbackAudioPlayError");
        }

        @Override
        public void callbackAudioPlayAllFinish() {
            MLog.d("ttt", "miniamagercallbackAudioPlayAllFinish");
            if (mMiniPlayerView != null) {
                mMiniPlayerView.initMiniView();
            }
        }

        @Override
        public void callbackAudioPlayChange() {
            MLog.d("ttt", "miniamagercallbackAudioPlayChange");
        }

    };

    private static class SingletonHolder {
        private static final MiniViewManager INSTANCE = new MiniViewManager();
    }

    private MiniViewManager() {
        mMiniPlayerView.setOnVoiceViewClick(this);
        audioPlayManager = AudioPlayManager.getInstance();
    }

    public static MiniViewManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置播放视图层
     */
    public MiniViewManager setDecodeView(ViewGroup decodeView) {
        // The view leaves the old root before the root is swapped, since a view that still has a
        // parent cannot be added to another root.
        if (this.mRootView != null) {
            removeViewGroupChild();
        }
        this.mRootView = decodeView;
        return this;
    }

    /**
     * Requires a root to be set; removes MiniPlayerView children from it.
     */
    public void removeViewGroupChild() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof MiniPlayerView) {
                mRootView.removeView(view);
            }
        }
    }

    public MiniViewManager setContext(Activity at) {
        this.weakReference = new WeakReference<>(at);
        return this;
    }

    public void init() {
        dynamicAddView();
    }

    public void showVoiceView() {
        if (mMiniPlayerView == null) return;
        if (mMiniPlayerView.getVisibility() != View.VISIBLE) {
            mMiniPlayerView.setVisibility(View.VISIBLE);
            mMiniPlayerView.setAlpha(1);
        }
    }

    /**
     * Returns at once when there is no player. Otherwise it detaches the view, re-adds it when
     * allowed, and registers the callback only if AudioPlayManager lacks it, so repeated calls add
     * no duplicates. Failures are printed and swallowed.
     */
    private void dynamicAddView() {
        if (audioPlayManager == null)
            return;
        try {
            if (mRootView != null)
                removeViewGroupChild();//如果播放器已经在的时候进行先搞掉
            addPlayerView();
            if (!audioPlayManager.isContainCallback(callbackListener)) {
                audioPlayManager.addPlayCallback(callbackListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isContainMiniView() {

        if (mRootView != null) {
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View view = mRootView.getChildAt(i);
                if (view instanceof MiniPlayerView) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showMiniView() {
        if (mMiniPlayerView != null && !mMiniPlayerView.isShow()) {
            mMiniPlayerView.showAnimation();
        }
    }

    public void hideMiniView() {
        if (mMiniPlayerView != null && mMiniPlayerView.isShow()) {
            mMiniPlayerView.hideAnimation();
        }
    }

    /**
     * True once setContext has run, whether or not the activity is still alive.
     */
    private boolean checkWeakActivity() {
        return this.weakReference != null;
    }

    public void addPlayerView() {
        // The view is added only when setContext has run, a root is set and the player reports
        // play status. It is reset to its initial look after adding.
        if (this.addViewInterceptor()) {
            if (mRootView == null) return;
            if (mRootView != null && audioPlayManager.isPlayStatue()) {
                mRootView.addView(mMiniPlayerView);
                mMiniPlayerView.initMiniView();
            }
        }
    }

    private boolean addViewInterceptor() {
        return checkWeakActivity();
    }

    public void setLayoutBottomParams(int DpBottom) {
        try {
            // Full-width, content-height FrameLayout params pinned to the bottom, with the bottom
            // margin converted from dp by SystemUtil.dp2px.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = SystemUtil.dp2px(DpBottom);
            params.gravity = Gravity.BOTTOM;
            mMiniPlayerView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void voiceClose() {
        audioPlayManager.playStop();
        removePlayerView();
        mMiniPlayerView.restPlayerPb();
    }

    @Override
    public void voicePlay() {
        // Acts as a toggle: a paused player resumes, a playing one pauses, and an idle one starts
        // only when a source is set.
        if (audioPlayManager.isPausing()) {
            audioPlayManager.playResume();
            mMiniPlayerView.play();
        } else if (audioPlayManager.isPlaying()) {
            audioPlayManager.playPause(true);
            mMiniPlayerView.pause();
        } else {
            if (audioPlayManager.getCuurentSourece() != null) {
                audioPlayManager.playStart();
            }
        }
    }

    private Class<?> cls;

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    @Override
    public void voicegoAudioDetail() {
        // Does nothing until setCls is called. App sets it to AudioPlayActivity, which opens from
        // the activity given to setContext with the slide animations.
        if (cls != null) {
            weakReference.get().startActivity(new Intent(weakReference.get(), cls));
            weakReference.get().overridePendingTransition(R.anim.enter_audio_play_detail_slide_in, R.anim.exit_audio_play_detail_slide_out);
        }
    }

    public void removePlayerView() {
        // Removes the view from the current root only; a root set earlier is not touched.
        if (mRootView != null && mMiniPlayerView != null) {
            mRootView.removeView(mMiniPlayerView);
        }
    }

}

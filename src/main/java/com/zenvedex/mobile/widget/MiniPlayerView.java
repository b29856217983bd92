/*
 * Shows a compact audio player bar with title, thumbnail, elapsed and total time, a circular
 * progress control and a close button. Clicks go to an OnVoiceViewClick listener: the bar or
 * detail area opens details, the progress control asks for play, and close slides the bar away
 * before reporting voiceClose. play and pause keep the close button and the movable group in step:
 * the button is hidden while playing, and the group sits 28dp to the right while paused.
 * setPlayerPb feeds both the ring and the time label, and showAnimation and hideAnimation slide
 * the whole bar vertically.
 */
package com.zenvedex.mobile.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;

import com.zenvedex.mobile.mini.R;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.AudioResourceBean;

import java.util.Locale;

public class MiniPlayerView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView mClose,mImageSource;
    private PlayerProgressBar mProgressBar;
    private OnVoiceViewClick onVoiceViewClick;
    private RelativeLayout mMoveGroup;
    private TextView mTextName,mTextTime;
    private ViewGroup.LayoutParams layoutParams;
    private LinearLayout mParentGroup;

    public MiniPlayerView(Context context) {
        this(context, null);
    }

    public MiniPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }


    private void initView(Context context) {
        // Inflates into this view itself, so the layout's children become children of this
        // LinearLayout.
        inflate(context, R.layout.mini_player_view, this);
        findViewById(R.id.open_detail).setOnClickListener(this);
        mClose = findViewById(R.id.close_player);
        mClose.setOnClickListener(this);
        mProgressBar = findViewById(R.id.playe_statues);
        // The ring is drawn without its centre play/pause bitmap.
        mProgressBar.gonePlayBitmap();
        mProgressBar.setOnClickListener(this);
        findViewById(R.id.move_group).setOnClickListener(this);
        mImageSource = findViewById(R.id.source_img);
        mTextName = findViewById(R.id.source_name);
        mTextTime = findViewById(R.id.source_time);
        mMoveGroup = findViewById(R.id.move_group);
        mParentGroup = findViewById(R.id.parentGroup);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The move group and the open-detail view lead to the same callback.
        if (id == R.id.move_group || id == R.id.open_detail) {
            MLog.d("ttt","打开详情");
            if(onVoiceViewClick != null){
                onVoiceViewClick.voicegoAudioDetail();
            }
        } else if (id == R.id.close_player) {
            MLog.d("ttt","关闭播放器");
            // Close does not notify the listener directly; closeAnimation calls voiceClose once
            // the slide-out ends.
            closeAnimation();
        } else if (id == R.id.playe_statues) {
            MLog.d("ttt","控制播放器");
            if(onVoiceViewClick != null){
                onVoiceViewClick.voicePlay();
            }
        }
    }


    //设置播放器内容
    public void setSourece(AudioResourceBean audioResourceBean){
        mTextName.setText(audioResourceBean.getResourceTitle());
        ImageLoader.loadImage(mContext, audioResourceBean.getResourceThumCover(),mImageSource,R.mipmap.res_mini_share,R.mipmap.res_mini_share);
    }

    public void setOnVoiceViewClick(OnVoiceViewClick onVoiceViewClick) {
        this.onVoiceViewClick = onVoiceViewClick;
    }

    /**
     * 播放动画
     */
    public  void playAnimation(){
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(300);
            // The close button fades from opaque to transparent over 300 ms while the move group
            // slides from 28dp back to 0.
            mClose.startAnimation(animation);
            ObjectAnimator.ofFloat(mMoveGroup,"translationX",SystemUtil.dp2px(28),0).setDuration(300).start();
    }
    public  void pauseAnimation(){
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(300);
            mClose.startAnimation(animation);
        ObjectAnimator.ofFloat(mMoveGroup,"translationX",0,SystemUtil.dp2px(28)).setDuration(300).start();

    }
    public void play(){
        // Runs only while the close button is still visible, so repeated play calls do not replay
        // the animation; that visibility stands in for the play/pause state.
        if(mClose.getVisibility() == View.VISIBLE){
            playAnimation();
            mClose.setVisibility(View.GONE);
        }
    }
    public void pause(){
        // Mirrors play() by animating only on a change of state, but it always pauses the ring.
        if(mClose.getVisibility() != View.VISIBLE){
            pauseAnimation();
            mClose.setVisibility(View.VISIBLE);
        }
        pausePlayerPb();
    }

    //设置播放器
    public void setPlayerPb(long current,long time){
        // A max of 0 means no track length has been set since construction or restPlayerPb, so the
        // first call fixes the length and later calls only move the arc; a track of a different
        // length needs restPlayerPb first.
        if(mProgressBar.getMaxTime() == 0){
            mProgressBar.playAudio(time);
        }
        mProgressBar.setCurrent(current);
        // Times are in milliseconds: current 65000 and time 3725000 show "01:05 / 01:02:05".
        mTextTime.setText(formatTime(current)+" / "+formatTime(time));
    }
    public void pausePlayerPb(){
        mProgressBar.pauserPlay();
    }
    public void restPlayerPb(){
        mProgressBar.cancelPlay();
    }
    private String formatTime(long time) {
        String timeStr = null;
        // Truncates to whole seconds; hours appear only when nonzero and do not wrap, while
        // minutes wrap at 60.
        int iTime = (int) (time / 1000);
        int tSecond = iTime % 60;
        int tMinute = (iTime / 60) % 60;
        int tHour = iTime / 3600;
        if (tHour > 0) {
            timeStr =  String.format(Locale.US, "%02d:%02d:%02d", tHour, tMinute, tSecond);
        } else {
            timeStr =  String.format(Locale.US, "%02d:%02d", tMinute, tSecond);
        }

        return timeStr;
    }

    public  void initMiniView(){
        // Syncs the bar with the playing state of the shared AudioPlayManager.
        boolean play = AudioPlayManager.getInstance().isPlaying();
        MLog.d("ttt",  "播放中="+play);
        if(play){
            play();
        }else{
            pause();
        }

    }

    public  void controMiniViewStatus(boolean play){
        if(play){
            play();
        }else{
            pause();
        }
    }

  /**
   * Set when showAnimation or hideAnimation starts, not when it ends; closeAnimation leaves it
   * unchanged.
   */
  private boolean isShow = true;

   public boolean isShow(){
       return isShow;
    }


 //打开动画
 public void showAnimation(){
     isShow = true;
     // Slides up from 50dp below into place over 150 ms.
     ObjectAnimator mAnimProgress = ObjectAnimator.ofFloat(mParentGroup, "translationY", SystemUtil.dp2px(50),0);
     mAnimProgress.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
             super.onAnimationEnd(animation);
         }
     });
     mAnimProgress.setDuration(150).start();
 }
 //隐藏动画
 public void hideAnimation(){
     isShow = false;
     // Slides 100dp down over 300 ms, twice the distance showAnimation starts from.
     ObjectAnimator mAnimProgress = ObjectAnimator.ofFloat(mParentGroup, "translationY",0, SystemUtil.dp2px(50+50));
     mAnimProgress.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
             super.onAnimationEnd(animation);
         }
     });
     mAnimProgress.setDuration(300).start();
 }

    //关闭动画
    public void closeAnimation(){
        // Slides the bar 100dp down over 300 ms, then at the end snaps it back to 0 in 1 ms before
        // calling voiceClose, so the bar is back in position when the listener runs.
        ObjectAnimator mAnimProgress = ObjectAnimator.ofFloat(mParentGroup, "translationY",0, SystemUtil.dp2px(50+50));
        mAnimProgress.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator mAnimProgress = ObjectAnimator.ofFloat(mParentGroup, "translationY", SystemUtil.dp2px(50+50),0);
                mAnimProgress.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                mAnimProgress.setDuration(1).start();
                if(onVoiceViewClick != null){
                    onVoiceViewClick.voiceClose();
                }
            }
        });
        mAnimProgress.setDuration(300).start();
    }


    /**
     * voicePlay comes from the progress control, voiceClose after the close slide-out, and
     * voicegoAudioDetail from the bar or detail area.
     */
    public interface  OnVoiceViewClick{
        void voicePlay();
        void voiceClose();
        void voicegoAudioDetail();
    }

}

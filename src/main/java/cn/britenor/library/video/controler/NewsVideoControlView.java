/*
 * A control overlay that inflates the player's control layout, wires its buttons, seek bar and own
 * surface to a single click handler, and drives the INewsVideoPlayer held by the superclass.
 * Player state codes arrive through onPlayStateChanged and mode codes through onPlayModeChanged;
 * both switch the visibility and selected look of the play buttons, loading spinner, error and
 * mobile-network tips, preview image, back button, title and bottom bar, and start or cancel the
 * progress timer whose ticks call updateProgress. A delayed runnable hides all controls; playing,
 * seeking and showing the controls post it, while pause, completion and reset remove it. Playback
 * flags and the mute flag are kept in static fields of VideoConstant, so they are shared beyond
 * this view. Optional listeners receive idle, playing and completion events, full-screen changes,
 * and back taps made in normal mode.
 */
package cn.britenor.library.video.controler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.britenor.library.video.NewsVideoPlayerController;
import cn.britenor.library.video.callback.INewsVideoPlayer;
import cn.britenor.library.video.callback.PlayModeListener;
import cn.britenor.library.video.callback.PlayStateListener;
import cn.britenor.library.video.callback.PlayViewClick;
import cn.britenor.library.video.utils.TimeUtil;
import cn.britenor.library.video.utils.VideoConstant;

import com.britenor.pdvideolibrary.R;

/**
 * 视频播放的承载布局控制层
 */

public class NewsVideoControlView extends NewsVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Log tag for the debug lines written on state changes, clicks and reset.
     */
    String TAG = NewsVideoControlView.class.getSimpleName();
    /**
     * Hidden in initViews; its selected look mirrors VideoConstant.isMute and is refreshed on
     * every bottom-bar change and on reset.
     */
    private ImageView mVolumeButton;

    /**
     * Records whether the bottom bar was last shown, as set by setControlPanelVisible; a tap on
     * the view flips the controls to the opposite of this value.
     */
    private boolean isControlPanelShown = true;

    /**
     * Delay passed to postDelayed, so 3000 milliseconds pass before an automatic hide.
     */
    private static final int CONTROL_PANEL_HIDE_DELAY_TIME = 3000;
    /**
     * Hides only the bottom bar; each setControlPanelVisible call cancels any pending run of it
     * first.
     */
    Runnable HidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            setControlPanelVisible(false);
        }
    };
    /**
     * Gates most places that show the center button, and in setAllControlVisible its hiding as
     * well; the idle state shows the button regardless of this flag.
     */
    private boolean isShowCenterButton = false;
    private boolean isNormalBackShow        = false;

    /**
     * Runs setAllControlVisible(false), which hides the bar and center button and shows the thin
     * playing progress bar instead.
     */
    Runnable HideAllPanelRunnable = new Runnable() {
        @Override
        public void run() {
            setAllControlVisible(false);
        }
    };
    /**
     * When false, switching back to normal mode hides the title.
     */
    private boolean isNormalTitleShow = false;
    private ImageView mPreviewImage;

    private ImageView iv_left_play_news_video_player;
    /**
     * The error tip appears on the error state only when this is true.
     */
    private boolean isShowError = false;
    private LinearLayout ll_error_tip;
    /**
     * Thin bar that is visible exactly when setAllControlVisible has hidden the controls.
     */
    private ProgressBar mPlayingProgressBar;
    /**
     * Shown by showConfirm; tapping its text starts playback.
     */
    private LinearLayout ll_mobile_net_tip;

    /**
     * initViews must run before configViews, because configViews uses every field that initViews
     * looks up.
     */
    public NewsVideoControlView(Context context) {
        super(context);
        initViews();
        configViews();
    }

    private TextView mTotalTime;
    private TextView mCurrentTime;
    private SeekBar mSeekBar;
    private RelativeLayout mControlBar;
    private ProgressBar mLoadingProgressBar;
    private ImageView mCenterPlayButton;
    private ImageView mFullScreen;

    /**
     * Inflates the layout with this view as its parent, then finds each child by id; later methods
     * assume these ids exist in that layout.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_news_video_controler, this);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading_news_video_player);
        mCenterPlayButton = (ImageView) findViewById(R.id.iv_play_news_video_player);
        ll_error_tip = (LinearLayout) findViewById(R.id.ll_error_tip);
        mPlayingProgressBar = (ProgressBar) findViewById(R.id.pb_playing_news_video_player);

        mControlBar = (RelativeLayout) findViewById(R.id.rl_control_news_video_player);
        mVolumeButton = (ImageView) findViewById(R.id.iv_voice_news_video_player);
        mVolumeButton.setVisibility(GONE);
        iv_left_play_news_video_player = (ImageView) findViewById(R.id.iv_left_play_news_video_player);
        mCurrentTime = (TextView) findViewById(R.id.tv_time_now_news_video_player);
        mSeekBar = (SeekBar) findViewById(R.id.sb_play_seek_news_video_player);
        mTotalTime = (TextView) findViewById(R.id.tv_time_total_news_video_player);
        mFullScreen = (ImageView) findViewById(R.id.iv_full_screen_news_video_player);
        mPreviewImage = (ImageView) findViewById(R.id.iv_preview_news_video_player);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        ll_mobile_net_tip = (LinearLayout) findViewById(R.id.ll_mobile_net_tip);
    }

    /**
     * Runs inside the constructor, so the display flags still hold their false defaults here and
     * the back button starts hidden until isNormalBackShow is called.
     */
    private void configViews() {
        mVolumeButton.setSelected(false);
        iv_left_play_news_video_player.setSelected(false);

        // At construction this flag is still false, so the center button keeps whatever visibility
        // the layout gives it.
        if (isShowCenterButton) {
            mCenterPlayButton.setVisibility(View.VISIBLE);
        }
        mCenterPlayButton.setSelected(false);
        ll_error_tip.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        iv_back.setVisibility(isNormalBackShow ? View.VISIBLE : View.GONE);

        mPlayingProgressBar.setVisibility(GONE);

        mLoadingProgressBar.setVisibility(GONE);
        ll_mobile_net_tip.setVisibility(GONE);

        mCenterPlayButton.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mVolumeButton.setOnClickListener(this);
        iv_left_play_news_video_player.setOnClickListener(this);
        ll_error_tip.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // Registering the view itself means taps outside the child buttons reach onClick with v ==
        // this, toggling the controls or starting idle playback.
        this.setOnClickListener(this);
        findViewById(R.id.tv_mobile_net_tip).setOnClickListener(this);
    }

    /**
     * These overrides draw nothing, so this view shows no position, volume or brightness feedback.
     */
    @Override
    protected void showChangePosition(long position, int duration) {

    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    protected void hideChangePosition() {
    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void hideChangeBrightness() {
    }

    /**
     * Dragging changes nothing; the seek happens only when the drag ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops a scrolling parent from taking over the gesture while the thumb moves;
        // onStopTrackingTouch lifts this again.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Lifted before the null check, so the parent can intercept again even when no player is
        // attached.
        getParent().requestDisallowInterceptTouchEvent(false);
        if (iNewsVideoPlayer == null) return;
        // A paused or buffering-paused player gets restart() before the seek, so releasing the
        // thumb also resumes it.
        if (iNewsVideoPlayer.isBufferingPaused() || iNewsVideoPlayer.isPaused()) {
            iNewsVideoPlayer.restart();
        }
        // The bar works in percent: with a duration of 240000 and progress 25, time = 240000 * 25
        // / 100f = 60000. The multiplication happens in integer arithmetic before the float
        // division.
        long time = (long) (iNewsVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        iNewsVideoPlayer.seekTo(time);
        postDelayed(HideAllPanelRunnable, CONTROL_PANEL_HIDE_DELAY_TIME);
    }

    /**
     * Titles are set only through setVideoTitle; this override does nothing.
     */
    @Override
    public void setTitle(String title) {
    }

    private TextView tv_title;
    private ImageView iv_back;

    /**
     * A null or empty title keeps the previous text, and visibility is left to the mode and panel
     * logic; returns this so calls can be chained.
     */
    public NewsVideoControlView setVideoTitle(String title) {
        Log.d(TAG, "title " + title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        return this;
    }

    PlayStateListener playStateListener;

    /**
     * The listener receives onIdle from the idle state and from reset, onPlaying from the playing
     * state and onCompleted from the completed state.
     */
    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    @Override
    public void setLenght(long lenght) {

    }

    @Override
    public void setImage(int image) {
    }

    PlayViewClick playViewClick;

    /**
     * Returns this for chaining; onBack is called only when back is tapped while the player is in
     * normal mode.
     */
    public NewsVideoControlView setPlayViewClick(PlayViewClick playViewClick) {
        this.playViewClick = playViewClick;
        return this;
    }

    /**
     * Receives enterFullScreen and exitFullScreen from onPlayModeChanged.
     */
    public void setPlayModeListener(PlayModeListener playModeListener) {
        this.playModeListener = playModeListener;
    }

    /**
     * Returning false leaves the event unconsumed by this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void setViewVideoPlayer(INewsVideoPlayer iNewsVideoPlayer) {
        super.setViewVideoPlayer(iNewsVideoPlayer);
    }

    /**
     * Returns the preview image view, which the idle state shows and the prepared and playing
     * states hide.
     */
    @Override
    public ImageView imageView() {
        return mPreviewImage;
    }


    /**
     * Applies at once in any mode, but setControlPanelVisible hides the title again whenever it
     * runs in normal mode.
     */
    @Override
    public void setNormalShowTitle(boolean isNormalTitleShow) {
        this.isNormalTitleShow = isNormalTitleShow;
        tv_title.setVisibility(isNormalTitleShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stored; it is read the next time the error state arrives.
     */
    @Override
    public void setShowError(boolean isShowError) {
        this.isShowError = isShowError;
    }

    /**
     * Applies at once and is reapplied on reset, on switching to normal mode and in
     * setAllControlVisible while the player is in normal mode.
     */
    @Override
    public void isNormalBackShow(boolean isNormalBackShow) {
        this.isNormalBackShow = isNormalBackShow;
        iv_back.setVisibility(this.isNormalBackShow ? VISIBLE : GONE);
    }

    /**
     * Ids of 0 or below leave the current image in place; the same rule holds for the next three
     * selector setters.
     */
    @Override
    public void setCenterPlaySelector(int centerPlay) {
        if (centerPlay > 0) {
            mCenterPlayButton.setImageResource(centerPlay);
        }
    }

    @Override
    public void setFullScreenSelector(int fullScreen) {
        if (fullScreen > 0) {
            mFullScreen.setImageResource(fullScreen);
        }
    }

    @Override
    public void setLeftPlaySelector(int leftPlay) {
        if (leftPlay > 0) {
            iv_left_play_news_video_player.setImageResource(leftPlay);
        }
    }

    /**
     * Replaces only the seek bar's progress drawable; the thin playing bar keeps its own.
     */
    @Override
    public void setProgressImage(int progressImage) {
        if (progressImage > 0) {
            mSeekBar.setProgressDrawable(getResources().getDrawable(progressImage));
        }
    }


    PlayModeListener playModeListener;

    /**
     * Only stored; it takes effect at the next reset or state change that shows the center button.
     */
    @Override
    public void setShowCenterButton(boolean isShowCenterButton) {
        this.isShowCenterButton = isShowCenterButton;
    }

    /**
     * Every state code goes straight to onChangePlayViewState.
     */
    @Override
    protected void onPlayStateChanged(int playState) {
        onChangePlayViewState(playState);
    }

    /**
     * Mode codes follow the inline labels: 10 normal, 11 full screen, 12 tiny window; any other
     * code changes nothing.
     */
    @Override
    protected void onPlayModeChanged(int playMode) {
        switch (playMode) {
            case 10: // normal
                if (iv_back != null) {
                    iv_back.setVisibility(isNormalBackShow ? View.VISIBLE : View.GONE);
                }
                if (mFullScreen != null) mFullScreen.setSelected(false);
                if (tv_title != null) {
                    // If isNormalTitleShow is true, the title keeps its current visibility when
                    // returning to normal mode.
                    if (!isNormalTitleShow) tv_title.setVisibility(GONE);
                }
                if (playModeListener != null) {
                    playModeListener.exitFullScreen();
                }
                break;
            case 11: // full screen
                // In full screen the back button is always visible, and the title is left for the
                // panel logic to show with the bar.
                if (iv_back != null) iv_back.setVisibility(View.VISIBLE);
                if (mFullScreen != null) mFullScreen.setSelected(true);
                if (playModeListener != null) {
                    playModeListener.enterFullScreen();
                }
                break;
            case 12: // tiny window
                iv_back.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Clears the shared VideoConstant playback flags except isMute and isManualPause, stops the
     * timer, zeroes both bars, restores the initial button look and hides the bar, then reports
     * idle.
     */
    @Override
    protected void reset() {
        Log.d(TAG, "reset");
        VideoConstant.isPrepared = false;
        VideoConstant.isPaused = false;
        VideoConstant.isPreparing = false;
        VideoConstant.isBufferingPlaying = false;
        VideoConstant.isBufferingPaused = false;
        isControlPanelShown = true;
        cancelUpdateProgressTimer();
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);

        mPlayingProgressBar.setProgress(0);
        mPlayingProgressBar.setSecondaryProgress(0);
        // Removed so a pending hide cannot run after reset and make the thin progress bar visible
        // again, which reset hides just below.
        removeCallbacks(HideAllPanelRunnable);
        if (mCenterPlayButton != null && isShowCenterButton) {
            mCenterPlayButton.setVisibility(View.VISIBLE);
        }
        mCenterPlayButton.setSelected(false);
        iv_left_play_news_video_player.setSelected(false);
        ll_error_tip.setVisibility(View.GONE);

        // Besides hiding the bar, this cancels any pending HidePanelRunnable and records the panel
        // as hidden.
        setControlPanelVisible(false);
        iv_back.setVisibility(isNormalBackShow ? View.VISIBLE : View.GONE);

        mPlayingProgressBar.setVisibility(GONE);
        mLoadingProgressBar.setVisibility(GONE);

        if (playStateListener != null) {
            playStateListener.onIdle();
        }
        // Mute survives a reset because isMute is not cleared above.
        mVolumeButton.setSelected(VideoConstant.isMute);
    }

    /**
     * INVISIBLE keeps the full-screen button's space in the layout, unlike GONE.
     */
    public void hideView() {
        mFullScreen.setVisibility(INVISIBLE);
    }

    /**
     * Hides both play buttons and the bottom bar.
     */
    @Override
    public void prepareControler() {
        if (mCenterPlayButton != null) {
            mCenterPlayButton.setVisibility(GONE);
        }
        if (iv_left_play_news_video_player != null) {
            iv_left_play_news_video_player.setVisibility(GONE);
        }
        setControlPanelVisible(false);
    }

    /**
     * Position and buffer are both written as percentages, matching the /100f used when a seek
     * ends; the current and total times are formatted by TimeUtil.
     */
    @Override
    protected void updateProgress() {
        if (iNewsVideoPlayer == null) return;
        long position = iNewsVideoPlayer.getCurrentPosition();
        long duration = iNewsVideoPlayer.getDuration();
        int bufferPercent = iNewsVideoPlayer.getBufferPercentage();
        mSeekBar.setSecondaryProgress(bufferPercent);
        mPlayingProgressBar.setSecondaryProgress(bufferPercent);
        // An overrun of more than 1 releases the player and clamps the display: position 10002
        // with duration 10000 gives 2 > 1, so position becomes 10000 and progress 100.
        if (position - duration > 1) {
            iNewsVideoPlayer.release();
            position = duration;
        }
        // Example: position 30000 and duration 120000 give 100f * 30000 / 120000 = 25. With
        // duration 0 and position 0 the quotient is NaN, which the int cast turns into 0.
        int progress = (int) (100f * position / duration);
        mSeekBar.setProgress(progress);
        mPlayingProgressBar.setProgress(progress);
        mCurrentTime.setText(TimeUtil.getTimeText(position));
        mTotalTime.setText(TimeUtil.getTimeText(duration));
    }

    /**
     * State codes follow the inline labels, 0 to 7 and -1; unknown codes are ignored. The
     * VideoConstant flags are only set true here, and reset clears them.
     */
    private void onChangePlayViewState(int playState) {
        Log.d(TAG, "onChangePlayViewState playState" + playState);
        switch (playState) {
            case 0: // idle
                if (playStateListener != null) playStateListener.onIdle();
                if (mPreviewImage != null) mPreviewImage.setVisibility(View.VISIBLE);
                if (mCenterPlayButton != null) mCenterPlayButton.setVisibility(View.VISIBLE);
                cancelUpdateProgressTimer();
                break;
            case 1: // preparing
                VideoConstant.isPreparing = true;
                if (ll_mobile_net_tip != null) ll_mobile_net_tip.setVisibility(GONE);
                if (mLoadingProgressBar != null)
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                if (mCenterPlayButton != null) mCenterPlayButton.setVisibility(View.GONE);
                if (ll_error_tip != null) ll_error_tip.setVisibility(View.GONE);
                // The bar stays hidden while the source loads; the spinner shows progress instead.
                setControlPanelVisible(false);
                break;
            case 2: // prepared
                VideoConstant.isPrepared = true;
                startUpdateProgressTimer();
                if (ll_mobile_net_tip != null) ll_mobile_net_tip.setVisibility(GONE);
                if (mPreviewImage != null) mPreviewImage.setVisibility(View.GONE);
                if (mLoadingProgressBar != null)
                    mLoadingProgressBar.setVisibility(View.GONE);
                if (mCenterPlayButton != null) mCenterPlayButton.setVisibility(View.GONE);
                if (ll_error_tip != null)
                    ll_error_tip.setVisibility(View.GONE);
                break;
            case 3: // playing
                startUpdateProgressTimer();
                if (ll_error_tip != null) ll_error_tip.setVisibility(View.GONE);
                if (ll_mobile_net_tip != null) ll_mobile_net_tip.setVisibility(View.GONE);
                if (mPreviewImage != null) mPreviewImage.setVisibility(View.GONE);
                mCenterPlayButton.setVisibility(View.GONE);
                if (mLoadingProgressBar != null)
                    mLoadingProgressBar.setVisibility(View.GONE);
                if (mCenterPlayButton != null) mCenterPlayButton.setSelected(true);
                iv_left_play_news_video_player.setSelected(true);
                // All controls hide automatically three seconds after playing begins.
                postDelayed(HideAllPanelRunnable, CONTROL_PANEL_HIDE_DELAY_TIME);
                if (playStateListener != null) {
                    playStateListener.onPlaying();
                }
                break;
            case 4: // paused
                VideoConstant.isPaused = true;
                // Refreshes the bars once so they show the exact paused position.
                updateProgress();
                if (mCenterPlayButton != null && isShowCenterButton) {
                    mCenterPlayButton.setVisibility(View.VISIBLE);
                }
                if (mCenterPlayButton != null) mCenterPlayButton.setSelected(false);
                if (iv_left_play_news_video_player != null)
                    iv_left_play_news_video_player.setSelected(false);
                // Shows the bar and cancels the pending hide, so the controls stay up for the
                // whole pause.
                setControlPanelVisible(true);
                removeCallbacks(HideAllPanelRunnable);
                break;
            case 5: // buffering while playing
                // Keeps the playing look on both play buttons while the spinner shows; the playing
                // state hides the spinner again.
                VideoConstant.isBufferingPlaying = true;
                if (mLoadingProgressBar != null)
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                if (mCenterPlayButton != null) mCenterPlayButton.setSelected(true);
                if (iv_left_play_news_video_player != null)
                    iv_left_play_news_video_player.setSelected(true);
                postDelayed(HideAllPanelRunnable, CONTROL_PANEL_HIDE_DELAY_TIME);
                break;
            case 6: // buffering while paused
                VideoConstant.isPaused = true;
                // The spinner shows alongside the paused look, and the pending hide is cancelled
                // so the controls stay up.
                if (mLoadingProgressBar != null)
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                if (mCenterPlayButton != null) mCenterPlayButton.setSelected(false);
                if (iv_left_play_news_video_player != null)
                    iv_left_play_news_video_player.setSelected(false);
                if (mCenterPlayButton != null && isShowCenterButton) {
                    mCenterPlayButton.setVisibility(View.VISIBLE);
                }
                removeCallbacks(HideAllPanelRunnable);
                break;
            case -1: // error
                cancelUpdateProgressTimer();
                // Hiding all controls makes the thin progress bar visible, so it is hidden again a
                // few lines below.
                setAllControlVisible(false);
                if (mLoadingProgressBar != null)
                    mLoadingProgressBar.setVisibility(GONE);
                // Shown only after setShowError(true).
                if (ll_error_tip != null && isShowError)
                    ll_error_tip.setVisibility(View.VISIBLE);
                if (mPlayingProgressBar != null) mPlayingProgressBar.setVisibility(GONE);
                break;
            case 7: // completed
                // Stops the timer and the pending hide; the bottom bar keeps its current
                // visibility.
                cancelUpdateProgressTimer();
                removeCallbacks(HideAllPanelRunnable);
                if (mPlayingProgressBar != null) mPlayingProgressBar.setVisibility(GONE);
                if (mCenterPlayButton != null && isShowCenterButton) {
                    mCenterPlayButton.setVisibility(View.VISIBLE);
                }
                if (mCenterPlayButton != null) mCenterPlayButton.setSelected(false);
                if (iv_left_play_news_video_player != null)
                    iv_left_play_news_video_player.setSelected(false);
                if (playStateListener != null) {
                    playStateListener.onCompleted();
                }
                break;
        }
    }

    /**
     * In full screen the back button and title follow the bar; in normal mode the title is always
     * hidden and the back button is left alone.
     */
    private void setControlPanelVisible(boolean isVisible) {
        removeCallbacks(HidePanelRunnable);
        // Re-syncs the volume look with the shared mute flag each time the panel changes.
        mVolumeButton.setSelected(VideoConstant.isMute);
        if (mControlBar != null) mControlBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (iNewsVideoPlayer != null && iNewsVideoPlayer.isFullScreen()) {
            if (iv_back != null) iv_back.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (tv_title != null) tv_title.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else if (iNewsVideoPlayer != null && iNewsVideoPlayer.isNormal()) {
            if (tv_title != null) tv_title.setVisibility(View.GONE);
        }
        isControlPanelShown = isVisible;
    }

    private void setAllControlVisible(boolean isVisible) {
        // Removed first, so showing the controls ends with exactly one pending hide from the post
        // at the end.
        removeCallbacks(HideAllPanelRunnable);
        if (mCenterPlayButton != null && isShowCenterButton) {
            mCenterPlayButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        setControlPanelVisible(isVisible);
        // The thin bar is the inverse of the controls: showing the controls hides it, and hiding
        // them shows it.
        mPlayingProgressBar.setVisibility(isVisible ? GONE : View.VISIBLE);
        if (iNewsVideoPlayer != null && iNewsVideoPlayer.isNormal()) {
            if (iv_back != null)
                iv_back.setVisibility(isNormalBackShow ? View.VISIBLE : View.GONE);
        }
        // The hide is scheduled only when the controls are shown, so a hide is pending after any
        // call that shows them.
        if (isVisible) postDelayed(HideAllPanelRunnable, CONTROL_PANEL_HIDE_DELAY_TIME);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a tap on the view itself is handled separately after the id
        // checks.
        Log.d(TAG, "onClick " + v);
        if (v.getId() == R.id.ll_mobile_net_tip || v.getId() == R.id.tv_mobile_net_tip) {
            if (iNewsVideoPlayer != null) {
                // Tapping the mobile-network tip starts playback directly, without asking for
                // confirmation again.
                iNewsVideoPlayer.start();
            }
        } else if (v.getId() == R.id.iv_play_news_video_player || v.getId() == R.id.iv_left_play_news_video_player) {
            handlePlayButton();

        } else if (v.getId() == R.id.iv_full_screen_news_video_player) {
            if (iNewsVideoPlayer == null) return;
            // Entering full screen shows the title only when the bar is currently up; the mode
            // callback handles the rest.
            if (iNewsVideoPlayer.isNormal() || iNewsVideoPlayer.isTinyWindow()) {
                iNewsVideoPlayer.enterFullScreen();
                if (tv_title != null)
                    tv_title.setVisibility(isControlPanelShown ? View.VISIBLE : View.GONE);
            } else if (iNewsVideoPlayer.isFullScreen()) {
                iNewsVideoPlayer.exitFullScreen();
            }
        } else if (v.getId() == R.id.iv_voice_news_video_player) {
            // The mute flag is static in VideoConstant, so a change here also applies to later
            // resets.
            if (VideoConstant.isMute) {
                mVolumeButton.setSelected(false);
                if (iNewsVideoPlayer != null) iNewsVideoPlayer.setMute(false);
                VideoConstant.isMute = false;
            } else {
                mVolumeButton.setSelected(true);
                if (iNewsVideoPlayer != null) {
                    iNewsVideoPlayer.setMute(true);
                }
                VideoConstant.isMute = true;
            }
        } else if (v.getId() == R.id.ll_error_tip) {
            if (iNewsVideoPlayer != null) {
                // Tapping the error tip restarts the player.
                iNewsVideoPlayer.restart();
            }
        } else if (v.getId() == R.id.iv_back) {
            if (iNewsVideoPlayer == null) return;
            // Back leaves full screen first, then the tiny window; only in normal mode is the tap
            // passed to playViewClick.
            if (iNewsVideoPlayer.isFullScreen()) {
                iNewsVideoPlayer.exitFullScreen();
            } else if (iNewsVideoPlayer.isTinyWindow()) {
                iNewsVideoPlayer.exitTinyWindow();
            } else if (iNewsVideoPlayer.isNormal()) {
                if (playViewClick != null) playViewClick.onBack();
            }
        }

        if (v == this) {
            // While playing, paused or buffering, a tap flips all controls; when idle, it starts
            // playback or asks for confirmation first.
            if (iNewsVideoPlayer != null && (iNewsVideoPlayer.isPlaying()
                    || iNewsVideoPlayer.isPaused() || iNewsVideoPlayer.isBufferingPlaying() || iNewsVideoPlayer.isBufferingPaused())) {
                setAllControlVisible(!isControlPanelShown);
                Log.d(TAG, "iNewsVideoPlayer" + iNewsVideoPlayer.isPlaying());
            } else if (iNewsVideoPlayer != null && iNewsVideoPlayer.isIdle()) {
                // When confirmation is needed, the tip is shown and playback waits for a tap on
                // it.
                if (VideoConstant.isNeedConfirm()) {
                    showConfirm();
                    return;
                }
                if (iNewsVideoPlayer != null) iNewsVideoPlayer.start();
            }
        }
    }

    /**
     * Toggles playback and records the user's choice in VideoConstant.isManualPause; an idle
     * player is started, or the confirmation is shown.
     */
    private void handlePlayButton() {
        if (iNewsVideoPlayer == null) return;
        if (iNewsVideoPlayer.isPaused() || iNewsVideoPlayer.isBufferingPaused()) {
            iNewsVideoPlayer.restart();
            VideoConstant.isManualPause = false;
        } else if (iNewsVideoPlayer.isPlaying() || iNewsVideoPlayer.isBufferingPlaying()) {
            iNewsVideoPlayer.pause();
            VideoConstant.isManualPause = true;
        } else if (iNewsVideoPlayer.isIdle()) {
            if (VideoConstant.isNeedConfirm()) {
                showConfirm();
                return;
            }
            if (iNewsVideoPlayer != null) iNewsVideoPlayer.start();
        }
    }

    /**
     * Swaps the center button for the mobile-network tip; the preparing, prepared and playing
     * states hide the tip again.
     */
    private void showConfirm() {
        ll_mobile_net_tip.setVisibility(View.VISIBLE);
        mCenterPlayButton.setVisibility(View.GONE);
    }
}

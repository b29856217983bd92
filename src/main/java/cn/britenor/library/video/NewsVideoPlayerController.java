package cn.britenor.library.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.britenor.library.video.callback.INewsVideoPlayer;

/**
 * Control layer laid over a NewsVideoPlayer. The player reports its play state and mode here;
 * while playing, the controller refreshes its progress once a second on the main thread.
 */
public abstract class NewsVideoPlayerController extends FrameLayout implements View.OnTouchListener {

    private static final long PROGRESS_INTERVAL = 1000;

    protected INewsVideoPlayer iNewsVideoPlayer;

    private boolean progressTimerRunning;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!progressTimerRunning) {
                return;
            }
            updateProgress();
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public NewsVideoPlayerController(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public void setViewVideoPlayer(INewsVideoPlayer iNewsVideoPlayer) {
        this.iNewsVideoPlayer = iNewsVideoPlayer;
    }

    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        progressTimerRunning = true;
        post(progressRunnable);
    }

    protected void cancelUpdateProgressTimer() {
        progressTimerRunning = false;
        removeCallbacks(progressRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelUpdateProgressTimer();
    }

    public abstract void setTitle(String title);

    public abstract void setLenght(long lenght);

    public abstract void setImage(int image);

    /**
     * The preview image shown while the player is idle.
     */
    public abstract ImageView imageView();

    public abstract void setNormalShowTitle(boolean isNormalTitleShow);

    public abstract void setShowError(boolean isShowError);

    public abstract void isNormalBackShow(boolean isNormalBackShow);

    public abstract void setCenterPlaySelector(int centerPlay);

    public abstract void setFullScreenSelector(int fullScreen);

    public abstract void setLeftPlaySelector(int leftPlay);

    public abstract void setProgressImage(int progressImage);

    public abstract void setShowCenterButton(boolean isShowCenterButton);

    /**
     * The player's view was moved to another container while playback goes on.
     */
    public abstract void prepareControler();

    @Override
    public abstract boolean onTouch(View v, MotionEvent event);

    /**
     * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering while playing,
     * 6 buffering while paused, 7 completed.
     */
    protected abstract void onPlayStateChanged(int playState);

    /**
     * 10 normal, 11 full screen, 12 tiny window.
     */
    protected abstract void onPlayModeChanged(int playMode);

    /**
     * Back to the look of an idle player.
     */
    protected abstract void reset();

    protected abstract void updateProgress();

    protected abstract void showChangePosition(long position, int duration);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();
}

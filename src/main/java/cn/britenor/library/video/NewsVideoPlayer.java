/*
 * Plays one url through an IjkMediaPlayer drawn onto a TextureView inside a black container, with
 * a controller view on top that is told of every state and mode change. start builds the player,
 * adds the surface and prepares in the background. Player callbacks move to the main thread and
 * are ignored unless they come from the player this view still holds. A static map remembers where
 * each url stopped. NewsVideoPlayerManager tracks the current player: startCurrentPlayer moves the
 * media player from that view to this one, and full screen moves the container into the activity's
 * content view and back.
 */
package cn.britenor.library.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.britenor.library.video.callback.ExceptFullCallBack;
import cn.britenor.library.video.callback.INewsVideoPlayer;
import cn.britenor.library.video.utils.VideoConstant;
import cn.britenor.library.video.view.NewsTextureView;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video player view: a black container holding the video surface with the controller laid on
 * top. Playback goes through an IjkMediaPlayer; its callbacks are handled on the main thread.
 * Full screen moves the container into the activity's content view.
 */
public class NewsVideoPlayer extends FrameLayout implements INewsVideoPlayer, TextureView.SurfaceTextureListener {
    private static final String TAG = "NewsVideoPlayer";

    /**
     * States passed to the controller through onPlayStateChanged; from ERROR or COMPLETED, only
     * restart (or a release followed by start) plays again.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /**
     * Modes passed to the controller through onPlayModeChanged.
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;

    /**
     * Where each url stopped, for continueFromLastPosition.
     */
    private static final Map<String, Long> LAST_POSITIONS = new HashMap<>();

    /**
     * Posts player callbacks that arrive on other threads onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the texture view and the controller; full screen moves this container, not the player
     * view itself.
     */
    private FrameLayout mContainer;
    private NewsTextureView mTextureView;
    /**
     * The first texture delivered and the Surface made from it; both are kept until resetView
     * releases them and are reused for later texture views.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private IMediaPlayer mMediaPlayer;
    private NewsVideoPlayerController mController;

    private int mCurrentState = STATE_IDLE;
    private int mCurrentMode = MODE_NORMAL;
    private String mUrl;
    private int mBufferPercentage;
    private boolean continueFromLastPosition = true;
    /**
     * A one-time start offset in ms, used and cleared at the next preparation.
     */
    private long skipToPosition;
    private int videoDirection;
    /**
     * -1 means unset; otherwise start copies it into VideoConstant.CurrentPosition.
     */
    private int position = -1;
    private boolean mute;
    private ExceptFullCallBack exciteFullCall;

    public NewsVideoPlayer(Context context) {
        this(context, null);
    }

    public NewsVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The container is made once here and fills this view; everything shown sits inside it.
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The player opens plain urls; headers are not sent.
     */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
    }

    /**
     * Detaches the previous controller and puts this one on top of the video.
     */
    public void setController(NewsVideoPlayerController controller) {
        if (controller == null) {
            return;
        }
        if (mController != null) {
            mContainer.removeView(mController);
        }
        // A controller still attached to another parent is detached first, because addView refuses
        // a view that already has a parent.
        if (controller.getParent() instanceof ViewGroup) {
            ((ViewGroup) controller.getParent()).removeView(controller);
        }
        mController = controller;
        mController.setViewVideoPlayer(this);
        // The controller is reset and then told the current state and mode, so one set during
        // playback shows the right controls at once.
        mController.reset();
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mCurrentState != STATE_IDLE) {
            mController.onPlayStateChanged(mCurrentState);
        }
        if (mCurrentMode != MODE_NORMAL) {
            mController.onPlayModeChanged(mCurrentMode);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getVideoDirection() {
        return videoDirection;
    }

    /**
     * 0 horizontal video, 1 vertical video.
     */
    public void setVideoDirection(int videoDirection) {
        this.videoDirection = videoDirection;
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    public void setExciteFullCall(ExceptFullCallBack exciteFullCall) {
        this.exciteFullCall = exciteFullCall;
    }

    @Override
    public void start() {
        // Only an idle player starts; after release or releaseView the state is IDLE again.
        // Paused, completed or failed playback goes through restart.
        if (mCurrentState != STATE_IDLE) {
            Log.d(TAG, "start ignored in state " + mCurrentState);
            return;
        }
        // A missing url fails at once without creating a media player.
        if (mUrl == null || mUrl.length() == 0) {
            setState(STATE_ERROR);
            return;
        }
        // Registered as current and recorded in VideoConstant before any media player is created.
        NewsVideoPlayerManager.instance().setCurrentNewsVideoPlayer(this);
        VideoConstant.videoUrl = mUrl;
        if (position >= 0) {
            VideoConstant.CurrentPosition = position;
        }
        // The order is player, then surface view, then open; the surface usually appears later,
        // and onSurfaceTextureAvailable attaches it then.
        initMediaPlayer();
        addTextureView();
        openMediaPlayer();
    }

    public void start(long position) {
        // If start is ignored because the player is not idle, the offset stays set and applies at
        // the next preparation.
        skipToPosition = position;
        start();
    }

    @Override
    public void restart() {
        if (mMediaPlayer == null) {
            start();
            return;
        }
        // Paused states resume; completed or failed playback reopens the same url; in any other
        // state (playing, preparing) this does nothing.
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            // reset returns the player to its idle state so setDataSource can be called again on
            // the same object.
            mMediaPlayer.reset();
            openMediaPlayer();
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer == null) {
            return;
        }
        // Only playing states pause; a pause during preparation is ignored, so onPrepared still
        // starts playback.
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    @Override
    public void seekTo(long pos) {
        if (mMediaPlayer != null) {
            // Seeking does not change the reported state.
            mMediaPlayer.seekTo(pos);
        }
    }

    /**
     * Kept as a flag: the player offers no volume control.
     */
    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Called by NewsVideoPlayerManager when another player becomes current. A player that was
     * handed over (startCurrentPlayer) is left playing for its new view.
     */
    public void releaseView() {
        // Unlike release, this saves no resume position and leaves the VideoConstant flags as they
        // are.
        releasePlayer();
        resetView();
    }

    @Override
    public void release() {
        // The position is saved for resuming unless playback ended, failed or is idle; in those
        // cases the entry is dropped so the next start begins at 0.
        if (mMediaPlayer != null && mUrl != null) {
            if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR || mCurrentState == STATE_IDLE) {
                LAST_POSITIONS.remove(mUrl);
            } else {
                LAST_POSITIONS.put(mUrl, getCurrentPosition());
            }
        }
        releasePlayer();
        resetView();
        VideoConstant.isStarted = false;
        VideoConstant.isStartCurrentPlayer = false;
    }

    /**
     * Gets this view ready to show the current player's video: the controller switches to its
     * playing look and a new surface is added.
     */
    public void preparePlayerView() {
        if (mController != null) {
            mController.prepareControler();
        }
        addTextureView();
    }

    /**
     * Takes over the playback of the current player, which then lets go of its view.
     */
    public void startCurrentPlayer() {
        NewsVideoPlayer current = NewsVideoPlayerManager.instance().getCurrentNewsVideoPlayer();
        // With nothing to take over, this view starts its own playback.
        if (current == null || current == this || current.mMediaPlayer == null) {
            start();
            return;
        }
        mMediaPlayer = current.mMediaPlayer;
        // Clearing the old view's reference means its later releaseView finds no player to stop,
        // so playback continues here.
        current.mMediaPlayer = null;
        mUrl = current.mUrl;
        mBufferPercentage = current.mBufferPercentage;
        int state = current.mCurrentState;
        // New listeners send the player's callbacks to this view in place of the old view's.
        setListeners(mMediaPlayer);
        // The new view's surface is usually not ready yet; onSurfaceTextureAvailable attaches it
        // once the texture appears.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        NewsVideoPlayerManager.instance().setCurrentNewsVideoPlayer(this);
        addTextureView();
        mContainer.setKeepScreenOn(true);
        setState(state);
        // A paused handover is resumed through restart, so taking over always ends up playing.
        if (state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED) {
            restart();
        }
    }

    @Override
    public void enterFullScreen() {
        // videoDirection 1 gives portrait full screen; any other value gives landscape.
        enterFullScreen(videoDirection == 1
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * @param orientation an ActivityInfo screen orientation
     */
    public void enterFullScreen(int orientation) {
        if (mCurrentMode == MODE_FULL_SCREEN) {
            return;
        }
        Activity activity = scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(orientation);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The container leaves its current parent (the content view in tiny-window mode, this view
        // otherwise) before it is added to the content view.
        if (mCurrentMode == MODE_TINY_WINDOW) {
            content.removeView(mContainer);
        } else {
            removeView(mContainer);
        }
        content.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(MODE_FULL_SCREEN);
    }

    /**
     * Puts the video back into this view. The exit callback, when set, is told afterwards.
     */
    @Override
    public boolean exitFullScreen() {
        if (mCurrentMode != MODE_FULL_SCREEN) {
            return false;
        }
        // restoreNormal runs before the callback, so the callback sees normal mode.
        restoreNormal();
        if (exciteFullCall != null) {
            exciteFullCall.onBack();
        }
        return true;
    }

    @Override
    public boolean exitTinyWindow() {
        if (mCurrentMode != MODE_TINY_WINDOW) {
            return false;
        }
        restoreNormal();
        return true;
    }

    private void restoreNormal() {
        Activity activity = scanForActivity(getContext());
        if (activity != null) {
            // The fullscreen flag and portrait orientation are reset only when leaving full
            // screen, not when leaving tiny-window mode.
            if (mCurrentMode == MODE_FULL_SCREEN) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content != null) {
                content.removeView(mContainer);
            }
        }
        // The container is added back only if no parent is left after the removal above.
        if (mContainer.getParent() == null) {
            addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setMode(MODE_NORMAL);
    }

    @Override
    public long getDuration() {
        // 0 without a player; values come straight from the player in ms.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    public boolean isError() {
        return mCurrentState == STATE_ERROR;
    }

    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    @Override
    public boolean isNormal() {
        return mCurrentMode == MODE_NORMAL;
    }

    @Override
    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    @Override
    public boolean isTinyWindow() {
        return mCurrentMode == MODE_TINY_WINDOW;
    }

    private void initMediaPlayer() {
        // An existing player is reused, as after restart; only releasePlayer clears it.
        if (mMediaPlayer != null) {
            return;
        }
        IjkMediaPlayer player = new IjkMediaPlayer();
        // AsyncVideoPlayer sets the player's options before any data source is given.
        AsyncVideoPlayer.instance().setOption(player);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer = player;
    }

    private void addTextureView() {
        if (mTextureView == null) {
            mTextureView = new NewsTextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
        }
        // An existing texture view is moved back in at index 0, so it stays under the controller.
        if (mTextureView.getParent() != mContainer) {
            if (mTextureView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
            }
            mContainer.addView(mTextureView, 0, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    private void openMediaPlayer() {
        mContainer.setKeepScreenOn(true);
        setListeners(mMediaPlayer);
        mBufferPercentage = 0;
        // setDataSource and prepareAsync can throw; the state then becomes ERROR instead of
        // PREPARING.
        try {
            mMediaPlayer.setDataSource(mUrl);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            setState(STATE_PREPARING);
            // Preparation finishes in the background; onPrepared picks up from there.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "open " + mUrl + " failed", e);
            setState(STATE_ERROR);
        }
    }

    private void setListeners(final IMediaPlayer player) {
        // Each callback runs on the main thread and checks that its player is still this view's,
        // so a released or handed-over player cannot change this view's state.
        player.setOnPreparedListener(mp -> runOnMain(() -> onPrepared(mp)));
        player.setOnCompletionListener(mp -> runOnMain(() -> {
            if (mp != mMediaPlayer) {
                return;
            }
            if (mUrl != null) {
                LAST_POSITIONS.remove(mUrl);
            }
            mContainer.setKeepScreenOn(false);
            setState(STATE_COMPLETED);
        }));
        // Stored straight from the callback's thread, with no controller update;
        // getBufferPercentage reads it.
        player.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
        player.setOnErrorListener((mp, what, extra) -> {
            runOnMain(() -> {
                if (mp != mMediaPlayer) {
                    return;
                }
                Log.e(TAG, "error " + what + "/" + extra + " playing " + mUrl);
                mContainer.setKeepScreenOn(false);
                setState(STATE_ERROR);
            });
            // Returning true tells the player the error has been handled here.
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            runOnMain(() -> onInfo(mp, what));
            return true;
        });
    }

    private void onPrepared(IMediaPlayer mp) {
        if (mp != mMediaPlayer) {
            return;
        }
        // The controller sees PREPARED and then PLAYING in the same pass.
        setState(STATE_PREPARED);
        mp.start();
        long seekTo = skipToPosition;
        skipToPosition = 0;
        // An explicit offset wins over the saved one: start(5000) seeks to 5000 even if 12000 is
        // saved, and start() with 12000 saved seeks to 12000; after a completion the entry is gone
        // and playback starts at 0.
        if (seekTo <= 0 && continueFromLastPosition && mUrl != null && LAST_POSITIONS.containsKey(mUrl)) {
            seekTo = LAST_POSITIONS.get(mUrl);
        }
        if (seekTo > 0) {
            mp.seekTo(seekTo);
        }
        setState(STATE_PLAYING);
    }

    private void onInfo(IMediaPlayer mp, int what) {
        if (mp != mMediaPlayer) {
            return;
        }
        if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Buffering while paused keeps the paused kind of state, so the end of buffering does
            // not resume playback.
            if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                setState(STATE_BUFFERING_PAUSED);
            } else {
                setState(STATE_BUFFERING_PLAYING);
            }
        } else if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // The end of buffering returns to the matching state; other states are left as they
            // are.
            if (mCurrentState == STATE_BUFFERING_PLAYING) {
                setState(STATE_PLAYING);
            } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
                setState(STATE_PAUSED);
            }
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            IMediaPlayer player = mMediaPlayer;
            // Cleared before stopping, so callbacks still queued for this player see a different
            // mMediaPlayer and do nothing.
            mMediaPlayer = null;
            try {
                // A failed stop is logged, and reset and release still run.
                player.stop();
            } catch (Exception e) {
                Log.w(TAG, "stop failed", e);
            }
            player.reset();
            player.release();
        }
        mContainer.setKeepScreenOn(false);
    }

    private void resetView() {
        // Recorded before the mode is forced back to normal, so the controller hears of the mode
        // change at the end.
        boolean modeChanged = mCurrentMode != MODE_NORMAL;
        if (modeChanged) {
            Activity activity = scanForActivity(getContext());
            if (activity != null && mCurrentMode == MODE_FULL_SCREEN) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The container is taken out of the content view (or any other parent) and put back
            // into this view.
            if (mContainer.getParent() instanceof ViewGroup && mContainer.getParent() != this) {
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            }
            if (mContainer.getParent() == null) {
                addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            mCurrentMode = MODE_NORMAL;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            // Releasing both means the next addTextureView builds a new texture view, and a new
            // Surface is made when it appears.
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mBufferPercentage = 0;
        // Set directly, not through setState; the controller is reset below instead of being told
        // IDLE.
        mCurrentState = STATE_IDLE;
        if (mController != null) {
            mController.reset();
            if (modeChanged) {
                mController.onPlayModeChanged(MODE_NORMAL);
            }
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    private void setMode(int mode) {
        mCurrentMode = mode;
        if (mController != null) {
            mController.onPlayModeChanged(mode);
        }
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the task runs at once, in order; from other threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static Activity scanForActivity(Context context) {
        // Unwraps wrappers such as a themed context until an Activity is found; an application
        // context gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The first texture makes the Surface and hands it to the player; a later texture view has
        // the kept texture put back, so the picture continues.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        } else if (mTextureView != null) {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * The texture is kept while this view still owns it, so moving the container (full screen)
     * does not cut the picture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the texture alive; true, once resetView has cleared the field,
        // lets the TextureView release it.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

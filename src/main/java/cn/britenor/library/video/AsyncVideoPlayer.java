/*
 * Runs player commands on one shared background HandlerThread so that blocking player calls stay
 * off the UI thread. Callers get the singleton from instance(), then either create and configure
 * an IjkMediaPlayer with init() or hand one in through setMediaPlayer(); both run on the caller's
 * thread. The command methods only post a message. handleMessage later applies it to the static
 * player on the background thread, one at a time, in posting order and under the class lock. Each
 * command checks the player when it is handled, not when it is posted, so commands queued after a
 * release are skipped.
 */
package cn.britenor.library.video;

import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 异步操作播放器，防止UI线程阻塞
 *
 */
public class AsyncVideoPlayer implements Handler.Callback {
    private static final String TAG = AsyncVideoPlayer.class.getSimpleName();


    private static AsyncVideoPlayer sInstance;

    /**
     * One thread serves the class. It is started in the static block below, which runs at class
     * initialization after this field is set, so the constructor can always take its looper.
     */
    private static final HandlerThread sThread = new HandlerThread(
            "AsyncVideoPlayer");

    /**
     * Message codes for handleMessage. Each public command method posts exactly one of them, so
     * the values must stay distinct.
     */
    private static final int MSG_OPEN = 1;

    private static final int MSG_PAUSE = 2;

    private static final int MSG_START = 3;

    private static final int MSG_RELEASE_PLAYER = 4;

    private static final int MSG_SEEKTO = 5;

    private static final int MSG_RELEASE_SURFACE = 6;

    private static final int MSG_RESET = 7;

    private static final int MSG_SET_SPEED = 8;

    private static final int MSG_PREPARE = 9;

    private static final int MSG_SET_VOLUME = 10;

    /**
     * Gates only the log in setMediaPlayer; handleMessage logs unconditionally.
     */
    private static final boolean SHOW_LOGS = true;

    private Handler mVideoHandler;

    /**
     * Synchronized on the class, so two simultaneous first calls still create a single instance.
     * This is the same lock handleMessage takes.
     */
    public synchronized static AsyncVideoPlayer instance() {
        if (sInstance == null) {
            sInstance = new AsyncVideoPlayer();
        }
        return sInstance;
    }

    private AsyncVideoPlayer() {
        this.mVideoHandler = new Handler(sThread.getLooper(), this);
    }

    /**
     * Static and shared. init and setMediaPlayer write it on the caller's thread, while the
     * handler thread reads it and clears it on release.
     */
    private static IMediaPlayer mMediaPlayer;

    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        if (SHOW_LOGS)
            Log.d(TAG, "setMediaPlayer mMediaPlayer " + mMediaPlayer);
    }

    /**
     * The float is boxed as a Float in msg.obj and unboxed by a cast in handleMessage, so the two
     * types must match.
     */
    public void setSpeed(float speed) {
        mVideoHandler.obtainMessage(MSG_SET_SPEED, speed).sendToTarget();
    }

    /**
     * The one value is applied to both the left and right channels.
     */
    public void setVolume(float volume) {
        mVideoHandler.obtainMessage(MSG_SET_VOLUME, volume).sendToTarget();
    }

    /**
     * Queues prepareAsync, so preparation finishes some time after the message is handled, not
     * when this method returns.
     */
    public void prepare() {
        mVideoHandler.obtainMessage(MSG_PREPARE).sendToTarget();
    }

    static {
        sThread.start();
    }

    /**
     * Must run, or setMediaPlayer must be called, before prepare, start and the other commands
     * take effect, because handleMessage skips them while the player is null.
     */
    public void init() {
        mMediaPlayer = new IjkMediaPlayer();

        setOption(mMediaPlayer);

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * The cast means only an IjkMediaPlayer may be passed; any other IMediaPlayer throws
     * ClassCastException. native_setLogLevel is static and applies to the native library, not just
     * this player.
     */
    public void setOption(IMediaPlayer options) {
        IjkMediaPlayer ijk = (IjkMediaPlayer) options;
        IjkMediaPlayer.native_setLogLevel(3);
        // mediacodec at 0 turns off MediaCodec hardware decoding, so video is decoded in software.
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 3L);//丢帧
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec_mpeg4", 1L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L);

        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");//设置rtsp连接为tcp.rtsp_transport的wiki：http://ffmpeg.org/ffmpeg-protocols.html#rtsp
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
        // Limits the RTSP stream setup to video streams.
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "video");

        //超时时间
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 5000L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1316L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 4000L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
        // RV32 overlay pixel format
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "get-av-frame-timeout", 20000L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "delay-optimization", 0L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "cache-buffer-duration", 2000L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-cache-buffer-duration", 4000L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-render-msg-cb", 0L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-render-msg-cb", 0L);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nodisp", 0L);
    }

    public void open() {
        mVideoHandler.obtainMessage(MSG_OPEN).sendToTarget();
    }

    public void start() {
        mVideoHandler.obtainMessage(MSG_START).sendToTarget();
    }

    public void pause() {
        mVideoHandler.obtainMessage(MSG_PAUSE).sendToTarget();
    }

    public void releasePlayer() {
        mVideoHandler.obtainMessage(MSG_RELEASE_PLAYER).sendToTarget();
    }

    public void releaseSurface() {
        mVideoHandler.obtainMessage(MSG_RELEASE_SURFACE).sendToTarget();
    }

    /**
     * The long is boxed as a Long and cast back in handleMessage. As with MediaPlayer.seekTo, it
     * is a position in milliseconds.
     */
    public void seekTo(long time) {
        mVideoHandler.obtainMessage(MSG_SEEKTO, time).sendToTarget();
    }

    public void reset() {
        mVideoHandler.obtainMessage(MSG_RESET).sendToTarget();
    }

    /**
     * Runs on sThread, and returning true for every code tells Handler the message was consumed.
     * Example: if the UI thread calls releasePlayer() then start(), they are handled in that
     * order, so MSG_START finds the player null and does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {

        synchronized (AsyncVideoPlayer.class) {
            switch (msg.what) {
                case MSG_OPEN:
                    Log.i(TAG, "<< handleMessage MSG_OPEN");
                    Log.i(TAG, ">> handleMessage MSG_OPEN");
                    break;
                case MSG_START:
                    Log.i(TAG, "<< handleMessage MSG_START");
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                        Log.i(TAG, ">> handleMessage MSG_START");
                    }
                    break;
                case MSG_PAUSE:
                    Log.i(TAG, "<< handleMessage MSG_PAUSE");
                    if (mMediaPlayer != null) {
                        mMediaPlayer.pause();
                        Log.i(TAG, ">> handleMessage MSG_PAUSE");
                    }
                    break;
                case MSG_RELEASE_PLAYER:
                    Log.i(TAG, "<< handleMessage MSG_RELEASE_PLAYER");
                    if (mMediaPlayer != null) {
                        // The player is stopped, reset and released in that order, then the field
                        // is cleared so every message still queued sees null and is skipped.
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                        Log.i(TAG, ">> handleMessage MSG_RELEASE_PLAYER");
                    }
                    break;
                case MSG_SEEKTO:
                    Log.i(TAG, "<< handleMessage MSG_SEEKTO");
                    if (mMediaPlayer != null) {
                        mMediaPlayer.seekTo((Long) msg.obj);
                        Log.i(TAG, ">> handleMessage MSG_SEEKTO");
                    }
                    break;
                case MSG_RELEASE_SURFACE:
                    Log.i(TAG, "<< handleMessage MSG_RELEASE_SURFACE");
                    if (mMediaPlayer != null) {
                        // Detaching the surface leaves the player alive, unlike
                        // MSG_RELEASE_PLAYER.
                        mMediaPlayer.setSurface(null);
                        Log.i(TAG, ">> handleMessage MSG_RELEASE_SURFACE");
                    }
                    break;
                case MSG_RESET:
                    Log.i(TAG, "<< handleMessage MSG_RESET");
                    if (mMediaPlayer != null) {
                        mMediaPlayer.reset();
                        Log.i(TAG, ">> handleMessage MSG_RESET");
                    }
                    break;
                case MSG_SET_SPEED:
                    Log.i(TAG, "<< handleMessage MSG_SET_SPEED");
                    // setSpeed exists only on IjkMediaPlayer, not on the IMediaPlayer interface,
                    // and instanceof also rejects null.
                    if (mMediaPlayer instanceof IjkMediaPlayer) {
                        ((IjkMediaPlayer) mMediaPlayer).setSpeed((Float) msg.obj);
                        Log.i(TAG, ">> handleMessage MSG_SET_SPEED");
                    }
                    break;
                case MSG_SET_VOLUME:
                    Log.i(TAG, "<< handleMessage MSG_SET_VOLUME");
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume((Float) msg.obj, (Float) msg.obj);
                        Log.i(TAG, ">> handleMessage MSG_SET_VOLUME");
                    }
                    break;
                case MSG_PREPARE:
                    Log.i(TAG, "<< handleMessage MSG_PREPARE");
                    if (mMediaPlayer != null) {
                        mMediaPlayer.prepareAsync();
                        Log.i(TAG, ">> handleMessage MSG_PREPARE");
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    }

    public void release() {
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending command, then the shared thread is
     * quit. A HandlerThread cannot be restarted and sThread is static, so later commands from this
     * singleton are never handled; call this only at final shutdown.
     */
    public void quitVideoPlayer() {
        mVideoHandler.removeCallbacksAndMessages(null);
        if (sThread != null) {
            sThread.quit();
        }
    }
}

// Stand-in for ijkplayer: ijkplayer-java is not served on Maven Central and needs the native ijkffmpeg library; a player without decoding that keeps its state and clock.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Nothing is decoded or heard. The player walks the usual states: prepareAsync posts onPrepared on
 * the main looper, the position runs with the clock (SystemClock.uptimeMillis, times the speed)
 * while started, and onCompletion is posted when a known duration is reached. The duration is read
 * from the source's metadata when it can be, otherwise it is unknown (0) and playback never ends
 * by itself.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int MEDIA_ERROR_UNKNOWN = 1;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, END }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();

    private State state = State.IDLE;
    private String dataSource;
    private long duration;
    private long basePosition;
    private long startedAt;
    private float speed = 1.0f;
    private boolean looping;
    private Surface surface;
    /** Bumped whenever pending callbacks must be dropped (reset, new source, release ...). */
    private int generation;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    /**
     * Stored but never called in this stub: no buffering percentages or info events such as
     * buffering start and end reach these listeners, while ijkplayer does fire them.
     */
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkMediaPlayer() {
    }

    /**
     * Does nothing here; in ijkplayer it sets the native library's log level.
     */
    public static void native_setLogLevel(int level) {
    }

    /**
     * Options are only recorded here; of them, only the player category's start-on-prepared set to
     * 1 is ever read, whereas ijkplayer passes every option to its native core.
     */
    public synchronized void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public synchronized void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    /**
     * Holds no wake lock, unlike ijkplayer, which keeps one through PowerManager while playing.
     */
    public void setWakeMode(Context context, int mode) {
    }

    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // No sound is decoded, so there is nothing to turn up or down.
    }

    public synchronized void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (state == State.STARTED) {
            basePosition = position();
            startedAt = SystemClock.uptimeMillis();
            this.speed = speed;
            scheduleCompletion();
        } else {
            this.speed = speed;
        }
    }

    @Override
    public synchronized void setDataSource(String path) throws IOException {
        if (state == State.END) {
            throw new IllegalStateException("player released");
        }
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("empty data source");
        }
        generation++;
        dataSource = path;
        duration = 0;
        basePosition = 0;
        state = State.INITIALIZED;
    }

    @Override
    public synchronized void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            if (state == State.IDLE) {
                postError(generation);
            }
            return;
        }
        state = State.PREPARING;
        final int gen = generation;
        final String source = dataSource;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A source whose metadata can't be read still reaches PREPARED here with duration
                // 0, where ijkplayer would report onError instead.
                long found = readDuration(source);
                OnPreparedListener listener;
                synchronized (IjkMediaPlayer.this) {
                    if (gen != generation || state != State.PREPARING) {
                        return;
                    }
                    duration = found;
                    basePosition = 0;
                    state = State.PREPARED;
                    if (Long.valueOf(1).equals(options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared"))) {
                        startPlaying();
                    }
                    listener = onPreparedListener;
                }
                if (listener != null) {
                    listener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public synchronized void start() {
        switch (state) {
            case COMPLETED:
                basePosition = 0;
                startPlaying();
                break;
            case PREPARED:
            case PAUSED:
                startPlaying();
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void pause() {
        if (state == State.STARTED) {
            basePosition = position();
            state = State.PAUSED;
            generation++;
        }
    }

    @Override
    public synchronized void stop() {
        if (state == State.STARTED || state == State.PAUSED || state == State.PREPARED
                || state == State.PREPARING || state == State.COMPLETED) {
            basePosition = position();
            state = State.STOPPED;
            generation++;
        }
    }

    @Override
    public synchronized void reset() {
        if (state == State.END) {
            return;
        }
        generation++;
        state = State.IDLE;
        dataSource = null;
        duration = 0;
        basePosition = 0;
        speed = 1.0f;
    }

    @Override
    public synchronized void release() {
        generation++;
        state = State.END;
        dataSource = null;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public synchronized void seekTo(long msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED
                && state != State.COMPLETED) {
            return;
        }
        long target = Math.max(0, msec);
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        basePosition = target;
        if (state == State.STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        } else if (state == State.COMPLETED) {
            state = State.PAUSED;
        }
    }

    @Override
    public synchronized long getCurrentPosition() {
        return state == State.IDLE || state == State.END ? 0 : position();
    }

    @Override
    public synchronized long getDuration() {
        return duration;
    }

    @Override
    public synchronized boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public synchronized void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public synchronized void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public synchronized void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public synchronized void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public synchronized void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public synchronized void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    private long position() {
        long pos = basePosition;
        if (state == State.STARTED) {
            pos += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        }
        if (duration > 0 && pos > duration) {
            pos = duration;
        }
        return pos;
    }

    private void startPlaying() {
        state = State.STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        final int gen = ++generation;
        if (duration <= 0) {
            return;
        }
        long delay = (long) Math.ceil(Math.max(0, duration - basePosition) / speed);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OnCompletionListener listener;
                synchronized (IjkMediaPlayer.this) {
                    if (gen != generation || state != State.STARTED) {
                        return;
                    }
                    if (looping) {
                        basePosition = 0;
                        startPlaying();
                        return;
                    }
                    basePosition = duration;
                    state = State.COMPLETED;
                    listener = onCompletionListener;
                }
                if (listener != null) {
                    listener.onCompletion(IjkMediaPlayer.this);
                }
            }
        }, delay);
    }

    private void postError(final int gen) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnErrorListener listener;
                synchronized (IjkMediaPlayer.this) {
                    if (gen != generation) {
                        return;
                    }
                    listener = onErrorListener;
                }
                if (listener != null) {
                    listener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        });
    }

    /** The duration in ms from the source's metadata, or 0 when it is not known. */
    private static long readDuration(String source) {
        if (source == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.contains("://") && !source.startsWith("file://")) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source.startsWith("file://") ? source.substring(7) : source);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Math.max(0, Long.parseLong(value.trim()));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

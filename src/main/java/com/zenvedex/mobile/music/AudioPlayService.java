/*
 * Runs an IjkMediaPlayer inside an Android Service and keeps a foreground notification and a
 * MediaSession in step with it. onCreate builds the player and hands the service to the
 * AudioPlayManager singleton. Playback is then driven through the LocalBinder and the public
 * methods, and state strings are sent back to the manager through notifyPlayState. Player
 * callbacks feed those states: preparation starts playback and shows the notification, completion
 * asks the manager for the next resource, and buffering updates are clamped before being reported.
 * Notification buttons arrive as start-command actions and media keys as MediaSession button
 * events, and both are routed to the same methods or to the manager.
 */
package com.zenvedex.mobile.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import cn.britenor.library.core.BaseApplication;
import cn.britenor.library.core.DataManager;
import cn.britenor.library.core.glide.PDGlideLoader;
import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AudioPlayService extends Service {
    /**
     * Action strings carried by the notification's service PendingIntents and dispatched in
     * onStartCommand.
     */
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_PREVIOUS = "previous";

    /**
     * Shared request code for every PendingIntent built here. Service intents that differ in
     * action still compare as different, so each button gets its own PendingIntent.
     */
    private static final int REQUEST_CODE = 1125;
    /**
     * Notification id used for both startForeground and notify, so each rebuild replaces the same
     * notification.
     */
    private static final int AUDIO_ID = 1124;
    private static final int FLAG = 0;

    /**
     * The single player instance, created once in prepare and reused for each track through stop
     * and reset in play. It is set to null only in release.
     */
    private IjkMediaPlayer plMediaPlayer;
    private String resourcePath;

    private LocalBinder mBinder = new LocalBinder();

    /**
     * Last buffering percentage, kept within 0..100 by the buffering listener.
     */
    private int mBufferPosition = 0;
    /**
     * True from pause() until the next start. The play action and media keys use it to choose
     * resume over starting a new track.
     */
    private boolean isPause = false;
    /**
     * Tag for the MediaSession created in showNotification.
     */
    public static final String SESSION_TAG = "tibetMusic";

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The player is set up before the manager is given this service.
        initPlayer();
        bindManager();
    }

    private void initPlayer() {
        prepare();
    }

    /**
     * Builds the player only when plMediaPlayer is null, so repeated calls change nothing. An
     * exception here leaves the field as it was, and the public methods below check it for null.
     */
    private void prepare() {
        try {
            if (plMediaPlayer == null) {
                plMediaPlayer = new IjkMediaPlayer();
                plMediaPlayer.setLooping(false);
                plMediaPlayer.setOnErrorListener(onErrorListener);
                plMediaPlayer.setOnPreparedListener(onPreparedListener);
                plMediaPlayer.setOnInfoListener(onInfoListener);
                plMediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
                plMediaPlayer.setOnCompletionListener(onCompletionListener);
                // Holds a partial wake lock during playback so audio continues with the screen
                // off.
                plMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                plMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0);//1变速不变调

                //播放器解码基本设置：
                plMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
                //不缓冲，达到首屏秒开效果
                plMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");

                //每处理一个packet之后刷新io上下文
                plMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
                plMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_delay", 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the manager before the player and session are released. The receiver is
        // unregistered only if registerReceiver ever created it.
        unBindManager();
        release();
        stopForeground(true);
        if (phoneReceiver != null) {
            unregisterReceiver(phoneReceiver);
        }
    }

    private void release() {
        if (plMediaPlayer != null) {
            plMediaPlayer.stop();
            // Listeners are cleared before release so no callback reaches the service after the
            // player is gone.
            plMediaPlayer.setOnErrorListener(null);
            plMediaPlayer.setOnPreparedListener(null);
            plMediaPlayer.setOnInfoListener(null);
            plMediaPlayer.setOnBufferingUpdateListener(null);
            plMediaPlayer.setOnCompletionListener(null);
            plMediaPlayer.release();
            plMediaPlayer = null;
        }
        if (mMediaSession != null) {
            // The session exists only on API 21 and later, matching the guard where it is created.
            if (Build.VERSION.SDK_INT >= 21) {
                mMediaSession.release();
            }
            mMediaSession = null;
        }
    }

    private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Reports state "3" first. With a network, returning false lets the completion
            // callback run, and autoNextWithPlayComplete moves on. Without a network the track is
            // paused instead.
            notifyPlayState("3");
            //返回true表示错误已处理，不再执行OnCompletionListener(完成)回调接口
            if (AudioPlayManager.getInstance().hasNet()) {
                return false;
            } else {
                pause();
                return true;
            }
        }
    };

    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            //准备完成监听
            plMediaPlayer.start();
            isPause = false;
            notifyPlayState("0");
            // Falls back to the normal-speed label when no speed is stored.
            String speed = DataManager.getInstance().decodeString("SPEED_RATE", "正常倍速");
            setSpeed(speed);
            showNotification(true);
        }
    };

    /**
     * Maps a stored label to a rate, e.g. "1.25倍速" calls setPlaySpeed(1.25f). A label matching no
     * case leaves the current speed unchanged.
     */
    public void setSpeed(String speed) {
        switch (speed) {
            case "正常倍速":
                setPlaySpeed(1.0f);
                break;
            case "0.75倍速":
                setPlaySpeed(0.75f);
                break;
            case "1.25倍速":
                setPlaySpeed(1.25f);
                break;
            case "1.5倍速":
                setPlaySpeed(1.5f);
                break;
            case "2倍速":
                setPlaySpeed(2f);
                break;
        }
    }

    private void notifyPlayState(String state) {
        // State "7" carries buffer progress and goes to notifyPlayBufferPosition. Every other
        // state string goes to notifyPlayCallback.
        if (TextUtils.equals(state, "7")) {
            AudioPlayManager.getInstance().notifyPlayBufferPosition();
        } else {
            AudioPlayManager.getInstance().notifyPlayCallback(state);
        }
    }

    private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            // Buffering start reports "6", and buffering end or info code 10002 reports "8".
            // Returning false leaves the player's own handling unchanged.
            if (i == IjkMediaPlayer.MEDIA_INFO_BUFFERING_START) { //MEDIA_INFO_BUFFERING_START 缓存开始
                notifyPlayState("6");
            } else if (i == IjkMediaPlayer.MEDIA_INFO_BUFFERING_END || i == 10002) { //MEDIA_INFO_BUFFERING_END 缓存结束
                notifyPlayState("8");
            }
            return false;
        }
    };


    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
            //播放缓冲监听
            mBufferPosition = i;
            // Clamps the reported percent: negatives become 0 and anything from 95 up becomes 100.
            // For example, 96 is stored as 100 while 94 stays 94.
            if (mBufferPosition <= 0) {
                mBufferPosition = 0;
            } else if (mBufferPosition >= 95) {
                mBufferPosition = 100;
            }
            notifyPlayState("7");
        }
    };

    private IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            //播放完成监听
            MLog.d("ttt", "播放完成" + iMediaPlayer.getCurrentPosition() + "总长度" + iMediaPlayer.getDuration());
            // Either plays the next resource or stops, depending on what the manager returns.
            autoNextWithPlayComplete();
        }
    };

    private void bindManager() {
        AudioPlayManager.getInstance().bindService(this);
    }

    private void unBindManager() {
        AudioPlayManager.getInstance().unBindService();
    }

    public void play(String resourcePath) {
        // An http-style URL is refused with a toast while offline. This happens before
        // resourcePath is stored, so the previous path is kept.
        if (resourcePath != null && Patterns.WEB_URL.matcher(resourcePath).matches()
                && !SystemUtil.isNetworkConnected()) {
            Toast.makeText(BaseApplication.getContext(), "暂无网络", Toast.LENGTH_SHORT).show();
            return;
        }
        this.resourcePath = resourcePath;
        // A null or empty path is stored but starts nothing.
        if (!TextUtils.isEmpty(resourcePath)) {
            try {
                if (plMediaPlayer != null) {
                    plMediaPlayer.stop();
                    plMediaPlayer.reset();
                    plMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
                    plMediaPlayer.setDataSource(resourcePath);
                    // Playback does not begin here; onPreparedListener starts it once preparation
                    // completes.
                    plMediaPlayer.prepareAsync();//Ijk播放需要异步
                }
            } catch (IOException e) {
                // A failed setDataSource is only logged. The player stays reset without a source,
                // and no state is reported.
                e.printStackTrace();
            }
        }
    }

    public void resume() {
        if (plMediaPlayer != null) {
            // Continues the paused source without reloading. showNotification(false) lets the
            // play/pause button follow isPlaying.
            plMediaPlayer.start();
            isPause = false;
            notifyPlayState("0");
            showNotification(false);
        }
    }

    public void pause() {
        if (plMediaPlayer != null) {
            plMediaPlayer.pause();
            isPause = true;
            notifyPlayState("1");
            showNotification(false);
        }
    }

    public void stop() {
        if (plMediaPlayer != null) {
            plMediaPlayer.stop();
            // Reset leaves the player idle so play can load a new source into it. State "4" is
            // sent and the foreground notification removed, while the MediaSession is kept.
            plMediaPlayer.reset();
            isPause = false;
            notifyPlayState("4");
            clearNotification();
        }
    }

    void seekTo(long position) {
        if (plMediaPlayer != null) {
            plMediaPlayer.seekTo(position);
        }
    }

    public void setPlaySpeed(float speed) {
        if (plMediaPlayer != null) {
            plMediaPlayer.setSpeed(speed);
        }
    }

    /**
     * Requires plMediaPlayer to be non-null; unlike the accessors below it has no null check.
     */
    boolean isPlaying() {
        return plMediaPlayer.isPlaying();
    }

    boolean isPausing() {
        return isPause;
    }

    int getBufferPosition() {
        // Reports 0 whenever the player is not playing, even if buffering had progressed.
        return isPlaying() ? mBufferPosition : 0;
    }

    long getProgress() {
        if (plMediaPlayer != null) {
            return plMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    long getDuration() {
        if (plMediaPlayer != null) {
            return plMediaPlayer.getDuration();
        }
        return 0;
    }


    private void autoNextWithPlayComplete() {
        // A null result stops playback. State "5" is reported after either branch.
        AudioResourceBean bean = AudioPlayManager.getInstance().autoNextWithPlayComplete();
        if (bean == null) {
            stop();
        } else {
            play(bean.getResourcePath());
        }
        notifyPlayState("5");
    }

    /**
     * Returned from onBind so bound clients in the same process get this service instance
     * directly.
     */
    public class LocalBinder extends Binder {
        public AudioPlayService getService() {
            return AudioPlayService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            // Every action intent makes sure the phone receiver is registered; registerReceiver
            // registers only once.
            registerReceiver();
            String action = intent.getAction();
            switch (action) {
                case ACTION_PLAY:
                    // A paused track resumes; otherwise the manager is asked to start playback.
                    if (isPausing()) {
                        resume();
                    } else {
                        AudioPlayManager.getInstance().playStart();
                    }
                    break;
                case ACTION_PAUSE:
                    pause();
                    break;
                case ACTION_NEXT:
                    AudioPlayManager.getInstance().playNext();
                    break;
                case ACTION_CLOSE:
                    stop();
                    break;
                case ACTION_PREVIOUS:
                    AudioPlayManager.getInstance().playPrevious();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void clearNotification() {
        clearNotify();
    }

    /**
     * Created on the first showNotification on API 21 and later, and released in release.
     */
    private MediaSession mMediaSession;

    private void showNotification(boolean isFirst) {
        // Rebuilds the notification, then creates the session once and refreshes its metadata and
        // state. isFirst forces the pause icon whatever isPlaying reports.
        showNotify(isFirst);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mMediaSession == null) {
                mMediaSession = new MediaSession(this, SESSION_TAG);
                mMediaSession.setCallback(mMediaSessionCallback);
                mMediaSession.setActive(true);
                mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            }
            changeMediaSession(isPlaying(), mMediaSession);
        }
    }

    public void showNotify(boolean isFirst) {
        // Builds fresh RemoteViews on every call. The notification itself is posted from
        // initViewData, possibly later, once a cover bitmap load returns.
        RemoteViews views = new RemoteViews(BaseApplication.getContext().getPackageName(), R.layout.music_notification);
        initClick(isFirst, views);
        initViewData(views);
    }

    public void clearNotify() {
        stopForeground(true);
    }

    public void changeMediaSession(boolean isPlaying, MediaSession mediaSession) {
        // Does nothing without a current resource.
        AudioResourceBean cuurentSourece = AudioPlayManager.getInstance().getCuurentSourece();
        if (cuurentSourece == null) return;
        // Metadata and state are set only inside the bitmap callback, after the cover load
        // returns. A null bitmap falls back to the app logo.
        PDGlideLoader.loadBitmap(BaseApplication.getContext(), cuurentSourece.getResourceCover(), bitmap -> {
            if (bitmap != null) {
                mediaSession.setMetadata(new MediaMetadata.Builder()
                        .putString(MediaMetadata.METADATA_KEY_TITLE, cuurentSourece.getResourceTitle())
                        .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, bitmap).build());
            } else {
                mediaSession.setMetadata(new MediaMetadata.Builder()
                        .putString(MediaMetadata.METADATA_KEY_TITLE, cuurentSourece.getResourceTitle())
                        .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART,
                                BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.mipmap.music_logo)).build());
            }
            // Both states use position 0 and speed 1; only the playing/paused flag differs.
            if (isPlaying) {
                mediaSession.setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build());
            } else {
                mediaSession.setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1).build());
            }
        });
    }

    private MediaSession.Callback mMediaSessionCallback = new MediaSession.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
            KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only key-down events with one of the listed codes are consumed. Key-up events and
            // other codes go to the default handler.
            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        AudioPlayManager.getInstance().playStart();
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        pause();
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        AudioPlayService.this.stop();
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        AudioPlayManager.getInstance().playNext();
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        AudioPlayManager.getInstance().playPrevious();
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // A playing track pauses and a paused one resumes. Otherwise the manager
                        // is asked to start.
                        if (isPlaying()) {
                            pause();
                        } else if (isPausing()) {
                            resume();
                        } else {
                            AudioPlayManager.getInstance().playStart();
                        }
                        return true;
                    default:
                        break;
                }
            }
            return super.onMediaButtonEvent(mediaButtonIntent);
        }

        @Override
        public void onCommand(String command, Bundle args, ResultReceiver cb) {
            super.onCommand(command, args, cb);
        }

    };

    /**
     * Channel id shared by the builder and by the channel created on Android O and later.
     */
    private static final String CHANNEL_ID = "audioChannelId";
    private static final String CHANNEL_NAME = "音乐";
    private NotificationManager notificationManager;

    /**
     * 创建通知管理器
     */
    private void createNotificationManager() {
        notificationManager = (NotificationManager) BaseApplication.getContext().getSystemService(NOTIFICATION_SERVICE);
    }

    private void initClick(boolean isFirst, RemoteViews views) {
        // Each button gets a service intent carrying its action, while cover and title open the
        // splash activity.
        views.setOnClickPendingIntent(R.id.vClose, getPendingIntent(ACTION_CLOSE));
        views.setOnClickPendingIntent(R.id.vPre, getPendingIntent(ACTION_PREVIOUS));
        views.setOnClickPendingIntent(R.id.vNext, getPendingIntent(ACTION_NEXT));
        views.setOnClickPendingIntent(R.id.vCover, getOpenMainIntent());
        views.setOnClickPendingIntent(R.id.vText, getOpenMainIntent());
        // Shows pause and sends ACTION_PAUSE when isFirst is set or the manager reports playing.
        // Otherwise it shows play and sends ACTION_PLAY.
        if (isFirst || AudioPlayManager.getInstance().isPlaying()) {
            views.setImageViewResource(R.id.vPlayOrPause, R.mipmap.music_ic_pause);
            views.setOnClickPendingIntent(R.id.vPlayOrPause, getPendingIntent(ACTION_PAUSE));
        } else {
            views.setImageViewResource(R.id.vPlayOrPause, R.mipmap.music_ic_play);
            views.setOnClickPendingIntent(R.id.vPlayOrPause, getPendingIntent(ACTION_PLAY));
        }
    }

    private PendingIntent getOpenMainIntent() {
        Intent intent = new Intent();
        // Opens the splash activity by class name.
        intent.setClassName(BaseApplication.getContext(), "com.zenvedex.mobile.splash.SplashActivity");
        return PendingIntent.getActivity(BaseApplication.getContext(), REQUEST_CODE, intent, 0);
    }

    private void initViewData(final RemoteViews views) {
        AudioResourceBean cuurentSourece = AudioPlayManager.getInstance().getCuurentSourece();
        // Without a current resource nothing is posted at all.
        if (cuurentSourece == null) return;
        views.setTextViewText(R.id.vTitle, cuurentSourece.getResourceTitle());
        String resourceCover = cuurentSourece.getResourceCover();
        // Only covers starting with "http" are loaded. If that load fails, the cover view keeps
        // whatever the layout defines. Other or empty covers use the app logo, and the
        // notification is posted in both branches.
        if (!TextUtils.isEmpty(resourceCover) && resourceCover.startsWith("http")) {
            PDGlideLoader.loadBitmap(BaseApplication.getContext(), resourceCover, bitmap -> {
                if (bitmap != null) {
                    views.setImageViewBitmap(R.id.vCover, bitmap);
                }
                showNotification(views);
            });
        } else {
            views.setImageViewResource(R.id.vCover, R.mipmap.music_logo);
            showNotification(views);
        }
    }

    private void showNotification(RemoteViews views) {
        // The manager is looked up lazily on the first post and then reused.
        if (notificationManager == null) {
            createNotificationManager();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getContext(), CHANNEL_ID)
                .setContent(views)
                .setOngoing(true)
                .setVibrate(new long[]{0})
                .setLights(0, 0, 0)
                .setSmallIcon(R.mipmap.music_logo)
                .setOnlyAlertOnce(true);
        //适配 8.0 通知栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            // Creating a channel again with the same id is allowed, so this runs on every post.
            notificationManager.createNotificationChannel(channel);
        }
        // The same notification is made foreground for the service and also posted under AUDIO_ID.
        startForeground(AUDIO_ID, builder.build());
        notificationManager.notify(AUDIO_ID, builder.build());
    }

    private PendingIntent getPendingIntent(String action) {
        // Targets this service, so a tap arrives in onStartCommand with the given action.
        Intent intent = new Intent(BaseApplication.getContext(), AudioPlayService.class);
        intent.setAction(action);
        return PendingIntent.getService(BaseApplication.getContext(), REQUEST_CODE, intent, 0);
    }

    private PhoneReceiver phoneReceiver;
    private IntentFilter intentFilter;

    public void registerReceiver() {
        // A non-null phoneReceiver marks the receiver as registered, which keeps this to a single
        // registration. onDestroy checks the same field before unregistering.
        if (phoneReceiver == null) {
            phoneReceiver = new PhoneReceiver(this);
            intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            //注册电话状态监听
            registerReceiver(phoneReceiver, intentFilter);
        }

    }
}

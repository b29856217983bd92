/*
 * Keeps a player screen in step with the shared AudioPlayManager. initEventAndData registers a
 * play callback and a countdown listener, onDestroy removes both, and refreshAll redraws from the
 * manager's state at start and on every resume. Buttons and dialogs call into the manager and then
 * refresh, while callbacks redraw the cover, title, buttons and progress as playback changes. The
 * seek bar uses a 0 to SEEK_MAX scale, and isTracking keeps incoming progress from moving it
 * during a drag. Speed and timer choices are stored as their labels, in two different DataManager
 * stores.
 */
package com.zenvedex.mobile.listenbook.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.zenvedex.mobile.audio.AudioCountDowmManager;
import com.zenvedex.mobile.base.SimpleActivity;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.AudioResourceBean;
import com.zenvedex.mobile.music.IAudioPlayManager;
import com.zenvedex.mobile.music.ui.R;

import java.util.List;

/**
 * 音频播放详情页：展示播放列表的当前条目，控制播放暂停、上一首下一首、拖动进度、倍速和定时关闭。
 * Opened through /audio/AudioPlayActivity with no extras; everything is read from AudioPlayManager.
 */
public class AudioPlayActivity extends SimpleActivity implements View.OnClickListener {

    /**
     * The labels AudioPlayService.setSpeed understands, stored under SPEED_RATE.
     */
    private static final String[] SPEED_TITLES = {"0.75倍速", "正常倍速", "1.25倍速", "1.5倍速", "2倍速"};
    /**
     * Parallel to SPEED_TITLES: the same index gives the rate passed to setPlaySpeed, so both
     * arrays must keep the same order.
     */
    private static final float[] SPEED_VALUES = {0.75f, 1.0f, 1.25f, 1.5f, 2f};
    private static final String SPEED_KEY = "SPEED_RATE";
    /**
     * Used when nothing is stored yet; it equals SPEED_TITLES[1], so the dialog then marks index
     * 1.
     */
    private static final String SPEED_DEFAULT = "正常倍速";

    /**
     * Index i is the position AudioCountDowmManager.countDowmAudio takes; "不开启" is what it stores
     * under COUNT_DOWN when a timer ends.
     */
    private static final String[] COUNT_DOWN_TITLES = {"不开启", "播完当前", "15分钟", "30分钟", "60分钟"};
    private static final String COUNT_DOWN_KEY = "COUNT_DOWN";
    /**
     * While this label is stored, refreshTimer shows a plain caption on the timer button; any
     * other label is shown as it is until onTick replaces it with the time left.
     */
    private static final String COUNT_DOWN_OFF = "不开启";

    /**
     * SeekBar scale expected by AudioPlayManager.onProgressChanged / onStopTrackingTouch.
     */
    private static final int SEEK_MAX = 1000;

    private ImageView mCover;
    private TextView mTitle, mParentTitle, mBuffering;
    private TextView mCurrentTime, mTotalTime;
    private TextView mPlay, mPrevious, mNext, mSpeed, mTimer, mList;
    private SeekBar mSeekBar;

    /**
     * Both come from getInstance in initEventAndData; the listeners set on them are taken off in
     * onDestroy so they stop reaching this closed page.
     */
    private AudioPlayManager audioPlayManager;
    private AudioCountDowmManager countDowmManager;
    /**
     * While the user drags the bar, progress callbacks leave it alone.
     */
    private boolean isTracking;
    /**
     * Id of the item whose cover and title are on screen, so the cover reloads only on a change.
     */
    private String mShowId;

    /**
     * Every callback only updates views. The ones that may bring a new item call refreshSource,
     * which reloads the cover only when the item id has changed.
     */
    private AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {
        @Override
        public void callbackAudioPlayPause() {
            refreshPlayStatus();
        }

        @Override
        public void callbackAudioPlayError() {
            mBuffering.setVisibility(View.GONE);
            refreshPlayStatus();
            Toast.makeText(AudioPlayActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void callbackAudioPlayStart() {
            mBuffering.setVisibility(View.GONE);
            refreshSource();
            refreshPlayStatus();
        }

        @Override
        public void callbackAudioPlayChange() {
            // On a song change the old position and buffer are cleared first, and the total time
            // shows the new item's stored length until real progress arrives.
            resetProgress();
            refreshSource();
            refreshPlayStatus();
        }

        @Override
        public void callbackAudioPlayProgress(long progress, long duration) {
            // setProgress ignores the update while the user is dragging.
            setProgress(progress, duration);
        }

        @Override
        public void callbackAudioPlayAllFinish() {
            // Once the whole list has ended, the bar returns to zero and the total time shows the
            // item's stored length.
            mBuffering.setVisibility(View.GONE);
            resetProgress();
            refreshPlayStatus();
        }

        @Override
        public void callbackAudioBufferStart() {
            mBuffering.setVisibility(View.VISIBLE);
        }

        @Override
        public void callbackAudioBufferPosition(int bufferPosition) {
            // bufferPosition is a percentage, the bar counts to 1000.
            mSeekBar.setSecondaryProgress(bufferPosition * SEEK_MAX / 100);
        }

        @Override
        public void callbackAudioBufferEnd() {
            mBuffering.setVisibility(View.GONE);
        }
    };

    private AudioCountDowmManager.AudioCoutDown audioCoutDown = new AudioCountDowmManager.AudioCoutDown() {
        @Override
        public void onTick(long seconds) {
            // Each tick overwrites the timer caption with the time left; refreshTimer puts the
            // stored label back when the timer ends.
            mTimer.setText(SystemUtil.formatTime(seconds));
        }

        @Override
        public void onFinish() {
            // When a timer ends the stored choice is the off label, so refreshTimer shows the
            // plain caption. Playback state may have changed, so the buttons are redrawn too.
            refreshTimer();
            refreshPlayStatus();
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.music_activity_audio_play;
    }

    @Override
    protected boolean needShowMiniView() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        audioPlayManager = AudioPlayManager.getInstance();
        // Built here, not inside a play callback: its constructor registers its own listener.
        countDowmManager = AudioCountDowmManager.getInstance();

        mCover = findViewById(R.id.audio_cover);
        mTitle = findViewById(R.id.audio_title);
        mParentTitle = findViewById(R.id.audio_parent_title);
        mBuffering = findViewById(R.id.audio_buffering);
        mCurrentTime = findViewById(R.id.audio_current_time);
        mTotalTime = findViewById(R.id.audio_total_time);
        mSeekBar = findViewById(R.id.audio_seek);
        mPlay = findViewById(R.id.audio_play);
        mPrevious = findViewById(R.id.audio_previous);
        mNext = findViewById(R.id.audio_next);
        mSpeed = findViewById(R.id.audio_speed);
        mTimer = findViewById(R.id.audio_timer);
        mList = findViewById(R.id.audio_list);

        findViewById(R.id.audio_back).setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mPrevious.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mSpeed.setOnClickListener(this);
        mTimer.setOnClickListener(this);
        mList.setOnClickListener(this);

        // All progress is scaled to this value: 30 s of 120 s gives 250.
        mSeekBar.setMax(SEEK_MAX);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are turned into a time by the manager; setProgress calls from
                // code pass fromUser false and set the labels themselves.
                if (fromUser) {
                    mCurrentTime.setText(SystemUtil.formatTime(audioPlayManager.onProgressChanged(progress)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // From here until onStopTrackingTouch, setProgress and refreshAll leave the bar
                // and time labels alone.
                isTracking = true;
                audioPlayManager.onStartTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared first so the progress callbacks that follow can move the bar again.
                isTracking = false;
                // Only a loaded item (playing or paused) can be sought; otherwise the bar goes back.
                if (audioPlayManager.isPlayStatue()) {
                    audioPlayManager.onStopTrackingTouch(seekBar.getProgress());
                } else {
                    resetProgress();
                }
            }
        });

        // Registered after the views are found, since the callbacks write to them.
        audioPlayManager.addPlayCallback(callbackListener);
        countDowmManager.setAudioCoutDown(audioCoutDown);

        // Captions come from storage, so a speed or timer chosen earlier still shows when the page
        // is opened again.
        mSpeed.setText(getSpeedTitle());
        refreshTimer();
        refreshAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback may have moved on while the page was hidden, so the page is redrawn from the
        // manager's current state.
        refreshAll();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.audio_back) {
            finish();
        } else if (id == R.id.audio_play) {
            playOrPause();
        } else if (id == R.id.audio_previous) {
            // Skip buttons do nothing at either end of the list. resetProgress runs first so the
            // old position is cleared before the new item reports.
            if (audioPlayManager.hasLast()) {
                resetProgress();
                audioPlayManager.playPrevious();
            }
        } else if (id == R.id.audio_next) {
            if (audioPlayManager.hasNext()) {
                resetProgress();
                audioPlayManager.playNext();
            }
        } else if (id == R.id.audio_speed) {
            showSpeedDialog();
        } else if (id == R.id.audio_timer) {
            showTimerDialog();
        } else if (id == R.id.audio_list) {
            showListDialog();
        }
    }

    /**
     * Same order as the mini player: resume a paused item, pause a playing one, else start the
     * current item from the beginning.
     */
    private void playOrPause() {
        if (audioPlayManager.isPausing()) {
            audioPlayManager.playResume();
        } else if (audioPlayManager.isPlaying()) {
            audioPlayManager.playPause(true);
        } else if (audioPlayManager.getCuurentSourece() != null) {
            audioPlayManager.playStart();
        }
        // Redraws the button label at once instead of waiting for a callback.
        refreshPlayStatus();
    }

    private void showSpeedDialog() {
        String now = getSpeedTitle();
        // Falls back to index 1, normal speed, when the stored label matches none of the titles.
        int checked = 1;
        for (int i = 0; i < SPEED_TITLES.length; i++) {
            if (SPEED_TITLES[i].equals(now)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle("播放速度")
                .setSingleChoiceItems(SPEED_TITLES, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored so the service applies it again on every prepare.
                        cn.britenor.library.core.DataManager.getInstance().encodeString(SPEED_KEY, SPEED_TITLES[which]);
                        // The manager gets the number at the same index as the chosen label.
                        audioPlayManager.setPlaySpeed(SPEED_VALUES[which]);
                        mSpeed.setText(SPEED_TITLES[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void showTimerDialog() {
        // The timer choice is kept in the app's DataManager and the speed in the library one; both
        // keys hold label text.
        String now = DataManager.getInstance().getAppCache(COUNT_DOWN_KEY, COUNT_DOWN_OFF);
        // A stored label that matches no title selects index 0, the off choice.
        int checked = 0;
        for (int i = 0; i < COUNT_DOWN_TITLES.length; i++) {
            if (COUNT_DOWN_TITLES[i].equals(now)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle("定时关闭")
                .setSingleChoiceItems(COUNT_DOWN_TITLES, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataManager.getInstance().setAppCache(COUNT_DOWN_KEY, COUNT_DOWN_TITLES[which]);
                        countDowmManager.countDowmAudio(which);
                        // Reads back the value just stored, so the button shows the chosen label
                        // until the first tick.
                        refreshTimer();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void showListDialog() {
        final List<AudioResourceBean> list = audioPlayManager.getCurrentList();
        if (list == null || list.isEmpty()) {
            return;
        }
        AudioResourceBean current = audioPlayManager.getCuurentSourece();
        String[] titles = new String[list.size()];
        // -1 marks no row when nothing is current or the current item is not in the list.
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            titles[i] = list.get(i).getResourceTitle();
            // Items are matched by resource id, not by object, so an equal item loaded as another
            // object is still found.
            if (current != null && TextUtils.equals(current.getResourceId(), list.get(i).getResourceId())) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle("播放列表")
                .setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which indexes the list reference that was taken when the dialog was
                        // built.
                        playItem(list.get(which));
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }

    /**
     * The item already on screen keeps playing or resumes; another item becomes current and starts,
     * and listeners hear a song change as with next/previous.
     */
    private void playItem(AudioResourceBean bean) {
        AudioResourceBean current = audioPlayManager.getCuurentSourece();
        // isPlayStatue tells a loaded item from one that is only set as current; a current item
        // that is not loaded falls through and is started.
        if (current != null && TextUtils.equals(current.getResourceId(), bean.getResourceId())
                && audioPlayManager.isPlayStatue()) {
            if (audioPlayManager.isPausing()) {
                audioPlayManager.playResume();
            }
            return;
        }
        resetProgress();
        audioPlayManager.setCurrentSourece(bean);
        audioPlayManager.playStart();
        // Fires CALLBACK_PLAY_CHANGE, which also reaches this page's own listener, so the source
        // and buttons are redrawn.
        audioPlayManager.notifyPlayCallback(IAudioPlayManager.CALLBACK_PLAY_CHANGE);
    }

    private void refreshAll() {
        refreshSource();
        refreshPlayStatus();
        // A drag in progress keeps its position. Otherwise a loaded item shows its real position,
        // and anything else shows zero with the stored length.
        if (!isTracking) {
            if (audioPlayManager.isPlayStatue()) {
                setProgress(audioPlayManager.getProgress(), audioPlayManager.getDuration());
            } else {
                resetProgress();
            }
        }
    }

    private void refreshSource() {
        AudioResourceBean bean = audioPlayManager.getCuurentSourece();
        // With no current item the page shows placeholders and clears mShowId, so whatever item
        // comes next always loads its cover.
        if (bean == null) {
            mShowId = null;
            mTitle.setText("暂无播放内容");
            mParentTitle.setText("");
            mCover.setImageResource(R.mipmap.music_logo);
            return;
        }
        mTitle.setText(bean.getResourceTitle());
        mParentTitle.setText(bean.getResourceParentTitle());
        // Title texts are always reset; the image load is skipped while the same id stays on
        // screen, for example on each resume.
        if (!TextUtils.equals(mShowId, bean.getResourceId())) {
            mShowId = bean.getResourceId();
            // Uses the thumbnail when there is no full cover.
            String cover = TextUtils.isEmpty(bean.getResourceCover()) ? bean.getResourceThumCover() : bean.getResourceCover();
            ImageLoader.loadImage(this, cover, mCover, R.mipmap.music_logo);
        }
    }

    private void refreshPlayStatus() {
        boolean hasSource = audioPlayManager.getCuurentSourece() != null;
        // The button reads "暂停" only while playing; both paused and idle show "播放".
        mPlay.setText(audioPlayManager.isPlaying() ? "暂停" : "播放");
        mPlay.setEnabled(hasSource);
        mSeekBar.setEnabled(hasSource);
        mPrevious.setEnabled(audioPlayManager.hasLast());
        mNext.setEnabled(audioPlayManager.hasNext());
        mList.setEnabled(hasSource);
    }

    private void setProgress(long progress, long duration) {
        if (isTracking) {
            return;
        }
        // A duration of 0 or less means the player does not know the length yet, so the bean's own
        // length is used.
        if (duration <= 0) {
            duration = getItemDuration();
        }
        mCurrentTime.setText(SystemUtil.formatTime(progress));
        mTotalTime.setText(SystemUtil.formatTime(duration));
        // Example: 45,000 ms of 180,000 ms gives 45,000 * 1000 / 180,000 = 250. The product is
        // computed as a long, and a duration that is still 0 leaves the bar at 0.
        mSeekBar.setProgress(duration > 0 ? (int) (progress * SEEK_MAX / duration) : 0);
    }

    private void resetProgress() {
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mCurrentTime.setText(SystemUtil.formatTime(0));
        mTotalTime.setText(SystemUtil.formatTime(getItemDuration()));
    }

    /**
     * The item's own length (seconds in the bean) until the player knows the real one.
     */
    private long getItemDuration() {
        AudioResourceBean bean = audioPlayManager.getCuurentSourece();
        if (bean == null || TextUtils.isEmpty(bean.getResourceDuration())) {
            return 0;
        }
        try {
            // "240" becomes 240,000 ms; trim drops surrounding spaces, and text that is not a
            // whole number gives 0.
            return Long.parseLong(bean.getResourceDuration().trim()) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String getSpeedTitle() {
        return cn.britenor.library.core.DataManager.getInstance().decodeString(SPEED_KEY, SPEED_DEFAULT);
    }

    private void refreshTimer() {
        String now = DataManager.getInstance().getAppCache(COUNT_DOWN_KEY, COUNT_DOWN_OFF);
        mTimer.setText(COUNT_DOWN_OFF.equals(now) ? "定时" : now);
    }

    @Override
    public void finish() {
        super.finish();
        // Swaps the default exit animation for a slide-out; it has to run straight after finish to
        // take effect.
        overridePendingTransition(0, R.anim.exit_audio_play_detail_slide_out);
    }

    @Override
    protected void onDestroy() {
        // Both listeners are removed before super.onDestroy, so the managers stop calling into
        // this page's views.
        audioPlayManager.removePlayCallback(callbackListener);
        countDowmManager.removeAudioCoutDown();
        super.onDestroy();
    }
}

/*
 * Tests the player screen. A book is started from the audio-book list's row 0, and the list's mini
 * player then opens AudioPlayActivity, where the play, pause, next, speed, timer and playlist
 * controls are tried. The helper choose clicks a control, takes the newest AlertDialog and clicks
 * one of its items. Play state is checked both on the button's label and on the AudioPlayManager
 * singleton.
 */
package com.zenvedex.mobile.listenbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.downlibrary.service.DownloadService;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.listenbook.activity.AudioPlayActivity;
import com.zenvedex.mobile.listenbook.activity.ListenBookActivity;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.AudioPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import phonelauncher.Phone;

/** The player screen, reached from the mini player of the screen a book was started on. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the button, then picks the item at index item in the dialog that opens. A negative
     * item leaves the dialog open with nothing picked, which the playlist check uses to read its
     * entries.
     */
    static AlertDialog choose(Activity player, int button, int item) {
        player.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (item >= 0) {
            shadowOf(dialog).clickOnItem(item);
        }
        return dialog;
    }

    @Test
    public void playPauseSpeedTimerAndPlaylistOnThePlayerOpenedFromTheMiniPlayer() {
        TestSupport.loggedInAs("13800138000");
        Device device = new Device().bindable(DownloadService.class);
        Activity list = Phone.start(new Intent(RuntimeEnvironment.getApplication(), ListenBookActivity.class));
        // AudioPlayService is delivered after the list starts, so that the play tap below can
        // reach it.
        device.deliver(AudioPlayService.class);
        Phone.wait(Duration.ofSeconds(1));
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // listent_pay on row 0 starts playback straight from the list, without opening any screen.
        Device.row(rows, 0).findViewById(R.id.listent_pay).performClick();
        Phone.wait(Duration.ofMillis(300));
        assertTrue(AudioPlayManager.getInstance().isPlaying());

        list.findViewById(R.id.open_detail).performClick();
        Activity player = Phone.next(list);
        assertTrue(String.valueOf(player), player instanceof AudioPlayActivity);
        Phone.wait(Duration.ofMillis(300));
        assertEquals("围城 · 精讲", text(player, R.id.audio_title));
        // While playing, the play button reads 暂停. While paused, it reads 播放.
        assertEquals("暂停", text(player, R.id.audio_play));

        // One book: nothing before or after it, and 下一首 leaves it playing.
        assertFalse(player.findViewById(R.id.audio_next).isEnabled());
        player.findViewById(R.id.audio_next).performClick();
        assertEquals("围城 · 精讲", text(player, R.id.audio_title));

        player.findViewById(R.id.audio_play).performClick();
        Phone.wait(Duration.ofMillis(200));
        // The first tap pauses and the second resumes. Both the label and the manager's state are
        // checked after each tap.
        assertEquals("播放", text(player, R.id.audio_play));
        assertFalse(AudioPlayManager.getInstance().isPlaying());
        player.findViewById(R.id.audio_play).performClick();
        Phone.wait(Duration.ofMillis(200));
        assertEquals("暂停", text(player, R.id.audio_play));
        assertTrue(AudioPlayManager.getInstance().isPlaying());

        // Item 3 of the speed dialog is 1.5倍速. The choice is also stored under SPEED_RATE, so it
        // outlasts the screen.
        choose(player, R.id.audio_speed, 3);
        assertEquals("1.5倍速", text(player, R.id.audio_speed));
        assertEquals("1.5倍速", cn.britenor.library.core.DataManager.getInstance().decodeString("SPEED_RATE", ""));

        choose(player, R.id.audio_timer, 2);
        // Item 2 of the timer dialog starts a countdown. After 1.5 s the label no longer reads 定时.
        Phone.wait(Duration.ofMillis(1500));
        assertNotEquals("定时", text(player, R.id.audio_timer));

        AlertDialog playlist = choose(player, R.id.audio_list, -1);
        // The playlist's first entry is the playing book.
        assertEquals("围城 · 精讲", playlist.getListView().getAdapter().getItem(0).toString());
    }
}

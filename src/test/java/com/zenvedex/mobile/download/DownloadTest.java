/*
 * Downloads two lessons of a bought course for real from the stub server, then uses them from My ›
 * 我的下载: playing one from its file and deleting the other. newProcess clears the download library's
 * static database holders, so each test, and the simulated app update at the end, reopens the
 * records from the app's data. The deletion is carried out by an IntentService, which the test
 * runs itself through Screens.runStartedService. Files live in the app's external files directory
 * under the package name's cache folder, named by lesson title.
 */
package com.zenvedex.mobile.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.Screens;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.download.activity.DownloadBatchActivity;
import com.zenvedex.mobile.download.activity.DownloadListActivity;
import com.zenvedex.mobile.download.activity.MyDownloadActivity;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.music.AudioPlayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * This reader owns the course whose lessons are downloaded.
     */
    static final String READER = "13800138000";

    @Before
    public void pointAtServer() {
        TestSupport.server();
        // Clearing the holders after the server is set up means the first database access in the
        // test opens a fresh one.
        newProcess();
    }

    /** A new process opens the download records again, from this test's app data. */
    private static void newProcess() {
        // TestSupport.setStatic nulls these static holders, so the next access builds a new holder
        // and opens the database again.
        TestSupport.setStatic("cn.britenor.downlibrary.db.DbHolder", "mDbHolder", null);
        TestSupport.setStatic("cn.britenor.downlibrary.db.DbOpenHelper", "mDbOpenHelper", null);
    }

    /**
     * Two lessons of a bought course are chosen and really downloaded from the server; My › 我的下载 lists them,
     * plays one from the file and deletes the other.
     */
    @Test
    public void downloadsLessonsThenPlaysOneOfflineAndDeletesOne() throws Exception {
        TestSupport.loggedInAs(READER);
        CourseSpecialDetailActivity detail = com.zenvedex.mobile.coursespecial.CourseDetailTest.courseFromList("写作入门二十讲");
        assertTrue(Screens.waitFor(() -> Screens.shows(detail, "第1讲 从一句话开始")));
        // The download tab on the bought course opens the batch screen, listing the first 10
        // lessons.
        detail.findViewById(R.id.tv_tab_download).performClick();
        Activity batch = Screens.opened(detail);
        assertTrue(batch instanceof DownloadBatchActivity);
        assertTrue(Screens.shows(batch, "批量下载"));
        RecyclerView lessons = batch.findViewById(R.id.myDownloadList_details);
        assertEquals(10, lessons.getAdapter().getItemCount());
        // With nothing chosen the button stays disabled; choosing two lessons enables it and shows
        // 选中了2条音频.
        assertFalse(batch.findViewById(R.id.mDeleteButton).isEnabled());

        Screens.clickInRow(lessons, "开篇：为什么要写作", R.id.mSelects);
        Screens.clickInRow(lessons, "第1讲 从一句话开始", R.id.mSelects);
        assertTrue(Screens.shows(batch, "选中了2条音频"));
        assertTrue(batch.findViewById(R.id.mDeleteButton).isEnabled());
        // On the batch screen mDeleteButton starts the download of the chosen lessons and opens
        // the download list.
        batch.findViewById(R.id.mDeleteButton).performClick();
        Activity downloading = Screens.opened(batch);
        assertTrue(downloading instanceof DownloadListActivity);
        RecyclerView rows = downloading.findViewById(R.id.myDownloadList_details);
        // Both rows must reach 下载完成.
        assertTrue(Screens.waitFor(() -> Phone.visibleTexts(downloading).stream().filter("下载完成"::equals).count() == 2));

        // The lesson file must exist under the cache folder, be 8044 bytes long and begin with
        // RIFF, as served by the stub server.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), RuntimeEnvironment.getApplication().getPackageName() + "/cache");
        byte[] first = Files.readAllBytes(new File(dir, "开篇：为什么要写作").toPath());
        assertEquals(8044, first.length);
        assertEquals("RIFF", new String(Arrays.copyOf(first, 4), "US-ASCII"));

        // Tab index 3 of the main tab bar holds 我的下载; the short wait lets that tab's page lay out
        // before its button is clicked.
        MainActivity main = (MainActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.cb_main_tablayout)).getChildAt(3).performClick();
        Phone.wait(java.time.Duration.ofMillis(300));
        main.findViewById(R.id.myDownload).performClick();
        Activity mine = Phone.next(main);
        assertTrue(mine instanceof MyDownloadActivity);
        assertTrue(Screens.shows(mine, "写作入门二十讲"));
        // The course groups both downloaded lessons: 共2节.
        assertTrue(Screens.shows(mine, "共2节"));

        Screens.row(mine.findViewById(R.id.myDownloadList), "写作入门二十讲").performClick();
        Activity offline = Phone.next(mine);
        assertTrue(offline instanceof DownloadListActivity);
        RecyclerView files = offline.findViewById(R.id.myDownloadList_details);
        // Playing from the offline list hands the player the local file path, not a URL.
        Screens.clickInRow(files, "开篇：为什么要写作", R.id.tv_start);
        assertTrue(Screens.asked(offline).endsWith("AudioPlayActivity"));
        assertEquals(new File(dir, "开篇：为什么要写作").getAbsolutePath(), AudioPlayManager.getInstance().getCuurentSourece().getResourcePath());

        // myDelete switches the list to select mode; the chosen lesson is then deleted after the
        // confirm dialog.
        offline.findViewById(R.id.myDelete).performClick();
        Screens.clickInRow(files, "第1讲 从一句话开始", R.id.mSelects);
        offline.findViewById(R.id.mDeleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_confirm).performClick();
        // The deletion runs in MyIntentService, which the test runs itself so the file is removed.
        Screens.runStartedService(offline, com.zenvedex.mobile.download.activity.MyIntentService.class);
        assertTrue(Screens.waitFor(() -> !new File(dir, "第1讲 从一句话开始").exists()));
        assertTrue(new File(dir, "开篇：为什么要写作").exists());
        // Only the other lesson's file and row remain, and the course title is still shown.
        assertEquals(1, files.getAdapter().getItemCount());
        assertTrue(Screens.shows(offline, "写作入门二十讲"));

        main.findViewById(R.id.myDownload).performClick();
        Activity again = Phone.next(main);
        // Reopening 我的下载 counts the course at 共1节.
        assertTrue(Screens.shows(again, "共1节"));

        // An app update (a higher versionCode, then a new process) keeps the downloads.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 1800;
        // After the versionCode is raised, a fresh database open must still find the one remaining
        // download.
        newProcess();
        main.findViewById(R.id.myDownload).performClick();
        assertTrue(Screens.shows(Phone.next(main), "共1节"));
    }
}

/*
 * Seeds two certificates into the logged-in user's credentials on the stub server, then opens the
 * My certificates screen. It drives the screen's rows and the preview dialog. A type 3 entry opens
 * the graduation text view with its counts and camp name. A type 1 entry opens the honour image. A
 * save tap without storage permission requests it and leaves the dialog open. The test keeps one
 * Dialog reference across both row taps, so it expects the screen to reshow the same dialog
 * object.
 */
package com.zenvedex.mobile.trainingcamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.Screens;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.activity.MyCertificateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CertificateTest {
    static final String MOBILE = "13800138000";

    @Before
    public void pointAtServer() {
        TestSupport.server();
        TestSupport.loggedInAs(MOBILE);
    }

    /**
     * Builds one credential in the server's JSON shape. Every entry points at camp t2 and a fixed
     * obtain time in epoch milliseconds. clockins and works fill clockinCnt and homeworkCnt, which
     * the graduation view displays.
     */
    static JsonObject certificate(int type, String title, String camp, String image, int clockins, int works) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("campName", camp);
        o.addProperty("imageUrl", image);
        o.addProperty("targetId", "t2");
        o.addProperty("obtainDt", 1733011200000L);
        o.addProperty("clockinCnt", clockins);
        o.addProperty("homeworkCnt", works);
        return o;
    }

    /**
     * I4: My›证书 lists the certificates with their count; a graduation certificate opens as text, an honour one as
     * its picture; saving without the storage permission asks for it and saves nothing.
     */
    @Test
    public void certificatesListAndOpen() {
        // The entries are added before the screen opens, so its first list request already returns
        // both.
        JsonArray mine = ApiServer.get().user(MOBILE).getAsJsonArray("credentials");
        mine.add(certificate(3, "毕业证书", "寒假写作营", "", 9, 8));
        // The honour image is served by the stub server itself, so loading it needs no outside
        // network.
        mine.add(certificate(1, "优秀学员", "寒假写作营", ApiServer.get().url() + "/img/honour-t2.png", 0, 0));
        JumpHelper.openMyCertificateActivity();
        Activity screen = Screens.opened(null);
        assertTrue(screen instanceof MyCertificateActivity);
        // 共2张证书 matches the two entries added above; waiting on it also waits for the list to
        // load.
        assertTrue(Screens.waitFor(() -> Screens.shows(screen, "共2张证书")));
        assertTrue(Screens.shows(screen, "优秀学员"));
        assertTrue(Screens.shows(screen, "成就证书"));

        RecyclerView rows = screen.findViewById(R.id.base_recycler_view);
        Screens.row(rows, "毕业证书").performClick();
        // The row tap is expected to show the dialog at once, so the latest dialog is read without
        // a wait.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.graduate_view).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.honour_img).getVisibility());
        // The count 9 comes from the first entry's clockinCnt, and the title field shows campName,
        // not the certificate title.
        assertEquals("9", ((android.widget.TextView) dialog.findViewById(R.id.clock_in_num)).getText().toString());
        assertEquals("寒假写作营", ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());

        dialog.findViewById(R.id.save_2_local).performClick();
        // Robolectric grants no runtime permission by default, so the save tap must request
        // WRITE_EXTERNAL_STORAGE and keep the dialog open instead of saving.
        assertTrue(dialog.isShowing());
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        dialog.findViewById(R.id.close_dialog).performClick();
        assertTrue(!dialog.isShowing());

        // The honour row must reshow the same dialog object held above; a newly built dialog would
        // leave these checks reading the closed one.
        Screens.row(rows, "优秀学员").performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.honour_img).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.graduate_view).getVisibility());
        // The certificate list is requested from page 1.
        assertEquals(1, ApiServer.get().last("camp/credential/my").json().get("current").getAsInt());
    }
}

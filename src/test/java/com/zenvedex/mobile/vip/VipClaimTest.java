/*
 * Tests the home page VIP card against the stub server. An eligible reader claims the free VIP
 * from the card, and a second claim gets a network-error toast without adding another VIP record.
 * That reader then follows the dialog's button to the VIP square and claims a VIP-free magazine at
 * no cost. A reader outside the offer sees 加入会员, and the card opens the square without a claim
 * request. position finds a document's row in the square's adapter, dialogWith finds a showing
 * dialog holding a view id, and until fails the test after 10 seconds.
 */
package com.zenvedex.mobile.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.pay.Screens;
import com.zenvedex.mobile.vip.activity.NewVipSquareActivity;
import com.zenvedex.mobile.vip.adapter.VipPayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class VipClaimTest {
    /**
     * Held from setup so the tests can read users and recorded requests on the same stub server.
     */
    private ApiServer server;

    @Before
    public void pointAtServer() {
        server = TestSupport.server();
        // Clears the static HomeListFragment field by reflection, so a fragment held by an earlier
        // test in the same JVM is not reused.
        TestSupport.setStatic("com.zenvedex.mobile.main.fragment.HomeListFragment", "mHomeListFragment", null);
    }

    /** The home card's free VIP is claimed once; as a VIP the reader then claims a VIP-free magazine from the square. */
    @Test
    public void homeCardGivesTheFreeVipThenVipFreeContentIsClaimed() {
        TestSupport.loggedInAs("13700137000");
        MainActivity main = Screens.main();
        TextView card = main.findViewById(R.id.go);
        // The card text comes from the home request, so the test waits for the claim label and for
        // the card to be visible.
        until(() -> "立即领取".equals(card.getText().toString()) && card.isShown());
        main.findViewById(R.id.root_vip_view).performClick();
        until(() -> dialogWith(R.id.experience) != null);
        // The first claim adds exactly one VIP record for this reader.
        assertEquals(1, server.user("13700137000").getAsJsonArray("vipInfos").size());

        main.findViewById(R.id.root_vip_view).performClick();
        // A second tap sends another getfreevip request; after two are recorded, the pause lets
        // the failed answer reach the toast.
        until(() -> server.received("api/reader/vip/getfreevip").size() == 2);
        Phone.wait(Duration.ofMillis(300));
        assertEquals("网络异常，领取失败", Screens.toast());
        assertEquals(1, server.user("13700137000").getAsJsonArray("vipInfos").size());

        // The dialog from the first claim is still showing, and its experience button opens the
        // VIP square.
        dialogWith(R.id.experience).findViewById(R.id.experience).performClick();
        Activity square = Screens.startedByApp();
        assertTrue(String.valueOf(square), square instanceof NewVipSquareActivity);
        RecyclerView rows = square.findViewById(R.id.recyclerview);
        // The square's rows load asynchronously; position stays -1 until the adapter holds vm1.
        until(() -> position(rows, "vm1") >= 0);
        Screens.tapInRow(rows, position(rows, "vm1"), R.id.magazine_left_group);
        Dialog pay = dialogWith(R.id.suber);
        assertEquals("会员免费阅读", ((TextView) pay.findViewById(R.id.suber)).getText().toString());
        // As a VIP the reader gets a free-reading button, and the look button is hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.look).getVisibility());
        pay.findViewById(R.id.suber).performClick();
        until(() -> server.last("api/reader/order/vip/freeBuy") != null);
        Phone.wait(Duration.ofMillis(300));
        assertEquals("领取成功!可在\"已购\"中查看", Screens.toast());
        assertTrue(server.user("13700137000").getAsJsonArray("bought").toString().contains("\"vm1\""));
        // The money field stays "0", so the free claim charged nothing.
        assertEquals("0", server.user("13700137000").get("money").getAsString());
    }

    /** A guest or a reader outside the offer is invited to join, not to claim. */
    @Test
    public void readersOutsideTheOfferAreInvitedToJoin() {
        TestSupport.loggedInAs("13900139000");
        MainActivity main = Screens.main();
        TextView card = main.findViewById(R.id.go);
        // The wait is on the home index request and on visibility, not on the text, so the text
        // check below stays a real assertion.
        until(() -> server.last("api/reader/index/v1.5.0") != null && card.isShown());
        assertEquals("加入会员", card.getText().toString());
        main.findViewById(R.id.root_vip_view).performClick();
        // askedByApp gives the class name of the activity the app asked to start; no free VIP
        // request may have been sent.
        assertEquals(NewVipSquareActivity.class.getName(), Screens.askedByApp());
        assertTrue(server.received("api/reader/vip/getfreevip").isEmpty());
    }

    /**
     * Returns -1 while no adapter is set or when the document is absent. The adapter must be a
     * VipPayAdapter whose items are VipSquareContentBean.
     */
    private static int position(RecyclerView rows, String docId) {
        if (rows.getAdapter() == null) {
            return -1;
        }
        java.util.List<?> data = ((VipPayAdapter) rows.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (docId.equals(((com.zenvedex.mobile.vip.model.VipSquareContentBean) data.get(i)).getDocId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans every dialog shown so far and returns the first that is still showing and contains the
     * id; it returns null otherwise, which lets until keep polling.
     */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Phone.until polls the condition for up to 10 seconds; false fails the test with the message.
     */
    private static void until(BooleanSupplier condition) {
        assertTrue("condition not met in time", Phone.until(Duration.ofSeconds(10), condition));
    }
}

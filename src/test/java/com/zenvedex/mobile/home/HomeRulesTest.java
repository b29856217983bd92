/*
 * Checks Home rules that depend on who is signed in. A guest triggers no coupon request and no
 * dialog, and the VIP card sends them to login. A VIP holder sees no VIP card and gets the
 * new-user coupon dialog only on the first visit. The stub server's user record is changed before
 * login to make that reader a VIP.
 */
package com.zenvedex.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;

import com.google.gson.JsonObject;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.main.activity.LoginActivity;
import com.zenvedex.mobile.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** A guest is offered no coupon, and the VIP card sends them to log in first. */
    @Test
    public void guestGetsNoCouponAndTheVipCardAsksForLogin() {
        MainActivity main = Screens.main();
        Screens.shows(main, "精选书单", "加入会员");
        // The wait leaves time for any coupon request, so the empty checks mean none was sent and
        // no dialog appeared.
        Phone.wait(Duration.ofMillis(500));
        assertTrue(ApiServer.get().received("market/coupon/receive").isEmpty());
        assertTrue(Screens.dialogTexts().isEmpty());

        Screens.tap(main, "加入会员");
        // The intent is read from MainActivity's shadow; the next activity started must be
        // LoginActivity.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A VIP holder sees no VIP card; the new-user coupon pops up on the first visit only. */
    @Test
    public void vipHolderSeesNoVipCardAndTheCouponComesOnce() {
        JsonObject vip = new JsonObject();
        vip.addProperty("item", 3);
        // A vipInfos entry with item 3 is added to this reader's server record before login, so
        // the app gets it with the user.
        ApiServer.get().user("13900000002").getAsJsonArray("vipInfos").add(vip);
        TestSupport.loggedInAs("13900000002");

        MainActivity main = Screens.main();
        List<String> seen = Screens.shows(main, "精选书单", "热门分类");
        assertFalse(seen.contains("加入会员"));
        Screens.until(() -> Screens.dialogTexts().contains("新人专享券"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // Finishing Home and opening it again stands for a second visit by the same reader.
        main.finish();

        MainActivity again = Screens.main();
        Screens.shows(again, "精选书单");
        // At least two receive requests show the second visit also asked for the coupon.
        Screens.until(() -> ApiServer.get().received("market/coupon/receive").size() >= 2);
        Phone.wait(Duration.ofMillis(300));
        assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().isEmpty());
        // The answer to the second request has no couponName, and no dialog appears.
        assertNull(ApiServer.get().last("market/coupon/receive").answer.getAsJsonObject("data").get("couponName"));
    }
}

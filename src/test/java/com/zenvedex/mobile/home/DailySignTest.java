/*
 * Opens today's sign card from the Home toolbar. The test checks that the request carries today's
 * date, in ISO yyyy-MM-dd form, under data, and that the card shows its title, that date and the
 * content the server answered with.
 */
package com.zenvedex.mobile.home;

import static org.junit.Assert.assertEquals;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.dailysign.DailySignActivity;
import com.zenvedex.mobile.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class DailySignTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** The Home toolbar's left icon opens today's sign card. */
    @Test
    public void toolbarIconShowsTodaysCard() {
        MainActivity main = Screens.main();
        main.findViewById(R.id.toolbar_left).performClick();
        DailySignActivity sign = (DailySignActivity) Phone.next(main);

        // LocalDate.toString gives yyyy-MM-dd, the same form the app must send and display.
        String today = LocalDate.now().toString();
        ApiServer.Request asked = ApiServer.get().last("api/reader/daysign/detail");
        assertEquals(today, asked.json().get("data").getAsString());
        // The expected content comes from the recorded answer, so the test does not depend on the
        // stub's wording.
        Screens.shows(sign, "每日一签", today, asked.answer.getAsJsonObject("data").get("content").getAsString());
    }
}

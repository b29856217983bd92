package com.zenvedex.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** A new reader opens the app: the feed's sections, header icons, VIP card, the new-user coupon (its threshold among My coupons) and the update check. */
    @Test
    public void newReaderSeesTheFeedAndIsOfferedTheNewUserCoupon() {
        TestSupport.loggedInAs("13900000001");
        MainActivity main = Screens.main();

        List<String> seen = Screens.shows(main, "精选书单", "年度好书榜", "热门课程", "写作入门二十讲", "热门分类", "文学经典",
                "精彩活动", "秋日读书会", "免费专区", "早安夜听", "杂志", "听书", "训练营", "加入会员");
        assertTrue(seen.toString(), seen.contains("围城 · 精讲"));
        assertEquals("1.7.0", ApiServer.get().last("api/reader/update").json().get("version").getAsString());

        Screens.until(() -> Screens.dialogTexts().contains("新人专享券"));
        assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("10"));
        // Its button opens My coupons, where the coupon tells its threshold.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
        Screens.shows(phonelauncher.Phone.next(main), "新人专享券", "满50可用");
    }
}

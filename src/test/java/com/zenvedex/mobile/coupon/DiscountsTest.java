/*
 * Checks the coupon screens reached from the My tab under Robolectric with a stub API server. The
 * test reads the current and history coupon lists from their two fragments, finds the row of a
 * named coupon through the adapter's data, and opens the goods that coupon applies to. It asserts
 * on row texts, on the coupon id the stub received, and on the screen the rules button asks for.
 */
package com.zenvedex.mobile.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import com.androidkun.xtablayout.XTabLayout;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coupon.exchange.activity.DiscountsActivity;
import com.zenvedex.mobile.coupon.exchange.activity.DiscountsGoodsActivity;
import com.zenvedex.mobile.coupon.exchange.activity.RulesUseActivity;
import com.zenvedex.mobile.coupon.exchange.adapter.DiscountsAdapter;
import com.zenvedex.mobile.coupon.exchange.fragment.DiscountsFragment;
import com.zenvedex.mobile.coupon.exchange.fragment.HistoryFragment;
import com.zenvedex.mobile.pay.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class DiscountsTest {
    /**
     * Kept from setup so the test can read back the requests the stub received.
     */
    private ApiServer server;

    @Before
    public void pointAtServer() {
        server = TestSupport.server();
    }

    /**
     * Searches the activity's attached fragments for the first of the given type and returns its
     * list; fails naming the type if none is attached.
     */
    private static RecyclerView list(FragmentActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** My › 优惠券: current and history coupons, the goods a coupon applies to, the rules. */
    @Test
    public void currentAndHistoryCouponsTheirGoodsAndTheRules() {
        TestSupport.loggedInAs("13800138000");
        Activity screen = Screens.fromMyTab(Screens.main(), R.id.discounts);
        assertTrue(screen instanceof DiscountsActivity);
        Phone.wait(Duration.ofSeconds(1));
        assertTrue(Phone.visibleTexts(screen).contains("可用优惠券"));
        RecyclerView current = list((FragmentActivity) screen, DiscountsFragment.class);
        List<String> texts = Screens.rowTexts(current);
        // The expired coupon must be missing from the current list; the texts are printed as the
        // failure message.
        assertTrue(texts.toString(), texts.contains("课程满减券") && texts.contains("听书八折券")
                && texts.contains("满40可用") && texts.contains("有效期至: 2099-12-31") && !texts.contains("国庆读贝券"));

        XTabLayout tabs = screen.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        Phone.wait(Duration.ofSeconds(1));
        texts = Screens.rowTexts(list((FragmentActivity) screen, HistoryFragment.class));
        // After switching to the history tab, the expired coupon appears there and the current
        // coupons do not.
        assertTrue(texts.toString(), texts.contains("国庆读贝券") && texts.contains("2024-10-07") && !texts.contains("课程满减券"));

        tabs.getTabAt(0).select();
        Phone.wait(Duration.ofMillis(300));
        // Finds the row by the coupon's name in the adapter's data rather than by position; with
        // repeated names the last match wins and row stays -1 if none matches.
        int row = -1;
        for (int i = 0; i < current.getAdapter().getItemCount(); i++) {
            if (((DiscountsAdapter) current.getAdapter()).getData().get(i).getCouponName().equals("课程满减券")) {
                row = i;
            }
        }
        Screens.tapInRow(current, row, R.id.discounts_now_use);
        Activity goods = Phone.next(screen);
        assertTrue(goods instanceof DiscountsGoodsActivity);
        Phone.wait(Duration.ofSeconds(1));
        // The goods request must carry the tapped coupon's id.
        assertEquals("cp501", server.last("market/coupon/goodslist").json().get("couponId").getAsString());
        texts = Phone.visibleTexts(goods);
        assertTrue(texts.toString(), texts.contains("古诗词里的四季") && texts.contains("读书的方法") && !texts.contains("写作入门二十讲"));

        // The rules are checked by the screen class the app asked to start, not by a started
        // activity.
        screen.findViewById(R.id.right_title).performClick();
        assertEquals(RulesUseActivity.class.getName(), Screens.askedByApp());
    }
}

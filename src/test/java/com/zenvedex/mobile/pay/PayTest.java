/*
 * Tests the pay service, which is looked up by route path, against the stub server; each callback
 * is recorded in results as "ok" or "fail " plus its message. The first test buys a paid item
 * through the confirm page with a coupon, claims a free item that opens no screen, and finds a
 * dearer item that leads to the wallet. The second test covers the logged-out redirect and the
 * server's refusals. Order matters inside each test, because balance and purchases in the stub's
 * user record carry over from call to call.
 */
package com.zenvedex.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import apistub.ApiServer;

import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.main.activity.LoginActivity;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.pay.activitys.ConfirmOrderActivity;
import com.zenvedex.mobile.pay.activitys.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private ApiServer server;
    private final List<String> results = new ArrayList<>();
    /**
     * JUnit makes a new test instance per test method, so results starts empty in each test.
     */
    private final ServiceCallback callback = new ServiceCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFail(String msg) {
            results.add("fail " + msg);
        }
    };

    @Before
    public void pointAtServer() {
        server = TestSupport.server();
    }

    private static PayService payService() {
        // ARouter resolves the route path to the service implementation; the cast assumes that
        // path is registered as a PayService.
        return (PayService) ARouter.getInstance().build("/pay/payServiceImpl").navigation();
    }

    private static boolean owns(JsonObject user, String docId) {
        // Matches the quoted id in the array's JSON text, so "l3" does not match an entry "l30".
        return user.getAsJsonArray("bought").toString().contains("\"" + docId + "\"");
    }

    /** A paid item through the confirm page with the preselected coupon, a free one claimed at once, one too dear for the wallet. */
    @Test
    public void buyWithDuBeiClaimFreeAndTopUpWhenShort() {
        TestSupport.loggedInAs("13800138000");
        MainActivity main = Screens.main();

        payService().pay(main, 3, "6", "listenbook", "l3", "边城 · 细读", "", callback);
        Activity confirm = Phone.next(main);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        Phone.wait(Duration.ofSeconds(1));
        List<String> texts = Phone.visibleTexts(confirm);
        // Price 6 with the preselected 80% coupon gives 4.8, shown against the 30 balance.
        assertTrue(texts.toString(), texts.contains("优惠券8折") && texts.contains("余额：30读贝") && texts.contains("确认支付4.8读贝"));
        confirm.findViewById(R.id.order_tv_pay_confirm_order).performClick();
        Phone.wait(Duration.ofSeconds(1));
        assertEquals("502", server.last("market/coupon/order").json().get("userCouponId").getAsString());
        assertEquals("购买成功,可在\"已购\"中查看", Screens.toast());
        assertTrue(confirm.isFinishing());
        assertTrue(owns(server.user("13800138000"), "l3"));
        // 30 minus the discounted 4.8 leaves 25.2 in the stub's record.
        assertEquals("25.2", server.user("13800138000").get("money").getAsString());

        // Price "0": the item is claimed at once, so no confirm screen opens and the callback
        // reports ok.
        payService().pay(main, 2, "0", "course", "c3", "高效阅读七日谈", "", callback);
        Phone.wait(Duration.ofSeconds(1));
        assertNull(Phone.next(main));
        assertEquals("[ok]", results.toString());
        assertTrue(owns(server.user("13800138000"), "c3"));

        payService().pay(main, 3, "199", "trainingCamp", "t1", "21天阅读打卡营", "", callback);
        confirm = Phone.next(main);
        Phone.wait(Duration.ofSeconds(1));
        TextView pay = confirm.findViewById(R.id.order_tv_pay_confirm_order);
        assertTrue(Phone.visibleTexts(confirm).contains("优惠券已减10读贝"));
        // 199 less the 10 coupon is 189, above the 25.2 balance, so the button turns into a top-up
        // link.
        assertEquals("余额不足，去充值（需189读贝）", pay.getText().toString());
        pay.performClick();
        assertTrue(Phone.next(confirm) instanceof WalletActivity);
        // Going to the wallet spends nothing, so the balance is still 25.2.
        assertEquals("25.2", server.user("13800138000").get("money").getAsString());
    }

    /** The gates before an order: logged out goes to login; the server refuses what the wallet can't pay or is owned. */
    @Test
    public void loggedOutGoesToLoginAndTheServerRefusesShortOrOwned() {
        MainActivity main = Screens.main();
        payService().pay(main, 2, "0", "course", "c3", "高效阅读七日谈", "", callback);
        assertEquals(LoginActivity.class.getName(), Screens.askedByApp());
        assertNull(server.last("api/reader/order/commit"));

        TestSupport.loggedInAs("13900139000");
        // This user's balance is 0, so the paid course c2 at 49 is refused first; the free c3 then
        // succeeds, and the repeat of c3 is refused as already bought.
        payService().discountsPay(main, "course", "49", "c2", "古诗词里的四季", false, null, -1, "49", callback);
        Phone.wait(Duration.ofSeconds(1));
        payService().pay(main, 2, "0", "course", "c3", "高效阅读七日谈", "", callback);
        Phone.wait(Duration.ofSeconds(1));
        payService().pay(main, 2, "0", "course", "c3", "高效阅读七日谈", "", callback);
        Phone.wait(Duration.ofSeconds(1));
        assertEquals("[fail 读贝余额不足, ok, fail 已购买]", results.toString());
        assertEquals("0", server.user("13900139000").get("money").getAsString());
    }
}

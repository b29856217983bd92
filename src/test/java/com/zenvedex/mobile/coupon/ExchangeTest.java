/*
 * Checks redeeming on the My tab's exchange screen under Robolectric with a stub API server. Each
 * redeem types into the input, submits, and waits one simulated second; ownership is then read
 * from the stub user's "bought" array. An unknown code must show an error dialog and grant
 * nothing, while a valid code and a command phrase each grant goods. The history then lists the
 * redemptions in order, and one entry opens a detail with its totals.
 */
package com.zenvedex.mobile.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coupon.exchange.activity.ExchangeActivity;
import com.zenvedex.mobile.coupon.exchange.activity.ExchangeDetailActivity;
import com.zenvedex.mobile.coupon.exchange.activity.ExchangeListActivity;
import com.zenvedex.mobile.pay.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    /**
     * The account every call logs in as and whose stub data owns() reads.
     */
    private static final String MOBILE = "13800138000";
    private ApiServer server;

    @Before
    public void pointAtServer() {
        server = TestSupport.server();
    }

    /**
     * Replaces the input text, so each call starts from just the given code.
     */
    private void redeem(Activity screen, String text) {
        EditText input = screen.findViewById(R.id.exchange_input);
        input.setText(text);
        screen.findViewById(R.id.exchange_submit).performClick();
        Phone.wait(Duration.ofSeconds(1));
    }

    /**
     * Searches the serialized array for the id in quotes, so "c2" matches only a whole "c2"
     * element and not, for example, "c20".
     */
    private boolean owns(String docId) {
        return server.user(MOBILE).getAsJsonArray("bought").toString().contains("\"" + docId + "\"");
    }

    /** My › 兑换: an unknown code is refused and shown, a code and a command phrase give their goods, the history and its detail. */
    @Test
    public void redeemACodeAndACommandThenSeeTheHistory() {
        TestSupport.loggedInAs(MOBILE);
        Activity exchange = Screens.fromMyTab(Screens.main(), R.id.exchange);
        assertTrue(exchange instanceof ExchangeActivity);

        // Sixteen digits go to the redeem-code endpoint as redeemcodeId; an unknown code gets a
        // dialog message and grants nothing.
        redeem(exchange, "1111222233334444");
        assertEquals("1111222233334444", server.last("market/readerredeemcode/convert").json().get("redeemcodeId").getAsString());
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("兑换码不存在", ((android.widget.TextView) tip.findViewById(android.R.id.message)).getText().toString());
        tip.dismiss();
        assertFalse(owns("c2"));

        EditText input = exchange.findViewById(R.id.exchange_input);
        // A valid code grants two items at once and clears the input.
        redeem(exchange, "6666888866668888");
        assertEquals("兑换成功", Screens.toast());
        assertEquals("", input.getText().toString());
        assertTrue(owns("c2") && owns("s1"));

        // A non-numeric phrase goes to the command endpoint under the "key" field instead.
        redeem(exchange, "听书好时光");
        assertEquals("听书好时光", server.last("market/redeem/command/exchange").json().get("key").getAsString());
        assertTrue(owns("l3"));

        exchange.findViewById(R.id.right_title).performClick();
        Activity history = Phone.next(exchange);
        assertTrue(history instanceof ExchangeListActivity);
        Phone.wait(Duration.ofSeconds(1));
        List<String> texts = Phone.visibleTexts(history);
        // The index comparisons require the history to list the redemptions in this order.
        assertTrue(texts.toString(), texts.indexOf("听书好时光") < texts.indexOf("开学季好课兑换")
                && texts.indexOf("开学季好课兑换") < texts.indexOf("新用户课程兑换") && texts.contains("读书节口令"));

        // Row 1 is the second history entry; id 0 taps the whole row.
        Screens.tapInRow(history.findViewById(R.id.recycler_view), 1, 0);
        Activity detail = Phone.next(history);
        assertTrue(detail instanceof ExchangeDetailActivity);
        Phone.wait(Duration.ofSeconds(1));
        texts = Phone.visibleTexts(detail);
        // The detail sums its two goods: 49 + 29 = 78, shown with a count of 2.
        assertTrue(texts.toString(), texts.contains("开学季好课兑换") && texts.contains("合计78读贝") && texts.contains("共2张")
                && texts.contains("古诗词里的四季") && texts.contains("读书的方法") && texts.contains("49读贝") && texts.contains("29读贝"));
    }
}

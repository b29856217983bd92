/*
 * Drives the wallet end to end under Robolectric against the ApiServer from TestSupport. A
 * logged-in user reaches the wallet from the My tab, picks a goods row and chooses a pay mode in
 * the dialog. The test then checks the request the app sent and that the stored and shown balance
 * did not move. Last, it opens the records screen from the title bar and checks its entries.
 */
package com.zenvedex.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.pay.activitys.RecordsConsumptionActivity;
import com.zenvedex.mobile.pay.activitys.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The server from TestSupport.server(). It is read back for the requests the app sent and for
     * the stored user's money.
     */
    private ApiServer server;

    @Before
    public void pointAtServer() {
        server = TestSupport.server();
    }

    /** My › 钱包 shows the balance and the goods; a WeChat recharge opens an order that stays unpaid; the records list. */
    @Test
    public void rechargeStaysUnpaidAndTheRecordsShow() {
        TestSupport.loggedInAs("13800138000");
        Activity wallet = Screens.fromMyTab(Screens.main(), com.zenvedex.mobile.R.id.wallet);
        assertTrue(wallet instanceof WalletActivity);
        // The one-second wait lets the wallet's requests answer before texts are read. "30" is the
        // balance, and the two 读贝 strings are goods rows.
        Phone.wait(Duration.ofSeconds(1));
        List<String> texts = Phone.visibleTexts(wallet);
        assertTrue(texts.toString(), texts.contains("30") && texts.contains("6读贝") && texts.contains("648读贝"));

        RecyclerView goods = wallet.findViewById(R.id.recyclerview);
        // Position 2 is the third goods row, which the dialog and the request below show as ¥ 68
        // and goods id rb68.
        Screens.tapInRow(goods, 2, R.id.linear);
        wallet.findViewById(R.id.pay_btn).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertEquals("¥ 68", ((TextView) choose.findViewById(R.id.payNumber)).getText().toString());
        choose.findViewById(R.id.wechat).performClick();
        Phone.wait(Duration.ofSeconds(1));

        // server.last gives the most recent request to that path. Its JSON body carries the chosen
        // payMode and goodsId.
        ApiServer.Request recharge = server.last("api/reader/pay/recharge");
        assertEquals("weixin", recharge.json().get("payMode").getAsString());
        assertEquals("rb68", recharge.json().get("goodsId").getAsString());
        // The balance stays 30 on the server and on screen, because the order opened by the
        // recharge is never paid.
        assertEquals("30", server.user("13800138000").get("money").getAsString());
        assertEquals("30", ((TextView) wallet.findViewById(R.id.showPrice)).getText().toString());

        wallet.findViewById(R.id.right_title).performClick();
        // Phone.next(wallet) returns the activity that the title-bar click started.
        Activity records = Phone.next(wallet);
        assertTrue(records instanceof RecordsConsumptionActivity);
        Phone.wait(Duration.ofSeconds(1));
        texts = Phone.visibleTexts(records);
        assertTrue(texts.toString(), texts.contains("围城 · 精讲") && texts.contains("-9.9") && texts.contains("+ 39.9") && texts.contains("兑换码"));
    }
}

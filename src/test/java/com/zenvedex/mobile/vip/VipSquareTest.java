package com.zenvedex.mobile.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.pay.Screens;
import com.zenvedex.mobile.vip.activity.NationalCustomsSelectionActivity;
import com.zenvedex.mobile.vip.activity.NewVipSquareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class VipSquareTest {
    private ApiServer server;

    @Before
    public void pointAtServer() {
        server = TestSupport.server();
    }

    /** F3: My › VIP square shows the cards and the VIP content; buying a card by WeChat opens an order that stays unpaid. */
    @Test
    public void buyingVipByWeChatStaysUnpaid() {
        TestSupport.loggedInAs("13900139000");
        Activity square = Screens.fromMyTab(Screens.main(), R.id.vip_square);
        assertTrue(String.valueOf(square), square instanceof NewVipSquareActivity);
        Phone.wait(Duration.ofSeconds(1));
        List<String> texts = Phone.visibleTexts(square);
        assertTrue(texts.toString(), texts.contains("首月18元") && texts.contains("会员好课") && texts.contains("国风雅韵：诗经十讲"));

        square.findViewById(R.id.weixin).performClick();
        square.findViewById(R.id.openVip).performClick();
        Phone.wait(Duration.ofSeconds(1));
        ApiServer.Request buy = server.last("api/reader/order/vip/buy");
        assertEquals("weixin", buy.json().get("payMode").getAsString());
        assertEquals("vip_month", buy.json().get("goodsId").getAsString());
        assertEquals(0, server.user("13900139000").getAsJsonArray("vipInfos").size());
    }

    /** F5: a VIP section's 更多 opens its column, paged from the server, with the VIP state of each item. */
    @Test
    public void aSectionsMoreOpensItsVipColumn() {
        TestSupport.loggedInAs("13800138000");
        Activity square = Screens.fromMyTab(Screens.main(), R.id.vip_square);
        Phone.wait(Duration.ofSeconds(1));
        RecyclerView sections = square.findViewById(R.id.recyclerview);
        Screens.tapInRow(sections, 0, R.id.more);
        Activity column = Phone.next(square);
        assertTrue(String.valueOf(column), column instanceof NationalCustomsSelectionActivity);
        Phone.wait(Duration.ofSeconds(1));
        assertEquals("course", server.last("api/reader/vip/columndata").json().get("contentType").getAsString());
        List<String> texts = Phone.visibleTexts(column);
        assertTrue(texts.toString(), texts.contains("国风雅韵：诗经十讲") && texts.contains("宋词里的中国") && !texts.contains("每周一书"));
    }
}

/*
 * Tests the Home free-zone banner. lookAll swipes the banner to a page index and clicks the
 * see-all button beside that page's title. The tests check the list each page opens, then the
 * reading party's new-item count, its refresh by the newest shown docId and its paging to the end.
 * The stub server's recorded requests back these checks.
 */
package com.zenvedex.mobile.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.freezone.activity.EditorFAQActivity;
import com.zenvedex.mobile.freezone.activity.GoodMorningNightListenActivity;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.readingparty.activity.ReadingPartyActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class FreeZoneTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** Clicks 查看全部 on the free-zone page with this title. */
    static void lookAll(MainActivity main, String pageTitle, int page) {
        // The banner is found through the title of another page: 主编问答 when the target is 早安夜听,
        // otherwise 早安夜听. page is the index to swipe to.
        Screens.swipeBanner(main, "早安夜听".equals(pageTitle) ? "主编问答" : "早安夜听", page);
        View title = Screens.find(main, pageTitle);
        ((View) title.getParent()).findViewById(R.id.lookall).performClick();
        Phone.wait(Duration.ofMillis(200));
    }

    /** The free zone's pages open the morning and night radio, the editor Q&A and the reading party lists. */
    @Test
    public void freeZonePagesOpenTheirLists() {
        MainActivity main = Screens.main();
        Screens.shows(main, "免费专区");

        lookAll(main, "早安夜听", 0);
        GoodMorningNightListenActivity radio = (GoodMorningNightListenActivity) Phone.next(main);
        Screens.shows(radio, "晚安 · 读一首小诗", "夜听：月光下的散步", "早安：秋天的第一杯茶");
        // The radio list's first request asks for page 1.
        assertEquals(1, ApiServer.get().last("api/reader/contradio/list/v1.4.0").json().get("current").getAsInt());

        lookAll(main, "主编问答", 1);
        EditorFAQActivity faq = (EditorFAQActivity) Phone.next(main);
        Screens.shows(faq, "主编答：怎样坚持读完一本书", "孩子不爱读书怎么办？", "投稿有什么要求？");

        // 读者惠 is the page at index 3; its see-all opens ReadingPartyActivity.
        lookAll(main, "读者惠", 3);
        ReadingPartyActivity party = (ReadingPartyActivity) Phone.next(main);
        Screens.shows(party, "读书会", "共读《平凡的世界》第一周", "精读《朝花夕拾》：百草园", "精读《围城》：方鸿渐的选择");
    }

    /** The reading party tells what is new since the newest item shown, and pages until a short page ends it. */
    @Test
    public void readingPartyCountsWhatIsNewAndPagesToTheEnd() {
        MainActivity main = Screens.main();
        Screens.shows(main, "免费专区");
        lookAll(main, "读者惠", 3);
        ReadingPartyActivity party = (ReadingPartyActivity) Phone.next(main);
        // The first load shows the count of new items, here 为你更新3条内容, above the list.
        Screens.shows(party, "为你更新3条内容", "共读《平凡的世界》第一周");

        SmartRefreshLayout refresh = party.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        Screens.shows(party, "已更新到最新");
        // The refresh sends the newest shown item's docId, rb1, as lastDocId; with nothing newer
        // the header says 已更新到最新.
        assertEquals("rb1", ApiServer.get().last("api/reader/readbook/list").json().get("lastDocId").getAsString());

        refresh.autoLoadMore();
        Screens.shows(party, "没有更多数据了", "精读《围城》：方鸿渐的选择");
        // Load-more asks for page 2; its short page ends the list with 没有更多数据了 while the last item
        // is shown.
        assertEquals(2, ApiServer.get().last("api/reader/readbook/list").json().get("current").getAsInt());
    }
}

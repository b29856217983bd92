/*
 * Checks the rules the listen-book area is built on, against the stub server. Signed-out taps are
 * sent to login, refused documents come back with 403 or 404, and the list's load-more stops at
 * its total. Detail screens are opened with AudioBookTest.detail, and manuscripts are opened and
 * read with ManuScriptTest.open and ManuScriptTest.page. A document counts as refused when the
 * answer code matches and the page never received refreshHtmlContent.
 */
package com.zenvedex.mobile.listenbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import apistub.ApiServer;

import cn.britenor.downlibrary.service.DownloadService;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.listenbook.activity.ListenBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import phonelauncher.Phone;

/** The rules the area's jobs rest on: sign-in and purchase gates, paging, documents asked for wrongly. */
@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void signedOutReadersAreSentToLoginAndPaidDocumentsStayClosed() {
        new Device().bindable(DownloadService.class);
        // No account is signed in here, so buying and collecting both route to LoginActivity and
        // send nothing to the server.
        Activity detail = AudioBookTest.detail("l1");
        assertEquals("立即购买 | 9.9 读贝", AudioBookTest.text(detail, R.id.book_detail_pay));
        detail.findViewById(R.id.book_detail_pay).performClick();
        assertTrue(Device.routeIntent().getComponent().getClassName().endsWith("LoginActivity"));
        detail.findViewById(R.id.collect1).performClick();
        assertTrue(Device.routeIntent().getComponent().getClassName().endsWith("LoginActivity"));
        assertNull(server.last("api/reader/order/commit"));
        assertNull(server.last("api/reader/content/setLike"));

        // A paid book's manuscript and a lesson of a course not bought are refused; nothing reaches the page.
        TestSupport.loggedInAs("13900000005");
        // Each pair is a docId and a flag. An empty flag uses the listen-book detail endpoint, and
        // "course" uses the course one.
        for (String[] doc : new String[][]{{"l1", ""}, {"c2-2", "course"}}) {
            Activity script = ManuScriptTest.open(doc[0], doc[1]);
            assertEquals(403, server.last(doc[1].isEmpty() ? "api/reader/listenbook/content/detail" : "api/reader/course/content/detail")
                    .answer.get("code").getAsInt());
            // After a refusal the page never receives refreshHtmlContent, so no document text
            // reaches the WebView.
            assertFalse(ManuScriptTest.page(script).contains("refreshHtmlContent"));
        }
        // The course's audition lesson is open to them.
        assertTrue(ManuScriptTest.page(ManuScriptTest.open("c2-1", "course")).contains("春眠不觉晓"));
    }

    @Test
    public void documentsAskedForThroughAnotherFlagAreNotFound() {
        TestSupport.loggedInAs("13800138000");
        // r1 asked for under the course flag gets a 404 from the course endpoint. No request is
        // made to contradio/detail.
        Activity script = ManuScriptTest.open("r1", "course");
        assertEquals(404, server.last("api/reader/course/content/detail").answer.get("code").getAsInt());
        assertFalse(ManuScriptTest.page(script).contains("refreshHtmlContent"));
        assertTrue(server.received("api/reader/contradio/detail").isEmpty());
    }

    @Test
    public void theAudioBookListLoadsMoreUntilItsTotalAndThenStops() {
        Activity list = Phone.start(new Intent(RuntimeEnvironment.getApplication(), ListenBookActivity.class));
        Phone.wait(Duration.ofSeconds(1));
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // The first load-more asks for page 2. The adapter then holds 3 items, the list's total.
        assertTrue(refresh.autoLoadMore());
        Phone.wait(Duration.ofSeconds(1));
        assertEquals("2", server.last("api/reader/listenbook/list").json().get("current").getAsString());
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        int asked = server.received("api/reader/listenbook/list").size();
        // Once the total is reached, autoLoadMore returns false. The request count stays the same
        // after the wait, so no further page was asked for.
        assertFalse(refresh.autoLoadMore());
        Phone.wait(Duration.ofMillis(500));
        assertEquals(asked, server.received("api/reader/listenbook/list").size());
    }
}

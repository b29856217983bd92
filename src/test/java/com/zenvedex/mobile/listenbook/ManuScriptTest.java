/*
 * Robolectric tests open the manuscript screen the way the app does, either through JumpHelper or
 * from a notice intent, and then check the request the stub server received and the script the
 * screen handed to its WebView. open and loaded pick up the routed activity through Device, wait
 * for the detail answer, and fire the browser callbacks by hand. page reads the last evaluated
 * script. Each test receives a new stub server from setUp. Tests that need a signed-in reader call
 * TestSupport.loggedInAs before opening anything.
 */
package com.zenvedex.mobile.listenbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.component.IntentHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.magazine.activity.CommentDetailActivity;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.readingparty.activity.ReadingPartyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import phonelauncher.Phone;

/** An article or manuscript for each of its flags; like, comment, appraise a bought course. */
@RunWith(RobolectricTestRunner.class)
public class ManuScriptTest {
    /**
     * server.last(path) gives the latest request to that path, or null when none came; the
     * appraise test relies on the null.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** The manuscript screen as the app opens it, its page loaded; returns the script the page was given. */
    static Activity open(String docId, String flag) {
        // JumpHelper starts the screen from the application rather than from an activity, so it is
        // picked up from the started-activity queue by Device.openedByRoute, not by Phone.next.
        JumpHelper.openManuscriptActivity(docId, flag);
        return loaded(Device.openedByRoute());
    }

    /** A manuscript screen once its answer has come and its page has loaded. */
    static Activity loaded(Activity script) {
        // The one-second wait lets the detail answer arrive before the page is reported as
        // finished. Robolectric has no browser engine, so Device.pageLoaded fires the progress and
        // finished callbacks itself. The short wait afterwards lets the screen react before page()
        // is read.
        Phone.wait(Duration.ofSeconds(1));
        Device.pageLoaded(script.findViewById(R.id.webViewNet));
        Phone.wait(Duration.ofMillis(300));
        return script;
    }

    /**
     * Only the last script evaluated in the system WebView under webViewNet is kept, so this
     * reflects the latest content pushed to the page.
     */
    static String page(Activity script) {
        return shadowOf(Device.systemWebView(script.findViewById(R.id.webViewNet))).getLastEvaluatedJavascript();
    }

    @Test
    public void eachFlagReadsItsDocumentFromItsEndpoint() {
        TestSupport.loggedInAs("13800138000");
        // Each row holds a docId, the flag passed to the screen, the endpoint that flag must hit,
        // and a title the evaluated script must carry. The last row's empty flag is still expected
        // to reach the listen-book endpoint.
        String[][] docs = {
                {"r1", "contradio", "api/reader/contradio/detail", "晚安 · 读一首小诗"},
                {"q1", "editorqa", "api/reader/editorqa/detail", "主编答：怎样坚持读完一本书"},
                {"rb1", "readbook", "api/reader/readbook/detail", "共读《平凡的世界》第一周"},
                {"a1", "article_detail", "api/reader/discovery/article/detail", "在地铁上读完一本书"},
                {"c1-1", "course", "api/reader/course/content/detail", "第1讲 从一句话开始"},
                {"s1-1", "special", "api/reader/special/content/detail", "如何读一本难书"},
                {"i1-1", "interview", "api/reader/interview/content/detail", "上篇：写作与生活"},
                {"l1", "", "api/reader/listenbook/content/detail", "围城 · 精讲 文稿"}};
        for (String[] doc : docs) {
            Activity script = open(doc[0], doc[1]);
            // Every row uses a different docId, so if a flag hit the wrong endpoint, last() would
            // return another doc's request or none, and this check would fail.
            assertEquals(doc[0], server.last(doc[2]).json().get("docId").getAsString());
            String js = page(script);
            // The message carries the docId and the whole script, so a failing row names itself.
            assertTrue(doc[0] + ": " + js, js.startsWith("javascript:Dz.refreshHtmlContent({") && js.contains("\"title\":\"" + doc[3] + "\""));
            script.finish();
        }
        // The article's comments and its topic show below the page.
        Activity article = open("a1", "article_detail");
        assertTrue(Phone.visibleTexts(article).contains("我也在通勤路上读书。"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.collection).getVisibility());

        // The audio book's manuscript takes a like and shows its count.
        Activity book = open("l1", "");
        // The like is sent, then the count shown in the like view is read after the answer
        // arrives.
        book.findViewById(R.id.isLike).performClick();
        Phone.wait(Duration.ofSeconds(1));
        assertEquals("13", ((android.widget.TextView) book.findViewById(R.id.like)).getText().toString());
    }

    /** The free zone's items have their texts: a reading party item opened from its list, a radio and a Q&A item as a notice opens them. */
    @Test
    public void freeZoneItemsOpenTheirTexts() {
        // The party list is started directly, but its item opens the manuscript through a route,
        // so the tap on row 1 is followed by openedByRoute rather than Phone.next.
        Activity party = Phone.start(new Intent(RuntimeEnvironment.getApplication(), ReadingPartyActivity.class));
        Phone.wait(Duration.ofSeconds(1));
        Device.row(party.findViewById(R.id.recyclerview), 1).performClick();
        assertTrue(page(loaded(Device.openedByRoute())).contains("不必说碧绿的菜畦"));
        // Notices carry a docId and a contentType written in the notice spelling (contRadio,
        // contEditQa), not the flags used above. IntentHelper.getIntentByData turns each into an
        // intent that Phone.start opens directly, with no route wait.
        String[][] notices = {{"r2", "contRadio", "月光落在小路上"}, {"q3", "contEditQa", "原创首发"}};
        for (String[] notice : notices) {
            IntentBean bean = new IntentBean();
            bean.setDocId(notice[0]);
            bean.setContentType(notice[1]);
            Activity script = loaded(Phone.start(IntentHelper.getIntentByData(party, bean)));
            assertTrue(notice[0] + ": " + page(script), page(script).contains(notice[2]));
        }
    }

    @Test
    public void likeCommentAndAppraiseABoughtCourseLesson() {
        TestSupport.loggedInAs("13800138000");
        // Because course c1-1 is bought for this reader, the appraise group is visible. The lesson
        // also starts with no comments.
        Activity lesson = open("c1-1", "course");
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.evaluate_group).getVisibility());
        assertTrue(Phone.visibleTexts(lesson).contains("暂无评论"));

        // Submitting before choosing is caught on the screen.
        lesson.findViewById(R.id.put_evaluate).performClick();
        Phone.wait(Duration.ofMillis(300));
        assertEquals("请选择评价之后提交", Device.toast());
        // A null here shows the check ran on the phone: no appraise request reached the server.
        assertNull(server.last("api/reader/content/setAppraise"));
        // Choosing good_group before submitting sends appraise "1".
        lesson.findViewById(R.id.good_group).performClick();
        lesson.findViewById(R.id.put_evaluate).performClick();
        Phone.wait(Duration.ofSeconds(1));
        assertEquals("1", server.last("api/reader/content/setAppraise").json().get("appraise").getAsString());
        assertEquals("评价成功", Device.toast());
        // After a successful appraisal the submit button is hidden, so a second one cannot be sent
        // from this screen.
        assertEquals(View.GONE, lesson.findViewById(R.id.put_evaluate).getVisibility());

        lesson.findViewById(R.id.isLike).performClick();
        Phone.wait(Duration.ofSeconds(1));
        // The like sends like=1. The toast and the count "9" shown afterwards confirm it.
        assertEquals(1, server.last("api/reader/content/setLike").json().get("like").getAsInt());
        assertEquals("已收藏", Device.toast());
        assertTrue(Phone.visibleTexts(lesson).contains("9"));

        lesson.findViewById(R.id.article_comment).performClick();
        // The comment entry opens CommentDetailActivity through a route rather than from the
        // lesson activity.
        assertTrue(Device.openedByRoute() instanceof CommentDetailActivity);

        // Opened again, the lesson reads as appraised and liked.
        Activity again = open("c1-1", "course");
        // The reopened lesson reads its state back from the server: the appraise group is gone,
        // and the script no longer marks the lesson as not liked.
        assertEquals(View.GONE, again.findViewById(R.id.evaluate_group).getVisibility());
        assertFalse(page(again).contains("\"liked\":false"));
    }
}

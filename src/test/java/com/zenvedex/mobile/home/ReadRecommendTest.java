/*
 * Follows the free-zone 荐读 page into recommended reading, then into one hot topic's detail and
 * into the list of all topics. The test checks each screen's texts and the page number and docId
 * the stub server received.
 */
package com.zenvedex.mobile.home;

import static org.junit.Assert.assertEquals;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.find.activity.FindSubjectListActivity;
import com.zenvedex.mobile.find.activity.ReadRecommendActivity;
import com.zenvedex.mobile.find.activity.SubjectDetailsActivity;
import com.zenvedex.mobile.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class ReadRecommendTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** The free zone's 荐读 page opens recommended reading; a hot topic opens its articles; 更多 lists all topics. */
    @Test
    public void freeZoneOpensRecommendedReadingAndTopics() {
        MainActivity main = Screens.main();
        // Swipes the banner found through 早安夜听 to index 2, where 荐读 is expected.
        Screens.swipeBanner(main, "早安夜听", 2);
        Screens.shows(main, "荐读", "远方的灯火");
        Screens.tap(main, "查看全部");
        ReadRecommendActivity recommend = (ReadRecommendActivity) Phone.next(main);

        Screens.shows(recommend, "读者荐读", "读《围城》札记", "热门专题", "家与远方", "书与人生", "外婆的菜园", "写给十年后的自己");
        // The first discovery request asks for page 1.
        assertEquals(1, ApiServer.get().last("api/reader/discovery").json().get("current").getAsInt());

        Screens.tap(recommend, "家与远方");
        SubjectDetailsActivity topic = (SubjectDetailsActivity) Phone.next(recommend);
        Screens.shows(topic, "家与远方", "关于故乡与远行的文字。", "3篇文章", "远方的灯火", "外婆的菜园", "写给十年后的自己");
        // The topic detail request must carry docId tp1, the topic tapped above.
        assertEquals("tp1", ApiServer.get().last("api/reader/discovery/topic/detail").json().get("docId").getAsString());

        // R.id.more is found through the header's parent, the same sibling lookup as tapMoreOf but
        // on the recommended-reading screen.
        android.view.View header = Screens.find(recommend, "热门专题");
        ((android.view.View) header.getParent()).findViewById(R.id.more).performClick();
        Phone.wait(java.time.Duration.ofMillis(200));
        FindSubjectListActivity topics = (FindSubjectListActivity) Phone.next(recommend);
        Screens.shows(topics, "全部专题", "家与远方", "书与人生");
    }
}

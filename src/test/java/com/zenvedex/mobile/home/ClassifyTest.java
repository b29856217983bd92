/*
 * Taps a category on Home and checks the category screen it opens. The pager must already be on
 * that category's tab, and each tab's fragment must show only its own items from the stub server.
 * Moving to another tab must lead to a list request that carries that tab's classifyId, which the
 * test reads back from the server's recorded requests.
 */
package com.zenvedex.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.viewpager.widget.ViewPager;

import apistub.ApiServer;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.classify.activity.ClassifyActivity;
import com.zenvedex.mobile.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /** A category on Home opens the category screen on its own tab; another tab shows its own items. */
    @Test
    public void homeCategoryOpensItsTabAndTabsSwitchCategories() {
        MainActivity main = Screens.main();
        Screens.shows(main, "写作技巧");
        Screens.tap(main, "写作技巧");
        ClassifyActivity classify = (ClassifyActivity) Phone.next(main);

        Screens.shows(classify, "全部分类", "文学经典", "写作技巧", "诗词歌赋");
        ViewPager pager = classify.findViewById(R.id.viewPager);
        // The pager opens on the tapped category's position, 1, not on the first tab.
        assertEquals(1, pager.getCurrentItem());
        Fragment writing = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // Polls until the fragment's view holds both items of this category, since the list loads
        // after the screen opens.
        Screens.until(() -> Screens.texts(writing.getView()).containsAll(List.of("写作入门二十讲", "高效阅读七日谈")));
        // An item that belongs to another category must be absent, which shows the list is
        // filtered.
        assertFalse(Screens.texts(writing.getView()).contains("围城 · 精讲"));

        // The wait after switching to position 2 lets that page load its own list.
        pager.setCurrentItem(2);
        Phone.wait(Duration.ofMillis(300));
        Fragment poems = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        Screens.until(() -> Screens.texts(poems.getView()).containsAll(List.of("古诗词里的四季", "朝花夕拾 · 导读")));
        // At least one recorded list request must carry classifyId 3, the category this tab loads.
        assertTrue(ApiServer.get().received("api/reader/classify/list").stream().anyMatch(r -> r.json().get("classifyId").getAsInt() == 3));
    }
}

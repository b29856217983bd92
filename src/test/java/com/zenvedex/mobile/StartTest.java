/*
 * Goes from a launcher tap through the splash screen to the main screen, then clicks each bottom
 * tab and checks which app fragment is shown. Before each test, TestSupport resets the server and
 * the app state. shownTab finds the current screen by scanning the activity's fragment manager.
 */
package com.zenvedex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvedex.mobile.bought.fragment.DynamicFragment;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.main.fragment.HomePageFragment;
import com.zenvedex.mobile.main.fragment.MyFragment;
import com.zenvedex.mobile.find.fragment.NewFindFragment;
import com.zenvedex.mobile.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void pointAtServer() {
        TestSupport.server();
    }

    /**
     * Returns the first visible fragment whose class lies under the app's package, which skips
     * library fragments. It returns null when no such fragment is visible.
     */
    static Fragment shownTab(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getClass().getName().startsWith("com.zenvedex")) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void launcherReachesMainWhereEachTabOpensItsScreen() {
        Activity splash = Phone.tapAppIcon();
        assertTrue(splash instanceof SplashActivity);
        // The splash screen moves on by itself, so follow waits up to 30 seconds for MainActivity
        // to start.
        MainActivity main = (MainActivity) Phone.follow(splash, MainActivity.class, Duration.ofSeconds(30));
        assertTrue(shownTab(main) instanceof HomePageFragment);

        ViewGroup tabs = main.findViewById(R.id.cb_main_tablayout);
        Class<?>[] screens = {NewFindFragment.class, DynamicFragment.class, MyFragment.class, HomePageFragment.class};
        // The tab indices run 1, 2, 3, 0, because (i + 1) % 4 starts at the second tab and wraps
        // back to the first. The last click therefore checks that Home comes back.
        for (int i = 0; i < screens.length; i++) {
            tabs.getChildAt((i + 1) % 4).performClick();
            // Gives the fragment transaction time to commit before visibility is read.
            Phone.wait(Duration.ofMillis(300));
            assertEquals(screens[i], shownTab(main).getClass());
        }
    }
}

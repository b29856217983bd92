// The start command's entry (see README): starts the API server stand-in, points the app at it through the BASE_URL
// setting, taps the app's icon under Robolectric and prints what each screen it reaches shows.
package phonelauncher;

import android.app.Activity;

import apistub.ApiServer;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

    @Test
    public void start() {
        MMKV.defaultMMKV().encode("BASE_URL", ApiServer.get().url());
        Activity screen = Phone.tapAppIcon();
        while (screen != null) {
            Phone.wait(Duration.ofSeconds(2));
            System.out.println("=== " + screen.getClass().getSimpleName());
            for (String text : Phone.visibleTexts(screen)) {
                System.out.println("    " + text);
            }
            Activity next = null;
            for (long end = System.currentTimeMillis() + 8000; next == null && System.currentTimeMillis() < end; ) {
                Phone.wait(Duration.ofMillis(200));
                next = Phone.next(screen);
            }
            screen = next;
        }
    }
}

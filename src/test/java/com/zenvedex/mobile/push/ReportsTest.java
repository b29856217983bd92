/*
 * Checks the usage reports screens send to the ApiServer: content/view when a free audio starts
 * from Home, one content/callMaidian per manuscript opened, and a medal/savetime upload of reading
 * time kept in SharedPreferences at each login. setUp nulls several process-wide statics and swaps
 * the RxBus processor, so state from earlier tests in the same JVM does not leak in. It also stops
 * any playing audio, as stopPlaying does after each test. The helpers find views by text
 * (scrolling RecyclerViews to reach unbound rows), tap the nearest clickable ancestor, start
 * MainActivity and run its services by hand, and read reported fields in arrival order.
 */
package com.zenvedex.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.detailbook.activity.ManuScriptActivity;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.main.activity.SendCodeActivity;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.rx.RxBus;

import io.reactivex.processors.PublishProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import apistub.ApiServer;
import phonelauncher.Phone;

/** J2: the usage reports the screens send: plays, manuscript browses and the reading time. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * The one account used for the server-side user and for the phone number typed at login.
     */
    private static final String MOBILE = "13800138000";
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Sets newCouponTaken on the server-side user before any screen loads that user.
        server.user(MOBILE).addProperty("newCouponTaken", true);
        // Process-wide singletons a new process starts without: the home list, the SMS countdown, the reading clock, the player's queue.
        TestSupport.setStatic("com.zenvedex.mobile.main.fragment.HomeListFragment", "mHomeListFragment", null);
        // Nulling the named static fields of these three classes puts them back to the state of a
        // new process.
        TestSupport.setStatic("com.zenvedex.mobile.main.component.CountDownManager", "singleton", null);
        TestSupport.setStatic("com.zenvedex.mobile.component.ReadHelper", "mInstance", null);
        // The event bus of the earlier tests' screens, which would hear this test's login too.
        try {
            // The bus field is private, so reflection puts a fresh serialized PublishProcessor in
            // its place. Subscribers left by earlier tests stay on the old processor and no longer
            // get events.
            java.lang.reflect.Field bus = RxBus.class.getDeclaredField("bus");
            bus.setAccessible(true);
            bus.set(RxBus.getDefault(), PublishProcessor.create().toSerialized());
        } catch (ReflectiveOperationException e) {
            // A missing field is rethrown unchecked, so the test errors out instead of running
            // with the old bus.
            throw new IllegalStateException(e);
        }
        // Each test starts with the player idle. The first test relies on its first tap starting
        // playback.
        if (AudioPlayManager.getInstance().isPlayStatue()) {
            AudioPlayManager.getInstance().playStop();
        }
    }

    @After
    public void stopPlaying() {
        // Stops playback again after each test, so the player's state does not carry into later
        // tests.
        if (AudioPlayManager.getInstance().isPlayStatue()) {
            AudioPlayManager.getInstance().playStop();
        }
    }

    private static void until(BooleanSupplier condition) {
        // Phone.until polls for up to 10 seconds. A false result fails the test with the fixed
        // message.
        assertTrue("condition not met in time", Phone.until(Duration.ofSeconds(10), condition));
    }

    /** The shown view with this text, scrolling the screen's lists to it. */
    private static View find(View root, String text) {
        // A first try at the root; rows a RecyclerView has not bound yet are not found this way.
        View view = Phone.withText(root, text);
        // For a RecyclerView with an adapter, each position is scrolled to in turn, then the list
        // is measured and laid out at its current size so the row gets bound. The loop stops at
        // the first match.
        if (view == null && root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            for (int position = 0; view == null && position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                view = Phone.withText(list, text);
            }
        }
        // Otherwise the children are searched depth first in order, so nested lists get the same
        // scrolling. The first match wins, and null means the text is nowhere under root.
        for (int i = 0; view == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            view = find(((ViewGroup) root).getChildAt(i), text);
        }
        return view;
    }

    private static void tap(Activity activity, String text) {
        // The view is looked up a second time because the lambda's result is not kept.
        until(() -> find(activity.getWindow().getDecorView(), text) != null);
        View v = find(activity.getWindow().getDecorView(), text);
        // The matched view is often a bare TextView. Walking up to the first ancestor with a
        // listener clicks its row. If none has one, the top-most View in the chain is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // The 300 ms wait lets the click's posted work run before the caller checks anything.
        Phone.wait(Duration.ofMillis(300));
    }

    /** MainActivity with the services it starts running, as the system runs them (the player's among them). */
    private static MainActivity main() {
        MainActivity main = (MainActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Application app = RuntimeEnvironment.getApplication();
        // Drains every service start that MainActivity recorded. Each one is built by class name
        // and given onStartCommand with startId 1, so the services, the player's included, run as
        // on a device.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().get().onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return main;
    }

    /** The screen an ARouter jump or a click asked the application for. */
    private static Activity startedByApp() {
        // The 100 ms wait lets an ARouter jump or a click reach startActivity.
        // getNextStartedActivity then pops that intent, and Phone.start turns it into a running
        // activity.
        Phone.wait(Duration.ofMillis(100));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Phone.start(intent);
    }

    private List<String> reported(String path, String key) {
        // Gives one JSON field, as a string, from every request received on the path, in arrival
        // order.
        return server.received(path).stream().map(r -> r.json().get(key).getAsString()).collect(Collectors.toList());
    }

    // content/view: a free radio or Q&A played from the Home tab's free zone; playing it again while it plays sends nothing.
    @Test
    public void aFreeAudioStartedFromHomeIsReportedOnce() {
        MainActivity main = main();
        tap(main, "晚安 · 读一首小诗");
        // The first tap starts r1 playing. The wait ends at its first content/view report.
        until(() -> !server.received("api/reader/content/view").isEmpty());
        assertEquals("r1", server.last("api/reader/content/view").json().get("docId").getAsString());
        assertEquals(0, server.last("api/reader/content/view").answer.get("code").getAsInt());
        // The report count after the first play. A second tap while r1 plays must leave it
        // unchanged.
        int sent = server.received("api/reader/content/view").size();
        tap(main, "晚安 · 读一首小诗");
        Phone.wait(Duration.ofMillis(1000));
        assertEquals(sent, server.received("api/reader/content/view").size());
    }

    // content/callMaidian: each manuscript opened counts one browse, which the next opening reads.
    @Test
    public void eachOpenedManuscriptCountsABrowse() {
        // Three openings: a1 with type article_detail, l1 with an empty type, then a1 again. The
        // repeat shows that every opening reports, not only the first for a document.
        String[][] opened = {{"a1", "article_detail"}, {"l1", ""}, {"a1", "article_detail"}};
        for (String[] doc : opened) {
            // before is taken per opening, so the wait below needs a new request and its answer
            // for this opening.
            int before = server.received("api/reader/content/callMaidian").size();
            JumpHelper.openManuscriptActivity(doc[0], doc[1]);
            Activity script = startedByApp();
            assertTrue(script instanceof ManuScriptActivity);
            until(() -> server.received("api/reader/content/callMaidian").size() > before
                    && server.last("api/reader/content/callMaidian").answer != null);
            // Finishing each manuscript screen lets the next opening start from the main screen
            // again.
            script.finish();
        }
        assertEquals(List.of("a1", "l1", "a1"), reported("api/reader/content/callMaidian", "docId"));
        // Every report carries browseCnt 1, a1's second included. So the count sent is per
        // opening, not a running total.
        assertEquals(List.of("1", "1", "1"), reported("api/reader/content/callMaidian", "browseCnt"));
        until(() -> server.last("api/reader/discovery/article/detail").answer != null);
        // The last article-detail answer shows the stored browse count, at least 1.
        assertTrue(server.last("api/reader/discovery/article/detail").answer.getAsJsonObject("data").get("browseCnt").getAsInt() >= 1);
    }

    // medal/savetime: reading time kept on the phone is sent once when its user logs in from the My tab, again after a logout.
    @Test
    public void readingTimeKeptOnThePhoneIsSentAtLogin() {
        long now = System.currentTimeMillis();
        // Two sessions as [start, end] millisecond pairs: from 3,600,000 to 2,400,000 ms ago (an
        // hour to 40 minutes back), and from 600,000 to 300,000 ms ago.
        String[][] kept = {{String.valueOf(now - 3_600_000), String.valueOf(now - 2_400_000)}, {String.valueOf(now - 600_000), String.valueOf(now - 300_000)}};
        android.content.SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("readTimeSp", Context.MODE_PRIVATE);
        // commit() writes at once, so the sessions are stored before MainActivity starts and reads
        // them.
        sp.edit().putString("readTimeData10001", new com.google.gson.Gson().toJson(kept)).commit();

        MainActivity main = main();
        ((ViewGroup) main.findViewById(R.id.cb_main_tablayout)).getChildAt(3).performClick();
        // The click just before opens tab index 3 of cb_main_tablayout; the wait lets that tab
        // load before login.
        Phone.wait(Duration.ofMillis(1000));
        logIn(main);
        // Waits for both the upload request and its answer.
        until(() -> server.last("api/reader/medal/savetime") != null && server.last("api/reader/medal/savetime").answer != null);
        JsonArray sent = server.last("api/reader/medal/savetime").body.getAsJsonArray();
        // The body must equal the stored array unchanged, compared as Gson trees.
        assertEquals(new com.google.gson.Gson().toJsonTree(kept), sent);
        assertEquals(0, server.last("api/reader/medal/savetime").answer.get("code").getAsInt());
        // The server keeps both sessions for the user.
        assertEquals(2, server.user(MOBILE).getAsJsonArray("sessions").size());
        // After the upload the stored string becomes empty. That is why the logout half stores the
        // sessions again.
        until(() -> sp.getString("readTimeData10001", null).isEmpty());

        main.findViewById(R.id.app_setting).performClick();
        Activity settings = Phone.next(main);
        settings.findViewById(R.id.login_out).performClick();
        // The latest dialog is the logout confirmation, and subcribe is its confirm button.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.subcribe).performClick();
        Phone.wait(Duration.ofMillis(500));
        sp.edit().putString("readTimeData10001", new com.google.gson.Gson().toJson(kept)).commit();
        logIn(main);
        until(() -> sp.getString("readTimeData10001", null).isEmpty());
        Phone.wait(Duration.ofMillis(500));
        // Exactly two uploads across the two logins, one each.
        assertEquals(2, server.received("api/reader/medal/savetime").size());
    }

    private void logIn(MainActivity main) {
        // Drains activity starts left over from an earlier login. Without this, startedByApp below
        // could return one of those instead of the login screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the last login opened
        }
        main.findViewById(R.id.login).performClick();
        Activity login = startedByApp();
        // The agreement box is ticked before a code is asked for.
        login.findViewById(R.id.cb_agree).performClick();
        ((EditText) login.findViewById(R.id.input_phone)).setText(MOBILE);
        login.findViewById(R.id.login_send_code).performClick();
        // The server records the code it issued for the number. Its presence means the send
        // request was handled.
        until(() -> server.codeFor(MOBILE) != null);
        // Phone.follow waits up to 10 seconds for the login screen to open SendCodeActivity. No
        // button is clicked after the code is entered; callers then wait for the upload that
        // follows the login.
        SendCodeActivity send = (SendCodeActivity) Phone.follow(login, SendCodeActivity.class, Duration.ofSeconds(10));
        ViewGroup input = send.findViewById(R.id.login_input_code);
        ((EditText) input.getChildAt(0)).setText(server.codeFor(MOBILE));
    }
}

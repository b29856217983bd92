/*
 * Exercises the push path through the push SDK and the attribution report sent at start.
 * GTReceiveIntentService, set up as the SDK would, gets client ids and message payloads. Each
 * callback leads to a started PushIntentService, which runStartedPushWork builds and runs by hand
 * before the test checks ApiServer requests or posted notifications. A payload with docId and
 * contentType becomes a notification that opens the matching detail screen. The text "null" falls
 * back to a titled notification opening MainActivity. In every test a callback must be followed by
 * runStartedPushWork before anything is asserted.
 */
package com.zenvedex.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.manuscript.activity.SolicitContributionDetailActivity;

import cn.britenor.library.push.gtpush.GTReceiveIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import apistub.ApiServer;
import phonelauncher.Phone;

/** Area J: push through the Getui stand-in, and the attribution report at start. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The Robolectric application. Its shadow records started services, and its
     * NotificationManager holds the posted notifications.
     */
    private Application app;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** The app's push service as the Getui SDK runs it: created by the system, its callbacks called. */
    private static GTReceiveIntentService pushService() {
        // Tapping the icon runs the app's start first, which registers the receiving service with
        // the push SDK before the service is created; the first test checks this.
        Phone.tapAppIcon();
        return Robolectric.setupService(GTReceiveIntentService.class);
    }

    /** Lets the broadcast reach GTBroadcastReceiver, then runs the PushIntentService work it started; false if none. */
    private boolean runStartedPushWork() {
        // The 200 ms wait lets the broadcast be handled, so that its service start is recorded.
        Phone.wait(Duration.ofMillis(200));
        // getNextStartedService pops the oldest recorded start. Null means the callback started no
        // work.
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) {
            return false;
        }
        assertEquals(PushIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started IntentService on its own. So the service is built
        // from the recorded intent and handleIntent is called directly. The 800 ms wait after it
        // lets its requests and notifications finish.
        Robolectric.buildIntentService(PushIntentService.class, started).create().handleIntent();
        Phone.wait(Duration.ofMillis(800));
        return true;
    }

    @Test
    public void clientIdIsReportedAndAPayloadBecomesANotificationThatOpensItsScreen() throws ReflectiveOperationException {
        // The start hands the receiving service to the push SDK.
        java.lang.reflect.Field registered = com.igexin.sdk.PushManager.class.getDeclaredField("intentService");
        registered.setAccessible(true);
        // PushManager's intentService field is cleared first. The equality check after
        // pushService() then shows that this start registered GTReceiveIntentService, not an
        // earlier test.
        registered.set(com.igexin.sdk.PushManager.getInstance(), null);
        GTReceiveIntentService service = pushService();
        assertEquals(GTReceiveIntentService.class, registered.get(com.igexin.sdk.PushManager.getInstance()));
        service.onReceiveClientId(app, "gt-cid-7f3a");
        assertTrue(runStartedPushWork());
        JsonObject sent = ApiServer.get().last("api/reader/push/collect/insert").json();
        assertEquals("gt-cid-7f3a", sent.get("cid").getAsString());
        // The collect request carries platform "1" and the app's version string next to the client
        // id.
        assertEquals("1", sent.get("platform").getAsString());
        assertEquals("1.7.0", sent.get("appVersion").getAsString());

        String payload = "{\"docId\":\"d1\",\"contentType\":\"contDraftCollect\",\"title\":\"新征稿：我与一本书\",\"isShowTitle\":1,\"content\":\"写下一本改变你的书。\"}";
        // The payload is delivered as UTF-8 JSON bytes. Its contentType contDraftCollect leads to
        // SolicitContributionDetailActivity, as asserted below.
        service.onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        assertTrue(runStartedPushWork());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification exists after the first payload. Its title and text come from
        // the payload's title and content fields.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("新征稿：我与一本书", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("写下一本改变你的书。", n.extras.getString(Notification.EXTRA_TEXT));
        // A later push keeps the first notification pointing at its own item.
        service.onReceiveMessageData(app, new GTTransmitMessage(payload.replace("d1", "d2").getBytes(StandardCharsets.UTF_8)));
        // This payload differs only in docId d2. Opening the first notification must still ask for
        // d1, so the second push must not rewrite the first PendingIntent.
        assertTrue(runStartedPushWork());

        // getSavedIntent unwraps the PendingIntent, so the screen it targets can be started
        // directly.
        Activity opened = Phone.start(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(opened instanceof SolicitContributionDetailActivity);
        Phone.wait(Duration.ofMillis(1000));
        // The detail screen requests draftcollect/detail with the docId of the first payload.
        assertEquals("d1", ApiServer.get().last("api/reader/draftcollect/detail").json().get("docId").getAsString());
    }

    @Test
    public void anEmptyClientIdIsNotReportedAndAPayloadWithoutContentOpensMain() {
        GTReceiveIntentService service = pushService();
        service.onReceiveClientId(app, "");
        Phone.wait(Duration.ofMillis(200));
        // runStartedPushWork returns false here: an empty client id starts no PushIntentService,
        // so no insert request is ever sent.
        assertTrue(!runStartedPushWork());
        assertNull(ApiServer.get().last("api/reader/push/collect/insert"));

        // The bytes "null" carry no title, docId or contentType. The notification falls back to
        // the title 读者 and an intent for MainActivity.
        service.onReceiveMessageData(app, new GTTransmitMessage("null".getBytes(StandardCharsets.UTF_8)));
        assertTrue(runStartedPushWork());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("读者", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void mainReportsTheActivationToKuaishouOnceThePhoneStateMayBeRead() {
        // The READ_PHONE_STATE grant is the precondition named in the test. It is given before
        // MainActivity starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // As the launcher hands on to it.
        Phone.start(new Intent(app, MainActivity.class));
        Phone.wait(Duration.ofMillis(500));
        // The activation goes to this path with eventType 1. Code 0 in the server's answer is
        // checked as well.
        ApiServer.Request mirror = ApiServer.get().last("api/train/kuaishoutable/insert");
        assertNotNull(mirror);
        assertEquals(1, mirror.json().get("eventType").getAsInt());
        assertEquals(0, mirror.answer.get("code").getAsInt());
    }
}

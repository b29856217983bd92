/*
 * Drives the app's main screen under Robolectric against a stub API server. The tests open the
 * purchases tab (child 2) and the personal tab (child 3), then follow each entry to the screen it
 * starts. Each test seeds the stub user's JSON record, logs in and clicks through helpers that
 * wait fixed times for asynchronous loading. It then checks visible texts, toasts, started intents
 * and the requests the stub logged. The usual path is myTab, then open, then click; setUp runs
 * before each test and marks the user's coupon as taken so the Home tab's dialog stays out of the
 * way.
 */
package com.zenvedex.mobile.mytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.main.activity.BrowseHistoryActivity;
import com.zenvedex.mobile.main.activity.CollectionActivity;
import com.zenvedex.mobile.main.activity.FeedBackDetailActivity;
import com.zenvedex.mobile.main.activity.FeedbackActivity;
import com.zenvedex.mobile.main.activity.LevelRuleActivity;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.main.activity.ManagerFunnyActivity;
import com.zenvedex.mobile.main.activity.MedalRuleActivity;
import com.zenvedex.mobile.main.activity.MyLevelActivity;
import com.zenvedex.mobile.main.activity.MyMedalActivity;
import com.zenvedex.mobile.main.activity.NewMessageActivity;
import com.zenvedex.mobile.main.activity.ToFriendActivity;
import com.zenvedex.mobile.manuscript.activity.ContributeActivity;
import com.zenvedex.mobile.manuscript.activity.SolicitContributionDetailActivity;
import com.zenvedex.mobile.manuscript.activity.SolicitContributionsActivity;
import com.zenvedex.mobile.youzan.YouzanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import apistub.ApiServer;
import phonelauncher.Phone;

/** Area G: the Bought tab, the My tab and the screens the My tab opens. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Key of the seeded stub user: setUp, myTab and every ApiServer.user lookup use it, and the
     * feedback and contribution forms reuse it as contact text.
     */
    private static final String MOBILE = "13800138000";

    @Before
    public void setUp() {
        TestSupport.server();
        // The Home tab's new-user coupon dialog is another area's; this user has had it.
        ApiServer.get().user(MOBILE).addProperty("newCouponTaken", true);
    }

    /**
     * The cast holds because the intent names MainActivity; Phone.start returns the created
     * instance, so later clicks and lookups act on the screen the app shows.
     */
    private static MainActivity main() {
        return (MainActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Tabs are picked by child position in the tab layout, not by id. The 1500 ms wait gives the
     * tab's fragment time to fetch from the stub before texts are read.
     */
    private static void tab(MainActivity main, int index) {
        ViewGroup tabs = main.findViewById(R.id.cb_main_tablayout);
        tabs.getChildAt(index).performClick();
        Phone.wait(Duration.ofMillis(1500));
    }

    private static MainActivity myTab() {
        // Login is set before main() so the tab loads the logged-in page; the logged-out test
        // below shows the page differs without it.
        TestSupport.loggedInAs(MOBILE);
        MainActivity main = main();
        tab(main, 3);
        return main;
    }

    /** Clicks a view of the My page and follows to the screen it opens. */
    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // Takes first a screen started by the clicked activity itself; the fallback below covers
        // entries that start through the application context instead.
        Activity next = Phone.next(from);
        if (next == null) {
            // ARouter starts from the application.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The queued intent is only recorded by Robolectric, so Phone.start creates the
            // activity it names; with no intent at all, next stays null and the assertion fails.
            next = started == null ? null : Phone.start(started);
        }
        assertNotNull(next);
        // Gives the new screen a second to finish its first requests before callers read its
        // views.
        Phone.wait(Duration.ofMillis(1000));
        return next;
    }

    private static void click(Activity activity, String text) {
        // Phone.withText finds a view by its text; a missing text fails with the text itself as
        // the message.
        View v = Phone.withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Text views inside list rows or tabs usually carry no listener, so this climbs to the
        // nearest ancestor that has one. If none does, the loop ends at the top view and clicks
        // that, which then does nothing.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Phone.wait(Duration.ofMillis(300));
    }

    /** The text of the last toast: BaseActivity's own toast view or a plain one. */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with a custom view is read from its title TextView; a toast without one is a
        // plain text toast, read through the shadow.
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.tvTitleToast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void boughtTabListsPurchasesByTypeAndOpensOne() {
        // Adds l3 to the purchases before the app starts, so the first listing already includes
        // it, while a title that is not bought must stay absent.
        ApiServer.get().user(MOBILE).getAsJsonArray("bought").add("l3");
        TestSupport.loggedInAs(MOBILE);
        MainActivity main = main();
        tab(main, 2);
        List<String> texts = Phone.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("围城 · 精讲") && texts.contains("边城 · 细读") && texts.contains("时长31分钟"));
        assertFalse(texts.contains("朝花夕拾 · 导读"));

        // The category tabs sit above the list, so clicking the course tab reloads it with a new
        // order request.
        click(main, "课程");
        Phone.wait(Duration.ofMillis(1000));
        // anyMatch accepts the course request among any other requests logged for the same
        // endpoint.
        assertTrue(ApiServer.get().received("api/reader/order/my").stream().anyMatch(r -> "course".equals(r.json().get("contentType").getAsString())));
        View row = Phone.withText(main.getWindow().getDecorView(), "写作入门二十讲");
        assertNotNull(Phone.visibleTexts(main).toString(), row);
        ((View) row.getParent()).performClick();
        // The course screen is area E's; here it is enough that it is asked for, as bought.
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the intent is checked: it names the course detail screen with id c1 and chargeState
        // 1, which marks it as bought; the screen itself is not started.
        assertEquals(CourseSpecialDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("docId"));
        assertEquals(1, course.getIntExtra("chargeState", 0));
    }

    @Test
    public void boughtTabHidesItsTabsAndAsksForLoginWhenLoggedOut() {
        // No login here, so the tab hides its category tabs, shows its prompt, and must send no
        // order request at all.
        MainActivity main = main();
        tab(main, 2);
        assertEquals(View.GONE, main.findViewById(R.id.tl_coupon).getVisibility());
        List<String> texts = Phone.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("你购买的内容可以在这里找到"));
        assertTrue(ApiServer.get().received("api/reader/order/my").isEmpty());
    }

    @Test
    public void myPageShowsTheUserHisNumbersAndTheNewMedal() {
        // Seeds one credential in the user record before the page loads, so the latest-credential
        // request has one to return.
        JsonObject cert = new JsonObject();
        cert.addProperty("name", "21天阅读打卡营");
        ApiServer.get().user(MOBILE).getAsJsonArray("credentials").add(cert);
        MainActivity main = myTab();
        List<String> texts = Phone.visibleTexts(main);
        // contains matches whole entries of the visible-text list, so each string must be one
        // view's exact text, such as a level label or a duration with its unit.
        for (String t : new String[]{"书友小林", "读书使人充实", "30读贝", "Lv.2", "本周20m", "累计1.6h", "2个", "1个"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_num).getVisibility());
        // The latest dialog is the new-medal popup. Each of the two latest-award endpoints must be
        // called exactly once, so a page that fetched twice would fail.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(1, ApiServer.get().received("api/reader/medal/latest").size());
        assertEquals(1, ApiServer.get().received("camp/credential/latest").size());
    }

    @Test
    public void levelAndMedalScreensWithTheirRules() {
        MainActivity main = myTab();
        // open follows the click to whatever screen starts, and the instanceof check confirms it
        // is the level screen.
        Activity level = open(main, R.id.level);
        assertTrue(level instanceof MyLevelActivity);
        List<String> texts = Phone.visibleTexts(level);
        assertTrue(texts.toString(), texts.contains("渐入佳境") && texts.contains("需540") && texts.contains("260"));
        // right_title is the title-bar action on each of these screens; here it leads to the rules
        // screen.
        assertTrue(open(level, R.id.right_title) instanceof LevelRuleActivity);

        Activity medals = open(main, R.id.medal);
        assertTrue(medals instanceof MyMedalActivity);
        assertTrue(Phone.visibleTexts(medals).toString(), Phone.visibleTexts(medals).contains("已获得2枚勋章"));
        assertTrue(open(medals, R.id.right_title) instanceof MedalRuleActivity);
    }

    @Test
    public void favouritesByMediaType() {
        // Replaces the likes with two audio items and one course. The default tab must show only
        // the two audio titles, and the course tab must show the course c2.
        JsonArray likes = new JsonArray();
        likes.add("l1");
        likes.add("c2");
        likes.add("l3");
        ApiServer.get().user(MOBILE).add("likes", likes);
        MainActivity main = myTab();
        Activity favourites = open(main, R.id.myLove);
        assertTrue(favourites instanceof CollectionActivity);
        List<String> texts = Phone.visibleTexts(favourites);
        assertTrue(texts.toString(), texts.contains("围城 · 精讲") && texts.contains("边城 · 细读"));
        click(favourites, "课程");
        Phone.wait(Duration.ofMillis(1000));
        assertTrue(Phone.visibleTexts(favourites).toString(), Phone.visibleTexts(favourites).contains("古诗词里的四季"));
    }

    @Test
    public void messagesNotificationsAndReplies() {
        MainActivity main = myTab();
        // The message entry must sit below the status bar, not under it.
        TestSupport.assertBelowStatusBar(main.findViewById(R.id.my_message));
        Activity messages = open(main, R.id.my_message);
        assertTrue(messages instanceof NewMessageActivity);
        List<String> texts = Phone.visibleTexts(messages);
        assertTrue(texts.toString(), texts.contains("新课上线：写作入门二十讲") && texts.contains("21天阅读打卡营开始报名"));
        // Unread replies put a dot on their tab; opening it marks them read.
        View dot = ((com.androidkun.xtablayout.XTabLayout) messages.findViewById(R.id.message_tab)).getTabAt(1).getCustomView().findViewById(R.id.iv_tab_red);
        assertEquals(View.VISIBLE, dot.getVisibility());
        click(messages, "回复");
        Phone.wait(Duration.ofMillis(1000));
        texts = Phone.visibleTexts(messages);
        assertTrue(texts.toString(), texts.contains("同感！方鸿渐太让人着急了。") && texts.contains("写得真好，期待下一篇。"));
        // last returns null when no such request arrived, so non-null proves that opening the tab
        // sent the mark-as-read call.
        assertNotNull(ApiServer.get().last("user/my/reply/markasread"));
    }

    @Test
    public void interestTagsNeedThreeAndAreSaved() {
        MainActivity main = myTab();
        Activity tags = open(main, R.id.manageFunny);
        assertTrue(tags instanceof ManagerFunnyActivity);
        // Two tags are below the minimum of three, so confirming must give the toast and send no
        // save request.
        click(tags, "文学");
        click(tags, "写作");
        tags.findViewById(R.id.btn_sure).performClick();
        Phone.wait(Duration.ofMillis(500));
        assertEquals("请选择至少3个标签", lastToast());
        assertNull(ApiServer.get().last("api/reader/user/tag/setLike"));

        // A third tag reaches the minimum. The stub stores the chosen ids in the user record,
        // which must then hold exactly these three ids in this order.
        click(tags, "历史");
        tags.findViewById(R.id.btn_sure).performClick();
        Phone.wait(Duration.ofMillis(1000));
        assertEquals("[11,12,21]", ApiServer.get().user(MOBILE).get("tagIds").toString());
    }

    /** Two pictures as a gallery hands them back to the system picker's caller: file Uris. */
    private static Intent pickedPictures() throws Exception {
        // Writes two PNGs to the cache directory and packs their file Uris into one ClipData, as a
        // multi-select picker returns them. The first item creates the ClipData and the second is
        // added to it.
        Intent data = new Intent();
        int[] colours = {Color.RED, Color.BLUE};
        for (int i = 0; i < colours.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + i + ".png");
            // Width 60 for the red one and 80 for the blue one, so the two files differ in both
            // size and colour.
            Bitmap picture = Bitmap.createBitmap(60 + i * 20, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (data.getClipData() == null) {
                data.setClipData(new ClipData("pictures", new String[]{"image/png"}, item));
            } else {
                data.getClipData().addItem(item);
            }
        }
        return data;
    }

    @Test
    public void feedbackWithPicturesIsSentAnEmptyOneRefusedAndItsNoticeOpensTheDetail() throws Exception {
        MainActivity main = myTab();
        Activity feedback = open(main, R.id.feedBack);
        assertTrue(feedback instanceof FeedbackActivity);
        // Submitting with nothing typed must be refused with a toast before any request is made.
        feedback.findViewById(R.id.right_title).performClick();
        Phone.wait(Duration.ofMillis(300));
        assertEquals("请填写问题和意见", lastToast());

        click(feedback, "+ 添加图片");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.album).performClick();
        // Choosing the album starts the picker for a result; the test checks that multiple
        // selection is allowed, then hands back the two pictures as the result.
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, pickedPictures());
        Phone.wait(Duration.ofMillis(300));
        RecyclerView pictures = feedback.findViewById(R.id.recyclerview);
        // Two picked pictures give three adapter items, one more than the pictures themselves.
        assertEquals(3, pictures.getAdapter().getItemCount());

        type(feedback, R.id.inputContent, "听书页面希望增加倍速播放。");
        type(feedback, R.id.contacts, "13800138000");
        feedback.findViewById(R.id.right_title).performClick();
        // Upload and submit run asynchronously one after the other, so this polls for up to ten
        // seconds; the screen finishing is the only sign of success.
        long end = System.currentTimeMillis() + 10000;
        while (!feedback.isFinishing() && System.currentTimeMillis() < end) {
            Phone.wait(Duration.ofMillis(200));
        }
        assertTrue(feedback.isFinishing());
        // imgUrls is one comma-separated string from the upload answer; two pictures must give two
        // URLs, and the submit must carry the same string unchanged.
        String urls = ApiServer.get().last("api/reader/upload/image").answer.getAsJsonObject("data").get("imgUrls").getAsString();
        assertEquals(2, urls.split(",").length);
        JsonObject sent = ApiServer.get().last("api/reader/user/feedback/submit").json();
        assertEquals("听书页面希望增加倍速播放。", sent.get("content").getAsString());
        assertEquals(urls, sent.get("imgUrls").getAsString());
        // Downloads the second URL to prove the stub stored the uploaded bytes, not just named
        // them.
        HttpURLConnection picture = (HttpURLConnection) new URL(urls.split(",")[1]).openConnection();
        try (InputStream in = picture.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        Activity messages = open(main, R.id.my_message);
        // After the submit, the messages screen must list a notice that the feedback was received.
        View notice = Phone.withText(messages.getWindow().getDecorView(), "意见反馈已收到");
        assertNotNull(Phone.visibleTexts(messages).toString(), notice);
        ((View) notice.getParent()).findViewById(R.id.message_root).performClick();
        Activity detail = Phone.next(messages);
        assertTrue(detail instanceof FeedBackDetailActivity);
        List<String> texts = Phone.visibleTexts(detail);
        // The detail must show the sent content and a time made of four, two, two, two and two
        // digits with Chinese date characters between them.
        assertTrue(texts.toString(), texts.contains("听书页面希望增加倍速播放。") && texts.stream().anyMatch(t -> t.matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}")));
    }

    /** Opens the feedback form from the My tab with the two pictures picked. */
    private static Activity feedbackWithPictures(MainActivity main) throws Exception {
        // Repeats the picture steps of the test above without their assertions, for tests that
        // only need a form holding two pictures.
        Activity feedback = open(main, R.id.feedBack);
        click(feedback, "+ 添加图片");
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, pickedPictures());
        Phone.wait(Duration.ofMillis(300));
        return feedback;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Phone.until returns false if the condition is still unmet after ten seconds, which fails
        // the test rather than hanging it.
        assertTrue(Phone.until(Duration.ofSeconds(10), condition));
    }

    // A feedback the server refuses is sent again with its pictures once, not once more each time.
    @Test
    public void aRefusedFeedbackIsSentAgainWithItsPicturesOnce() throws Exception {
        MainActivity main = myTab();
        Activity feedback = feedbackWithPictures(main);
        type(feedback, R.id.inputContent, "希望增加夜间模式。");
        // A contact of only spaces makes the stub answer the submit with code 400, and the form
        // must stay open.
        type(feedback, R.id.contacts, "   ");
        feedback.findViewById(R.id.right_title).performClick();
        // Waits for the answer as well as the request, since the code is read from the answer on
        // the next line.
        waitFor(() -> ApiServer.get().last("api/reader/user/feedback/submit") != null && ApiServer.get().last("api/reader/user/feedback/submit").answer != null);
        assertEquals(400, ApiServer.get().last("api/reader/user/feedback/submit").answer.get("code").getAsInt());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.contacts, "reader@example.com");
        feedback.findViewById(R.id.right_title).performClick();
        waitFor(feedback::isFinishing);
        // Two submits gave two upload requests, one per attempt. The accepted submit must carry
        // the URLs from the last upload.
        assertEquals(2, ApiServer.get().received("api/reader/upload/image").size());
        String urls = ApiServer.get().last("api/reader/upload/image").answer.getAsJsonObject("data").get("imgUrls").getAsString();
        assertEquals(2, urls.split(",").length);
        assertEquals(urls, ApiServer.get().last("api/reader/user/feedback/submit").json().get("imgUrls").getAsString());
    }

    // Pictures the server refuses to take (the login has expired) are told, and the form stays.
    @Test
    public void aRefusedPictureUploadIsToldAndTheFormStays() throws Exception {
        MainActivity main = myTab();
        Activity feedback = feedbackWithPictures(main);
        type(feedback, R.id.inputContent, "希望增加夜间模式。");
        type(feedback, R.id.contacts, "13800138000");
        // Replaces the app's stored token, so the upload is refused and the failure toast is the
        // only result.
        cn.britenor.library.core.app.Contacts.APPTOKEN = "expired";
        feedback.findViewById(R.id.right_title).performClick();
        waitFor(() -> "上传失败".equals(lastToast()));
        assertFalse(feedback.isFinishing());
    }

    // Two photos taken with the camera for one feedback are both sent, the first not overwritten.
    @Test
    public void twoPhotosTakenForOneFeedbackAreBothSent() throws Exception {
        MainActivity main = myTab();
        Activity feedback = open(main, R.id.feedBack);
        // Granting the camera permission lets the click start the capture intent instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The file provider keeps its storage roots for the process, and each test has new storage.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Both shots use this one path, and the test writes the file just before each camera
        // result. The app must have read the first shot before the second replaces it.
        File shot = new File(Environment.getExternalStorageDirectory(), feedback.getPackageName() + "/temp/default_image.jpg");
        for (int colour : new int[]{Color.RED, Color.BLUE}) {
            click(feedback, "+ 添加图片");
            ShadowDialog.getLatestDialog().findViewById(R.id.phone).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colour);
            try (FileOutputStream out = new FileOutputStream(shot)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The camera result carries no data intent, as when the camera wrote to the output
            // path it was given.
            shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, null);
            Phone.wait(Duration.ofMillis(300));
        }
        type(feedback, R.id.inputContent, "两张截图。");
        type(feedback, R.id.contacts, "13800138000");
        feedback.findViewById(R.id.right_title).performClick();
        waitFor(feedback::isFinishing);
        // Two photos must give two URLs in the last upload's answer.
        String[] urls = ApiServer.get().last("api/reader/upload/image").answer.getAsJsonObject("data").get("imgUrls").getAsString().split(",");
        assertEquals(2, urls.length);
        byte[][] sent = new byte[2][];
        for (int i = 0; i < 2; i++) {
            try (InputStream in = new URL(urls[i]).openStream()) {
                sent[i] = in.readAllBytes();
            }
        }
        // The red and the blue JPEG must come back as different bytes; if the second shot had
        // replaced the first, the two downloads would match.
        assertFalse(java.util.Arrays.equals(sent[0], sent[1]));
    }

    @Test
    public void invitePosterSharesToAMissingClientAndTheShopOpens() {
        MainActivity main = myTab();
        Activity invite = open(main, R.id.to_friend_app);
        assertTrue(invite instanceof ToFriendActivity);
        assertTrue(Phone.visibleTexts(invite).contains("书友小林"));
        // The invite button opens a share sheet as a dialog, which must be showing before a target
        // is picked.
        click(invite, "邀请好友");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // WeChat's client is not installed: the sheet closes, the poster stays and no other app opens.
        sheet.findViewById(R.id.weichat).performClick();
        Phone.wait(Duration.ofMillis(300));
        assertFalse(sheet.isShowing());
        assertFalse(invite.isFinishing());
        // Drains every intent the poster screen started; only permission requests may appear, so
        // no sharing app or other screen was opened.
        for (Intent started = shadowOf(invite).getNextStartedActivity(); started != null; started = shadowOf(invite).getNextStartedActivity()) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        // Finishing the poster screen makes the My tab's screen the one the next open call clicks
        // on.
        invite.finish();
        Activity shop = open(main, R.id.shoppingMall);
        assertTrue(shop instanceof YouzanActivity);
        // The shop screen must have loaded its fixed home page, with the shop id as a query
        // parameter, into its web view.
        assertEquals("https://shop.example/wscshop/showcase/homepage?kdt_id=1000000",
                shadowOf((android.webkit.WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
        // Back with no page history in the web view finishes the shop screen.
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void contributionsBrowseReadSubmitAndTheHistoryKeepsIt() {
        MainActivity main = myTab();
        Activity list = open(main, R.id.solicitContribution);
        assertTrue(list instanceof SolicitContributionsActivity);
        List<String> texts = Phone.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("“我与一本书”征文") && texts.contains("夏日诗会投稿"));
        View row = Phone.withText(list.getWindow().getDecorView(), "“我与一本书”征文");
        ((View) row.getParent()).performClick();
        Activity detail = Phone.next(list);
        assertTrue(detail instanceof SolicitContributionDetailActivity);
        Phone.wait(Duration.ofMillis(1500));
        // Opening the detail must request it with the listed item's id, d1, which the later submit
        // reuses.
        assertEquals("d1", ApiServer.get().last("api/reader/draftcollect/detail").json().get("docId").getAsString());
        Activity contribute = open(detail, R.id.inReceive);
        assertTrue(contribute instanceof ContributeActivity);
        // Submitting the empty form is refused first for the missing title, the first field
        // checked.
        contribute.findViewById(R.id.right_title).performClick();
        Phone.wait(Duration.ofMillis(300));
        assertEquals("请输入文章标题", lastToast());
        type(contribute, R.id.title, "我和《边城》");
        type(contribute, R.id.content, "那年夏天，我第一次读到翠翠的故事。");
        type(contribute, R.id.contactInformation, "13800138000");
        contribute.findViewById(R.id.right_title).performClick();
        Phone.wait(Duration.ofMillis(1000));
        // The submit must carry the contribution id from the detail and the typed title.
        JsonObject sent = ApiServer.get().last("api/reader/draftcollect/submit").json();
        assertEquals("d1", sent.get("docId").getAsString());
        assertEquals("我和《边城》", sent.get("title").getAsString());

        Activity history = open(main, R.id.browserHistory);
        assertTrue(history instanceof BrowseHistoryActivity);
        // The visited contribution must be in the browsing history, dated today in year-month-day
        // form.
        assertTrue(Phone.visibleTexts(history).toString(), Phone.visibleTexts(history).contains("“我与一本书”征文"));
        assertTrue(Phone.visibleTexts(history).contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }
}

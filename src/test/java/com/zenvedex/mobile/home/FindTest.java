/*
 * Tests the Find tab and its three pages against the stub server's seeded users, posts, videos and
 * contributions. page() finds a page's fragment by searching nested fragment managers breadth
 * first. scan() then walks every shown RecyclerView in it, scrolling to and laying out each
 * position so that rows off screen can be read or clicked. row, rows, shows and tapIn build on
 * scan. The tests join these row lookups with the server's recorded requests and user records to
 * check follows, likes, playback, paging and routing. routed() catches activities that were
 * started from the application rather than from MainActivity.
 */
package com.zenvedex.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import cn.britenor.library.video.NewsVideoPlayer;
import cn.britenor.library.video.NewsVideoPlayerManager;

import com.google.gson.Gson;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.activity.FullVideoActivity;
import com.zenvedex.mobile.activity.ImageViewActivity;
import com.zenvedex.mobile.community.activity.CommunityActivity;
import com.zenvedex.mobile.community.activity.OtherHomeActivity;
import com.zenvedex.mobile.detailbook.activity.ManuScriptActivity;
import com.zenvedex.mobile.find.fragment.BillboardFragment;
import com.zenvedex.mobile.find.fragment.RecommendFragment;
import com.zenvedex.mobile.find.fragment.VideoFragment;
import com.zenvedex.mobile.main.activity.LoginActivity;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.model.MediaBean;
import com.zenvedex.mobile.view.NineGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class FindTest {
    /**
     * Set before each test; the assertions read its recorded requests, answers and user records.
     */
    private ApiServer server;

    @Before
    public void pointAtServer() {
        server = TestSupport.server();
        // The phone's decoder reads each seeded video's length from its file.
        for (String[] video : new String[][]{{"v1", "180000"}, {"v2", "240000"}, {"v3", "300000"}}) {
            // The values are durations in milliseconds: 180000 shows as 03:00 and 240000 as 04:00
            // in the player controls. The key must be the exact URL the player opens, the server
            // base plus /media/<id>.mp4, or no duration is found.
            ShadowMediaMetadataRetriever.addMetadata(server.url() + "/media/" + video[0] + ".mp4",
                    MediaMetadataRetriever.METADATA_KEY_DURATION, video[1]);
        }
    }

    /** The app from its icon, on the Find tab. */
    private static MainActivity find() {
        // After the app starts, child 1 of the bottom tab bar is clicked to show Find;
        // videosPlayAndAreLiked later clicks child 0 to leave it.
        MainActivity main = Screens.main();
        ((ViewGroup) main.findViewById(R.id.cb_main_tablayout)).getChildAt(1).performClick();
        // Waiting for a hot circle's name confirms that the Find content has loaded before a test
        // uses it.
        Screens.shows(main, "热门圈子", "书虫俱乐部");
        return main;
    }

    /** The view of the Find tab's page of this type (推荐, 视频, 榜单). */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        // size() is read again on each pass, so child fragments added below are visited later in
        // the same loop, which gives a breadth-first search.
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return all.get(i).getView();
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // Reached only when no fragment at any depth has the type; the type's name is put in the
        // failure message.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows of a page's lists, each scrolled into view and laid out in turn, until one is accepted. */
    private static View scan(View page, Predicate<View> accept) {
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(page, lists);
        for (RecyclerView list : lists) {
            // Lists that are not shown, such as the list hidden behind the recommend switch, are
            // skipped; the item count is read again on each pass.
            for (int position = 0; list.isShown() && position < list.getAdapter().getItemCount(); position++) {
                // A RecyclerView keeps views only for rows near the visible area, so each position
                // is scrolled to before its view is asked for.
                list.scrollToPosition(position);
                // Measuring and laying out at the list's current size applies the scroll, so
                // findViewByPosition can return the row's view.
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                // May still be null for a position that got no view; such positions are passed
                // over.
                View item = list.getLayoutManager().findViewByPosition(position);
                if (item != null && accept.test(item)) {
                    return item;
                }
            }
        }
        // null means no shown list had an accepted row; row() turns that into a failure that lists
        // the rows seen.
        return null;
    }

    private static void collectLists(View view, List<RecyclerView> out) {
        // Recursion stops at a RecyclerView, so lists nested inside a list's rows are not
        // collected on their own.
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of a page's shown rows, in list order. */
    private static List<String> rows(View page) {
        List<String> texts = new ArrayList<>();
        // The predicate always rejects, so scan visits every row and serves only to gather their
        // texts.
        scan(page, item -> {
            texts.addAll(Screens.texts(item));
            return false;
        });
        return texts;
    }

    /** Waits until a page's rows show all of the texts, and returns what they show. */
    private static List<String> shows(View page, String... texts) {
        Screens.until(() -> rows(page).containsAll(List.of(texts)));
        // Rows are read again after the wait, so the caller gets the order and texts that met the
        // condition, which billboard ranking relies on.
        return rows(page);
    }

    /** The row of a page that shows this text. */
    private static View row(View page, String text) {
        View row = scan(page, item -> Screens.withText(item, text) != null);
        if (row == null) {
            // The failure message lists every row text that was found.
            throw new AssertionError("no row shows " + text + " among " + rows(page));
        }
        return row;
    }

    private static void tapIn(View page, String rowText, int id) {
        row(page, rowText).findViewById(id).performClick();
        // The wait lets the click's request and screen update run before the caller checks them.
        Phone.wait(Duration.ofMillis(300));
    }

    /** The activity an ARouter navigation started from the application. */
    private static Activity routed() {
        Phone.wait(Duration.ofMillis(200));
        // Starts launched from the application are recorded on the application's shadow. The next
        // intent there is started with Phone.start; null means nothing was started, which fails
        // the callers' instanceof checks.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : Phone.start(intent);
    }

    /** 推荐 lists hot circles and active readers; a circle opens; following and unfollowing (after a second thought) a reader. */
    @Test
    public void recommendOpensCirclesAndFollowsReaders() {
        TestSupport.loggedInAs("13800138000");
        MainActivity main = find();
        View recommend = page(main, RecommendFragment.class);
        shows(recommend, "书虫俱乐部", "一起读书，一起成长。", "诗词同好会", "写作练习室");
        // Clicking the whole circle row opens the circle screen; the detail request must then
        // carry circleId 2.
        row(recommend, "诗词同好会").performClick();
        assertTrue(routed() instanceof CommunityActivity);
        Screens.until(() -> server.last("circle/detail") != null);
        assertEquals(2, server.last("circle/detail").json().get("circleId").getAsInt());

        // The switch turns the list from circles to active readers' posts.
        recommend.findViewById(R.id.recommend_switch).performClick();
        assertTrue(Screens.texts(recommend).contains("活跃用户"));
        shows(recommend, "青灯夜读", "今天读完了《围城》，方鸿渐的每一次选择都让人叹气。", "圈子：书虫俱乐部", "执笔少年", "1天前");
        // rows() skips lists that are not shown, so a circle's name here would mean the circle
        // list is still visible.
        assertFalse(rows(recommend).contains("写作练习室"));
        tapIn(recommend, "执笔少年", R.id.user_photo);
        Activity reader = routed();
        assertTrue(reader instanceof OtherHomeActivity);
        // The routed intent carries the poster's id as a string under the extra key useId.
        assertEquals("20003", reader.getIntent().getStringExtra("useId"));

        // 南山听雨 wrote two of the posts: both rows follow.
        String first = "“山重水复疑无路，柳暗花明又一村。”分享今天抄的一首诗。";
        String second = "推荐一本适合睡前读的小书：《边城》。";
        assertTrue(Screens.texts(row(recommend, second)).contains("关注"));
        // Following from the first post must also update the second post by the same author. The
        // single follow request must carry userId 20002.
        tapIn(recommend, first, R.id.follow_btn);
        Screens.until(() -> Screens.texts(row(recommend, second)).contains("已关注"));
        assertEquals(20002, server.last("api/reader/circle/user/follow").json().get("userId").getAsInt());
        assertTrue(Screens.texts(row(recommend, first)).contains("已关注"));

        // Unfollowing asks first; 取消 keeps the follow.
        String followed = "今天读完了《围城》，方鸿渐的每一次选择都让人叹气。";
        tapIn(recommend, followed, R.id.follow_btn);
        // Unfollowing first shows a confirm dialog.
        assertTrue(Screens.dialogTexts().contains("确定不再关注吗？"));
        tapDialog("取消");
        // 取消 must send no unfollow request.
        assertNull(server.last("api/reader/circle/user/unfollow"));
        tapIn(recommend, followed, R.id.follow_btn);
        tapDialog("确定");
        Screens.until(() -> Screens.texts(row(recommend, followed)).contains("关注"));
        assertEquals(20001, server.last("api/reader/circle/user/unfollow").json().get("userId").getAsInt());
        // After this follow and unfollow, the server's record of the reader's following list holds
        // only 20002.
        assertEquals("[20002]", server.user("13800138000").get("following").toString());
    }

    /** 视频 lists the videos; one plays, goes full screen and back; a like counts once. */
    @Test
    public void videosPlayAndAreLiked() {
        TestSupport.loggedInAs("13800138000");
        MainActivity main = find();
        Screens.tap(main, "视频");
        View videos = page(main, VideoFragment.class);
        // The row texts include a category, a date and like counts; 31 is the like count of 编辑部的一天
        // before it is liked.
        shows(videos, "三分钟读懂《围城》", "名著速读", "2024-10-08", "56", "编辑部的一天", "幕后", "31", "怎样写好开头");

        tapIn(videos, "编辑部的一天", R.id.iv_play_news_video_player);
        NewsVideoPlayer player = (NewsVideoPlayer) row(videos, "编辑部的一天").findViewById(R.id.video);
        Screens.until(player::isPlaying);
        // 240000 is the duration seeded for v2, the video whose praise request below names docId
        // v2.
        assertEquals(240000, player.getDuration());
        // Two seconds of clock time must move the play position past zero.
        Phone.wait(Duration.ofSeconds(2));
        assertTrue(player.getCurrentPosition() > 0);
        // The controls hide while it plays; a tap on the picture shows them.
        View controls = controls(player);
        // The total time, 240000 ms formatted as 04:00, is not among the control texts until a tap
        // shows the controls.
        assertFalse(Screens.texts(controls).contains("04:00"));
        controls.performClick();
        assertTrue(Screens.texts(controls).contains("04:00"));

        controls.findViewById(R.id.iv_full_screen_news_video_player).performClick();
        assertTrue(player.isFullScreen());
        // Back from full screen returns the player to its normal state, and it must still be
        // playing.
        controls.findViewById(R.id.iv_back).performClick();
        assertTrue(player.isNormal());
        assertTrue(player.isPlaying());

        tapIn(videos, "编辑部的一天", R.id.like_icon);
        Screens.until(() -> Screens.texts(row(videos, "编辑部的一天")).contains("32"));
        // The praise request body must be exactly docId v2 with type 1.
        assertEquals("{\"docId\":\"v2\",\"type\":1}", server.last("api/reader/content/praise").json().toString());
        // A second tap on a liked video is let go.
        tapIn(videos, "编辑部的一天", R.id.like_icon);
        Phone.wait(Duration.ofMillis(500));
        // Only one praise request is recorded across both taps, and the count stays at 32.
        assertEquals(1, server.received("api/reader/content/praise").size());
        assertTrue(Screens.texts(row(videos, "编辑部的一天")).contains("32"));

        // Leaving the Find tab pauses it.
        ((ViewGroup) main.findViewById(R.id.cb_main_tablayout)).getChildAt(0).performClick();
        Phone.wait(Duration.ofMillis(300));
        // Clicking Home's tab must leave the player paused rather than playing.
        assertTrue(player.isPaused());
    }

    /** A camp's video plays in FullVideoActivity, opened full screen; back closes it. */
    @Test
    public void fullVideoPlaysAndBackCloses() {
        MainActivity main = Screens.main();
        // The media is built from JSON, so its URL matches the duration seeded for v1, 180000 ms.
        MediaBean media = new Gson().fromJson("{\"title\":\"三分钟读懂《围城》\",\"mediaUrl\":\"" + server.url()
                + "/media/v1.mp4\",\"cover\":\"" + server.url() + "/img/v1.png\"}", MediaBean.class);
        FullVideoActivity.openFullVideoActivity(main, media);
        Activity full = Phone.next(main);
        NewsVideoPlayer player = full.findViewById(R.id.nvp_video_player);
        Screens.until(player::isPlaying);
        // This activity opens the player straight into full screen.
        assertTrue(player.isFullScreen());
        // The search starts from the window's decor view, since here the controls are not reached
        // through a list row.
        View controls = controls(full.getWindow().getDecorView());
        controls.performClick();
        // 180000 ms is shown as 03:00.
        assertTrue(Screens.texts(controls).contains("03:00"));

        controls.findViewById(R.id.iv_back).performClick();
        // Here back finishes the activity instead of leaving full screen.
        assertTrue(full.isFinishing());
    }

    /** 榜单 lists the contributions by rank; one opens as an article; pulling past the end says so. */
    @Test
    public void billboardListsContributionsAndOpensOne() {
        MainActivity main = find();
        Screens.tap(main, "榜单");
        View billboard = page(main, BillboardFragment.class);
        List<String> shown = shows(billboard, "读《围城》札记", "城里城外，都是人生。", "432", "5400", "远方的灯火", "外婆的菜园", "雨夜读诗");
        // shows() returns rows in list order, so these index comparisons check the ranking.
        assertTrue(shown.indexOf("读《围城》札记") < shown.indexOf("远方的灯火"));
        assertTrue(shown.indexOf("远方的灯火") < shown.indexOf("外婆的菜园"));
        assertTrue(shown.indexOf("外婆的菜园") < shown.indexOf("雨夜读诗"));

        row(billboard, "读《围城》札记").performClick();
        assertTrue(routed() instanceof ManuScriptActivity);
        // Waits for both the request and its recorded answer, since the title is read from the
        // answer.
        Screens.until(() -> server.last("api/reader/discovery/article/detail") != null
                && server.last("api/reader/discovery/article/detail").answer != null);
        ApiServer.Request detail = server.last("api/reader/discovery/article/detail");
        assertEquals("a103", detail.json().get("docId").getAsString());
        assertEquals("读《围城》札记", detail.answer.getAsJsonObject("data").get("title").getAsString());

        SmartRefreshLayout refresh = billboard.findViewById(R.id.base_smart_refresh);
        // Triggers a load-more as if the list were pulled past its end; the footer must then say
        // there is no more data.
        refresh.autoLoadMore();
        Screens.until(() -> Screens.texts(refresh).contains("没有更多数据了"));
        // The load-more request must ask for page 2, and the rows loaded earlier must stay.
        assertEquals(2, server.last("api/reader/contribute/list").json().get("current").getAsInt());
        assertTrue(rows(billboard).contains("雨夜读诗"));
    }

    /** A reader's own post offers no follow; a post's pictures open the viewer at the one tapped. */
    @Test
    public void ownPostHasNoFollowAndItsPicturesOpen() throws Exception {
        // The access token from this login is used to post as the same reader outside the app.
        String token = TestSupport.loggedInAs("13800138000").getAccess_token();
        // Posted earlier from another phone of this reader.
        String body = "{\"circleId\":1,\"content\":\"晚饭后读了两页《边城》。\",\"images\":[\"" + server.url() + "/img/p1.png\",\""
                + server.url() + "/img/p2.png\"]}";
        // OkHttp sends the post straight to the stub server, so the app only learns of it from the
        // feed. try-with-resources closes the response. The reply must begin with code 0.
        try (okhttp3.Response posted = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "/circle/api/reader/circle/topic/add/").header("token", token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build()).execute()) {
            assertTrue(posted.body().string().startsWith("{\"code\":0"));
        }
        MainActivity main = find();
        View recommend = page(main, RecommendFragment.class);
        recommend.findViewById(R.id.recommend_switch).performClick();
        shows(recommend, "晚饭后读了两页《边城》。", "执笔少年");
        View mine = row(recommend, "晚饭后读了两页《边城》。");
        // A reader's own post hides the follow button with INVISIBLE, which keeps its space in the
        // row; another reader's row shows it.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.follow_btn).getVisibility());
        assertEquals(View.VISIBLE, row(recommend, "执笔少年").findViewById(R.id.follow_btn).getVisibility());

        NineGridView pictures = mine.findViewById(R.id.img_content);
        assertEquals(2, pictures.getChildCount());
        // Clicking the second of two pictures must open the viewer with two pages, at index 1.
        pictures.getChildAt(1).performClick();
        Activity viewer = Phone.next(main);
        assertTrue(viewer instanceof ImageViewActivity);
        androidx.viewpager.widget.ViewPager pages = viewer.findViewById(R.id.image_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    /** Following a reader and liking a video need a login: a guest is sent to it and nothing is sent. */
    @Test
    public void guestsLogInToFollowOrLike() {
        MainActivity main = find();
        View recommend = page(main, RecommendFragment.class);
        recommend.findViewById(R.id.recommend_switch).performClick();
        shows(recommend, "执笔少年");
        assertFalse(Screens.texts(row(recommend, "执笔少年")).contains("已关注"));
        tapIn(recommend, "执笔少年", R.id.follow_btn);
        // A guest's follow tap routes to LoginActivity.
        assertTrue(routed() instanceof LoginActivity);

        Screens.tap(main, "视频");
        View videos = page(main, VideoFragment.class);
        shows(videos, "怎样写好开头");
        tapIn(videos, "怎样写好开头", R.id.like_icon);
        assertTrue(routed() instanceof LoginActivity);
        // Neither a follow nor a praise request is recorded for the guest.
        assertNull(server.last("api/reader/circle/user/follow"));
        assertNull(server.last("api/reader/content/praise"));
    }

    /** The control layer over a player's picture. */
    private static View controls(View root) {
        // Climbs parents from the play button until a NewsVideoPlayerController, so the button
        // must sit inside one under root.
        View view = root.findViewById(R.id.iv_play_news_video_player);
        while (!(view instanceof cn.britenor.library.video.NewsVideoPlayerController)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the button with this text on the dialog shown last. */
    private static void tapDialog(String text) {
        // Finds the view with this text in the latest dialog's decor view and clicks it; the wait
        // lets the result run.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        Phone.wait(Duration.ofMillis(300));
    }
}

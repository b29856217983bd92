/*
 * Lesson page tests for a reader who owns camp t1, which is added in setup. Helpers open a lesson
 * through JumpHelper and wait for its title, and fetch the dialog that is showing. handBack passes
 * a finished activity's result to its opener, since the tests deliver results between the app's
 * screens themselves. The tests cover a lesson's parts and clock-in, the clock-in calendar with a
 * note, handing in homework with text, a picture and a choice, and likes on classmates' work. Each
 * test checks both what the screen shows and the requests the stub server recorded, including
 * their JSON bodies and answers.
 */
package com.zenvedex.mobile.trainingcamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.coursespecial.Screens;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.activity.ClockInCalendarActivity;
import com.zenvedex.training_camp.activity.DoSAQActivity;
import com.zenvedex.training_camp.activity.TrainingDetailActivity;
import com.zenvedex.training_camp.activity.WorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import apistub.ApiServer;
import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    static final String MOBILE = "13800138000";

    @Before
    public void pointAtServer() {
        TestSupport.server();
        TestSupport.loggedInAs(MOBILE);
        // Owning t1 makes every test here a camp member; without it the lesson detail is refused,
        // as CampRulesTest checks.
        ApiServer.get().user(MOBILE).getAsJsonArray("bought").add("t1");
    }

    /** A lesson page as the app opens it (JumpHelper, its docId), once its title shows. */
    static TrainingDetailActivity lesson(String docId, String title) {
        JumpHelper.openTrainingCampClassDetailActivity(docId);
        Activity lesson = Screens.opened(null);
        assertTrue(lesson instanceof TrainingDetailActivity);
        // The lesson content arrives asynchronously, so the title is the sign that the page has
        // been filled.
        assertTrue(Screens.waitFor(() -> Screens.shows(lesson, title)));
        return (TrainingDetailActivity) lesson;
    }

    static Dialog shownDialog() {
        // Dialogs here open after a server answer, so the helper waits until one exists and is
        // showing before returning it.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** The finished screen's result reaches the screen that started it for a result. */
    static void handBack(Activity finished, Activity opener) {
        // The finished screen's start intent, result code and result data go to the opener's
        // result callback; the 300 ms pause lets any reload it triggers run.
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Phone.wait(Duration.ofMillis(300));
    }

    /**
     * I3: today's lesson shows its text (given to the asset page), audio (played and counted), video, clock-in and
     * homework; a tap clocks
     * in and offers a note, an empty note is not sent; clocked in, the button opens the calendar.
     */
    @Test
    public void lessonShowsItsPartsAndClocksIn() {
        TrainingDetailActivity lesson = lesson("t1-2", "第2课 带着问题去读");
        assertTrue(Screens.shows(lesson, "提问式阅读"));
        assertTrue(Screens.shows(lesson, "做一张阅读卡片"));
        assertTrue(Screens.shows(lesson, "读完一章并写下一个问题"));
        assertTrue(Screens.shows(lesson, "写下你今天读书时提出的一个问题"));
        assertTrue(Screens.shows(lesson, "去做作业"));
        assertTrue(Screens.shows(lesson, "提交作业后可查看同学的作业"));
        android.webkit.WebView web = lesson.findViewById(R.id.webView);
        // The test calls the WebView client's onPageFinished itself; the client then evaluates
        // JavaScript carrying the lesson text, which is checked by its content.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("我想从这本书里得到什么"));
        lesson.findViewById(R.id.palyStatus).performClick();
        // The audio tap starts an activity whose class name ends in AudioPlayActivity and also
        // posts a course status of type AUDIO, which counts the play.
        assertTrue(String.valueOf(Screens.asked(lesson)).endsWith("AudioPlayActivity"));
        assertTrue(Screens.waitFor(() -> ApiServer.get().last("camp/course/status") != null));
        assertEquals("AUDIO", ApiServer.get().last("camp/course/status").json().get("type").getAsString());

        // While the reader is not clocked in, the first tap saves a clock-in at once. The save has
        // empty content, the lesson as docId and its camp as pid, and only then is the note dialog
        // offered.
        lesson.findViewById(R.id.lockType).performClick();
        assertTrue(Screens.waitFor(() -> ApiServer.get().last("camp/clockin/save") != null));
        JsonObject clock = ApiServer.get().last("camp/clockin/save").json();
        assertEquals("t1-2", clock.get("docId").getAsString());
        assertEquals("t1", clock.get("pid").getAsString());
        assertEquals("", clock.get("content").getAsString());
        Dialog note = shownDialog();
        // Pushing an empty note closes the dialog without a second save, so the save count stays
        // at 1.
        note.findViewById(R.id.push).performClick();
        Phone.wait(Duration.ofMillis(300));
        assertFalse(note.isShowing());
        assertEquals(1, ApiServer.get().received("camp/clockin/save").size());

        // Once clocked in, the same button opens the calendar for camp t1 instead of saving again.
        lesson.findViewById(R.id.lockType).performClick();
        Activity calendar = Screens.opened(lesson);
        assertTrue(calendar instanceof ClockInCalendarActivity);
        assertEquals("t1", calendar.getIntent().getStringExtra("trainingCampId"));
        assertTrue(Screens.waitFor(() -> ApiServer.get().last("camp/clockin/my") != null));
        // The calendar loads my clock-ins and then shows the lesson's clock-in task text.
        assertTrue(Screens.waitFor(() -> Screens.shows(calendar, "读完一章并写下一个问题")));
    }

    /**
     * I3: the calendar, reached from yesterday's missed lesson, offers today's clock-in; one tap clocks in, the note
     * written after it is kept and shown.
     */
    @Test
    public void calendarClocksInTodayWithANote() {
        TrainingDetailActivity lesson = lesson("t1-1", "第1课 读书从习惯开始");
        lesson.findViewById(R.id.lockType).performClick();
        Activity calendar = Screens.opened(lesson);
        assertTrue(calendar instanceof ClockInCalendarActivity);
        // wait_clock_in turns visible when today's clock-in is still open, after the calendar's
        // data has loaded.
        assertTrue(Screens.waitFor(() -> calendar.findViewById(R.id.wait_clock_in).getVisibility() == View.VISIBLE));
        assertTrue(Screens.shows(calendar, "打卡日历"));

        calendar.findViewById(R.id.one_click_clock_in).performClick();
        Dialog note = shownDialog();
        // One tap saves right away with empty content, before the note dialog is used.
        assertEquals("", ApiServer.get().last("camp/clockin/save").json().get("content").getAsString());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.lost_clock_in).getVisibility());
        ((EditText) note.findViewById(R.id.edittext)).setText("读了半本《边城》");
        // The counter reads typed length over the limit: 读了半本《边城》 is 8 characters, so it shows
        // 8/30.
        assertEquals("8/30", ((TextView) note.findViewById(R.id.inputcout)).getText().toString());
        note.findViewById(R.id.push).performClick();
        assertTrue(Screens.waitFor(() -> calendar.findViewById(R.id.clock_in_over).getVisibility() == View.VISIBLE));
        assertTrue(Screens.shows(calendar, "读了半本《边城》"));
        JsonObject saved = ApiServer.get().last("camp/clockin/save").json();
        // The note is saved against t1-2, today's lesson, although the calendar was reached from
        // t1-1.
        assertEquals("t1-2", saved.get("docId").getAsString());
        assertEquals("读了半本《边城》", saved.get("content").getAsString());
    }

    /**
     * I3: homework with a text answer and a picture, and a choice: a short answer can't be confirmed, nothing can be
     * handed in before an answer; handed in, the lesson shows the classmates' work with mine, and my work reopens.
     */
    @Test
    public void homeworkWithTextAndPictureIsHandedIn() throws Exception {
        TrainingDetailActivity lesson = lesson("t1-1", "第1课 读书从习惯开始");
        Screens.waitFor(() -> Screens.shows(lesson, "去做作业"));
        lesson.findViewById(R.id.lookMywork).performClick();
        Activity work = Screens.opened(lesson);
        assertTrue(work instanceof WorkActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(work, "每天读多久最容易坚持？")));
        TextView submit = work.findViewById(R.id.right_title);
        // Hand-in stays disabled until at least one question has an answer.
        assertFalse(submit.isEnabled());

        RecyclerView questions = work.findViewById(R.id.recycler_view);
        // Picking option B on the choice question is enough to enable hand-in.
        Screens.clickInRow(questions, "二十分钟", R.id.b_text);
        assertTrue(submit.isEnabled());
        // Tapping the text question's answer field opens the short-answer screen for the result.
        Screens.clickInRow(questions, "你最近读完的一本书", R.id.edit_answer);
        Activity saq = Screens.opened(work);
        assertTrue(saq instanceof DoSAQActivity);
        TextView sure = saq.findViewById(R.id.right_title);
        EditText input = saq.findViewById(R.id.input_content);
        input.setText("《边城》");
        // The short answer 《边城》 leaves confirm disabled, while the full sentence below enables it.
        assertFalse(sure.isEnabled());
        input.setText("读完了《边城》，最难忘翠翠在渡口的等待。");
        assertTrue(sure.isEnabled());
        saq.findViewById(R.id.select_pic).performClick();
        // The picture button asks for a GET_CONTENT picker for a result, which the test answers
        // itself.
        Intent asked = shadowOf(saq).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        File picture = new File(saq.getCacheDir(), "ferry.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Intent picked = new Intent();
        // The picked file's URI is returned inside ClipData, the form a multi-select picker
        // answers with.
        picked.setClipData(new ClipData("pictures", new String[]{"image/png"}, new ClipData.Item(Uri.fromFile(picture))));
        shadowOf(saq).receiveResult(asked, Activity.RESULT_OK, picked);
        sure.performClick();
        // Confirm finishes the answer screen, and handBack brings its text and picture back into
        // the work list.
        assertTrue(saq.isFinishing());
        handBack(saq, work);
        assertTrue(Screens.shows(work, "最难忘翠翠在渡口的等待"));

        submit.performClick();
        Dialog confirm = shownDialog();
        assertTrue(((TextView) confirm.findViewById(com.zenvedex.mobile.R.id.title)).getText().toString().contains("作业已全部完成"));
        // These ids come from the app module's R, since the confirm dialog belongs to that module.
        confirm.findViewById(com.zenvedex.mobile.R.id.right).performClick();
        assertTrue(Screens.waitFor(work::isFinishing));
        // The hand-in body is a JSON array with one element per answered question: first the text
        // answer for homework 101 of lesson t1-1 with one uploaded image, then the choice answer
        // b.
        JsonArray handed = ApiServer.get().last("camp/homework/save").body.getAsJsonArray();
        assertEquals(2, handed.size());
        JsonObject text = handed.get(0).getAsJsonObject();
        assertEquals(101, text.get("homeworkId").getAsInt());
        assertEquals("t1-1", text.get("docId").getAsString());
        assertEquals(1, text.getAsJsonArray("images").size());
        assertEquals("b", handed.get(1).getAsJsonObject().get("answer").getAsString());

        // Returning the work screen's result makes the lesson reload and show my answer next to
        // the classmates' answers.
        handBack(work, lesson);
        assertTrue(Screens.waitFor(() -> Screens.shows(lesson, "最难忘翠翠在渡口的等待")));
        assertTrue(Screens.shows(lesson, "书友小林"));
        assertTrue(Screens.shows(lesson, "晨读的鹿"));
        assertTrue(Screens.shows(lesson, "查看我的作业"));
        // With the work handed in, the same button reopens it as 我的作业.
        lesson.findViewById(R.id.lookMywork).performClick();
        Activity mine = Screens.opened(lesson);
        assertTrue(mine instanceof WorkActivity);
        assertTrue(Screens.waitFor(() -> Screens.shows(mine, "最难忘翠翠在渡口的等待")));
        assertTrue(Screens.shows(mine, "我的作业"));
    }

    /**
     * I3: with the homework handed in, the classmates' work shows with the teacher's reply; a like on an answer and
     * on a reply is sent once and counted, a second tap on the same like sends nothing.
     */
    @Test
    public void classmatesWorkTakesLikes() {
        // The test seeds an answer to homework 102 of lesson t1-1, with no likes, so the lesson
        // opens as handed in and lists the classmates' work.
        JsonObject handed = new JsonObject();
        handed.addProperty("lesson", "t1-1");
        handed.addProperty("homeworkId", 102);
        handed.addProperty("answer", "b");
        handed.addProperty("id", "tcu-10001-102");
        handed.add("praisedBy", new JsonArray());
        JsonArray mine = new JsonArray();
        mine.add(handed);
        ApiServer.get().user(MOBILE).add("campHomework", mine);
        TrainingDetailActivity lesson = lesson("t1-1", "第1课 读书从习惯开始");
        assertTrue(Screens.waitFor(() -> Screens.shows(lesson, "读完了《活着》")));
        assertTrue(Screens.shows(lesson, "写得真诚，继续保持！"));
        assertTrue(Screens.shows(lesson, "南窗"));
        assertTrue(Screens.shows(lesson, "B 二十分钟"));
        // no_push_work is hidden because the homework counts as handed in.
        assertEquals(View.GONE, lesson.findViewById(R.id.no_push_work).getVisibility());

        RecyclerView work = lesson.findViewById(R.id.recyelerview);
        Screens.clickInRow(work, "读完了《活着》", R.id.quest_quest_zan);
        assertTrue(Screens.waitFor(() -> ApiServer.get().last("comment/setCommentPraise") != null));
        // The like on an answer sends its comment id tca-1; both the row and the server's data
        // then show a count of 4.
        assertEquals("tca-1", ApiServer.get().last("comment/setCommentPraise").json().get("commentId").getAsString());
        assertTrue(Screens.waitFor(() -> "点赞成功".equals(com.zenvedex.mobile.community.Screens.toast())));
        assertEquals("4", ((TextView) Screens.row(work, "读完了《活着》").findViewById(R.id.quest_quest_num)).getText().toString());
        assertEquals("4", ApiServer.get().last("comment/setCommentPraise").answer.getAsJsonObject("data").get("likeCnt").getAsString());
        // The second tap on the same like must send nothing, which the single praise request below
        // confirms; the reply's like then sends reply id tcr-1.
        Screens.clickInRow(work, "读完了《活着》", R.id.quest_quest_zan);
        Screens.clickInRow(work, "读完了《活着》", R.id.quest_reply_zan);
        assertTrue(Screens.waitFor(() -> ApiServer.get().last("reply/praise") != null));
        assertEquals("tcr-1", ApiServer.get().last("reply/praise").json().get("replyId").getAsString());
        assertEquals(1, ApiServer.get().received("comment/setCommentPraise").size());
        // Code 0 in the praise answer marks it as successful.
        assertEquals(0, ApiServer.get().last("comment/setCommentPraise").answer.get("code").getAsInt());
    }
}

// Stands in for the app's backend, which can't be had here: I1-I4 training camps, their lessons, clock-ins, homework and certificates.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static apistub.Store.num;
import static apistub.Store.str;

/**
 * A camp's dates are kept relative to today (startDaysAgo, joinOpenedDaysAgo, joinClosesInDays); lesson n opens on
 * the camp's start day plus its "day". What a user did (clock-ins, homework, studied media, likes) is kept on the user.
 */
final class RoutesTraining {
    private RoutesTraining() {
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static void register(ApiServer s) {
        // I1: the camps, paged.
        s.route("api/reader/camp/list", c -> {
            JsonObject user = c.user();
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : c.store.arr("camps")) {
                all.add(camp(c, e.getAsJsonObject(), user));
            }
            return Store.page(all, c.num("current", 1), c.num("size", 10));
        });
        // I2: one camp (TrainingCampBean), as this user sees it.
        s.route("api/reader/camp/detail", c -> {
            JsonObject user = c.user();
            JsonObject o = camp(c, campSeed(c, c.str("docId")), user);
            JsonArray catalogs = new JsonArray();
            for (JsonObject lesson : lessons(c, str(o, "docId"))) {
                JsonObject row = new JsonObject();
                row.add("docId", lesson.get("docId"));
                row.add("title", lesson.get("title"));
                catalogs.add(row);
            }
            o.add("catalogs", catalogs);
            JsonObject seed = campSeed(c, str(o, "docId"));
            if (seed.has("relCourse")) {
                o.add("relCourse", c.store.record(seed.get("relCourse"), user));
            }
            JsonArray credentials = user == null ? new JsonArray() : user.getAsJsonArray("credentials");
            boolean has = false;
            for (JsonElement e : credentials) {
                has |= str(e.getAsJsonObject(), "targetId").equals(str(o, "docId"));
            }
            o.addProperty("hasCredential", has);
            return o;
        });
        // I2: the catalogue, one IndexBean a lesson; lessons not yet open are locked, and only a member gets the media.
        s.route("api/reader/camp/catalog/list", c -> {
            JsonObject user = c.user();
            JsonObject seed = campSeed(c, c.str("docId"));
            boolean member = c.store.owns(user, str(seed, "docId"));
            List<JsonElement> all = new ArrayList<>();
            for (JsonObject lesson : lessons(c, str(seed, "docId"))) {
                all.add(index(c, seed, lesson, user, member));
            }
            return Store.page(all, c.num("current", 1), c.num("size", 10));
        });
        // I2/I3: a lesson's audio or video was played.
        s.route("api/reader/camp/course/status", c -> {
            JsonObject user = c.needUser();
            JsonObject lesson = openLesson(c, c.str("docId"), user);
            String type = c.str("type");
            if (!type.equals("AUDIO") && !type.equals("VIDEO")) {
                throw Routes.bad("参数错误");
            }
            String key = str(lesson, "docId") + ":" + type;
            if (!Store.has(list(user, "campStudied"), key)) {
                list(user, "campStudied").add(key);
            }
            return null;
        });
        // I3: a lesson (CourseChapterBean) for a member, once it has opened.
        s.route("api/reader/camp/course/detail", c -> {
            JsonObject user = c.needUser();
            JsonObject lesson = openLesson(c, c.str("docId"), user);
            JsonObject seed = campSeed(c, str(lesson, "pid"));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"docId", "pid", "title", "author", "content", "audio", "video"}) {
                if (lesson.has(k)) {
                    o.add(k, lesson.get(k).deepCopy());
                }
            }
            if (lesson.has("clockin")) {
                JsonObject clock = lesson.getAsJsonObject("clockin").deepCopy();
                clock.addProperty("type", clockType(c, seed, lesson, user));
                o.add("clockin", clock);
            }
            boolean submitted = submitted(user, str(lesson, "docId"));
            if (lesson.has("homework")) {
                JsonObject work = lesson.getAsJsonObject("homework").deepCopy();
                work.addProperty("docId", str(lesson, "docId"));
                o.add("homework", work);
            }
            o.addProperty("homeworkSubmited", submitted);
            o.addProperty("homeWorkViewType", submitted ? 2 : 1);
            o.addProperty("end", LocalDate.now().isAfter(end(c, seed)));
            return o;
        });
        // I3: classmates' homework on a lesson (the seed's and what users submitted), with this user's likes.
        s.route("api/reader/camp/homework/list", c -> {
            JsonObject user = c.needUser();
            JsonObject lesson = openLesson(c, c.str("docId"), user);
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : c.store.arr("campHomeworks")) {
                JsonObject h = e.getAsJsonObject();
                if (str(h, "lesson").equals(str(lesson, "docId"))) {
                    JsonObject o = new JsonObject();
                    JsonObject u = new JsonObject();
                    u.add("nickname", h.get("nickname"));
                    u.add("avatar", h.get("avatar"));
                    o.add("user", u);
                    o.add("publishDt", h.get("publishDt"));
                    o.addProperty("tag", str(h, "tag"));
                    JsonArray data = new JsonArray();
                    for (JsonElement a : h.getAsJsonArray("data")) {
                        data.add(liked(a.getAsJsonObject(), user));
                    }
                    o.add("data", data);
                    all.add(o);
                }
            }
            for (JsonElement e : c.store.arr("users")) {
                JsonObject author = e.getAsJsonObject();
                JsonArray data = new JsonArray();
                String time = "";
                for (JsonObject answer : answers(author, str(lesson, "docId"))) {
                    JsonObject q = question(lesson, num(answer, "homeworkId"));
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(answer, "id"));
                    item.addProperty("type", num(q, "type"));
                    item.addProperty("numString", String.format("%02d %s", data.size() + 1, str(q, "content")));
                    item.addProperty("content", num(q, "type") == 2 ? choice(q, str(answer, "answer")) : str(answer, "answer"));
                    item.add("images", images(answer));
                    item.add("praisedBy", answer.get("praisedBy"));
                    data.add(liked(item, user));
                    time = str(answer, "time");
                }
                if (data.size() > 0) {
                    JsonObject o = new JsonObject();
                    JsonObject u = new JsonObject();
                    u.add("nickname", author.get("nickname"));
                    u.add("avatar", author.get("avatar"));
                    o.add("user", u);
                    o.addProperty("publishDt", time);
                    o.addProperty("tag", "");
                    o.add("data", data);
                    all.add(0, o);
                }
            }
            return Store.page(all, c.num("current", 1), c.num("size", 10));
        });
        // I3: clock in on an open lesson (today's, or one not missed yet); a second call with a note adds the note.
        s.route("api/reader/camp/clockin/save", c -> {
            JsonObject user = c.needUser();
            JsonObject lesson = openLesson(c, c.str("docId"), user);
            if (!str(lesson, "pid").equals(c.str("pid"))) {
                throw Routes.bad("参数错误");
            }
            JsonObject done = clockin(user, str(lesson, "docId"));
            String content = c.str("content").trim();
            if (content.length() > 30) {
                throw Routes.bad("打卡内容不能超过30字");
            }
            if (done != null) {
                if (content.isEmpty()) {
                    throw Routes.bad("今天已经打过卡了");
                }
                done.addProperty("diary", content);
                return null;
            }
            if (date(c, campSeed(c, str(lesson, "pid")), lesson).isBefore(LocalDate.now())) {
                throw Routes.bad("已错过打卡时间");
            }
            JsonObject o = new JsonObject();
            o.addProperty("lesson", str(lesson, "docId"));
            o.addProperty("diary", content);
            list(user, "campClockins").add(o);
            return null;
        });
        // I3: the clock-in calendar of a camp (ClockInBean): one day a lesson.
        s.route("api/reader/camp/clockin/my", c -> {
            JsonObject user = c.needUser();
            JsonObject seed = campSeed(c, c.str("docId"));
            member(c, seed, user);
            JsonObject o = new JsonObject();
            o.addProperty("docId", str(seed, "docId"));
            o.addProperty("detailCover", str(seed, "detailCover"));
            o.addProperty("learnStartDt", millis(start(c, seed)));
            o.addProperty("learnEndDt", millis(end(c, seed)));
            JsonArray days = new JsonArray();
            for (JsonObject lesson : lessons(c, str(seed, "docId"))) {
                LocalDate day = date(c, seed, lesson);
                JsonObject d = new JsonObject();
                d.addProperty("year", day.getYear());
                d.addProperty("month", day.getMonthValue());
                d.addProperty("day", day.getDayOfMonth());
                d.addProperty("date", day.format(DAY));
                d.addProperty("type", clockType(c, seed, lesson, user));
                d.addProperty("docId", str(lesson, "docId"));
                d.addProperty("pid", str(seed, "docId"));
                JsonObject clock = lesson.has("clockin") ? lesson.getAsJsonObject("clockin") : new JsonObject();
                d.addProperty("title", str(clock, "title"));
                d.addProperty("image", str(clock, "image"));
                JsonObject done = clockin(user, str(lesson, "docId"));
                if (done != null && !str(done, "diary").isEmpty()) {
                    d.addProperty("diary", str(done, "diary"));
                }
                days.add(d);
            }
            o.add("clockin", days);
            return o;
        });
        // I3: the user's own homework on a lesson (WorkBean with the answers given).
        s.route("api/reader/camp/homework/my", c -> {
            JsonObject user = c.needUser();
            JsonObject lesson = openLesson(c, c.str("docId"), user);
            if (!submitted(user, str(lesson, "docId"))) {
                throw new ApiServer.Fail(404, "还没有提交作业");
            }
            JsonObject work = lesson.getAsJsonObject("homework").deepCopy();
            work.addProperty("docId", str(lesson, "docId"));
            for (JsonElement e : work.getAsJsonArray("data")) {
                JsonObject q = e.getAsJsonObject();
                for (JsonObject answer : answers(user, str(lesson, "docId"))) {
                    if (num(answer, "homeworkId") == num(q, "id")) {
                        q.add("answer", answer.get("answer"));
                        q.add("images", images(answer));
                    }
                }
            }
            return work;
        });
        // I3: homework answers, a list of SubmitWorkBean; each needs its answer, and a lesson's homework goes in once.
        s.route("api/reader/camp/homework/save", c -> {
            JsonObject user = c.needUser();
            JsonElement body = c.request.body;
            if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
                throw Routes.bad("请先完成作业");
            }
            List<JsonObject> checked = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                JsonObject lesson = openLesson(c, str(a, "docId"), user);
                if (question(lesson, num(a, "homeworkId")) == null) {
                    throw Routes.bad("题目不存在");
                }
                if (str(a, "answer").trim().isEmpty()) {
                    throw Routes.bad("答案不能为空");
                }
                if (submitted(user, str(lesson, "docId"))) {
                    throw Routes.bad("作业已提交");
                }
                checked.add(a);
            }
            for (JsonObject a : checked) {
                JsonObject o = new JsonObject();
                o.addProperty("lesson", str(a, "docId"));
                o.addProperty("homeworkId", num(a, "homeworkId"));
                o.addProperty("answer", str(a, "answer"));
                o.add("images", a.has("images") && a.get("images").isJsonArray() ? a.get("images") : new JsonArray());
                o.addProperty("id", "tcu-" + str(user, "id") + "-" + num(a, "homeworkId"));
                o.addProperty("time", LocalDate.now().format(DAY));
                o.add("praisedBy", new JsonArray());
                list(user, "campHomework").add(o);
            }
            return null;
        });
        // I3: likes on a classmate's answer (comment) and on the teacher's reply; other comments are other areas'.
        s.route("api/reader/comment/setCommentPraise", c -> {
            JsonObject answer = answer(c, c.str("commentId"), "id");
            JsonObject user = c.needUser();
            return praise(c, answer, user, "praisedBy", "praiseCnt");
        });
        s.route("api/reader/reply/praise", c -> {
            JsonObject reply = answer(c, c.str("replyId"), "replyId");
            JsonObject user = c.needUser();
            return praise(c, reply, user, "replyPraisedBy", "replyPraiseCnt").get("praise").getAsInt();
        });
        // I4: the user's certificates, paged.
        s.route("api/reader/camp/credential/my", c -> {
            List<JsonElement> all = new ArrayList<>();
            c.needUser().getAsJsonArray("credentials").forEach(all::add);
            return Store.page(all, c.num("current", 1), c.num("size", 10));
        });
    }

    // ---- camps and lessons

    static JsonObject campSeed(Call c, String docId) {
        for (JsonElement e : c.store.arr("camps")) {
            if (str(e.getAsJsonObject(), "docId").equals(docId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Fail(404, "训练营不存在");
    }

    /** The TrainingCampBean / TrainingCampListBean shape: the item's fields, the camp's, its dates and this user's state. */
    static JsonObject camp(Call c, JsonObject seed, JsonObject user) {
        JsonObject o = c.store.record(seed, user);
        String docId = str(seed, "docId");
        boolean owns = c.store.owns(user, docId);
        o.addProperty("contentType", "trainingCamp");
        o.addProperty("buy", owns ? 1 : 0);
        if (owns) {
            o.addProperty("chargeState", 1);
        }
        LocalDate today = LocalDate.now();
        LocalDate start = start(c, seed);
        LocalDate end = end(c, seed);
        LocalDate joinStart = today.minusDays(num(seed, "joinOpenedDaysAgo"));
        LocalDate joinEnd = today.plusDays(num(seed, "joinClosesInDays"));
        o.addProperty("learnStartDt", start.format(DAY));
        o.addProperty("learnEndDt", end.format(DAY));
        o.addProperty("learnStartTime", millis(start));
        o.addProperty("learnEndTime", millis(end));
        o.addProperty("joinStartDt", joinStart.format(DAY));
        o.addProperty("joinEndDt", joinEnd.format(DAY));
        o.addProperty("joinStartTime", millis(joinStart));
        o.addProperty("joinEndTime", millis(joinEnd));
        o.addProperty("joinStatus", today.isBefore(joinStart) ? 0 : today.isAfter(joinEnd) ? 2 : 1);
        o.addProperty("learnStatus", today.isAfter(end) ? 1 : 0);
        o.addProperty("countdownDay", Math.max(0, start.toEpochDay() - today.toEpochDay()));
        for (String k : new String[]{"startDaysAgo", "joinOpenedDaysAgo", "joinClosesInDays", "relCourse"}) {
            o.remove(k);
        }
        return o;
    }

    static LocalDate start(Call c, JsonObject seed) {
        return LocalDate.now().minusDays(num(seed, "startDaysAgo"));
    }

    /** The last lesson's day, or the start plus the camp's total when it has no lessons here. */
    static LocalDate end(Call c, JsonObject seed) {
        int last = -1;
        for (JsonObject lesson : lessons(c, str(seed, "docId"))) {
            last = Math.max(last, num(lesson, "day"));
        }
        int total = num(seed, "total") > 0 ? num(seed, "total") : num(c.store.record(seed, null), "total");
        return start(c, seed).plusDays(Math.max(last, total - 1));
    }

    static LocalDate date(Call c, JsonObject seed, JsonObject lesson) {
        return start(c, seed).plusDays(num(lesson, "day"));
    }

    static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static List<JsonObject> lessons(Call c, String campId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.store.arr("campLessons")) {
            if (str(e.getAsJsonObject(), "pid").equals(campId)) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> num(a, "day") - num(b, "day"));
        return out;
    }

    static void member(Call c, JsonObject seed, JsonObject user) {
        if (!c.store.owns(user, str(seed, "docId"))) {
            throw new ApiServer.Fail(403, "报名后查看");
        }
    }

    /** The lesson with this docId, for a member of its camp, once it has opened. */
    static JsonObject openLesson(Call c, String docId, JsonObject user) {
        for (JsonElement e : c.store.arr("campLessons")) {
            JsonObject lesson = e.getAsJsonObject();
            if (str(lesson, "docId").equals(docId)) {
                JsonObject seed = campSeed(c, str(lesson, "pid"));
                member(c, seed, user);
                if (date(c, seed, lesson).isAfter(LocalDate.now())) {
                    throw new ApiServer.Fail(403, "未到开课时间，请开课后查看");
                }
                return lesson;
            }
        }
        throw new ApiServer.Fail(404, "课程不存在");
    }

    /** ClockInItemBean.type: 1 clocked in, 2 missed, 3 today and not yet, 0 not open. */
    static int clockType(Call c, JsonObject seed, JsonObject lesson, JsonObject user) {
        if (clockin(user, str(lesson, "docId")) != null) {
            return 1;
        }
        LocalDate day = date(c, seed, lesson);
        LocalDate today = LocalDate.now();
        return day.isBefore(today) ? 2 : day.isEqual(today) ? 3 : 0;
    }

    /** IndexBean: status 0 not studied, 1 some done, 2 all done, 3 locked; its items (IndexDataBean) with their status. */
    static JsonObject index(Call c, JsonObject seed, JsonObject lesson, JsonObject user, boolean member) {
        LocalDate day = date(c, seed, lesson);
        JsonObject o = new JsonObject();
        o.add("docId", lesson.get("docId"));
        o.add("title", lesson.get("title"));
        o.addProperty("contentType", "trainingCamp");
        o.addProperty("unlockDt", day.format(DateTimeFormatter.ofPattern("MM月dd日")));
        String id = str(lesson, "docId");
        JsonArray data = new JsonArray();
        int done = 0;
        for (String type : new String[]{"AUDIO", "VIDEO", "CLOCKIN", "HOMEWORK"}) {
            String key = type.equals("AUDIO") ? "audio" : type.equals("VIDEO") ? "video" : type.equals("CLOCKIN") ? "clockin" : "homework";
            if (!lesson.has(key)) {
                continue;
            }
            JsonObject part = lesson.getAsJsonObject(key);
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.addProperty("title", str(part, "title"));
            boolean studied = user != null && (type.equals("CLOCKIN") ? clockin(user, id) != null
                    : type.equals("HOMEWORK") ? submitted(user, id) : Store.has(list(user, "campStudied"), id + ":" + type));
            item.addProperty("status", studied ? 1 : 0);
            done += studied ? 1 : 0;
            if (member && (type.equals("AUDIO") || type.equals("VIDEO"))) {
                item.add("media", part.deepCopy());
            }
            data.add(item);
        }
        o.add("data", data);
        boolean locked = day.isAfter(LocalDate.now());
        o.addProperty("status", locked ? 3 : done == 0 ? 0 : done == data.size() ? 2 : 1);
        return o;
    }

    // ---- what users did

    static JsonArray list(JsonObject user, String key) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    static JsonObject clockin(JsonObject user, String lessonId) {
        if (user == null) {
            return null;
        }
        for (JsonElement e : list(user, "campClockins")) {
            if (str(e.getAsJsonObject(), "lesson").equals(lessonId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static List<JsonObject> answers(JsonObject user, String lessonId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(user, "campHomework")) {
            if (str(e.getAsJsonObject(), "lesson").equals(lessonId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static boolean submitted(JsonObject user, String lessonId) {
        return user != null && !answers(user, lessonId).isEmpty();
    }

    static JsonObject question(JsonObject lesson, int id) {
        if (!lesson.has("homework")) {
            return null;
        }
        for (JsonElement e : lesson.getAsJsonObject("homework").getAsJsonArray("data")) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String choice(JsonObject q, String answer) {
        return answer.toUpperCase() + " " + str(q, answer.toLowerCase());
    }

    /** The answer's image URLs as ImgBean objects {url}. */
    static JsonArray images(JsonObject answer) {
        JsonArray out = new JsonArray();
        if (answer.has("images") && answer.get("images").isJsonArray()) {
            for (JsonElement e : answer.getAsJsonArray("images")) {
                JsonObject img = new JsonObject();
                img.add("url", e);
                out.add(img);
            }
        }
        return out;
    }

    /** A HomeWorkItemBean as this user sees it: counts and whether they liked the answer and the reply. */
    static JsonObject liked(JsonObject item, JsonObject user) {
        JsonObject o = item.deepCopy();
        JsonArray by = item.has("praisedBy") && item.get("praisedBy").isJsonArray() ? item.getAsJsonArray("praisedBy") : new JsonArray();
        JsonArray replyBy = item.has("replyPraisedBy") ? item.getAsJsonArray("replyPraisedBy") : new JsonArray();
        String uid = user == null ? "" : str(user, "id");
        o.addProperty("praiseCnt", num(item, "praiseCnt") + by.size());
        o.addProperty("praised", Store.has(by, uid));
        o.addProperty("replyPraiseCnt", num(item, "replyPraiseCnt") + replyBy.size());
        o.addProperty("replyPraised", Store.has(replyBy, uid));
        o.remove("praisedBy");
        o.remove("replyPraisedBy");
        if (!o.has("images")) {
            o.add("images", new JsonArray());
        }
        return o;
    }

    /** A classmate's answer (seed or submitted) whose key field holds this id; refuses other ids. */
    static JsonObject answer(Call c, String id, String key) {
        if (!id.isEmpty()) {
            for (JsonElement e : c.store.arr("campHomeworks")) {
                for (JsonElement a : e.getAsJsonObject().getAsJsonArray("data")) {
                    if (str(a.getAsJsonObject(), key).equals(id)) {
                        return a.getAsJsonObject();
                    }
                }
            }
            for (JsonElement u : c.store.arr("users")) {
                for (JsonElement a : list(u.getAsJsonObject(), "campHomework")) {
                    if (key.equals("id") && str(a.getAsJsonObject(), "id").equals(id)) {
                        return a.getAsJsonObject();
                    }
                }
            }
        }
        throw new ApiServer.Fail(404, "评论不存在");
    }

    /** Sets or clears this user's like (praise 1 or 0); the PraiseBean shape. */
    static JsonObject praise(Call c, JsonObject target, JsonObject user, String byKey, String cntKey) {
        int praise = c.num("praise", -1);
        if (praise != 0 && praise != 1) {
            throw Routes.bad("参数错误");
        }
        if (!target.has(byKey)) {
            target.add(byKey, new JsonArray());
        }
        JsonArray by = target.getAsJsonArray(byKey);
        for (int i = by.size() - 1; i >= 0; i--) {
            if (by.get(i).getAsString().equals(str(user, "id"))) {
                by.remove(i);
            }
        }
        if (praise == 1) {
            by.add(str(user, "id"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("praise", praise);
        o.addProperty("likeCnt", String.valueOf(num(target, cntKey) + by.size()));
        return o;
    }
}

// Stands in for the app's backend, which can't be had here: the route table, one section per area of the app.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import static apistub.Store.num;
import static apistub.Store.str;

final class Routes {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private Routes() {
    }

    static void register(ApiServer s) {
        start(s);
        account(s);
        home(s);
        find(s);
        bought(s);
        my(s);
        areaA(s);
        myScreens(s);
        magazines(s);
        circles(s);
        courses(s);
        audio(s);
        paying(s);
        vip(s);
        discovery(s);
        RoutesTraining.register(s);
        RoutesReports.register(s);
        RoutesShareEarn.register(s);
        RoutesFind.register(s);
    }

    static ApiServer.Fail bad(String msg) {
        return new ApiServer.Fail(400, msg);
    }

    /** Splash ad, attribution and push reports, update check. */
    private static void start(ApiServer s) {
        s.route("api/reader/splash", c -> c.store.arr("ads"));
        s.route("api/train/kuaishoutable/insert", c -> {
            int type = c.num("eventType", 0);
            if (type < 1 || type > 4) {
                throw bad("参数错误");
            }
            return null;
        });
        s.route("api/reader/push/collect/insert", c -> {
            if (c.str("cid").isEmpty()) {
                throw bad("参数错误");
            }
            return null;
        });
        s.route("api/reader/update", c -> {
            JsonObject v = c.store.obj("version").deepCopy();
            v.addProperty("notify", compareVersions(c.str("version"), str(v, "version")) < 0 ? 1 : 0);
            return v;
        });
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** Log in with an SMS code. */
    private static void account(ApiServer s) {
        s.route("api/reader/reg/sms", c -> {
            String mobile = c.str("mobile");
            if (!MOBILE.matcher(mobile).matches()) {
                throw bad("手机号格式不正确");
            }
            c.store.codes.put(mobile, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
            return null;
        });
        s.route("api/reader/reg/submit", c -> {
            String mobile = c.str("mobile");
            if (!MOBILE.matcher(mobile).matches()) {
                throw bad("手机号格式不正确");
            }
            String code = c.store.codes.get(mobile);
            if (code == null || !code.equals(c.str("mobileCode"))) {
                throw bad("验证码错误");
            }
            c.store.codes.remove(mobile);
            return c.store.login(mobile, String.valueOf(c.request.header("Deviceid")));
        });
    }

    /** The Home tab. */
    private static void home(ApiServer s) {
        s.route("api/reader/index/v1.5.0", c -> {
            JsonObject user = c.user();
            List<JsonElement> sections = new ArrayList<>();
            for (JsonElement e : c.store.arr("home")) {
                JsonObject section = e.getAsJsonObject().deepCopy();
                JsonArray records = new JsonArray();
                for (JsonElement ref : section.getAsJsonArray("records")) {
                    records.add(c.store.record(ref, user));
                }
                section.add("records", homeRecords(c, str(section, "type"), records, user));
                sections.add(section);
            }
            return Store.page(sections, c.num("current", 1), c.num("size", 10)).get("records");
        });
        // The new-user coupon, once per user; anyone else gets a coupon without a name, which the app skips.
        s.route("market/coupon/receive", c -> {
            JsonObject user = c.user();
            if (user == null || user.has("newCouponTaken")) {
                return new JsonObject();
            }
            JsonObject coupon = c.store.obj("newUserCoupon").deepCopy();
            coupon.addProperty("userCouponId", 1 + user.getAsJsonArray("coupons").size() + 1000 * num(user, "id"));
            coupon.addProperty("insertDt", System.currentTimeMillis());
            coupon.addProperty("validityDt", LocalDate.now().plusDays(num(coupon, "validityDays")).toString());
            user.getAsJsonArray("coupons").add(coupon);
            user.addProperty("newCouponTaken", true);
            return coupon;
        });
    }

    /** Find › 推荐, recommended circles and people, follow. */
    private static void find(ApiServer s) {
        s.route("api/reader/circle/recommend/circles", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.arr("circles")) {
                out.add(c.store.circle(e.getAsJsonObject(), c.user()));
            }
            return out;
        });
        s.route("api/reader/circle/recommend/users", c -> {
            List<JsonElement> trends = new ArrayList<>();
            for (JsonElement e : c.store.arr("trends")) {
                trends.add(c.store.trend(e.getAsJsonObject(), c.user()));
            }
            trends.sort(Comparator.comparingLong(t -> -t.getAsJsonObject().get("publishTime").getAsLong()));
            return Store.page(trends, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/circle/user/follow", c -> follow(c, true));
        s.route("api/reader/circle/user/unfollow", c -> follow(c, false));
    }

    private static Object follow(Call c, boolean on) {
        JsonObject user = c.needUser();
        int target = c.num("userId", 0);
        if (c.store.cuser(target, null) == null) {
            throw new ApiServer.Fail(404, "用户不存在");
        }
        if (String.valueOf(target).equals(str(user, "id"))) {
            throw bad("不能关注自己");
        }
        JsonArray following = user.getAsJsonArray("following");
        for (int i = following.size() - 1; i >= 0; i--) {
            if (following.get(i).getAsInt() == target) {
                following.remove(i);
            }
        }
        if (on) {
            following.add(target);
        }
        return null;
    }

    /** The Bought tab. */
    private static void bought(ApiServer s) {
        s.route("api/reader/order/my", c -> {
            JsonObject user = c.needUser();
            String type = c.str("contentType");
            List<JsonElement> mine = new ArrayList<>();
            for (JsonElement id : user.getAsJsonArray("bought")) {
                JsonObject item = c.store.item(id.getAsString());
                if (item != null && (type.isEmpty() || type.equals(str(item, "contentType")))) {
                    JsonObject row = c.store.forUser(item, user);
                    row.addProperty("durationNm", num(item, "duration") / 60 + "分钟");
                    row.addProperty("totalNm", "共" + num(item, "total") + "讲");
                    mine.add(row);
                }
            }
            return Store.page(mine, c.num("current", 1), c.num("size", 10));
        });
    }

    /** The My tab. */
    private static void my(ApiServer s) {
        s.route("api/reader/update/under/androidaudit", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("hideAudit", Store.has(c.store.arr("auditVersions"), c.str("auditVersion")));
            return o;
        });
        // The VIP entry invites whoever holds no VIP.
        s.route("api/reader/vip/guide", c -> {
            JsonObject user = c.user();
            return user != null && user.getAsJsonArray("vipInfos").size() > 0 ? new JsonObject() : c.store.obj("vipGuide");
        });
        s.route("market/coupon/count", c -> {
            String today = LocalDate.now().toString();
            int n = 0;
            for (JsonElement e : c.needUser().getAsJsonArray("coupons")) {
                n += str(e.getAsJsonObject(), "validityDt").compareTo(today) >= 0 ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("couponCount", n);
            return o;
        });
        s.route("api/reader/user/getuserinfo", c -> c.store.userInfo(c.needUser()));
        s.route("api/reader/user/mycircle", c -> {
            JsonObject user = c.needUser();
            JsonObject info = new JsonObject();
            info.addProperty("followedCount", user.getAsJsonArray("following").size());
            info.addProperty("followerCount", c.store.followers(user));
            info.addProperty("circleCount", user.getAsJsonArray("circles").size());
            // The message badge: replies to the user not yet marked read.
            boolean replied = false;
            for (JsonElement e : c.store.arr("replies")) {
                replied |= str(e.getAsJsonObject(), "toUserId").equals(str(user, "id"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("hasNewMesage", replied && !user.has("repliesRead"));
            o.add("userCircleInfo", info);
            return o;
        });
        s.route("api/reader/user/integral", c -> {
            JsonObject user = c.needUser();
            JsonObject o = new JsonObject();
            o.add("integral", c.store.level(user));
            o.add("readTime", c.store.readTime(user));
            o.add("userInfo", c.store.userInfo(user));
            return o;
        });
        // Reading time: a JSON array of [start, end] millisecond pairs, as strings.
        s.route("api/reader/medal/savetime", c -> {
            JsonObject user = c.needUser();
            if (!c.request.body.isJsonArray()) {
                throw bad("参数错误");
            }
            JsonArray sessions = new JsonArray();
            for (JsonElement e : c.request.body.getAsJsonArray()) {
                try {
                    long start = e.getAsJsonArray().get(0).getAsLong();
                    long end = e.getAsJsonArray().get(1).getAsLong();
                    if (end < start) {
                        throw bad("参数错误");
                    }
                    JsonArray pair = new JsonArray();
                    pair.add(start);
                    pair.add(end);
                    sessions.add(pair);
                } catch (IllegalStateException | IndexOutOfBoundsException | NumberFormatException | UnsupportedOperationException x) {
                    throw bad("参数错误");
                }
            }
            user.getAsJsonArray("sessions").addAll(sessions);
            return null;
        });
        s.route("api/reader/camp/credential/count", c -> c.needUser().getAsJsonArray("credentials").size());
        // The newest certificate not yet shown, once; none gives null data.
        s.route("api/reader/camp/credential/latest", c -> {
            for (JsonElement e : c.needUser().getAsJsonArray("credentials")) {
                JsonObject cert = e.getAsJsonObject();
                if (!cert.has("shown")) {
                    cert.addProperty("shown", true);
                    return cert;
                }
            }
            return null;
        });
        s.route("api/reader/user/money/remain", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("remianMoney", str(c.needUser(), "money"));
            return o;
        });
        s.route("api/reader/push/list", c -> {
            List<JsonElement> all = RoutesReports.notices(c.user());
            c.store.arr("messages").forEach(all::add);
            return Store.page(all, c.num("current", 1), c.num("size", 10));
        });
    }

    /** Bind or change the phone, third-party binding, the profile and its avatar upload. */
    private static void areaA(ApiServer s) {
        // type is bind (an account with no phone yet) or change (the old phone and its code come along).
        s.route("api/reader/reg/{type}/mobile", c -> {
            JsonObject user = c.needUser();
            String type = c.param("type");
            String mobile = c.str("mobile");
            if (!MOBILE.matcher(mobile).matches()) {
                throw bad("手机号格式不正确");
            }
            if ("change".equals(type)) {
                String old = c.str("oldMobile");
                if (!old.equals(str(user, "mobile")) || !c.str("oldMobileCode").equals(c.store.codes.get(old))) {
                    throw bad("原手机号验证码错误");
                }
            } else if (!"bind".equals(type)) {
                throw new ApiServer.Fail(404, "接口不存在");
            } else if (!str(user, "mobile").isEmpty()) {
                throw bad("该账号已绑定手机号");
            }
            if (!c.str("mobileCode").equals(c.store.codes.get(mobile))) {
                throw bad("验证码错误");
            }
            JsonObject owner = c.store.userByMobile(mobile, false);
            if (owner != null && owner != user) {
                throw bad("该手机号已被其他账号绑定");
            }
            c.store.codes.remove(mobile);
            c.store.codes.remove(c.str("oldMobile"));
            user.addProperty("mobile", mobile);
            return c.store.userInfo(user);
        });
        s.route("api/reader/reg/bind/third", c -> {
            JsonObject user = c.needUser();
            String platform = c.str("platformType");
            if (!platform.matches("weixin|qq|weibo") || c.str("uid").isEmpty()) {
                throw bad("参数错误");
            }
            if ("1".equals(str(user, platform + "Bind"))) {
                throw bad("已绑定该平台账号");
            }
            user.addProperty(platform + "Bind", "1");
            JsonObject o = new JsonObject();
            o.add("userInfo", c.store.userInfo(user));
            return o;
        });
        s.route("api/reader/user/info/save", c -> {
            JsonObject user = c.needUser();
            String nickname = c.str("nickname");
            if (nickname.trim().isEmpty() || nickname.length() > 32) {
                throw bad("昵称需为1-32个字符");
            }
            if (!c.str("sex").matches("0|1|2|100")) {
                throw bad("参数错误");
            }
            for (String key : new String[]{"avatar", "nickname", "sex", "signature"}) {
                user.addProperty(key, c.str(key));
            }
            return c.store.userInfo(user);
        });
        // The uploads of net.UploadFileManager: a multipart form; each picture is kept and answered with its URL, comma-joined.
        s.route("api/reader/upload/image", c -> {
            JsonObject user = c.needUser();
            List<byte[]> files = RoutesReports.files(c);
            if (files.isEmpty()) {
                throw bad("请选择图片");
            }
            List<String> urls = new ArrayList<>();
            for (byte[] file : files) {
                int n = num(user, "uploads") + 1;
                user.addProperty("uploads", n);
                String path = "img/avatar-" + str(user, "id") + "-" + n + ".png";
                c.store.files.put(path, file);
                urls.add("http://" + c.request.header("Host") + "/" + path);
            }
            JsonObject o = new JsonObject();
            o.addProperty("imgUrls", String.join(",", urls));
            return o;
        });
    }
    /** Medals, favourites, replies, interest tags, feedback, calls for contributions. */
    private static void myScreens(ApiServer s) {
        s.route("api/reader/medal/list", c -> c.store.medals(c.needUser()));
        // The newest medal owned and not yet shown, once; none gives null data.
        s.route("api/reader/medal/latest", c -> {
            JsonObject user = c.needUser();
            if (!user.has("medalsShown")) {
                user.add("medalsShown", new JsonArray());
            }
            JsonObject latest = null;
            for (JsonElement e : c.store.medals(user)) {
                if (e.getAsJsonObject().get("owned").getAsBoolean()) {
                    latest = e.getAsJsonObject();
                }
            }
            if (latest == null || Store.has(user.getAsJsonArray("medalsShown"), str(latest, "name"))) {
                return null;
            }
            user.getAsJsonArray("medalsShown").add(str(latest, "name"));
            return latest;
        });
        // Favourites: the docIds in the user's likes, by mediaType (4 听书, 5 课程, 6 专栏, 7 杂志, 1 the rest).
        s.route("api/reader/content/likeList", c -> {
            JsonObject user = c.needUser();
            String[] types = {"listenbook", "course", "special", "magazine"};
            int mediaType = c.num("mediaType", 0);
            List<JsonElement> out = new ArrayList<>();
            JsonArray likes = user.has("likes") ? user.getAsJsonArray("likes") : new JsonArray();
            for (int i = likes.size() - 1; i >= 0; i--) {
                JsonObject item = c.store.item(likes.get(i).getAsString());
                if (item == null) {
                    continue;
                }
                int at = java.util.Arrays.asList(types).indexOf(str(item, "contentType"));
                if ((at < 0 ? 1 : at + 4) != mediaType) {
                    continue;
                }
                JsonObject row = c.store.forUser(item, user);
                row.addProperty("parentTitle", "");
                row.addProperty("duration", num(item, "duration"));
                row.addProperty("time", num(item, "duration") / 60 + "分钟");
                row.addProperty("totalNm", "共" + num(item, "total") + "讲");
                row.addProperty("serialNum", str(item, "number"));
                row.addProperty("pid", str(item, "docId"));
                out.add(row);
            }
            return Store.page(out, c.num("current", 1), c.num("size", 10));
        });
        // Replies to the user's comments, newest first, the page after lastReplyTime (a publishTime).
        s.route("api/reader/user/my/reply", c -> {
            JsonObject user = c.needUser();
            String last = c.str("lastReplyTime");
            long before = last.matches("\\d+") ? Long.parseLong(last) : Long.MAX_VALUE;
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : c.store.arr("replies")) {
                JsonObject r = e.getAsJsonObject();
                if (!str(r, "toUserId").equals(str(user, "id"))) {
                    continue;
                }
                JsonObject o = c.store.trend(r, user);
                JsonObject mine = r.getAsJsonObject("reply").deepCopy();
                JsonObject timed = c.store.trend(mine, user);
                mine.add("publishTime", timed.get("publishTime"));
                mine.add("publishTimeText", timed.get("publishTimeText"));
                mine.add("author", c.store.cuser(Integer.parseInt(str(user, "id")), user));
                o.add("reply", mine);
                if (o.get("publishTime").getAsLong() < before) {
                    out.add(o);
                }
            }
            out.sort(Comparator.comparingLong(t -> -t.getAsJsonObject().get("publishTime").getAsLong()));
            return toArray(out.subList(0, Math.min(10, out.size())));
        });
        s.route("api/reader/user/my/reply/markasread", c -> {
            c.needUser().addProperty("repliesRead", true);
            return null;
        });
        // Interest tags by group, the user's choice marked selected 1.
        s.route("api/reader/user/tag/list", c -> {
            JsonObject user = c.needUser();
            JsonArray chosen = user.has("tagIds") ? user.getAsJsonArray("tagIds") : new JsonArray();
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.arr("interestTags")) {
                JsonObject group = e.getAsJsonObject().deepCopy();
                for (JsonElement t : group.getAsJsonArray("list")) {
                    t.getAsJsonObject().addProperty("selected", Store.has(chosen, str(t.getAsJsonObject(), "tagId")) ? 1 : 0);
                }
                out.add(group);
            }
            return out;
        });
        s.route("api/reader/user/tag/setLike", c -> {
            JsonObject user = c.needUser();
            JsonElement ids = c.body().get("tagIds");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                throw bad("参数错误");
            }
            user.add("tagIds", ids.deepCopy());
            return null;
        });
        s.route("api/reader/user/feedback/submit", c -> {
            JsonObject user = c.user();
            if (c.str("content").trim().isEmpty() || c.str("contact").trim().isEmpty()) {
                throw bad("请填写问题和意见");
            }
            JsonObject f = new JsonObject();
            f.addProperty("userId", user == null ? "" : str(user, "id"));
            for (String k : new String[]{"type", "contact", "content", "imgUrls"}) {
                f.addProperty(k, c.str(k));
            }
            if (!c.store.data.has("feedbacks")) {
                c.store.data.add("feedbacks", new JsonArray());
            }
            c.store.arr("feedbacks").add(f);
            RoutesReports.feedbackNotice(c, user);
            return null;
        });
        s.route("api/reader/draftcollect/list", c -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : c.store.arr("draftCollects")) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"docId", "title", "cover", "introduction", "inSolicit"}) {
                    o.add(k, e.getAsJsonObject().get(k));
                }
                out.add(o);
            }
            return Store.page(out, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/draftcollect/detail", c -> {
            for (JsonElement e : c.store.arr("draftCollects")) {
                if (str(e.getAsJsonObject(), "docId").equals(c.str("docId"))) {
                    return e;
                }
            }
            throw new ApiServer.Fail(404, "征稿不存在");
        });
        s.route("api/reader/draftcollect/submit", c -> {
            JsonObject user = c.needUser();
            JsonObject call = null;
            for (JsonElement e : c.store.arr("draftCollects")) {
                if (str(e.getAsJsonObject(), "docId").equals(c.str("docId"))) {
                    call = e.getAsJsonObject();
                }
            }
            if (call == null) {
                throw new ApiServer.Fail(404, "征稿不存在");
            }
            if (!call.get("inSolicit").getAsBoolean()) {
                throw bad("征稿已结束");
            }
            if (c.str("title").trim().isEmpty() || c.str("content").trim().isEmpty()) {
                throw bad("请填写标题和内容");
            }
            JsonObject m = new JsonObject();
            m.addProperty("userId", str(user, "id"));
            for (String k : new String[]{"docId", "title", "content", "contact"}) {
                m.addProperty(k, c.str(k));
            }
            if (!c.store.data.has("manuscripts")) {
                c.store.data.add("manuscripts", new JsonArray());
            }
            c.store.arr("manuscripts").add(m);
            return null;
        });
    }

    private static JsonArray toArray(List<JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Circles by tag, a circle's home, trends, comments and likes, people and follows, my circles. */
    private static void circles(ApiServer s) {
        s.route("api/reader/circle/tag/v1.5.0", c -> c.store.arr("circleTags"));
        s.route("api/reader/circle/list", c -> {
            int tag = c.num("tagId", 0);
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject circle : allCircles(c.store)) {
                for (JsonElement t : circle.getAsJsonArray("tags")) {
                    if (num(t.getAsJsonObject(), "id") == tag) {
                        found.add(c.store.circle(circle, c.user()));
                        break;
                    }
                }
            }
            return Store.page(found, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/circle/detail", c -> circleView(c, circleOf(c)));
        // type 1 hottest first, paged by current; type 2 newest first, after lastPublishTime/lastTopicId.
        s.route("api/reader/circle/topic/list", c -> {
            JsonObject user = c.needUser();
            int id = num(circleOf(c), "id");
            List<JsonElement> trends = new ArrayList<>();
            for (JsonElement e : c.store.arr("trends")) {
                if (num(e.getAsJsonObject(), "circleId") == id) {
                    trends.add(trendView(c.store, e.getAsJsonObject(), user));
                }
            }
            int type = c.num("type", 1);
            if (type == 1) {
                trends.sort(Comparator.comparingInt(t -> -num(t.getAsJsonObject(), "praiseCnt")));
                return Store.page(trends, c.num("current", 1), 10).get("records");
            }
            long last = lng(c, "lastPublishTime");
            int lastId = c.num("lastTopicId", 0);
            trends.removeIf(t -> last != 0 && !(time(t, "publishTime") < last
                    || time(t, "publishTime") == last && num(t.getAsJsonObject(), "id") < lastId));
            return newestFirst(trends, "publishTime");
        });
        s.route("api/reader/circle/freejoin", c -> {
            JsonObject user = c.needUser();
            JsonObject circle = circleOf(c);
            if (num(circle, "type") == 1) {
                throw bad("付费圈子请购买后加入");
            }
            if (isMember(user, circle)) {
                throw bad("你已加入该圈子");
            }
            user.getAsJsonArray("circles").add(num(circle, "id"));
            joinTimes(user).addProperty(str(circle, "id"), System.currentTimeMillis());
            return null;
        });
        s.route("api/reader/circle/quit", c -> {
            JsonObject user = c.needUser();
            JsonObject circle = circleOf(c);
            if (!isMember(user, circle)) {
                throw bad("你还未加入该圈子");
            }
            JsonArray mine = user.getAsJsonArray("circles");
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (mine.get(i).getAsInt() == num(circle, "id")) {
                    mine.remove(i);
                }
            }
            return null;
        });
        // Members newest first, after lastJoinTime: seed members and app users who joined.
        s.route("api/reader/circle/member", c -> {
            JsonObject viewer = c.needUser();
            int id = num(circleOf(c), "id");
            List<JsonElement> members = new ArrayList<>();
            for (JsonElement e : c.store.arr("circleMembers")) {
                JsonObject m = e.getAsJsonObject();
                if (num(m, "circleId") == id) {
                    JsonObject u = c.store.cuser(num(m, "userId"), viewer);
                    u.addProperty("joinTime", System.currentTimeMillis() - num(m, "minutesAgo") * 60000L);
                    members.add(u);
                }
            }
            for (JsonElement e : c.store.arr("users")) {
                JsonObject app = e.getAsJsonObject();
                if (Store.has(app.getAsJsonArray("circles"), String.valueOf(id))) {
                    JsonObject u = c.store.cuser(num(app, "id"), viewer);
                    JsonElement at = joinTimes(app).get(String.valueOf(id));
                    u.addProperty("joinTime", at == null ? System.currentTimeMillis() - 30L * 86400000 : at.getAsLong());
                    members.add(u);
                }
            }
            long last = lng(c, "lastJoinTime");
            members.removeIf(m -> last != 0 && time(m, "joinTime") >= last);
            return newestFirst(members, "joinTime");
        });
        s.route("api/reader/circle/topic/praise", c -> {
            JsonObject user = c.needUser();
            JsonObject trend = trendOf(c.store, c.num("topicId", 0));
            JsonArray by = praisedBy(trend);
            if (!Store.has(by, str(user, "id"))) {
                by.add(str(user, "id"));
                trend.addProperty("praiseCnt", num(trend, "praiseCnt") + 1);
            }
            return num(trend, "praiseCnt");
        });
        s.route("api/reader/circle/topic/add", c -> {
            JsonObject user = c.needUser();
            JsonObject circle = circleOf(c);
            if (!isMember(user, circle)) {
                throw bad("加入圈子后才能发布动态");
            }
            JsonArray images = new JsonArray();
            JsonElement sent = c.body().get("images");
            if (sent != null && sent.isJsonArray()) {
                for (JsonElement url : sent.getAsJsonArray()) {
                    JsonObject img = new JsonObject();
                    img.add("url", url);
                    img.addProperty("width", 300);
                    img.addProperty("height", 200);
                    images.add(img);
                }
            }
            if (c.str("content").trim().isEmpty() && images.size() == 0) {
                throw bad("内容不能为空");
            }
            int next = 1;
            for (JsonElement e : c.store.arr("trends")) {
                next = Math.max(next, num(e.getAsJsonObject(), "id") + 1);
            }
            JsonObject trend = new JsonObject();
            trend.addProperty("id", next);
            trend.addProperty("circleId", num(circle, "id"));
            trend.addProperty("authorId", num(user, "id"));
            trend.addProperty("postedAt", System.currentTimeMillis());
            trend.addProperty("content", c.str("content"));
            trend.addProperty("commentCnt", 0);
            trend.addProperty("praiseCnt", 0);
            trend.add("images", images);
            c.store.arr("trends").add(trend);
            return trendView(c.store, trend, user);
        });
        s.route("api/reader/circle/topic/detail", c -> trendView(c.store, trendOf(c.store, c.num("topicId", 0)), c.needUser()));
        // Comments newest first, after lastCommentPublishTime.
        s.route("api/reader/circle/topic/comment", c -> {
            JsonObject user = c.needUser();
            int topic = num(trendOf(c.store, c.num("topicId", 0)), "id");
            List<JsonElement> comments = new ArrayList<>();
            for (JsonElement e : c.store.arr("trendComments")) {
                if (num(e.getAsJsonObject(), "topicId") == topic) {
                    comments.add(commentView(c.store, e.getAsJsonObject(), user));
                }
            }
            long last = lng(c, "lastCommentPublishTime");
            comments.removeIf(m -> last != 0 && time(m, "publishTime") >= last);
            return newestFirst(comments, "publishTime");
        });
        s.route("api/reader/circle/topic/comment/add", c -> {
            JsonObject user = c.needUser();
            JsonObject trend = trendOf(c.store, c.num("topicId", 0));
            if (c.str("content").trim().isEmpty()) {
                throw bad("评论内容不能为空");
            }
            int next = 1;
            for (JsonElement e : c.store.arr("trendComments")) {
                next = Math.max(next, num(e.getAsJsonObject(), "id") + 1);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", next);
            comment.addProperty("topicId", num(trend, "id"));
            comment.addProperty("authorId", num(user, "id"));
            comment.addProperty("postedAt", System.currentTimeMillis());
            comment.addProperty("content", c.str("content"));
            comment.addProperty("praiseCnt", 0);
            c.store.arr("trendComments").add(comment);
            trend.addProperty("commentCnt", num(trend, "commentCnt") + 1);
            return commentView(c.store, comment, user);
        });
        s.route("api/reader/circle/topic/comment/praise", c -> {
            JsonObject user = c.needUser();
            for (JsonElement e : c.store.arr("trendComments")) {
                JsonObject comment = e.getAsJsonObject();
                if (num(comment, "id") == c.num("commentId", 0)) {
                    JsonArray by = praisedBy(comment);
                    if (!Store.has(by, str(user, "id"))) {
                        by.add(str(user, "id"));
                        comment.addProperty("praiseCnt", num(comment, "praiseCnt") + 1);
                    }
                    return num(comment, "praiseCnt");
                }
            }
            throw new ApiServer.Fail(404, "评论不存在");
        });
        s.route("api/reader/circle/user/info", c -> {
            JsonObject viewer = c.needUser();
            int id = c.num("userId", 0);
            JsonObject person = c.store.cuser(id, viewer);
            if (person == null) {
                throw new ApiServer.Fail(404, "用户不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("followedCount", followedIds(c.store, id).size());
            info.addProperty("followerCount", followerIds(c.store, id).size());
            info.addProperty("circleCount", circlesOf(c.store, id).size());
            JsonObject o = new JsonObject();
            o.add("user", person);
            o.add("userCircleInfo", info);
            return o;
        });
        // A person's activity newest first, after lastCommentTime: circles joined and seed remarks on content.
        s.route("api/reader/circle/user/comment", c -> {
            JsonObject viewer = c.needUser();
            int id = c.num("userId", 0);
            JsonObject author = c.store.cuser(id, viewer);
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : c.store.arr("circleActivity")) {
                JsonObject a = e.getAsJsonObject();
                if (num(a, "userId") == id) {
                    JsonObject item = c.store.item(str(a, "docId"));
                    JsonObject target = item == null ? new JsonObject() : item.deepCopy();
                    out.add(activity(num(a, "id"), author, a, target, System.currentTimeMillis() - num(a, "minutesAgo") * 60000L));
                }
            }
            for (JsonObject circle : circlesOf(c.store, id)) {
                JsonObject target = new JsonObject();
                target.addProperty("contentType", "circle");
                target.addProperty("docId", str(circle, "id"));
                target.addProperty("id", str(circle, "id"));
                target.add("title", circle.get("name"));
                target.add("cover", circle.get("cover"));
                JsonObject a = new JsonObject();
                a.addProperty("content", "");
                out.add(activity(90000 + num(circle, "id"), author, a, target, System.currentTimeMillis() - 30L * 86400000 - num(circle, "id")));
            }
            long last = lng(c, "lastCommentTime");
            out.removeIf(m -> last != 0 && time(m, "publishTime") >= last);
            return newestFirst(out, "publishTime");
        });
        s.route("api/reader/circle/user/followed", c -> people(c, followedIds(c.store, c.num("userId", 0))));
        s.route("api/reader/circle/user/follower", c -> people(c, followerIds(c.store, c.num("userId", 0))));
        s.route("api/reader/circle/usercirclelist", c -> {
            JsonObject viewer = c.needUser();
            String asked = c.str("userId");
            JsonArray out = new JsonArray();
            for (JsonObject circle : circlesOf(c.store, asked.isEmpty() ? num(viewer, "id") : c.num("userId", 0))) {
                out.add(circleView(c, circle));
            }
            return out;
        });
        s.route("api/reader/circle/my/trends", c -> {
            JsonObject user = c.needUser();
            List<JsonElement> mine = new ArrayList<>();
            for (JsonElement e : c.store.arr("trends")) {
                if (num(e.getAsJsonObject(), "authorId") == num(user, "id")) {
                    mine.add(trendView(c.store, e.getAsJsonObject(), user));
                }
            }
            long last = lng(c, "lastPublishTime");
            mine.removeIf(m -> last != 0 && time(m, "publishTime") >= last);
            return newestFirst(mine, "publishTime");
        });
    }

    static List<JsonObject> allCircles(Store store) {
        List<JsonObject> all = new ArrayList<>();
        store.arr("circles").forEach(e -> all.add(e.getAsJsonObject()));
        store.arr("paidCircles").forEach(e -> all.add(e.getAsJsonObject()));
        return all;
    }

    /** The circle of the body's circleId; 404 when there is none. */
    static JsonObject circleOf(Call c) {
        for (JsonObject circle : allCircles(c.store)) {
            if (num(circle, "id") == c.num("circleId", 0)) {
                return circle;
            }
        }
        throw new ApiServer.Fail(404, "圈子不存在");
    }

    static boolean isMember(JsonObject user, JsonObject circle) {
        return user != null && Store.has(user.getAsJsonArray("circles"), str(circle, "id"));
    }

    /** A circle as this viewer sees it: members and topics counted, joined. */
    static JsonObject circleView(Call c, JsonObject circle) {
        JsonObject o = c.store.circle(circle, c.user());
        int id = num(circle, "id");
        int members = 0;
        for (JsonElement e : c.store.arr("users")) {
            members += Store.has(e.getAsJsonObject().getAsJsonArray("circles"), String.valueOf(id)) ? 1 : 0;
        }
        o.addProperty("memberCnt", num(circle, "memberCnt") + members);
        return o;
    }

    static List<JsonObject> circlesOf(Store store, int userId) {
        JsonObject app = store.userById(String.valueOf(userId));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject circle : allCircles(store)) {
            boolean in = app != null && Store.has(app.getAsJsonArray("circles"), str(circle, "id"));
            for (JsonElement e : store.arr("circleMembers")) {
                in |= num(e.getAsJsonObject(), "userId") == userId && num(e.getAsJsonObject(), "circleId") == num(circle, "id");
            }
            if (in) {
                out.add(circle);
            }
        }
        return out;
    }

    static JsonObject joinTimes(JsonObject user) {
        if (!user.has("circleJoinTimes")) {
            user.add("circleJoinTimes", new JsonObject());
        }
        return user.getAsJsonObject("circleJoinTimes");
    }

    static JsonArray praisedBy(JsonObject o) {
        if (!o.has("praisedBy")) {
            o.add("praisedBy", new JsonArray());
        }
        return o.getAsJsonArray("praisedBy");
    }

    static JsonObject trendOf(Store store, int id) {
        for (JsonElement e : store.arr("trends")) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Fail(404, "动态不存在");
    }

    /** The TrendBean shape with praised for this user; posts made here carry their own time. */
    static JsonObject trendView(Store store, JsonObject trend, JsonObject user) {
        JsonObject seed = trend.deepCopy();
        if (seed.has("postedAt")) {
            seed.addProperty("minutesAgo", (System.currentTimeMillis() - seed.get("postedAt").getAsLong()) / 60000);
        }
        JsonObject o = store.trend(seed, user);
        if (trend.has("postedAt")) {
            o.add("publishTime", trend.get("postedAt"));
        }
        o.addProperty("praised", user != null && Store.has(praisedBy(trend), str(user, "id")));
        o.remove("praisedBy");
        o.remove("postedAt");
        return o;
    }

    static JsonObject commentView(Store store, JsonObject comment, JsonObject user) {
        JsonObject o = comment.deepCopy();
        long at = comment.has("postedAt") ? comment.get("postedAt").getAsLong() : System.currentTimeMillis() - num(comment, "minutesAgo") * 60000L;
        o.addProperty("publishTime", at);
        long ago = (System.currentTimeMillis() - at) / 60000;
        o.addProperty("publishTimeText", Store.agoText(ago));
        o.add("author", store.cuser(num(comment, "authorId"), user));
        o.addProperty("praised", user != null && Store.has(praisedBy(comment), str(user, "id")));
        o.remove("praisedBy");
        o.remove("postedAt");
        return o;
    }

    static JsonObject activity(int id, JsonObject author, JsonObject remark, JsonObject target, long at) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("content", remark.get("content"));
        o.addProperty("contentType", str(target, "contentType"));
        o.add("target", target);
        o.add("author", author);
        o.addProperty("publishTime", at);
        long ago = (System.currentTimeMillis() - at) / 60000;
        o.addProperty("publishTimeText", Store.agoText(ago));
        return o;
    }

    /** A body key as a long (times in milliseconds), 0 when absent or not a number. */
    static long lng(Call c, String key) {
        try {
            return c.str(key).isEmpty() ? 0 : (long) Double.parseDouble(c.str(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long time(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsLong();
    }

    /** Newest first, ten at a time (the callers page by the time of the last one shown). */
    static JsonArray newestFirst(List<JsonElement> all, String key) {
        all.sort(Comparator.comparingLong(t -> -time(t, key)));
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(10, all.size()); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static List<Integer> followedIds(Store store, int userId) {
        List<Integer> ids = new ArrayList<>();
        JsonObject app = store.userById(String.valueOf(userId));
        if (app != null) {
            app.getAsJsonArray("following").forEach(e -> ids.add(e.getAsInt()));
        }
        for (JsonElement e : store.arr("circleFollows")) {
            if (num(e.getAsJsonObject(), "userId") == userId) {
                ids.add(num(e.getAsJsonObject(), "follows"));
            }
        }
        return ids;
    }

    static List<Integer> followerIds(Store store, int userId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : store.arr("users")) {
            if (Store.has(e.getAsJsonObject().getAsJsonArray("following"), String.valueOf(userId))) {
                ids.add(num(e.getAsJsonObject(), "id"));
            }
        }
        for (JsonElement e : store.arr("circleFollows")) {
            if (num(e.getAsJsonObject(), "follows") == userId) {
                ids.add(num(e.getAsJsonObject(), "userId"));
            }
        }
        return ids;
    }

    /** Follow lists in the CUserBean shape, newest follow first, after lastFollowTime (list order stands in for time). */
    static JsonArray people(Call c, List<Integer> ids) {
        JsonObject viewer = c.needUser();
        List<JsonElement> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject u = c.store.cuser(ids.get(i), viewer);
            if (u != null) {
                u.addProperty("followedTime", now - (ids.size() - i) * 3600000L);
                out.add(u);
            }
        }
        long last = lng(c, "lastFollowTime");
        out.removeIf(m -> last != 0 && time(m, "followedTime") >= last);
        return newestFirst(out, "followedTime");
    }


    /** Courses, specials and interviews, their catalogues, likes, comments, claims. */
    private static void courses(ApiServer s) {
        s.route("api/reader/{type}/list", c -> {
            String type = c.param("type");
            if (!type.equals("course") && !type.equals("special")) {
                throw new ApiServer.Fail(404, "接口不存在");
            }
            JsonObject user = c.user();
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : c.store.arr("items")) {
                if (type.equals(str(e.getAsJsonObject(), "contentType"))) {
                    out.add(courseView(c, e.getAsJsonObject(), user));
                }
            }
            return Store.page(out, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/{type}/detail", c -> {
            JsonObject user = c.user();
            JsonObject item = courseItem(c);
            JsonObject o = new JsonObject();
            o.add("detail", courseView(c, item, user));
            o.add("catalogs", Store.page(chapters(c, item, user), c.num("current", 1), c.num("size", 10)).get("records"));
            o.add("comments", comments(c, str(item, "docId")).get("records"));
            return o;
        });
        // Ordered by asc (default true); readType 1 unheard, 2 heard; from/to are 1-based chapter numbers.
        s.route("api/reader/{type}/catalog/list", c -> {
            JsonObject user = c.user();
            List<JsonElement> all = chapters(c, courseItem(c), user);
            int from = c.num("from", 1);
            int to = c.num("to", all.size());
            if (from < 1 || to < from) {
                throw bad("章节范围有误");
            }
            int readType = c.num("readType", 0);
            List<JsonElement> out = new ArrayList<>();
            for (int i = from - 1; i < Math.min(to, all.size()); i++) {
                boolean heard = all.get(i).getAsJsonObject().get("listen").getAsBoolean();
                if (readType == 0 || (readType == 2) == heard) {
                    out.add(all.get(i));
                }
            }
            JsonElement asc = c.body().get("asc");
            if (asc != null && !asc.isJsonNull() && !asc.getAsBoolean()) {
                java.util.Collections.reverse(out);
            }
            return Store.page(out, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/{type}/catalog/freelist", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : chapters(c, courseItem(c), c.user())) {
                if (num(e.getAsJsonObject(), "free") == 1) {
                    out.add(e);
                }
            }
            return out;
        });
        s.route("api/reader/comment/list", c -> {
            JsonObject page = comments(c, c.str("docId"));
            if (page.getAsJsonArray("records").size() == 0) {
                throw new ApiServer.Fail(404, "暂无评论");  // not a course's: the other areas' comments may hold it
            }
            return page;
        });
        // A free item (chargeState 2 or no price) is claimed; a priced one is paid from the wallet.
        s.route("api/reader/order/commit", c -> {
            JsonObject user = c.needUser();
            JsonObject item = anyItem(c, c.str("docId"));
            if (c.store.owns(user, str(item, "docId"))) {
                throw bad("已购买");
            }
            double price = price(item);
            if (num(item, "chargeState") != 2 && price > 0) {
                double money = Double.parseDouble(str(user, "money").isEmpty() ? "0" : str(user, "money"));
                if (money < price) {
                    throw new ApiServer.Fail(400, "读贝余额不足");
                }
                user.addProperty("money", String.valueOf(money - price).replaceAll("\\.0$", ""));
            }
            user.getAsJsonArray("bought").add(str(item, "docId"));
            return null;
        });
        // VIP members claim goods marked goodsState 1 for free.
        s.route("api/reader/order/vip/freeBuy", c -> {
            JsonObject user = c.needUser();
            JsonObject item = anyItem(c, c.str("docId"));
            if (user.getAsJsonArray("vipInfos").size() == 0 || num(extras(c, item), "goodsState") != 1) {
                throw new ApiServer.Fail(403, "会员专享，开通会员后可领取");
            }
            if (!c.store.owns(user, str(item, "docId"))) {
                user.getAsJsonArray("bought").add(str(item, "docId"));
            }
            return null;
        });
        s.route("api/reader/interview/list", c -> {
            List<JsonElement> all = new ArrayList<>();
            c.store.arr("interviews").forEach(all::add);
            return Store.page(all, c.num("current", 1), c.num("size", 10));
        });
        // An interview chapter's body, as DetailBean.
        s.route("api/reader/interview/content/detail", c -> {
            String docId = c.str("docId");
            for (JsonElement e : c.store.arr("interviews")) {
                for (JsonElement ch : c.store.obj("courseChapters").getAsJsonArray(str(e.getAsJsonObject(), "docId"))) {
                    if (str(ch.getAsJsonObject(), "docId").equals(docId)) {
                        JsonObject o = ch.getAsJsonObject().deepCopy();
                        o.add("author", e.getAsJsonObject().get("author"));
                        o.add("cover", e.getAsJsonObject().get("cover"));
                        o.addProperty("contentType", "interview");
                        return o;
                    }
                }
            }
            throw new ApiServer.Fail(404, "内容不存在");
        });
    }

    private static JsonObject interview(Call c, String docId) {
        for (JsonElement e : c.store.arr("interviews")) {
            if (str(e.getAsJsonObject(), "docId").equals(docId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject anyItem(Call c, String docId) {
        JsonObject item = c.store.item(docId);
        item = item != null ? item : interview(c, docId);
        if (item == null) {
            throw new ApiServer.Fail(404, "内容不存在");
        }
        return item;
    }

    /** The item named by the body's docId, of the path's type. */
    private static JsonObject courseItem(Call c) {
        String type = c.param("type");
        JsonObject item = anyItem(c, c.str("docId"));
        if (!type.equals(str(item, "contentType"))) {
            throw new ApiServer.Fail(404, "内容不存在");
        }
        return item;
    }

    private static JsonObject extras(Call c, JsonObject item) {
        JsonObject x = c.store.obj("courseExtras").getAsJsonObject(str(item, "docId"));
        return x == null ? new JsonObject() : x;
    }

    private static double price(JsonObject item) {
        try {
            return Double.parseDouble(str(item, "price"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A course, special or interview as this user sees it: bought, liked, VIP state (3 may claim, 4 claimed). */
    private static JsonObject courseView(Call c, JsonObject item, JsonObject user) {
        JsonObject o = c.store.forUser(item, user);
        extras(c, item).entrySet().forEach(e -> o.add(e.getKey(), e.getValue().deepCopy()));
        boolean vip = user != null && user.getAsJsonArray("vipInfos").size() > 0;
        JsonObject equity = new JsonObject();
        equity.addProperty("vipState", vip && num(o, "goodsState") == 1 ? (num(o, "chargeState") == 1 ? 4 : 3) : 0);
        equity.addProperty("vipId", 3);
        o.add("vipEquity", equity);
        o.add("vipSkus", vipSkus(c));
        o.addProperty("liked", user != null && user.has("likes") && Store.has(user.getAsJsonArray("likes"), str(o, "docId")));
        o.addProperty("updateCnt", c.store.obj("courseChapters").has(str(o, "docId")) ? c.store.obj("courseChapters").getAsJsonArray(str(o, "docId")).size() : 0);
        return o;
    }

    /** Whether a course's catalogue lists this lesson as free to try (an audition). */
    private static boolean auditionChapter(Call c, String pid, String docId) {
        JsonArray seed = c.store.obj("courseChapters").getAsJsonArray(pid);
        for (JsonElement e : seed == null ? new JsonArray() : seed) {
            if (str(e.getAsJsonObject(), "docId").equals(docId) && num(e.getAsJsonObject(), "free") == 1) {
                return true;
            }
        }
        return false;
    }

    /** The catalogue in order; audition chapters of an unbought item read chargeState 2, the others 3 and carry no media. */
    private static List<JsonElement> chapters(Call c, JsonObject item, JsonObject user) {
        String docId = str(item, "docId");
        JsonArray seed = c.store.obj("courseChapters").getAsJsonArray(docId);
        int state = c.store.owns(user, docId) ? 1 : num(item, "chargeState") == 2 || price(item) <= 0 ? 2 : 3;
        JsonArray heard = user != null && user.has("listened") ? user.getAsJsonArray("listened") : new JsonArray();
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed == null ? new JsonArray() : seed) {
            JsonObject ch = e.getAsJsonObject().deepCopy();
            ch.addProperty("chargeState", state == 3 && num(ch, "free") == 1 ? 2 : state);
            ch.addProperty("parentTitle", str(item, "title"));
            ch.add("author", item.get("author"));
            ch.add("cover", item.get("cover"));
            ch.add("miniCover", item.get("cover"));
            ch.add("contentType", item.get("contentType"));
            ch.add("price", item.get("price"));
            ch.addProperty("listen", Store.has(heard, str(ch, "docId")));
            if (state == 3 && num(ch, "free") != 1) {
                ch.remove("mediaUrl");
                ch.remove("videoUrl");
            }
            out.add(ch);
        }
        return out;
    }

    /** The ArticleCommentBean shape: one page of the item's comments. */
    private static JsonObject comments(Call c, String docId) {
        List<JsonElement> mine = new ArrayList<>();
        for (JsonElement e : c.store.arr("courseComments")) {
            if (str(e.getAsJsonObject(), "docId").equals(docId)) {
                mine.add(e);
            }
        }
        JsonObject page = Store.page(mine, c.num("current", 1), c.num("size", 10));
        page.add("list", page.get("records"));
        page.addProperty("totalCnt", mine.size());
        return page;
    }


    /** Audio books, manuscripts (文稿) of every flag, their likes, comments and appraisals, book lists. */
    private static void audio(ApiServer s) {
        s.route("api/reader/listenbook/list", c -> {
            JsonObject user = c.user();
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : c.store.arr("items")) {
                if ("listenbook".equals(str(e.getAsJsonObject(), "contentType"))) {
                    all.add(listenBook(c, e.getAsJsonObject(), user));
                }
            }
            return Store.page(all, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/listenbook/detail", c -> {
            JsonObject user = c.user();
            JsonObject book = listenBook(c, listenItem(c, c.str("docId")), user);
            JsonArray related = new JsonArray();
            for (JsonElement id : c.store.obj("listenDetails").getAsJsonObject(str(book, "docId")).getAsJsonArray("related")) {
                related.add(listenBook(c, listenItem(c, id.getAsString()), user));
            }
            book.add("relatedRecom", related);
            book.addProperty("liked", liked(user, str(book, "docId")));
            return book;
        });
        String[][] scripts = {{"course", "api/reader/course/content/detail"}, {"special", "api/reader/special/content/detail"},
                {"interview", "api/reader/interview/content/detail"}, {"contradio", "api/reader/contradio/detail"},
                {"editorqa", "api/reader/editorqa/detail"}, {"readbook", "api/reader/readbook/detail"},
                {"article_detail", "api/reader/discovery/article/detail"}, {"", "api/reader/listenbook/content/detail"}};
        for (String[] route : scripts) {
            s.route(route[1], c -> {
                JsonObject user = c.user();
                JsonObject script = script(c, c.str("docId"), route[0]);
                String pid = str(script, "pid");
                boolean owned = pid.isEmpty() || c.store.owns(user, pid) || ownedInBookList(c, user, pid);
                if (num(script, "free") != 1 && !auditionChapter(c, pid, str(script, "docId")) && !owned) {
                    throw new ApiServer.Fail(403, "购买后可阅读");
                }
                JsonObject o = script.deepCopy();
                String docId = str(o, "docId");
                o.addProperty("buy", owned ? 1 : 0);
                o.addProperty("liked", liked(user, docId));
                o.addProperty("likeCnt", num(o, "likeCnt") + likes(c, docId));
                o.addProperty("commentCnt", scriptComments(c, docId).size());
                o.addProperty("appraised", user != null && user.has("appraised") && Store.has(user.getAsJsonArray("appraised"), docId));
                return o;
            });
        }
        // Collect (like 1) or drop (like 0) a content item, manuscript or interview; the count is the seed's plus every user's.
        s.route("api/reader/content/setLike", c -> {
            JsonObject user = c.needUser();
            String docId = c.str("docId");
            if (c.store.item(docId) == null && scriptOrNull(c, docId) == null && interview(c, docId) == null) {
                throw new ApiServer.Fail(404, "内容不存在");
            }
            int like = c.num("like", -1);
            if (like != 0 && like != 1) {
                throw bad("参数错误");
            }
            JsonArray mine = list(user, "likes");
            remove(mine, docId);
            if (like == 1) {
                mine.add(docId);
            }
            JsonObject script = scriptOrNull(c, docId);
            JsonObject o = new JsonObject();
            o.addProperty("like", like == 1);
            o.addProperty("collection", like == 1);
            o.addProperty("likeCnt", String.valueOf((script == null ? 0 : num(script, "likeCnt")) + likes(c, docId)));
            return o;
        });
        s.route("api/reader/comment/list", c -> {
            JsonObject user = c.user();
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : scriptComments(c, c.str("docId"))) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                boolean praised = user != null && Store.has(list(user, "commentPraises"), str(o, "commentId"));
                o.addProperty("commenntPraiseState", praised ? 1 : 0);
                o.addProperty("commentPraiseCnt", String.valueOf(num(o, "praise") + (praised ? 1 : 0)));
                all.add(o);
            }
            java.util.Collections.reverse(all);
            JsonObject page = Store.page(all, c.num("current", 1), c.num("size", 10));
            page.add("list", page.get("records"));
            page.addProperty("totalCnt", all.size());
            return page;
        });
        s.route("api/reader/comment/setComment", c -> {
            JsonObject user = c.needUser();
            String docId = c.str("docId");
            String text = c.str("comment").trim();
            if (c.store.item(docId) == null && scriptOrNull(c, docId) == null) {
                throw new ApiServer.Fail(404, "内容不存在");
            }
            if (text.isEmpty()) {
                throw bad("评论内容不能为空");
            }
            JsonObject all = c.store.obj("scriptComments");
            if (!all.has(docId)) {
                all.add(docId, new JsonArray());
            }
            JsonObject o = new JsonObject();
            o.addProperty("commentId", String.valueOf(System.nanoTime()));
            o.addProperty("userId", str(user, "id"));
            o.addProperty("appUserNick", str(user, "nickname"));
            o.addProperty("avatar", str(user, "avatar"));
            o.addProperty("comment", text);
            o.addProperty("commentDt", LocalDate.now().toString());
            o.addProperty("praise", 0);
            all.getAsJsonArray(docId).add(o);
            return null;
        });
        s.route("api/reader/comment/setCommentPraise", c -> {
            JsonObject user = c.needUser();
            String id = c.str("commentId");
            boolean found = false;
            for (java.util.Map.Entry<String, JsonElement> e : c.store.obj("scriptComments").entrySet()) {
                for (JsonElement m : e.getValue().getAsJsonArray()) {
                    found |= str(m.getAsJsonObject(), "commentId").equals(id);
                }
            }
            if (!found) {
                throw new ApiServer.Fail(404, "评论不存在");
            }
            int praise = c.num("praise", -1);
            if (praise != 0 && praise != 1) {
                throw bad("参数错误");
            }
            JsonArray mine = list(user, "commentPraises");
            remove(mine, id);
            if (praise == 1) {
                mine.add(id);
            }
            JsonObject o = new JsonObject();
            o.addProperty("praise", praise);
            return o;
        });
        // Appraising a course lesson (1 good, 2 fair, 3 poor): once, and only for a buyer.
        s.route("api/reader/content/setAppraise", c -> {
            JsonObject user = c.needUser();
            JsonObject script = script(c, c.str("docId"), "course");
            int appraise = c.num("appraise", 0);
            if (appraise < 1 || appraise > 3) {
                throw bad("请选择评价");
            }
            if (!c.store.owns(user, str(script, "pid"))) {
                throw new ApiServer.Fail(403, "购买后可评价");
            }
            JsonArray done = list(user, "appraised");
            if (Store.has(done, str(script, "docId"))) {
                throw bad("已评价");
            }
            done.add(str(script, "docId"));
            return null;
        });
        // A play of a free manuscript's audio is counted.
        s.route("api/reader/content/view", c -> {
            JsonObject script = scriptOrNull(c, c.str("docId"));
            if (script == null) {
                throw new ApiServer.Fail(404, "内容不存在");
            }
            script.addProperty("browseCnt", num(script, "browseCnt") + 1);
            return null;
        });
        // A free item (chargeState 2 or no price) is claimed; a priced one is paid from the wallet.
        s.route("api/reader/order/commit", c -> {
            JsonObject user = c.needUser();
            JsonObject item = c.store.item(c.str("docId"));
            if (item == null) {
                throw new ApiServer.Fail(404, "内容不存在");
            }
            if (c.store.owns(user, str(item, "docId"))) {
                throw bad("已购买");
            }
            double price = str(item, "price").isEmpty() ? 0 : Double.parseDouble(str(item, "price"));
            if (num(item, "chargeState") != 2 && price > 0) {
                double money = str(user, "money").isEmpty() ? 0 : Double.parseDouble(str(user, "money"));
                if (money < price) {
                    throw bad("读贝余额不足");
                }
                user.addProperty("money", String.valueOf(money - price).replaceAll("\\.0$", ""));
            }
            user.getAsJsonArray("bought").add(str(item, "docId"));
            return null;
        });
        // A VIP claims an audio book that is free for VIPs (goodsState 1).
        s.route("api/reader/order/vip/freeBuy", c -> {
            JsonObject user = c.needUser();
            JsonObject book = listenBook(c, listenItem(c, c.str("docId")), user);
            if (num(book.getAsJsonObject("vipEquity"), "vipState") != 3) {
                throw new ApiServer.Fail(403, "会员专享，开通会员后可领取");
            }
            user.getAsJsonArray("bought").add(str(book, "docId"));
            return null;
        });
        s.route("api/reader/booklist/list", c -> {
            JsonObject user = c.user();
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : c.store.arr("items")) {
                if ("booklist".equals(str(e.getAsJsonObject(), "contentType"))) {
                    JsonObject o = c.store.forUser(e.getAsJsonObject(), user);
                    o.add("totalNm", c.store.obj("booklistDetails").getAsJsonObject(str(o, "docId")).get("totalNm"));
                    all.add(o);
                }
            }
            return Store.page(all, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/booklist/detail", c -> {
            JsonObject user = c.user();
            String docId = c.str("docId");
            JsonObject item = c.store.item(docId);
            JsonObject extra = c.store.obj("booklistDetails").getAsJsonObject(docId);
            if (item == null || extra == null) {
                throw new ApiServer.Fail(404, "书单不存在");
            }
            JsonObject detail = c.store.forUser(item, user);
            for (String k : new String[]{"totalNm", "shareUrl", "content"}) {
                detail.add(k, extra.get(k));
            }
            List<JsonElement> catalogs = new ArrayList<>();
            for (JsonElement id : extra.getAsJsonArray("catalogs")) {
                JsonObject book = listenBook(c, listenItem(c, id.getAsString()), user);
                int vip = num(book.getAsJsonObject("vipEquity"), "vipState");
                boolean mine = num(book, "buy") == 1 || vip == 4;
                book.addProperty("duration", Integer.parseInt(str(book, "duration")));
                book.addProperty("stateInfo", mine ? "播放" : num(book, "chargeState") == 2 ? "免费领取"
                        : vip == 3 || num(book, "goodsState") == 1 ? "会员免费" : "购买");
                book.addProperty("priceInfo", mine ? "文稿" : str(book, "price") + "读贝");
                catalogs.add(book);
            }
            JsonObject o = new JsonObject();
            o.add("detail", detail);
            o.add("catalogs", Store.page(catalogs, c.num("current", 1), c.num("size", 10)).get("records"));
            return o;
        });
    }

    private static JsonObject listenItem(Call c, String docId) {
        JsonObject item = c.store.item(docId);
        if (item == null || !"listenbook".equals(str(item, "contentType"))) {
            throw new ApiServer.Fail(404, "内容不存在");
        }
        return item;
    }

    /** An audio book as this user sees it: bought (also through a book list) and its VIP state. */
    private static JsonObject listenBook(Call c, JsonObject item, JsonObject user) {
        JsonObject o = c.store.forUser(item, user);
        JsonObject extra = c.store.obj("listenDetails").getAsJsonObject(str(o, "docId"));
        for (String k : new String[]{"tag", "goodsState", "shareUrl", "content"}) {
            o.add(k, extra.get(k));
        }
        boolean owned = num(o, "buy") == 1 || ownedInBookList(c, user, str(o, "docId"));
        o.addProperty("buy", owned ? 1 : 0);
        int vipState = 0;
        if (user != null && num(o, "goodsState") == 1) {
            if (user.getAsJsonArray("vipInfos").size() > 0) {
                vipState = owned ? 4 : 3;
            } else if (user.has("vipExpired") && user.get("vipExpired").getAsBoolean()) {
                vipState = owned ? 2 : 1;
            }
        }
        JsonObject equity = new JsonObject();
        equity.addProperty("vipState", vipState);
        o.add("vipEquity", equity);
        return o;
    }

    private static boolean ownedInBookList(Call c, JsonObject user, String docId) {
        if (user == null) {
            return false;
        }
        for (java.util.Map.Entry<String, JsonElement> e : c.store.obj("booklistDetails").entrySet()) {
            if (c.store.owns(user, e.getKey()) && Store.has(e.getValue().getAsJsonObject().getAsJsonArray("catalogs"), docId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject scriptOrNull(Call c, String docId) {
        for (JsonElement e : c.store.arr("manuscripts")) {
            if (str(e.getAsJsonObject(), "docId").equals(docId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The manuscript of this docId read through the endpoint of its flag; another flag's endpoint doesn't know it. */
    private static JsonObject script(Call c, String docId, String flag) {
        JsonObject o = scriptOrNull(c, docId);
        if (o == null || !flag.equals(str(o, "flag"))) {
            throw new ApiServer.Fail(404, "内容不存在");
        }
        return o;
    }

    private static JsonArray scriptComments(Call c, String docId) {
        JsonObject all = c.store.obj("scriptComments");
        return all.has(docId) ? all.getAsJsonArray(docId) : new JsonArray();
    }

    private static JsonArray list(JsonObject user, String key) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    private static void remove(JsonArray a, String value) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(value)) {
                a.remove(i);
            }
        }
    }

    private static boolean liked(JsonObject user, String docId) {
        return user != null && user.has("likes") && Store.has(user.getAsJsonArray("likes"), docId);
    }

    private static int likes(Call c, String docId) {
        int n = 0;
        for (JsonElement u : c.store.arr("users")) {
            n += liked(u.getAsJsonObject(), docId) ? 1 : 0;
        }
        return n;
    }


    /** 读贝 orders, wallet, coupons, redeem codes and commands. */
    private static void paying(ApiServer s) {
        s.route("market/coupon/goods/payDetail", c -> {
            JsonObject user = c.needUser();
            JsonObject item = goods(c);
            JsonObject o = new JsonObject();
            o.addProperty("balance", str(user, "money"));
            o.add("content", c.store.forUser(item, user));
            JsonObject best = null;
            for (JsonElement e : couponsFor(c, user, item)) {
                JsonObject coupon = e.getAsJsonObject();
                if (num(coupon, "state") == 1 && (best == null || couponPrice(item, coupon) < couponPrice(item, best))) {
                    best = coupon;
                }
            }
            o.add("coupon", best);
            return o;
        });
        s.route("market/coupon/goods/couponList", c -> {
            JsonObject user = c.needUser();
            return couponsFor(c, user, goods(c));
        });
        s.route("api/reader/order/commit", c -> {
            JsonObject user = c.needUser();
            JsonObject item = goods(c);
            double price = parse(str(item, "price"));
            boolean free = num(item, "chargeState") == 2 || price <= 0;
            return buy(c, user, item, free ? 0 : price, "");
        });
        s.route("api/reader/order/discount/commit", c -> {
            JsonObject user = c.needUser();
            JsonObject item = goods(c);
            JsonObject d = item.getAsJsonObject("discount");
            if (d == null || !d.has("hasDiscount") || !d.get("hasDiscount").getAsBoolean()) {
                throw bad("该商品不在折扣期内");
            }
            return buy(c, user, item, parse(str(d, "discountPrice")), "");
        });
        s.route("market/coupon/order", c -> {
            JsonObject user = c.needUser();
            JsonObject item = goods(c);
            int id = c.num("userCouponId", 0);
            for (JsonElement e : couponsFor(c, user, item)) {
                JsonObject coupon = e.getAsJsonObject();
                if (num(coupon, "userCouponId") == id) {
                    if (num(coupon, "state") != 1) {
                        throw bad("该优惠券不可用于此商品");
                    }
                    Object done = buy(c, user, item, couponPrice(item, coupon), "");
                    for (JsonElement m : mine(c, user, "coupons", "userCoupons")) {
                        if (num(m.getAsJsonObject(), "userCouponId") == id) {
                            m.getAsJsonObject().addProperty("couponState", "2");
                        }
                    }
                    return done;
                }
            }
            throw bad("优惠券不存在");
        });
        s.route("api/reader/pay/recharge/price/list", c -> c.store.arr("rechargeGoods"));
        // An order is opened and its pay content handed out; the money only arrives with the payment provider's notice,
        // which can't come here, so the order stays unpaid.
        s.route("api/reader/pay/recharge", c -> {
            JsonObject user = c.needUser();
            JsonObject goods = null;
            for (JsonElement e : c.store.arr("rechargeGoods")) {
                if (str(e.getAsJsonObject(), "goodsId").equals(c.str("goodsId"))) {
                    goods = e.getAsJsonObject();
                }
            }
            if (goods == null) {
                throw bad("商品不存在");
            }
            String mode = c.str("payMode");
            if (!mode.equals("weixin") && !mode.equals("alipay") && !mode.equals("hwPay")) {
                throw bad("不支持的支付方式");
            }
            return order(c, user, goods, mode, "recharge");
        });
        s.route("api/reader/pay/recharge/hwPay/callback", c -> {
            JsonObject user = c.needUser();
            for (JsonElement e : mine(c, user, "payOrders", "payOrders")) {
                if (str(e.getAsJsonObject(), "orderNum").equals(c.str("orderNum"))) {
                    // The purchase token would be checked with Huawei's server, which can't be reached: still unpaid.
                    throw new ApiServer.Fail(60001, "支付未完成");
                }
            }
            throw bad("订单不存在");
        });
        s.route("api/reader/user/order/list", c -> {
            JsonArray out = new JsonArray();
            JsonArray all = mine(c, c.needUser(), "walletRecords", "walletRecords");
            for (int i = all.size() - 1; i >= 0; i--) {
                out.add(all.get(i));
            }
            return out;
        });
        s.route("market/coupon/list", c -> {
            JsonObject user = c.needUser();
            int type = c.num("type", 0);
            if (type != 1 && type != 2) {
                throw bad("参数错误");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : mine(c, user, "coupons", "userCoupons")) {
                JsonObject coupon = e.getAsJsonObject().deepCopy();
                boolean expired = str(coupon, "validityDt").compareTo(LocalDate.now().toString()) < 0;
                boolean used = "2".equals(str(coupon, "couponState"));
                if (type == 1 && !expired && !used) {
                    out.add(coupon);
                } else if (type == 2 && (expired || used)) {
                    coupon.addProperty("couponState", used ? "2" : "1");
                    out.add(coupon);
                }
            }
            return out;
        });
        s.route("market/coupon/goodslist", c -> {
            JsonObject user = c.needUser();
            JsonObject coupon = null;
            for (JsonElement e : mine(c, user, "coupons", "userCoupons")) {
                if (str(e.getAsJsonObject(), "couponId").equals(c.str("couponId"))) {
                    coupon = e.getAsJsonObject();
                }
            }
            if (coupon == null) {
                throw new ApiServer.Fail(404, "优惠券不存在");
            }
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : c.store.arr("items")) {
                if (listed(coupon, e.getAsJsonObject())) {
                    list.add(c.store.forUser(e.getAsJsonObject(), user));
                }
            }
            return Store.page(list, c.num("current", 1), c.num("size", 20));
        });
        s.route("market/readerredeemcode/convert", c -> redeem(c, "code", c.str("redeemcodeId")));
        s.route("market/redeem/command/exchange", c -> redeem(c, "key", c.str("key").trim()));
        s.route("market/readerredeemcode/convert/history/v1.3.5", c -> {
            JsonArray all = mine(c, c.needUser(), "exchanges", "exchanges");
            List<JsonElement> list = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                list.add(all.get(i));
            }
            return Store.page(list, c.num("current", 1), c.num("size", 10));
        });
        s.route("market/readerredeemcode/convert/history/detail", c -> {
            JsonObject user = c.needUser();
            boolean mineToo = false;
            for (JsonElement e : mine(c, user, "exchanges", "exchanges")) {
                mineToo |= str(e.getAsJsonObject(), "activityId").equals(c.str("redeemcodeActivityId"));
            }
            JsonObject activity = null;
            for (JsonElement e : c.store.arr("redeemActivities")) {
                if (str(e.getAsJsonObject(), "activityId").equals(c.str("redeemcodeActivityId"))) {
                    activity = e.getAsJsonObject();
                }
            }
            if (activity == null || !mineToo) {
                throw new ApiServer.Fail(404, "兑换记录不存在");
            }
            List<JsonElement> list = new ArrayList<>();
            double total = 0;
            for (JsonElement id : activity.getAsJsonArray("goods")) {
                JsonObject item = payItem(c, id.getAsString());
                JsonObject g = new JsonObject();
                for (String k : new String[]{"docId", "title", "cover", "contentType", "year", "period"}) {
                    g.add(k, item.get(k));
                }
                g.addProperty("price", parse(str(item, "price")));
                g.addProperty("priceString", str(item, "price"));
                g.add("remark", item.get("introduction"));
                total += parse(str(item, "price"));
                list.add(g);
            }
            JsonObject page = Store.page(list, c.num("current", 1), c.num("size", 20));
            page.addProperty("totalPrice", money(total));
            return page;
        });
    }

    /**
     * Goods the seed sells, by docId: an item, a VIP-free item, or a magazine issue, collection or paid circle in the
     * item shape (docId, contentType, title, cover, price); null when none.
     */
    static JsonObject payItem(Call c, String docId) {
        JsonObject item = c.store.item(docId);
        for (JsonElement e : c.store.arr("vipItems")) {
            item = item == null && str(e.getAsJsonObject(), "docId").equals(docId) ? e.getAsJsonObject() : item;
        }
        JsonObject issue = byKey(c.store.arr("magazines"), "magazineId", docId);
        JsonObject collection = byKey(c.store.arr("magazinePackages"), "docId", docId);
        JsonObject circle = byKey(c.store.arr("paidCircles"), "id", docId);
        JsonObject other = issue != null ? issue : collection != null ? collection : circle;
        if (item != null || other == null) {
            return item;
        }
        JsonObject o = other.deepCopy();
        o.addProperty("docId", docId);
        o.addProperty("contentType", issue != null ? "magazine" : collection != null ? "magazinePackage" : "circle");
        if (circle != null) {
            o.add("title", circle.get("name"));
        } else {
            o.addProperty("chargeState", 3);
        }
        return o;
    }

    /** The item a pay call names by docId. */
    private static JsonObject goods(Call c) {
        JsonObject item = payItem(c, c.str("docId"));
        if (item == null) {
            throw new ApiServer.Fail(404, "商品不存在");
        }
        return item;
    }

    static double parse(String price) {
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A user's list kept on the user record, first filled from the seed collection's entries with the user's id. */
    static JsonArray mine(Call c, JsonObject user, String key, String seedKey) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        if (!user.has("seeded:" + seedKey)) {
            user.addProperty("seeded:" + seedKey, true);
            JsonArray seed = c.store.data.has(seedKey) ? c.store.arr(seedKey) : new JsonArray();
            for (JsonElement e : seed) {
                if (str(e.getAsJsonObject(), "userId").equals(str(user, "id"))) {
                    user.getAsJsonArray(key).add(e.deepCopy());
                }
            }
        }
        return user.getAsJsonArray(key);
    }

    /** The goods a coupon is for: its list, or every paid item when it has none. */
    private static boolean listed(JsonObject coupon, JsonObject item) {
        JsonArray goods = coupon.getAsJsonArray("goods");
        return goods == null || goods.size() == 0 ? num(item, "chargeState") == 3 : Store.has(goods, str(item, "docId"));
    }

    /** Whether a coupon may be used on an item: one of its goods, at or above its threshold. */
    private static boolean applies(JsonObject coupon, JsonObject item) {
        boolean listed = listed(coupon, item);
        String min = num(coupon, "couponMode") == 3 ? str(coupon, "couponConsumption") : "";
        min = min.isEmpty() ? str(coupon, "availableCondition").replaceAll("[^0-9.]", "") : min;
        return listed && parse(str(item, "price")) >= parse(min);
    }

    /** The user's valid, unused coupons, state 1 where usable on this item and 0 where not. */
    private static JsonArray couponsFor(Call c, JsonObject user, JsonObject item) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mine(c, user, "coupons", "userCoupons")) {
            JsonObject coupon = e.getAsJsonObject().deepCopy();
            if (str(coupon, "validityDt").compareTo(LocalDate.now().toString()) >= 0 && !"2".equals(str(coupon, "couponState"))) {
                coupon.addProperty("state", applies(coupon, item) ? 1 : 0);
                out.add(coupon);
            }
        }
        return out;
    }

    /** The price after a coupon, as ConfirmOrderActivity works it out: 1 an amount off, 2 tenths of the price, 3 off above a threshold. */
    private static double couponPrice(JsonObject item, JsonObject coupon) {
        double price = parse(str(item, "price"));
        switch (num(coupon, "couponMode")) {
            case 1:
                return Math.max(0, price - parse(str(coupon, "couponAmount")));
            case 2:
                return price * parse(str(coupon, "couponDiscount")) * 0.1;
            case 3:
                return Math.max(0, price - parse(str(coupon, "couponReduce")));
            default:
                return price;
        }
    }

    /** Takes the price from the wallet and gives the user the item (a paid circle: joins it); refuses what is owned or can't be paid. */
    private static Object buy(Call c, JsonObject user, JsonObject item, double price, String orderType) {
        boolean circle = "circle".equals(str(item, "contentType"));
        JsonArray mine = user.getAsJsonArray(circle ? "circles" : "bought");
        if (Store.has(mine, str(item, "docId"))) {
            throw bad("已购买过该内容");
        }
        double balance = parse(str(user, "money"));
        if (balance + 1e-9 < price) {
            throw bad("读贝余额不足");
        }
        user.addProperty("money", money(balance - price));
        mine.add(str(item, "docId"));
        if (circle) {
            joinTimes(user).addProperty(str(item, "docId"), System.currentTimeMillis());
        }
        JsonObject record = new JsonObject();
        record.addProperty("title", str(item, "title"));
        record.addProperty("price", money(-price));
        record.addProperty("orderType", orderType.isEmpty() ? (price > 0 ? "buy" : "free") : orderType);
        record.addProperty("orderDt", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        mine(c, user, "walletRecords", "walletRecords").add(record);
        return null;
    }

    /** An unpaid order in the RechargeResultBean shape: status 1 and the pay content the provider's SDK takes. */
    private static JsonObject order(Call c, JsonObject user, JsonObject goods, String mode, String kind) {
        String orderNum = kind.toUpperCase() + System.currentTimeMillis() + ThreadLocalRandom.current().nextInt(1000, 10000);
        JsonObject o = new JsonObject();
        o.addProperty("orderNum", orderNum);
        o.addProperty("goodsId", str(goods, "goodsId"));
        o.addProperty("price", str(goods, "price"));
        o.addProperty("status", 1);
        // The WeChat fields are fixed placeholders with a sign of UNSIGNED, and the Alipay string
        // carries no sign at all. Real WeChat Pay and Alipay app payments need pay parameters that
        // the provider has issued and signed, so a payment SDK given this content can't complete a
        // payment, and the order kept below stays unpaid.
        if (mode.equals("weixin")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx0000000000000000");
            wx.addProperty("partnerid", "1000000000");
            wx.addProperty("prepayid", "wx" + orderNum);
            wx.addProperty("noncestr", Long.toHexString(ThreadLocalRandom.current().nextLong()));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", "UNSIGNED");
            o.addProperty("payContent", wx.toString());
        } else if (mode.equals("alipay")) {
            o.addProperty("payContent", "app_id=2000000000000000&out_trade_no=" + orderNum + "&total_amount=" + str(goods, "price"));
        } else {
            o.addProperty("payContent", "");
        }
        JsonObject kept = o.deepCopy();
        kept.addProperty("payMode", mode);
        kept.addProperty("kind", kind);
        kept.addProperty("paid", false);
        mine(c, user, "payOrders", "payOrders").add(kept);
        return o;
    }

    /** A redeem code (once) or a command phrase (once per user) gives its activity's goods. */
    private static Object redeem(Call c, String field, String value) {
        JsonObject user = c.needUser();
        if (value.isEmpty()) {
            throw new ApiServer.Fail(60001, "请输入兑换码或兑换口令");
        }
        JsonObject code = null;
        for (JsonElement e : c.store.arr("redeemCodes")) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                code = e.getAsJsonObject();
            }
        }
        if (code == null) {
            throw new ApiServer.Fail(60001, field.equals("code") ? "兑换码不存在" : "兑换口令不存在");
        }
        JsonArray usedBy = code.getAsJsonArray("usedBy");
        if (field.equals("code") && usedBy.size() > 0) {
            throw new ApiServer.Fail(60001, "该兑换码已被使用");
        }
        if (Store.has(usedBy, str(user, "id"))) {
            throw new ApiServer.Fail(60001, "您已兑换过该口令");
        }
        JsonObject activity = null;
        for (JsonElement e : c.store.arr("redeemActivities")) {
            if (str(e.getAsJsonObject(), "activityId").equals(str(code, "activityId"))) {
                activity = e.getAsJsonObject();
            }
        }
        usedBy.add(str(user, "id"));
        for (JsonElement id : activity.getAsJsonArray("goods")) {
            if (!c.store.owns(user, id.getAsString())) {
                user.getAsJsonArray("bought").add(id.getAsString());
            }
        }
        JsonObject record = new JsonObject();
        record.add("activityId", activity.get("activityId"));
        record.add("activityName", activity.get("activityName"));
        record.addProperty("insertDt", System.currentTimeMillis());
        record.addProperty("type", field.equals("code") ? 0 : 1);
        record.addProperty("vipId", 0);
        mine(c, user, "exchanges", "exchanges").add(record);
        JsonObject wallet = new JsonObject();
        wallet.add("title", activity.get("activityName"));
        wallet.addProperty("price", "0");
        wallet.addProperty("orderType", field.equals("code") ? "redeem" : "command");
        wallet.addProperty("orderDt", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        mine(c, user, "walletRecords", "walletRecords").add(wallet);
        return null;
    }

    /** The VIP square, buying VIP (unpaid here), VIP-free content and the VIP columns. */
    private static void vip(ApiServer s) {
        s.route("api/reader/vip", c -> {
            JsonObject user = c.user();
            JsonObject square = c.store.obj("vipSquare").deepCopy();
            boolean vip = isVip(user);
            square.addProperty("buy", vip ? "1" : "0");
            square.addProperty("overdue", 0);
            square.addProperty("isfirst", vip || user != null && user.has("vipUntil") ? 1 : 0);
            square.addProperty("overdate", vip ? "会员有效期至" + str(user, "vipUntil") : "开通会员，畅读全站好内容");
            square.add("sharevip", RoutesShareEarn.vipShare(c));
            for (JsonElement section : square.getAsJsonArray("content")) {
                JsonArray records = new JsonArray();
                for (JsonElement ref : section.getAsJsonObject().getAsJsonArray("records")) {
                    records.add(vipItem(c, payItem(c, ref.getAsString()), user));
                }
                section.getAsJsonObject().add("records", records);
            }
            JsonArray out = new JsonArray();
            out.add(square);
            return out;
        });
        s.route("api/reader/order/vip/buy", c -> {
            JsonObject user = c.needUser();
            JsonObject card = null;
            for (JsonElement e : vipSkus(c)) {
                if (str(e.getAsJsonObject(), "goodsId").equals(c.str("goodsId"))) {
                    card = e.getAsJsonObject();
                }
            }
            if (card == null) {
                throw bad("会员商品不存在");
            }
            String mode = c.str("payMode");
            if (!mode.equals("weixin") && !mode.equals("alipay") && !mode.equals("hwPay")) {
                throw bad("不支持的支付方式");
            }
            card.add("price", card.get("payPrice"));
            return order(c, user, card, mode, "vip");
        });
        s.route("api/reader/vip/columndata", c -> {
            JsonObject user = c.user();
            String type = c.str("contentType");
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : c.store.arr("vipItems")) {
                JsonObject item = e.getAsJsonObject();
                if (num(item, "goodsState") == 1 && (type.isEmpty() || type.equals(str(item, "contentType")))) {
                    list.add(vipItem(c, item, user));
                }
            }
            return Store.page(list, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/order/vip/freeBuy", c -> {
            JsonObject user = c.needUser();
            JsonObject item = goods(c);
            if (num(item, "goodsState") != 1) {
                throw bad("该内容不是会员免费内容");
            }
            if (num(vipItem(c, item, user).getAsJsonObject("vipEquity"), "vipState") != 3) {
                throw new ApiServer.Fail(403, "会员专享，开通会员后可领取");
            }
            user.getAsJsonArray("bought").add(str(item, "docId"));
            return null;
        });
        // The home card's free VIP: once a user, seven days of 超级会员.
        s.route("api/reader/vip/getfreevip", c -> {
            JsonObject user = c.needUser();
            if (user.has("freeVipTaken")) {
                throw bad("已领取过免费会员");
            }
            user.addProperty("freeVipTaken", true);
            JsonObject info = new JsonObject();
            info.addProperty("item", 3);
            user.getAsJsonArray("vipInfos").add(info);
            user.addProperty("vipUntil", LocalDate.now().plusDays(7).toString());
            return null;
        });
    }

    /** The VIP plans the square sells (VipSubBean), offered where a screen opens VIP. */
    static JsonArray vipSkus(Call c) {
        return c.store.obj("vipSquare").getAsJsonObject("collocation").getAsJsonArray("records").deepCopy();
    }

    static boolean isVip(JsonObject user) {
        return user != null && user.getAsJsonArray("vipInfos").size() > 0;
    }

    /** An item as a VIP column shows it: vipEquity 3 (VIP, unclaimed) or 4 (claimed) for VIPs, 0 for others. */
    private static JsonObject vipItem(Call c, JsonObject item, JsonObject user) {
        JsonObject o = c.store.forUser(item, user);
        JsonObject equity = new JsonObject();
        equity.addProperty("vipId", 3);
        equity.addProperty("vipState", !isVip(user) ? 0 : c.store.owns(user, str(item, "docId")) ? 4 : 3);
        o.add("vipEquity", equity);
        if (!o.has("discount")) {
            JsonObject none = new JsonObject();
            none.addProperty("hasDiscount", false);
            o.add("discount", none);
        }
        o.addProperty("yearPeriod", str(item, "year") + "年第" + str(item, "period") + "期");
        o.addProperty("durationNm", num(item, "duration") / 60 + "分钟");
        return o;
    }

    // ---- B: home and discovery

    /** The VIP card invites whoever holds no VIP; the free zone's pages take their first items from their collections. */
    private static JsonArray homeRecords(Call c, String type, JsonArray records, JsonObject user) {
        if ("vipZone".equals(type) && user != null && user.getAsJsonArray("vipInfos").size() > 0) {
            return new JsonArray();
        }
        if ("vipZone".equals(type)) {
            RoutesShareEarn.offerFreeVip(c, records, user);
        }
        if ("freeZone".equals(type)) {
            for (JsonElement e : records) {
                JsonObject page = e.getAsJsonObject();
                JsonArray children = new JsonArray();
                for (JsonElement item : c.store.arr(str(page, "from"))) {
                    if (children.size() < 2) {
                        children.add(item.getAsJsonObject().deepCopy());
                    }
                }
                page.remove("from");
                page.add("records", children);
            }
        }
        return records;
    }

    private static void discovery(ApiServer s) {
        // The sign card of the asked day (yyyy-MM-dd), one card of the seed per day in turn.
        s.route("api/reader/daysign/detail", c -> {
            LocalDate day;
            try {
                day = LocalDate.parse(c.str("data"));
            } catch (java.time.format.DateTimeParseException e) {
                throw bad("日期格式不正确");
            }
            if (day.isAfter(LocalDate.now().plusDays(1))) {
                throw bad("该日签卡尚未发布");
            }
            JsonArray signs = c.store.arr("daySigns");
            JsonObject o = signs.get((int) Math.floorMod(day.toEpochDay(), (long) signs.size())).getAsJsonObject().deepCopy();
            o.addProperty("date", day.toString());
            return o;
        });
        // Hot words in pages; search over the items, articles and interviews by title, author and introduction.
        s.route("api/reader/search/hotword", c -> {
            List<JsonElement> words = new ArrayList<>();
            c.store.arr("hotWords").forEach(words::add);
            return Store.page(words, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/search/all", c -> {
            String q = query(c);
            JsonObject o = new JsonObject();
            for (String type : new String[]{"listenbook", "course", "special", "interview", "contPicture"}) {
                List<JsonElement> hits = found(c, q, type);
                // The combined answer's rows (SearchAllTypeBean) keep itemType for the app's own row numbers.
                hits.forEach(e -> e.getAsJsonObject().remove("itemType"));
                JsonObject page = Store.page(hits, c.num("current", 1), c.num("size", 3));
                page.addProperty("q", q);
                page.addProperty("contentType", type);
                o.add(type, page);
            }
            return o;
        });
        s.route("api/reader/search", c -> {
            String q = query(c);
            String type = c.str("contentType");
            JsonObject page = Store.page(found(c, q, type), c.num("current", 1), c.num("size", 10));
            page.addProperty("contentType", type);
            return page;
        });
        // The categories, and a category's items in pages.
        s.route("api/reader/classify/name", c -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : c.store.arr("classifies")) {
                JsonObject t = new JsonObject();
                t.add("id", e.getAsJsonObject().get("id"));
                t.add("name", e.getAsJsonObject().get("name"));
                types.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("records", types);
            return o;
        });
        s.route("api/reader/classify/list", c -> {
            JsonObject type = null;
            for (JsonElement e : c.store.arr("classifies")) {
                type = num(e.getAsJsonObject(), "id") == c.num("classifyId", 0) ? e.getAsJsonObject() : type;
            }
            if (type == null) {
                throw new ApiServer.Fail(404, "分类不存在");
            }
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement id : type.getAsJsonArray("docIds")) {
                items.add(c.store.forUser(c.store.item(id.getAsString()), c.user()));
            }
            return Store.page(items, c.num("current", 1), c.num("size", 10));
        });
        // The activity list in pages, and one activity's page content by docId.
        s.route("api/reader/activity/list", c -> {
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : c.store.arr("activities")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.remove("content");
                all.add(o);
            }
            return Store.page(all, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/activity/detail", c -> {
            for (JsonElement e : c.store.arr("activities")) {
                if (str(e.getAsJsonObject(), "docId").equals(c.str("docId"))) {
                    return e.getAsJsonObject();
                }
            }
            throw new ApiServer.Fail(404, "内容不存在");
        });
        // Recommended reading: the first page with top articles and hot topics, later pages; topics and their articles.
        s.route("api/reader/discovery", c -> {
            List<JsonElement> all = new ArrayList<>();
            c.store.arr("articles").forEach(all::add);
            List<JsonElement> top = new ArrayList<>(all);
            top.sort(Comparator.comparingInt(a -> -num(a.getAsJsonObject(), "browseCnt")));
            JsonArray topArticles = new JsonArray();
            top.subList(0, Math.min(2, top.size())).forEach(topArticles::add);
            JsonArray hotTopics = new JsonArray();
            c.store.arr("topics").forEach(hotTopics::add);
            // What came since the newest article the reader had (lastDocId), all when none.
            int updated = all.size();
            for (int i = 0; i < all.size(); i++) {
                updated = str(all.get(i).getAsJsonObject(), "docId").equals(c.str("lastDocId")) ? i : updated;
            }
            JsonObject page = Store.page(all, c.num("current", 1), c.num("size", 10));
            JsonObject o = new JsonObject();
            o.add("topArticles", topArticles);
            o.add("hotTopics", hotTopics);
            o.add("articles", page);
            o.add("records", page.get("records"));
            o.addProperty("updatedCnt", updated);
            return o;
        });
        // Two callers: later pages of all articles, or the articles of the topic named by docId.
        s.route("api/reader/discovery/article/list", c -> {
            String topic = c.str("docId");
            if (!topic.isEmpty() && topic(c, topic) == null) {
                throw new ApiServer.Fail(404, "专题不存在");
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : c.store.arr("articles")) {
                if (topic.isEmpty() || topic.equals(str(e.getAsJsonObject(), "topicId"))) {
                    out.add(e);
                }
            }
            return Store.page(out, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/discovery/topic/list", c -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : c.store.arr("topics")) {
                out.add(topic(c, str(e.getAsJsonObject(), "docId")));
            }
            return Store.page(out, c.num("current", 1), c.num("size", 10));
        });
        s.route("api/reader/discovery/topic/detail", c -> {
            JsonObject o = topic(c, c.str("docId"));
            if (o == null) {
                throw new ApiServer.Fail(404, "专题不存在");
            }
            List<JsonElement> articles = new ArrayList<>();
            for (JsonElement e : c.store.arr("articles")) {
                if (str(o, "docId").equals(str(e.getAsJsonObject(), "topicId"))) {
                    articles.add(e);
                }
            }
            o.add("articles", Store.page(articles, 1, 10));
            return o;
        });
        // The free zone's lists in pages: radio, editor Q&A, reading party (what came since lastDocId counted).
        s.route("api/reader/contradio/list/v1.4.0", c -> freeList(c, "radios"));
        s.route("api/reader/editorqa/list", c -> freeList(c, "editorQas"));
        s.route("api/reader/readbook/list", c -> {
            JsonObject page = freeList(c, "readbooks");
            JsonArray all = c.store.arr("readbooks");
            int updated = all.size();
            for (int i = 0; i < all.size(); i++) {
                updated = str(all.get(i).getAsJsonObject(), "docId").equals(c.str("lastDocId")) ? i : updated;
            }
            page.addProperty("updatedCnt", updated);
            return page;
        });
    }

    /** A topic with its article count, or null. */
    private static JsonObject topic(Call c, String docId) {
        for (JsonElement e : c.store.arr("topics")) {
            if (str(e.getAsJsonObject(), "docId").equals(docId)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                int n = 0;
                for (JsonElement a : c.store.arr("articles")) {
                    n += docId.equals(str(a.getAsJsonObject(), "topicId")) ? 1 : 0;
                }
                o.addProperty("total", n);
                return o;
            }
        }
        return null;
    }

    private static JsonObject freeList(Call c, String collection) {
        List<JsonElement> all = new ArrayList<>();
        c.store.arr(collection).forEach(all::add);
        return Store.page(all, c.num("current", 1), c.num("size", 10));
    }

    private static String query(Call c) {
        String q = c.str("q").trim();
        if (q.isEmpty()) {
            throw bad("请输入搜索内容");
        }
        return q;
    }

    /** Items, articles and interviews of this content type (all types when empty) whose title, author or introduction holds q. */
    private static List<JsonElement> found(Call c, String q, String type) {
        List<JsonElement> out = new ArrayList<>();
        JsonObject user = c.user();
        List<JsonElement> all = new ArrayList<>();
        c.store.arr("items").forEach(all::add);
        c.store.arr("articles").forEach(all::add);
        c.store.arr("interviews").forEach(all::add);
        for (JsonElement e : all) {
            JsonObject item = e.getAsJsonObject();
            String kind = str(item, "contentType");
            boolean hit = str(item, "title").contains(q) || str(item, "author").contains(q) || str(item, "introduction").contains(q);
            if (hit && (type.isEmpty() || type.equals(kind))) {
                JsonObject o = c.store.forUser(item, user);
                o.addProperty("itemType", kind);
                int seconds = num(item, "duration");
                o.addProperty("durationNm", seconds / 60 + "分钟");
                out.add(o);
            }
        }
        return out;
    }

    /** Magazines by year, collections, an issue's contents, its articles, comments and likes. */
    private static void magazines(ApiServer s) {
        s.route("api/reader/magazine/years", c -> {
            List<String> years = new ArrayList<>();
            for (JsonElement e : c.store.arr("magazines")) {
                String year = str(e.getAsJsonObject(), "year");
                if (!years.contains(year)) {
                    years.add(year);
                }
            }
            years.sort(Comparator.reverseOrder());
            JsonArray out = new JsonArray();
            for (String year : years) {
                JsonObject o = new JsonObject();
                o.addProperty("year", year);
                out.add(o);
            }
            return out;
        });
        // One MagazineAllBean for the year: its months, newest first, each with its issues in period order.
        s.route("api/reader/magazine/year/listdata", c -> {
            String year = c.str("year");
            if (year.isEmpty()) {
                throw bad("参数错误");
            }
            JsonObject user = c.user();
            List<JsonObject> issues = new ArrayList<>();
            for (JsonElement e : c.store.arr("magazines")) {
                if (year.equals(str(e.getAsJsonObject(), "year"))) {
                    issues.add(e.getAsJsonObject());
                }
            }
            issues.sort(Comparator.comparingInt(m -> num(m, "period")));
            JsonArray months = new JsonArray();
            JsonObject month = null;
            for (JsonObject m : issues) {
                int at = (num(m, "period") + 1) / 2;
                if (month == null || num(month, "month") != at) {
                    month = new JsonObject();
                    month.addProperty("month", at);
                    month.add("list", new JsonArray());
                    months.add(month);
                }
                month.getAsJsonArray("list").add(issue(c, m, user));
            }
            JsonArray newest = new JsonArray();
            for (int i = months.size() - 1; i >= 0; i--) {
                newest.add(months.get(i));
            }
            JsonArray out = new JsonArray();
            if (newest.size() > 0) {
                JsonObject all = new JsonObject();
                all.addProperty("year", year);
                all.add("list", newest);
                out.add(all);
            }
            return out;
        });
        s.route("api/reader/magazinepackage/list", c -> {
            JsonObject user = c.user();
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : c.store.arr("magazinePackages")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                for (String k : new String[]{"docId", "title", "cover", "price"}) {
                    o.add(k, p.get(k));
                }
                o.addProperty("buy", c.store.owns(user, str(p, "docId")) ? "1" : "0");
                o.addProperty("magazineNum", p.getAsJsonArray("magazines").size());
                all.add(o);
            }
            return Store.page(all, c.num("current", 1), c.num("size", 10));
        });
        // A collection and a page of its issues (nine a page, three rows of the grid).
        s.route("api/reader/magazinepackage/detail", c -> {
            JsonObject p = byKey(c.store.arr("magazinePackages"), "docId", c.str("docId"));
            if (p == null) {
                throw new ApiServer.Fail(404, "合集不存在");
            }
            JsonObject user = c.user();
            List<JsonElement> issues = new ArrayList<>();
            boolean every = true;
            for (JsonElement id : p.getAsJsonArray("magazines")) {
                JsonObject m = byKey(c.store.arr("magazines"), "magazineId", id.getAsString());
                issues.add(issue(c, m, user));
                every &= c.store.owns(user, id.getAsString());
            }
            JsonObject o = Store.page(issues, c.num("current", 1), 9);
            for (String k : new String[]{"docId", "title", "cover", "price"}) {
                o.add(k, p.get(k));
            }
            o.addProperty("buy", c.store.owns(user, str(p, "docId")) ? "1" : "0");
            o.addProperty("singleBuy", user != null && every ? "1" : "0");
            return o;
        });
        // The MagazineCatalogueAllBean: the issue as this user sees it and its articles grouped by column.
        s.route("api/reader/magazine/column/list", c -> {
            JsonObject m = byKey(c.store.arr("magazines"), "magazineId", c.str("magazineId"));
            if (m == null) {
                throw new ApiServer.Fail(404, "杂志不存在");
            }
            JsonObject o = issue(c, m, c.user());
            JsonArray columns = new JsonArray();
            for (JsonElement e : c.store.arr("magazineArticles")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "magazineId").equals(str(m, "magazineId"))) {
                    continue;
                }
                JsonObject column = byKey(columns, "column", str(a, "column"));
                if (column == null) {
                    column = new JsonObject();
                    column.addProperty("column", str(a, "column"));
                    column.add("list", new JsonArray());
                    columns.add(column);
                }
                JsonObject row = new JsonObject();
                for (String k : new String[]{"docId", "title", "cover", "introduction", "trialRead"}) {
                    row.add(k, a.get(k));
                }
                row.addProperty("shareUrl", "");
                column.getAsJsonArray("list").add(row);
                column.addProperty("cnt", String.valueOf(column.getAsJsonArray("list").size()));
            }
            o.add("list", columns);
            return o;
        });
        // An article: all of it for owners and trial articles, else only its introduction.
        s.route("api/reader/magazine/content/detail", c -> {
            JsonObject a = byKey(c.store.arr("magazineArticles"), "docId", c.str("docId"));
            if (a == null) {
                throw new ApiServer.Fail(404, "内容不存在");
            }
            JsonObject user = c.user();
            JsonObject m = byKey(c.store.arr("magazines"), "magazineId", str(a, "magazineId"));
            JsonObject issue = issue(c, m, user);
            boolean bought = num(issue, "buy") == 1;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"docId", "title", "author", "publishDt", "readTime", "browseCnt", "magazineId", "trialRead"}) {
                o.add(k, a.get(k));
            }
            o.addProperty("origin", str(m, "title"));
            o.addProperty("content", bought || "1".equals(str(a, "trialRead")) ? str(a, "content") : "<p>" + str(a, "introduction") + "</p>");
            o.addProperty("price", str(m, "price"));
            o.addProperty("buy", bought ? "1" : "0");
            o.addProperty("likeCnt", String.valueOf(likeCnt(c, a)));
            o.addProperty("liked", user != null && user.has("likes") && Store.has(user.getAsJsonArray("likes"), str(a, "docId")));
            if (issue.has("discount")) {
                o.add("discount", issue.get("discount"));
            }
            JsonArray recommends = new JsonArray();
            for (JsonElement e : c.store.arr("magazineArticles")) {
                JsonObject r = e.getAsJsonObject();
                if (recommends.size() < 2 && !str(r, "magazineId").equals(str(a, "magazineId"))) {
                    JsonObject rm = byKey(c.store.arr("magazines"), "magazineId", str(r, "magazineId"));
                    JsonObject rec = new JsonObject();
                    for (String k : new String[]{"docId", "magazineId", "title", "cover"}) {
                        rec.add(k, r.get(k));
                    }
                    rec.add("year", rm.get("year"));
                    rec.add("period", rm.get("period"));
                    recommends.add(rec);
                }
            }
            o.add("recommends", recommends);
            return o;
        });
        // Comments and likes of magazine articles; other content is refused here and answered by its area's routes.
        s.route("api/reader/content/setLike", c -> {
            JsonObject user = c.needUser();
            String docId = c.str("docId");
            JsonObject a = article(c, docId);
            if (!user.has("likes")) {
                user.add("likes", new JsonArray());
            }
            JsonArray likes = user.getAsJsonArray("likes");
            for (int i = likes.size() - 1; i >= 0; i--) {
                if (likes.get(i).getAsString().equals(docId)) {
                    likes.remove(i);
                }
            }
            boolean like = c.num("like", 0) == 1;
            if (like) {
                likes.add(docId);
            }
            JsonObject o = new JsonObject();
            o.addProperty("likeCnt", String.valueOf(likeCnt(c, a)));
            o.addProperty("like", like);
            o.addProperty("collection", like);
            return o;
        });
        // Comments of any content, newest first; list and records both carry the page (articles read one, courses the other).
        s.route("api/reader/comment/list", c -> {
            String docId = str(article(c, c.str("docId")), "docId");
            JsonObject user = c.user();
            List<JsonElement> mine = new ArrayList<>();
            for (JsonElement e : c.store.arr("comments")) {
                JsonObject cm = e.getAsJsonObject();
                if (docId.equals(str(cm, "docId"))) {
                    mine.add(comment(c, cm, user));
                }
            }
            mine.sort(Comparator.comparingLong((JsonElement cm) -> cm.getAsJsonObject().get("at").getAsLong()).reversed());
            JsonObject o = Store.page(mine, c.num("current", 1), c.num("size", 10));
            o.add("list", o.get("records"));
            o.addProperty("totalCnt", mine.size());
            o.addProperty("share", 0);
            return o;
        });
        s.route("api/reader/comment/setComment", c -> {
            JsonObject user = c.needUser();
            String text = c.str("comment").trim();
            article(c, c.str("docId"));
            if (text.isEmpty() || text.length() > 300) {
                throw bad("评论内容需在1到300字之间");
            }
            int id = 5501;
            for (JsonElement e : c.store.arr("comments")) {
                id = Math.max(id, num(e.getAsJsonObject(), "commentId") + 1);
            }
            JsonObject cm = new JsonObject();
            cm.addProperty("commentId", id);
            cm.addProperty("docId", c.str("docId"));
            cm.addProperty("authorId", num(user, "id"));
            cm.addProperty("comment", text);
            cm.addProperty("postedAt", System.currentTimeMillis());
            cm.addProperty("praiseCnt", 0);
            c.store.arr("comments").add(cm);
            return null;
        });
        s.route("api/reader/comment/setCommentPraise", c -> {
            JsonObject user = c.needUser();
            JsonObject cm = null;
            for (JsonElement e : c.store.arr("comments")) {
                if (String.valueOf(num(e.getAsJsonObject(), "commentId")).equals(c.str("commentId"))) {
                    cm = e.getAsJsonObject();
                }
            }
            if (cm == null) {
                throw new ApiServer.Fail(404, "评论不存在");
            }
            int praise = c.num("praise", -1);
            if (praise != 0 && praise != 1) {
                throw bad("参数错误");
            }
            if (!cm.has("praisedBy")) {
                cm.add("praisedBy", new JsonArray());
            }
            JsonArray by = cm.getAsJsonArray("praisedBy");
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
            o.addProperty("likeCnt", String.valueOf(num(cm, "praiseCnt") + by.size()));
            return o;
        });
    }

    static JsonObject byKey(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (!value.isEmpty() && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The magazine article with this docId; anything else is refused (404), so another area's route may answer. */
    private static JsonObject article(Call c, String docId) {
        JsonObject a = byKey(c.store.arr("magazineArticles"), "docId", docId);
        if (a == null) {
            throw new ApiServer.Fail(404, "内容不存在");
        }
        return a;
    }

    /** Bought: the issue itself or a collection that holds it. */
    private static boolean ownsIssue(Call c, JsonObject user, String magazineId) {
        if (c.store.owns(user, magazineId)) {
            return true;
        }
        for (JsonElement e : c.store.arr("magazinePackages")) {
            JsonObject p = e.getAsJsonObject();
            if (Store.has(p.getAsJsonArray("magazines"), magazineId) && c.store.owns(user, str(p, "docId"))) {
                return true;
            }
        }
        return false;
    }

    /** The MagizinePayBean shape of an issue as this user sees it. */
    private static JsonObject issue(Call c, JsonObject m, JsonObject user) {
        JsonObject o = m.deepCopy();
        boolean owned = ownsIssue(c, user, str(m, "magazineId"));
        boolean vip = user != null && user.getAsJsonArray("vipInfos").size() > 0 && num(m, "goodsState") == 1;
        o.addProperty("docId", str(m, "magazineId"));
        o.addProperty("yearPeriod", str(m, "year") + "年第" + str(m, "period") + "期");
        o.addProperty("buy", owned ? 1 : 0);
        JsonObject equity = new JsonObject();
        equity.addProperty("vipState", vip ? (owned ? 4 : 3) : 0);
        equity.addProperty("openState", isVip(user) ? 1 : 0);
        o.add("vipEquity", equity);
        o.add("vipSkus", vipSkus(c));
        return o;
    }

    private static int likers(Call c, String docId) {
        int n = 0;
        for (JsonElement e : c.store.arr("users")) {
            JsonObject u = e.getAsJsonObject();
            n += u.has("likes") && Store.has(u.getAsJsonArray("likes"), docId) ? 1 : 0;
        }
        return n;
    }

    private static int likeCnt(Call c, JsonObject article) {
        return num(article, "likeCnt") + likers(c, str(article, "docId"));
    }

    /** The ArticleCommentContent shape; "at" orders the list. */
    private static JsonObject comment(Call c, JsonObject cm, JsonObject viewer) {
        long at = cm.has("postedAt") ? cm.get("postedAt").getAsLong() : System.currentTimeMillis() - num(cm, "minutesAgo") * 60000L;
        int ago = (int) ((System.currentTimeMillis() - at) / 60000);
        JsonObject author = c.store.cuser(num(cm, "authorId"), null);
        JsonArray by = cm.has("praisedBy") ? cm.getAsJsonArray("praisedBy") : new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("commentId", String.valueOf(num(cm, "commentId")));
        o.addProperty("avatar", author == null ? "" : str(author, "avatar"));
        o.addProperty("appUserNick", author == null ? "" : str(author, "nickname"));
        o.addProperty("commentDt", ago < 1 ? "刚刚" : ago < 60 ? ago + "分钟前" : ago < 1440 ? ago / 60 + "小时前" : ago / 1440 + "天前");
        o.addProperty("comment", str(cm, "comment"));
        o.addProperty("commentPraiseCnt", String.valueOf(num(cm, "praiseCnt") + by.size()));
        o.addProperty("commenntPraiseState", viewer != null && Store.has(by, str(viewer, "id")) ? 1 : 0);
        o.addProperty("isToTop", 0);
        o.add("reply", new JsonArray());
        o.addProperty("at", at);
        return o;
    }
}

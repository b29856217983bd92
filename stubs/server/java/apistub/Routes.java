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
    }

    static ApiServer.Fail bad(String msg) {
        return new ApiServer.Fail(400, msg);
    }

    /** A1: splash ad, attribution and push reports, update check. */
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

    /** A2: log in with an SMS code. */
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

    /** B1: the Home tab. */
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
                section.add("records", records);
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

    /** B8: Find › 推荐, recommended circles and people, follow. */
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

    /** G1: the Bought tab. */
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

    /** G2: the My tab. */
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
            JsonObject o = new JsonObject();
            o.addProperty("hasNewMesage", false);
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
            List<JsonElement> all = new ArrayList<>();
            c.store.arr("messages").forEach(all::add);
            return Store.page(all, c.num("current", 1), c.num("size", 10));
        });
    }

    /** A4-A6: bind or change the phone, third-party binding, the profile and its avatar upload. */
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
        // The avatar upload of net.UploadFileManager: a multipart form, answered with the URL each picture gets.
        s.route("api/reader/upload/image", c -> {
            JsonObject user = c.needUser();
            String type = String.valueOf(c.request.header("Content-Type"));
            if (!type.startsWith("multipart/form-data")) {
                throw bad("请选择图片");
            }
            int n = num(user, "uploads") + 1;
            user.addProperty("uploads", n);
            JsonObject o = new JsonObject();
            o.addProperty("imgUrls", "http://" + c.request.header("Host") + "/img/avatar-" + str(user, "id") + "-" + n + ".png");
            return o;
        });
    }
    /** G2-G10: medals, favourites, replies, interest tags, feedback, calls for contributions. */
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

    /** C1-C5: magazines by year, collections, an issue's contents, its articles, comments and likes. */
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
        s.route("api/reader/content/setLike", c -> {
            JsonObject user = c.needUser();
            String docId = c.str("docId");
            if (docId.isEmpty()) {
                throw bad("参数错误");
            }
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
            JsonObject a = byKey(c.store.arr("magazineArticles"), "docId", docId);
            JsonObject o = new JsonObject();
            o.addProperty("likeCnt", String.valueOf(a != null ? likeCnt(c, a) : likers(c, docId)));
            o.addProperty("like", like);
            o.addProperty("collection", like);
            return o;
        });
        // Comments of any content, newest first; list and records both carry the page (articles read one, courses the other).
        s.route("api/reader/comment/list", c -> {
            String docId = c.str("docId");
            if (docId.isEmpty()) {
                throw bad("参数错误");
            }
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
            if (c.str("docId").isEmpty()) {
                throw bad("参数错误");
            }
            if (text.isEmpty() || text.length() > 300) {
                throw bad("评论内容需在1到300字之间");
            }
            int id = 501;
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
        equity.addProperty("openState", 1);
        o.add("vipEquity", equity);
        o.add("vipSkus", new JsonArray());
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

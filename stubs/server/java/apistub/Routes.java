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
        discovery(s);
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
                    mine.add(c.store.forUser(item, user));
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

    // ---- B: home and discovery

    /** B1: the VIP card invites whoever holds no VIP; the free zone's pages take their first items from their collections. */
    private static JsonArray homeRecords(Call c, String type, JsonArray records, JsonObject user) {
        if ("vipZone".equals(type) && user != null && user.getAsJsonArray("vipInfos").size() > 0) {
            return new JsonArray();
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
        // B3: the sign card of the asked day (yyyy-MM-dd), one card of the seed per day in turn.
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
        // B2: hot words in pages; search over the items and the articles by title, author and introduction.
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
        // B4: the categories, and a category's items in pages.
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
        // B5: the activity list in pages, and one activity's page content by docId.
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
        // B6: recommended reading: the first page with top articles and hot topics, later pages; topics and their articles.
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
        // B7: the free zone's lists in pages: radio, editor Q&A, reading party (what came since lastDocId counted).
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

    /** Items and articles of this content type (all types when empty) whose title, author or introduction holds q. */
    private static List<JsonElement> found(Call c, String q, String type) {
        List<JsonElement> out = new ArrayList<>();
        JsonObject user = c.user();
        List<JsonElement> all = new ArrayList<>();
        c.store.arr("items").forEach(all::add);
        c.store.arr("articles").forEach(all::add);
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
}

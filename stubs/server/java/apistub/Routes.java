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
        courses(s);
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

    /** E1-E5: courses, specials and interviews, their catalogues, likes, comments, claims. */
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
        s.route("api/reader/content/setLike", c -> {
            JsonObject user = c.needUser();
            String docId = c.str("docId");
            if (c.store.item(docId) == null && interview(c, docId) == null) {
                throw new ApiServer.Fail(404, "内容不存在");
            }
            if (!user.has("likes")) {
                user.add("likes", new JsonArray());
            }
            JsonArray likes = user.getAsJsonArray("likes");
            boolean like = c.num("like", 0) == 1;
            for (int i = likes.size() - 1; i >= 0; i--) {
                if (likes.get(i).getAsString().equals(docId)) {
                    likes.remove(i);
                }
            }
            if (like) {
                likes.add(docId);
            }
            JsonObject o = new JsonObject();
            o.addProperty("collection", like);
            o.addProperty("like", like);
            return o;
        });
        s.route("api/reader/comment/list", c -> comments(c, c.str("docId")));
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
        o.addProperty("liked", user != null && user.has("likes") && Store.has(user.getAsJsonArray("likes"), str(o, "docId")));
        o.addProperty("updateCnt", c.store.obj("courseChapters").has(str(o, "docId")) ? c.store.obj("courseChapters").getAsJsonArray(str(o, "docId")).size() : 0);
        return o;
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
        page.addProperty("totalCnt", mine.size());
        return page;
    }
}

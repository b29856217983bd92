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
        audio(s);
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

    /** D1-D5: audio books, manuscripts (文稿) of every flag, their likes, comments and appraisals, book lists. */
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
                if (num(script, "free") != 1 && !owned) {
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
        // Collect (like 1) or drop (like 0) a content item; the count is the seed's plus every user's.
        s.route("api/reader/content/setLike", c -> {
            JsonObject user = c.needUser();
            String docId = c.str("docId");
            if (c.store.item(docId) == null && scriptOrNull(c, docId) == null) {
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
}

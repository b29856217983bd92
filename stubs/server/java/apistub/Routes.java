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
        paying(s);
        vip(s);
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

    /** F1, F2, F6, F7: 读贝 orders, wallet, coupons, redeem codes and commands. */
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
                JsonObject item = anyItem(c, id.getAsString());
                JsonObject g = new JsonObject();
                for (String k : new String[]{"docId", "title", "cover", "contentType", "year", "period"}) {
                    g.add(k, item.get(k));
                }
                g.addProperty("price", parse(str(item, "price")));
                g.addProperty("priceString", str(item, "price") + "读贝");
                g.add("remark", item.get("introduction"));
                total += parse(str(item, "price"));
                list.add(g);
            }
            JsonObject page = Store.page(list, c.num("current", 1), c.num("size", 20));
            page.addProperty("totalPrice", money(total));
            return page;
        });
    }

    /** An item of the seed's items or of the VIP-free items, or null. */
    static JsonObject anyItem(Call c, String docId) {
        JsonObject item = c.store.item(docId);
        for (JsonElement e : c.store.arr("vipItems")) {
            item = item == null && str(e.getAsJsonObject(), "docId").equals(docId) ? e.getAsJsonObject() : item;
        }
        return item;
    }

    /** The item a pay call names by docId. */
    private static JsonObject goods(Call c) {
        JsonObject item = anyItem(c, c.str("docId"));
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

    /** Takes the price from the wallet and gives the user the item; refuses what is owned or can't be paid. */
    private static Object buy(Call c, JsonObject user, JsonObject item, double price, String orderType) {
        if (c.store.owns(user, str(item, "docId"))) {
            throw bad("已购买过该内容");
        }
        double balance = parse(str(user, "money"));
        if (balance + 1e-9 < price) {
            throw bad("读贝余额不足");
        }
        user.addProperty("money", money(balance - price));
        user.getAsJsonArray("bought").add(str(item, "docId"));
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

    /** F7: a redeem code (once) or a command phrase (once per user) gives its activity's goods. */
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

    /** F3, F4, F5: the VIP square, buying VIP (unpaid here), VIP-free content and the VIP columns. */
    private static void vip(ApiServer s) {
        s.route("api/reader/vip", c -> {
            JsonObject user = c.user();
            JsonObject square = c.store.obj("vipSquare").deepCopy();
            boolean vip = isVip(user);
            square.addProperty("buy", vip ? "1" : "0");
            square.addProperty("overdue", 0);
            square.addProperty("isfirst", vip || user != null && user.has("vipUntil") ? 1 : 0);
            square.addProperty("overdate", vip ? "会员有效期至" + str(user, "vipUntil") : "开通会员，畅读全站好内容");
            for (JsonElement section : square.getAsJsonArray("content")) {
                JsonArray records = new JsonArray();
                for (JsonElement ref : section.getAsJsonObject().getAsJsonArray("records")) {
                    records.add(vipItem(c, anyItem(c, ref.getAsString()), user));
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
            for (JsonElement e : c.store.obj("vipSquare").getAsJsonObject("collocation").getAsJsonArray("records")) {
                if (str(e.getAsJsonObject(), "goodsId").equals(c.str("goodsId"))) {
                    card = e.getAsJsonObject().deepCopy();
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
        return o;
    }
}

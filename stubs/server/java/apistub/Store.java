// Stands in for the app's backend, which can't be had here: its data, seeded from stubs/server/data.json and kept in memory.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {
    private static String seedText;

    /** The seed with {host} filled in; users and their state change in place. */
    final JsonObject data;
    /** Mobile to the SMS code issued and not yet used. */
    final Map<String, String> codes = new HashMap<>();
    /** Uploaded pictures by their path (img/...), as sent. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> tokenDevice = new HashMap<>();
    private final Set<String> retired = new HashSet<>();

    Store(String url) {
        data = JsonParser.parseString(seed().replace("{host}", url)).getAsJsonObject();
    }

    private static synchronized String seed() {
        if (seedText == null) {
            String prop = System.getProperty("apistub.data");
            Path file = prop != null ? Paths.get(prop) : null;
            for (Path dir = Paths.get("").toAbsolutePath(); file == null && dir != null; dir = dir.getParent()) {
                Path p = dir.resolve("stubs/server/data.json");
                file = Files.isRegularFile(p) ? p : null;
            }
            if (file == null) {
                throw new IllegalStateException("stubs/server/data.json not found above " + Paths.get("").toAbsolutePath());
            }
            try {
                seedText = new String(Files.readAllBytes(file), "UTF-8");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return seedText;
    }

    JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        return data.getAsJsonObject(name);
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean has(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** One page in the PageBean/BaseDateBean shape {records, current, size, total, pages}. */
    static JsonObject page(List<JsonElement> all, int current, int size) {
        current = Math.max(1, current);
        size = size <= 0 ? 10 : size;
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            records.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("records", records);
        p.addProperty("current", current);
        p.addProperty("size", size);
        p.addProperty("total", all.size());
        p.addProperty("pages", (all.size() + size - 1) / size);
        return p;
    }

    // ---- content

    JsonObject item(String docId) {
        for (JsonElement e : arr("items")) {
            if (str(e.getAsJsonObject(), "docId").equals(docId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    boolean owns(JsonObject user, String docId) {
        return user != null && has(user.getAsJsonArray("bought"), docId);
    }

    /** An item as this user sees it: bought ones read chargeState 1 and buy 1. */
    JsonObject forUser(JsonObject item, JsonObject user) {
        JsonObject o = item.deepCopy();
        if (owns(user, str(o, "docId"))) {
            o.addProperty("chargeState", 1);
            o.addProperty("buy", 1);
        }
        return o;
    }

    /** A seed reference to an item: its docId, or an object of fields laid over the item. */
    JsonObject record(JsonElement ref, JsonObject user) {
        JsonObject over = ref.isJsonObject() ? ref.getAsJsonObject() : new JsonObject();
        String docId = ref.isJsonObject() ? str(over, "docId") : ref.getAsString();
        JsonObject item = item(docId);
        JsonObject o = item == null ? new JsonObject() : forUser(item, user);
        over.entrySet().forEach(e -> o.add(e.getKey(), e.getValue().deepCopy()));
        return o;
    }

    // ---- users and tokens

    JsonObject userById(String id) {
        for (JsonElement e : arr("users")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userByMobile(String mobile, boolean create) {
        int next = 10001;
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "mobile").equals(mobile)) {
                return u;
            }
            next = Math.max(next, Integer.parseInt(str(u, "id")) + 1);
        }
        if (!create) {
            return null;
        }
        JsonObject u = obj("newUser").deepCopy();
        u.addProperty("id", String.valueOf(next));
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", str(u, "nickname").replace("{last4}", mobile.substring(Math.max(0, mobile.length() - 4))));
        arr("users").add(u);
        return u;
    }

    /** Issues a token; the user's tokens from other devices stop working (50015). */
    JsonObject login(String mobile, String device) {
        JsonObject user = userByMobile(mobile, true);
        if (user.has("banned") && user.get("banned").getAsBoolean()) {
            throw new ApiServer.Fail(50016, "账号已被禁用");
        }
        String id = str(user, "id");
        tokens.entrySet().removeIf(t -> {
            boolean old = t.getValue().equals(id) && !device.equals(tokenDevice.get(t.getKey()));
            if (old) {
                retired.add(t.getKey());
            }
            return old;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        tokenDevice.put(token, device);
        JsonObject submit = new JsonObject();
        submit.addProperty("access_token", token);
        submit.add("userInfo", userInfo(user));
        return submit;
    }

    JsonObject userOfToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new ApiServer.Fail(50014, "请先登录");
        }
        if (retired.contains(token)) {
            throw new ApiServer.Fail(50015, "账号已于其他设备登录");
        }
        JsonObject user = tokens.containsKey(token) ? userById(tokens.get(token)) : null;
        if (user == null) {
            throw new ApiServer.Fail(50014, "登录信息已过期,请重新登录");
        }
        if (user.has("banned") && user.get("banned").getAsBoolean()) {
            throw new ApiServer.Fail(50016, "账号已被禁用");
        }
        return user;
    }

    /** The UserInfo shape. */
    JsonObject userInfo(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "nickname", "avatar", "sex", "signature", "qqBind", "weixinBind", "weiboBind", "vipInfos"}) {
            if (user.has(k)) {
                o.add(k, user.get(k).deepCopy());
            }
        }
        String mobile = str(user, "mobile");
        o.addProperty("uid", str(user, "id"));
        o.addProperty("mobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        o.addProperty("originMobile", mobile);
        return o;
    }

    /** The LevelBean shape, from the user's integral and the seed's level table. */
    JsonObject level(JsonObject user) {
        int total = num(user, "integral");
        JsonObject at = null;
        JsonObject next = null;
        for (JsonElement e : arr("levels")) {
            JsonObject l = e.getAsJsonObject();
            if (num(l, "exp") <= total) {
                at = l;
            } else if (next == null) {
                next = l;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("level", at == null ? 0 : num(at, "level"));
        o.addProperty("levelName", at == null ? "" : str(at, "levelName"));
        o.addProperty("total", total);
        o.addProperty("today", num(user, "today"));
        o.addProperty("nextLevel", next == null ? 0 : num(next, "exp") - total);
        return o;
    }

    List<JsonElement> medals(JsonObject user) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : arr("medals")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("owned", num(m, "medalNeedExp") <= num(user, "integral"));
            out.add(m);
        }
        return out;
    }

    /** The ReadTimeNetBean shape: minutes read this week and in all, medals owned. */
    JsonObject readTime(JsonObject user) {
        long weekStart = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long week = 0;
        long total = 0;
        for (JsonElement e : user.getAsJsonArray("sessions")) {
            JsonArray s = e.getAsJsonArray();
            long ms = s.get(1).getAsLong() - s.get(0).getAsLong();
            total += ms;
            week += s.get(0).getAsLong() >= weekStart ? ms : 0;
        }
        int owned = 0;
        for (JsonElement m : medals(user)) {
            owned += m.getAsJsonObject().get("owned").getAsBoolean() ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("week", num(user, "weekMinutes") + week / 60000);
        o.addProperty("total", num(user, "readMinutes") + total / 60000);
        o.addProperty("medalCnt", owned);
        return o;
    }

    // ---- circles

    /** A circle user (seed) or an app user, in the CUserBean shape, with whether viewer follows them. */
    JsonObject cuser(int userId, JsonObject viewer) {
        JsonObject o = null;
        for (JsonElement e : arr("circleUsers")) {
            if (num(e.getAsJsonObject(), "userId") == userId) {
                o = e.getAsJsonObject().deepCopy();
            }
        }
        JsonObject u = o == null ? userById(String.valueOf(userId)) : null;
        if (u != null) {
            o = new JsonObject();
            o.addProperty("userId", userId);
            o.add("nickname", u.get("nickname"));
            o.add("avatar", u.get("avatar"));
            o.add("signature", u.get("signature"));
        }
        if (o != null) {
            o.addProperty("following", viewer != null && has(viewer.getAsJsonArray("following"), String.valueOf(userId)));
        }
        return o;
    }

    int followers(JsonObject user) {
        int n = 0;
        for (JsonElement e : arr("users")) {
            n += has(e.getAsJsonObject().getAsJsonArray("following"), str(user, "id")) ? 1 : 0;
        }
        return n;
    }

    /** The CommunityBean shape: joined and topicCnt as this user sees them. */
    JsonObject circle(JsonObject circle, JsonObject user) {
        JsonObject o = circle.deepCopy();
        int id = num(o, "id");
        int topics = 0;
        for (JsonElement e : arr("trends")) {
            topics += num(e.getAsJsonObject(), "circleId") == id ? 1 : 0;
        }
        o.addProperty("topicCnt", topics);
        o.addProperty("joined", user != null && has(user.getAsJsonArray("circles"), String.valueOf(id)));
        return o;
    }

    /** How long ago, as a post's time reads: 分钟前 (at least 1), 小时前 or 天前. */
    static String agoText(long ago) {
        return ago < 60 ? Math.max(1, ago) + "分钟前" : ago < 1440 ? ago / 60 + "小时前" : ago / 1440 + "天前";
    }

    /** The TrendBean shape: author and circle filled in, times from minutesAgo. */
    JsonObject trend(JsonObject trend, JsonObject user) {
        JsonObject o = trend.deepCopy();
        int ago = num(o, "minutesAgo");
        o.addProperty("publishTime", System.currentTimeMillis() - ago * 60000L);
        o.addProperty("publishTimeText", agoText(ago));
        o.add("author", cuser(num(o, "authorId"), user));
        for (JsonElement e : arr("circles")) {
            if (num(e.getAsJsonObject(), "id") == num(o, "circleId")) {
                JsonObject c = new JsonObject();
                c.add("id", e.getAsJsonObject().get("id"));
                c.add("name", e.getAsJsonObject().get("name"));
                o.add("circle", c);
            }
        }
        return o;
    }
}

// Stands in for the app's backend, which can't be had here: the Find tab's videos, their likes and the contribution billboard.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static apistub.Store.num;
import static apistub.Store.str;

final class RoutesFind {
    private RoutesFind() {
    }

    static void register(ApiServer s) {
        // The videos in pages, each with its likes as this user sees them.
        s.route("api/reader/video/list", c -> {
            JsonObject user = c.user();
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : c.store.arr("videos")) {
                out.add(video(c, e.getAsJsonObject(), user));
            }
            return Store.page(out, c.num("current", 1), c.num("size", 10));
        });
        // Like (type 1) or take back (type 0) a video; the answer is its new count.
        s.route("api/reader/content/praise", c -> {
            JsonObject user = c.needUser();
            String docId = c.str("docId");
            JsonObject video = videoOrNull(c, docId);
            if (video == null) {
                throw new ApiServer.Fail(404, "内容不存在");
            }
            int type = c.num("type", -1);
            if (type != 0 && type != 1) {
                throw Routes.bad("参数错误");
            }
            JsonArray mine = praises(user);
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (mine.get(i).getAsString().equals(docId)) {
                    mine.remove(i);
                }
            }
            if (type == 1) {
                mine.add(docId);
            }
            return num(video(c, video, user), "praiseCnt");
        });
        // The contributions by rank, in pages, in the ReadingPartyBaseBean shape of their articles.
        s.route("api/reader/contribute/list", c -> {
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonElement e : c.store.arr("contributions")) {
                ranked.add(e.getAsJsonObject());
            }
            ranked.sort(Comparator.comparingInt(o -> num(o, "rank")));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject entry : ranked) {
                JsonObject article = article(c, str(entry, "docId"));
                if (article != null) {
                    JsonObject o = new JsonObject();
                    for (String key : new String[]{"docId", "title", "cover", "introduction", "likeCnt", "browseCnt"}) {
                        o.add(key, article.get(key));
                    }
                    o.addProperty("music", false);
                    out.add(o);
                }
            }
            return Store.page(out, c.num("current", 1), c.num("size", 10));
        });
        // The articles of Find (billboard, recommended reading) read as manuscripts of the article_detail flag.
        s.route("api/reader/discovery/article/detail", c -> {
            JsonObject article = article(c, c.str("docId"));
            JsonObject texts = c.store.obj("articleTexts");
            if (article == null || !texts.has(str(article, "docId"))) {
                throw new ApiServer.Fail(404, "内容不存在");
            }
            JsonObject user = c.user();
            JsonObject o = article.deepCopy();
            o.addProperty("flag", "article_detail");
            o.addProperty("contentType", "article");
            o.addProperty("free", 1);
            o.addProperty("buy", 1);
            o.addProperty("content", texts.get(str(article, "docId")).getAsString());
            o.addProperty("liked", user != null && user.has("likes") && Store.has(user.getAsJsonArray("likes"), str(o, "docId")));
            o.addProperty("commentCnt", 0);
            return o;
        });
    }

    private static JsonObject videoOrNull(Call c, String docId) {
        for (JsonElement e : c.store.arr("videos")) {
            if (str(e.getAsJsonObject(), "docId").equals(docId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A video with its seed count plus every user's like, and whether this user liked it. */
    private static JsonObject video(Call c, JsonObject video, JsonObject user) {
        JsonObject o = video.deepCopy();
        String docId = str(o, "docId");
        int n = num(o, "praiseCnt");
        for (JsonElement u : c.store.arr("users")) {
            n += Store.has(praises(u.getAsJsonObject()), docId) ? 1 : 0;
        }
        o.addProperty("praiseCnt", n);
        o.addProperty("praised", user != null && Store.has(praises(user), docId));
        return o;
    }

    private static JsonArray praises(JsonObject user) {
        if (!user.has("videoPraises")) {
            user.add("videoPraises", new JsonArray());
        }
        return user.getAsJsonArray("videoPraises");
    }

    private static JsonObject article(Call c, String docId) {
        for (JsonElement e : c.store.arr("articles")) {
            if (str(e.getAsJsonObject(), "docId").equals(docId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}

// Stands in for the app's backend, which can't be had here: areas G and J, uploaded pictures, feedback notices and the usage reports.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static apistub.Store.num;
import static apistub.Store.str;

final class RoutesReports {
    private RoutesReports() {
    }

    static void register(ApiServer s) {
        // J2's camp/course/status is area I's (RoutesTraining), with the lessons it knows.
        // J2: a manuscript was opened (ManuScriptActivity): its browse count grows by browseCnt.
        s.route("api/reader/content/callMaidian", c -> {
            int count = c.num("browseCnt", 0);
            if (count < 1) {
                throw Routes.bad("参数错误");
            }
            for (JsonElement e : c.store.arr("manuscripts")) {
                JsonObject script = e.getAsJsonObject();
                if (str(script, "docId").equals(c.str("docId"))) {
                    script.addProperty("browseCnt", num(script, "browseCnt") + count);
                    return null;
                }
            }
            throw new ApiServer.Fail(404, "内容不存在");
        });
    }

    /** The files of a multipart/form-data body (its parts with a filename and content), in order; none for another body. */
    static List<byte[]> files(Call c) {
        List<byte[]> out = new ArrayList<>();
        String type = String.valueOf(c.request.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            return out;
        }
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char and back, so the pictures' bytes come through unchanged.
        String body = new String(c.request.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) {
                continue;
            }
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            if (!content.isEmpty()) {
                out.add(content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return out;
    }

    /** A sent feedback comes back to its sender as a "feedback" notice, which opens FeedBackDetailActivity. */
    static void feedbackNotice(Call c, JsonObject user) {
        if (user == null) {
            return;
        }
        JsonArray notices = user.has("notices") ? user.getAsJsonArray("notices") : new JsonArray();
        user.add("notices", notices);
        JsonObject n = new JsonObject();
        n.addProperty("docId", "fb" + str(user, "id") + "-" + (notices.size() + 1));
        n.addProperty("title", "意见反馈已收到");
        n.addProperty("content", c.str("content"));
        n.addProperty("contentType", "feedback");
        n.addProperty("insertDt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        notices.add(n);
    }

    /** The user's own notices, newest first, to go before the messages for everyone. */
    static List<JsonElement> notices(JsonObject user) {
        List<JsonElement> out = new ArrayList<>();
        if (user != null && user.has("notices")) {
            for (JsonElement e : user.getAsJsonArray("notices")) {
                out.add(0, e);
            }
        }
        return out;
    }
}

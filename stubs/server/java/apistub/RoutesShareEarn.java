// Stands in for the app's backend, which can't be had here: share to earn and its income pages, the home card's free VIP offer.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apistub.Store.num;
import static apistub.Store.str;

final class RoutesShareEarn {
    private RoutesShareEarn() {
    }

    static void register(ApiServer s) {
        // What an item's share-to-earn pays and who has earned from it; items without a campaign have none.
        s.route("market/sharearnings/detail", c -> docIncome(c, campaign(c, c.str("docId"), null)));
        s.route("market/sharearnings/share", c -> share(c, false));
        s.route("market/vipsharearnings/share", c -> share(c, true));
        s.route("market/sharearnings/share/callback", c -> shared(c, false));
        s.route("market/vipsharearnings/share/callback", c -> shared(c, true));
        // Sharers of an item ranked by the friends who bought through their share.
        s.route("market/sharearnings/rank", c -> {
            JsonObject campaign = campaign(c, c.str("docId"), c.str("type").equals("vip"));
            Map<String, JsonObject> bySharer = new LinkedHashMap<>();
            for (JsonElement e : c.store.arr("shareProfits")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "docId").equals(str(campaign, "docId"))) {
                    JsonObject row = bySharer.computeIfAbsent(str(p, "sharerId"), id -> sharer(c, p));
                    row.addProperty("shareNum", num(row, "shareNum") + 1);
                    row.addProperty("insertDt", Math.max(row.get("insertDt").getAsLong(), p.get("insertDt").getAsLong()));
                }
            }
            List<JsonElement> rows = new ArrayList<>(bySharer.values());
            rows.sort((a, b) -> num(b.getAsJsonObject(), "shareNum") - num(a.getAsJsonObject(), "shareNum"));
            return Store.page(rows, c.num("current", 1), c.num("size", 20));
        });
        // The signed-in user's earnings, one group an item, newest first, paged by group.
        s.route("market/sharearnings/benefit/detail", c -> {
            JsonObject user = c.needUser();
            Map<String, JsonObject> byDoc = new LinkedHashMap<>();
            double total = 0;
            List<JsonElement> mine = new ArrayList<>();
            for (JsonElement e : c.store.arr("shareProfits")) {
                if (str(e.getAsJsonObject(), "sharerId").equals(str(user, "id"))) {
                    mine.add(e);
                }
            }
            mine.sort((a, b) -> Long.compare(b.getAsJsonObject().get("insertDt").getAsLong(), a.getAsJsonObject().get("insertDt").getAsLong()));
            for (JsonElement e : mine) {
                JsonObject p = e.getAsJsonObject();
                JsonObject group = byDoc.computeIfAbsent(str(p, "docId"), id -> group(c, id));
                JsonObject row = new JsonObject();
                for (String k : new String[]{"nickName", "avatar", "insertDt", "singleProfit"}) {
                    row.add(k, p.get(k));
                }
                row.add("type", group.get("typeName"));
                group.getAsJsonArray("list").add(row);
                group.addProperty("docProfit", Routes.money(Routes.parse(str(group, "docProfit")) + Routes.parse(str(p, "singleProfit"))));
                total += Routes.parse(str(p, "singleProfit"));
            }
            List<JsonElement> groups = new ArrayList<>(byDoc.values());
            JsonObject page = Store.page(groups, c.num("current", 1), c.num("size", 10));
            page.addProperty("totalProfit", Routes.money(total));
            return page;
        });
    }

    /** The home VIP card offers the free VIP (linkType 1) to the users of the offer who haven't taken it. */
    static void offerFreeVip(Call c, JsonArray records, JsonObject user) {
        boolean offered = user != null && !user.has("freeVipTaken") && Store.has(c.store.arr("freeVipOffers"), str(user, "mobile"));
        for (JsonElement e : records) {
            if (offered) {
                e.getAsJsonObject().addProperty("linkType", "1");
            }
        }
    }

    /** The campaign of a docId (the VIP one only when vip is true, the others only when false, either when null). */
    private static JsonObject campaign(Call c, String docId, Boolean vip) {
        for (JsonElement e : c.store.arr("shareEarnings")) {
            JsonObject o = e.getAsJsonObject();
            boolean isVip = o.has("vip") && o.get("vip").getAsBoolean();
            if (str(o, "docId").equals(docId) && (vip == null || vip == isVip)) {
                return o;
            }
        }
        // Code 1 is what the share screens read as a campaign taken offline.
        throw new ApiServer.Fail(1, "该分享赚活动已下线");
    }

    /** The DocIncomeBean shape: what a friend's purchase pays the sharer, and the sharers who earned so far. */
    static JsonObject docIncome(Call c, JsonObject campaign) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"docId", "shareId", "shareMoney", "shareRatio", "shareType"}) {
            o.add(k, campaign.get(k));
        }
        o.add("earningBenefits", campaign.get("shareMoney"));
        List<String> sharers = new ArrayList<>();
        JsonArray avatars = new JsonArray();
        double paid = 0;
        for (JsonElement e : c.store.arr("shareProfits")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "docId").equals(str(campaign, "docId"))) {
                paid += Routes.parse(str(p, "singleProfit"));
                if (!sharers.contains(str(p, "sharerId"))) {
                    sharers.add(str(p, "sharerId"));
                    if (avatars.size() < 3) {
                        avatars.add(sharer(c, p).get("avatar"));
                    }
                }
            }
        }
        o.addProperty("earningShared", Routes.money(paid));
        o.addProperty("profitNum", sharers.size());
        o.add("avatars", avatars);
        return o;
    }

    /** The VIP square's share-to-earn strip. */
    static JsonObject vipShare(Call c) {
        return docIncome(c, campaign(c, "VIP_SVIP", true));
    }

    /** The ShareIncomeBean shape: the poster of a signed-in sharer, its link naming the sharer. */
    private static JsonObject share(Call c, boolean vip) {
        JsonObject user = c.needUser();
        JsonObject campaign = campaign(c, c.str("docId"), vip);
        JsonObject item = vip ? campaign : Routes.payItem(c, str(campaign, "docId"));
        JsonObject o = new JsonObject();
        o.add("docId", campaign.get("docId"));
        o.add("earningBenefits", campaign.get("shareMoney"));
        o.add("title", item.get("title"));
        o.add("cover", item.get("cover"));
        o.addProperty("contentType", vip ? "vip" : str(item, "contentType"));
        o.add("nickName", user.get("nickname"));
        o.addProperty("shareUrl", str(campaign, "link") + "?shareId=" + str(campaign, "shareId") + "&userId=" + str(user, "id"));
        return o;
    }

    /** A share reported by the app: remembered on the user. */
    private static Object shared(Call c, boolean vip) {
        JsonObject user = c.needUser();
        JsonObject campaign = campaign(c, c.str("docId"), vip);
        JsonObject record = new JsonObject();
        record.add("shareId", campaign.get("shareId"));
        record.addProperty("at", System.currentTimeMillis());
        Routes.mine(c, user, "shares", "shares").add(record);
        return null;
    }

    /** A rank row for the sharer of a profit: a user of the store, or the name the record carries. */
    private static JsonObject sharer(Call c, JsonObject profit) {
        JsonObject user = c.store.userById(str(profit, "sharerId"));
        JsonObject o = new JsonObject();
        o.addProperty("nickName", user != null ? str(user, "nickname") : str(profit, "sharerName"));
        o.addProperty("avatar", user != null ? str(user, "avatar") : str(profit, "sharerAvatar"));
        o.addProperty("insertDt", profit.get("insertDt").getAsLong());
        o.addProperty("shareNum", 0);
        return o;
    }

    /** An empty income group for an item: its title, kind and a running sum. */
    private static JsonObject group(Call c, String docId) {
        JsonObject campaign = campaign(c, docId, null);
        boolean vip = campaign.has("vip") && campaign.get("vip").getAsBoolean();
        JsonObject item = vip ? campaign : Routes.payItem(c, docId);
        JsonObject g = new JsonObject();
        g.add("title", item.get("title"));
        g.addProperty("contentType", vip ? "vip" : str(item, "contentType"));
        g.addProperty("typeName", typeName(str(g, "contentType")));
        g.addProperty("docProfit", "0");
        g.add("list", new JsonArray());
        return g;
    }

    private static String typeName(String contentType) {
        switch (contentType) {
            case "course":
                return "课程";
            case "special":
                return "专栏";
            case "listenbook":
                return "听书";
            case "magazine":
                return "杂志";
            case "vip":
                return "会员";
            default:
                return "";
        }
    }
}

// Stands in for the app's backend, which can't be had here: one call as a route handler sees it.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Call {
    final Store store;
    final ApiServer.Request request;
    private final Map<String, String> params;

    Call(Store store, ApiServer.Request request, Map<String, String> params) {
        this.store = store;
        this.request = request;
        this.params = params;
    }

    JsonObject body() {
        return request.json();
    }

    /** A path parameter, {name} in the route. */
    String param(String name) {
        return params.get(name);
    }

    /** A body key as text, "" when absent. */
    String str(String key) {
        JsonElement e = body().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A body key as a number (digits in a string count), def when absent or not a number. */
    int num(String key, int def) {
        try {
            String s = str(key);
            return s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The user of the token header, null when there is none or it isn't valid. */
    JsonObject user() {
        try {
            return needUser();
        } catch (ApiServer.Fail f) {
            return null;
        }
    }

    /** The user of the token header; refuses with the log-out codes the app knows (50014/50015/50016). */
    JsonObject needUser() {
        return store.userOfToken(request.header("token"));
    }
}

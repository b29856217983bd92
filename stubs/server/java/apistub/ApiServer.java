// Stands in for the app's backend, which can't be had here: a loopback HTTP server answering the app's API.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Every call is a POST with a JSON body to a path that ends with the Retrofit interface path (the app's
 * interceptor puts its base in front); the answer is {code, msg, data}. Routes live in {@link Routes}, data in
 * {@link Store}, seeded from stubs/server/data.json.
 */
public final class ApiServer {

    /** What the server received, in order. */
    public static final class Request {
        public final String method;
        public final String path;
        /** The interface path it was routed to, null when unknown. */
        public final String route;
        public final Map<String, String> headers;
        public final JsonElement body;
        /** The body as sent (a multipart upload's files are read from it). */
        public final byte[] raw;
        /** The envelope it answered with. */
        public volatile JsonObject answer;

        Request(String method, String path, String route, Map<String, String> headers, JsonElement body, byte[] raw) {
            this.method = method;
            this.path = path;
            this.route = route;
            this.headers = headers;
            this.body = body;
            this.raw = raw;
        }

        public String header(String name) {
            return headers.get(name);
        }

        /** The body when it is a JSON object, else an empty object. */
        public JsonObject json() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        @Override
        public String toString() {
            return method + " /" + path + " " + body;
        }
    }

    /** A refused call: answered with this code and message and null data. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Call call);
    }

    private static final class Route {
        final String path;
        final String[] segs;
        final int wild;
        final Handler handler;

        Route(String path, Handler handler) {
            this.path = path;
            this.segs = path.split("/");
            int w = 0;
            for (String s : segs) {
                if (s.startsWith("{")) {
                    w++;
                }
            }
            this.wild = w;
            this.handler = handler;
        }

        /** Path parameters when the request path ends with this route, else null. */
        Map<String, String> match(String[] req) {
            int off = req.length - segs.length;
            if (off < 0) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segs.length; i++) {
                String s = segs[i];
                if (s.startsWith("{")) {
                    params.put(s.substring(1, s.length() - 1), req[off + i]);
                } else if (!s.equals(req[off + i])) {
                    return null;
                }
            }
            return params;
        }

        boolean better(Route o) {
            return segs.length != o.segs.length ? segs.length > o.segs.length : wild < o.wild;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** A 1x1 grey PNG, the answer to a GET of /img/... (the seed's image URLs) that names no uploaded picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4cOAAAASEAkHhja8nAAAAAElFTkSuQmCC");

    private static ApiServer instance;

    private final HttpServer http;
    private final String url;
    private final List<Route> routes = new ArrayList<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private Store store;

    /** The server of this JVM, started on first use on a free loopback port; its threads are daemons. */
    public static synchronized ApiServer get() {
        if (instance == null) {
            instance = new ApiServer();
        }
        return instance;
    }

    private ApiServer() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            http.createContext("/", this::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "apistub");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon flag of the thread that starts the server.
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("API stand-in could not start", e);
        }
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(url);
        Routes.register(this);
    }

    public String url() {
        return url;
    }

    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests whose path ends with pathSuffix (slashes don't matter). */
    public List<Request> received(String pathSuffix) {
        String suffix = normalise(pathSuffix);
        List<Request> out = new ArrayList<>();
        for (Request r : received()) {
            if (r.path.equals(suffix) || r.path.endsWith("/" + suffix)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The last request whose path ends with pathSuffix, or null. */
    public Request last(String pathSuffix) {
        List<Request> all = received(pathSuffix);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Back to the seed: users, tokens, codes and the received list. */
    public synchronized void reset() {
        store = new Store(url);
        received.clear();
    }

    /** The SMS code last issued for mobile and not yet used, or null. */
    public synchronized String codeFor(String mobile) {
        return store.codes.get(mobile);
    }

    /** Logs mobile in as reg/submit would, without SMS: the SubmitBean {access_token, userInfo}. */
    public synchronized JsonObject login(String mobile) {
        return store.login(mobile, "");
    }

    /** The live record of the user with this mobile (created if new); changes to it are what the server keeps. */
    public synchronized JsonObject user(String mobile) {
        return store.userByMobile(mobile, true);
    }

    synchronized Store store() {
        return store;
    }

    /** Adds a route; path is the interface path as written in the Retrofit interface, {name} matches one segment. */
    void route(String path, Handler handler) {
        String key = normalise(path);
        for (int i = 0; i < routes.size(); i++) {
            Route earlier = routes.get(i);
            if (earlier.path.equals(key)) {
                // two areas answer the same path for different content: the one that refuses hands on to the other
                routes.set(i, new Route(key, c -> {
                    try {
                        return earlier.handler.handle(c);
                    } catch (Fail refused) {
                        try {
                            return handler.handle(c);
                        } catch (Fail also) {
                            throw refused;
                        }
                    }
                }));
                return;
            }
        }
        routes.add(new Route(key, handler));
    }

    static String normalise(String path) {
        return String.join("/", path.replaceAll("/+", "/").replaceAll("^/|/$", "").split("/"));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = normalise(ex.getRequestURI().getPath());
            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8);
            if ("GET".equals(method) && path.startsWith("img/")) {
                byte[] uploaded;
                synchronized (this) {
                    uploaded = store.files.get(path);
                }
                boolean jpeg = uploaded != null && uploaded.length > 1 && uploaded[0] == (byte) 0xFF && uploaded[1] == (byte) 0xD8;
                send(ex, 200, jpeg ? "image/jpeg" : "image/png", uploaded != null ? uploaded : PNG);
                return;
            }
            if ("GET".equals(method) && path.startsWith("media/")) {
                media(ex, path);
                return;
            }
            Route route = null;
            Map<String, String> params = null;
            String[] segs = path.split("/");
            for (Route r : routes) {
                Map<String, String> p = r.match(segs);
                if (p != null && (route == null || r.better(route))) {
                    route = r;
                    params = p;
                }
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
            Request req = new Request(method, path, route == null ? null : route.path, headers, parse(text), raw);
            received.add(req);
            int status = 200;
            JsonObject answer;
            if (route == null) {
                status = 404;
                answer = envelope(404, "接口不存在", null);
            } else {
                try {
                    Object data;
                    synchronized (this) {
                        data = route.handler.handle(new Call(store, req, params));
                    }
                    answer = envelope(0, "success", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                } catch (Fail f) {
                    answer = envelope(f.code, f.getMessage(), null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    answer = envelope(500, "服务器内部错误", null);
                }
            }
            req.answer = answer;
            send(ex, status, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * The media files the seed names ({host}/media/...): a second of tone as WAV bytes, the same for the same name;
     * a Range of "bytes=N-" is answered with the rest from N (206), as a download that resumes asks.
     */
    private void media(HttpExchange ex, String path) throws IOException {
        synchronized (this) {
            if (!store.data.toString().contains(url + "/" + path + "\"")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
        }
        int samples = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        double hz = 200 + Math.abs(path.hashCode() % 600);
        for (int i = 0; i < samples; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000)));
        }
        byte[] all = b.array();
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Math.min(all.length, Integer.parseInt(range.substring(6, range.length() - 1)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        send(ex, from > 0 ? 206 : 200, "audio/wav", java.util.Arrays.copyOfRange(all, from, all.length));
    }

    private static JsonElement parse(String text) {
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The app turns off OkHttp's retries, so no pooled connection is left for the server to drop.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

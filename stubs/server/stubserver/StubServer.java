/*
 * Stands in for the app's content server: every host of res/values (127.0.0.1:18808) and the
 * placeholder hosts of the code. A small HTTP server on the JDK's com.sun.net.httpserver that
 * serves the made-up items of data.json and keeps what it is sent (accounts, comments, favorites,
 * sign-ins, feedback) in memory for the life of the process.
 *
 * In-process: StubServer.start() (idempotent). Alone: java -cp <test-classes>:<gson jar> stubserver.StubServer
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class StubServer {
    public static final int PORT = 18808;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The made-up data, read once per process; a test may change a setting in it before the app asks. */
    public static JsonObject data;
    private static HttpServer server;
    private static final Map<String, Route> EXACT = new LinkedHashMap<>();
    private static final Map<String, Route> PREFIX = new LinkedHashMap<>();
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    /** Requests served, by path. */
    private static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();

    /** One endpoint: returns a Resp, a String (HTML) or anything Gson writes as JSON. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A request: path and the merged query and form parameters. */
    static final class Req {
        final String method;
        final String path;
        final String base;
        final Map<String, String> p = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null ? "127.0.0.1:" + PORT : host);
            parse(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("urlencoded"))) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** The first non-empty value among the keys. */
        String any(String... keys) {
            for (String k : keys) {
                if (!get(k).isEmpty()) return get(k);
            }
            return "";
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The path after a prefix, e.g. "/news/" of "/news/n001.html" gives "n001.html". */
        String rest(String prefix) {
            return path.length() > prefix.length() ? path.substring(prefix.length()) : "";
        }
    }

    /** A raw answer. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp text(String type, String s) {
            return new Resp(200, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private StubServer() {
    }

    /** Starts the server once per process; a server already listening on the port is used as is. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            loadData();
            routes();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", StubServer::dispatch);
            s.start();
            server = s;
            log("listening on http://127.0.0.1:" + PORT);
        } catch (BindException e) {
            log("port " + PORT + " is taken; using the server already running there");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops answering (the server is unreachable) until start() is called again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** How many requests were served under a path prefix so far. */
    public static int hits(String prefix) {
        int n = 0;
        for (Map.Entry<String, AtomicInteger> e : HITS.entrySet()) {
            if (e.getKey().startsWith(prefix)) n += e.getValue().get();
        }
        return n;
    }

    public static void main(String[] args) {
        start();
    }

    static void log(String s) {
        System.out.println("[stubserver] " + s);
    }

    /** data.json: from the class path beside this class, else from stubs/server/stubserver/ under the working dir. */
    private static void loadData() throws IOException {
        if (data != null) return;
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) {
            File f = new File(System.getProperty("stubserver.data", "stubs/server/stubserver/data.json"));
            in = Files.newInputStream(f.toPath());
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        Content.load(data);
    }

    static void on(String path, Route r) {
        EXACT.put(path, r);
    }

    static void onPrefix(String prefix, Route r) {
        PREFIX.put(prefix, r);
    }

    private static void routes() {
        if (!EXACT.isEmpty()) return;
        Content.routes();
        Users.routes();
        onPrefix("/img/", StubServer::image);
        onPrefix("/ttapp/", StubServer::image);
        onPrefix("/media/", r -> new Resp(200, "audio/wav", silence()));
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(ex);
            HITS.computeIfAbsent(r.path, k -> new AtomicInteger()).incrementAndGet();
            Route route = EXACT.get(r.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : PREFIX.entrySet()) {
                    if (r.path.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            if (route == null) {
                log("404 " + r.method + " " + r.path);
                resp = Resp.text("text/plain; charset=utf-8", "not found");
                resp = new Resp(404, resp.type, resp.body);
            } else {
                resp = toResp(r, route.handle(r));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.getResponseHeaders().set("Connection", "close"); // no pooled connection outlives its answer
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    /** HTML stays HTML; anything else is JSON, wrapped as JSONP when the caller sends callbackparam. */
    private static Resp toResp(Req r, Object result) {
        if (result instanceof Resp) return (Resp) result;
        if (result instanceof String) return Resp.text("text/html; charset=utf-8", (String) result);
        String json = GSON.toJson(result);
        String callback = r.get("callbackparam");
        if (!callback.isEmpty()) {
            return Resp.text("application/javascript; charset=utf-8", callback + "(" + json + ")");
        }
        return Resp.text("application/json; charset=utf-8", json);
    }

    /** A map from key, value pairs, for JSON answers. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    static JsonElement el(String key) {
        return data.get(key);
    }

    /** A plain HTML page. */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><link rel=\"stylesheet\" href=\"/css/detail.css\"></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A small placeholder PNG, its colour taken from the name ("..._b" names are the big ones). */
    private static Resp image(Req r) throws IOException {
        String name = r.path;
        byte[] png = IMAGES.get(name);
        if (png == null) {
            boolean big = name.contains("_b");
            BufferedImage img = new BufferedImage(big ? 160 : 96, big ? 90 : 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.85f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    boolean band = y > img.getHeight() / 3 && y < img.getHeight() * 2 / 3;
                    img.setRGB(x, y, band ? c.darker().getRGB() : c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            IMAGES.put(name, png);
        }
        return new Resp(200, "image/png", png);
    }

    /** One second of silence as an 8 kHz 8-bit mono WAV: the placeholder audio and video file. */
    private static byte[] silence() {
        int n = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeLe(out, 36 + n, 4);
        writeAscii(out, "WAVEfmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, 8000, 4);
        writeLe(out, 8000, 4);
        writeLe(out, 1, 2);
        writeLe(out, 8, 2);
        writeAscii(out, "data");
        writeLe(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : a) {
            list.add(e.getAsString());
        }
        return list;
    }
}

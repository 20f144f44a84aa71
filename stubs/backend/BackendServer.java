// Stand-in for the yiku backend (http://service.example/index.php/Home/<Group>/<action>): HTTP plumbing, request parsing and the JSON envelope.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the app's backend on the JDK's HTTP server. Every route is "Group/action"
 * (case-insensitive); requests may be GET or POST, parameters come from the query string and the form body.
 * Uploads are served back under /uploads/, and /img/<name>.png draws a placeholder picture for the seed.
 */
public class BackendServer {
    interface Api { JsonObject call(Req r) throws Exception; }

    static final int PAGE_SIZE = 10;
    final Store store = Store.load();
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        new Accounts(s.store).routes(s);
        new Articles(s.store).routes(s);
        new Social(s.store).routes(s);
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.store.host = "http://127.0.0.1:" + s.port();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/index.php/Home/"; }

    /** Test hook: the SMS code last issued to the phone (no SMS is sent here), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            String[] c = store.codes.get(phone);
            return c == null ? null : c[0];
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("yiku backend at " + s.baseUrl() + "  (run the app with -Dyiku.server=" + s.baseUrl() + ")");
        Thread.currentThread().join();
    }

    void on(String route, Api api) { routes.put(route.toLowerCase(), api); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String line = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            if (path.startsWith("/uploads/") || path.startsWith("/img/")) {
                byte[] b;
                synchronized (store) { b = path.startsWith("/img/") ? image(path) : store.uploads.get(path.substring(9)); }
                System.out.println("[backend] " + line + (b == null ? " -> 404" : ""));
                send(ex, b == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b == null ? new byte[0] : b);
                return;
            }
            int i = path.indexOf("/Home/");
            String name = i < 0 ? path : path.substring(i + 6);
            String extra = "";
            if (name.contains("&")) { extra = name.substring(name.indexOf('&') + 1); name = name.substring(0, name.indexOf('&')); }
            Req r = new Req(ex, name, extra);
            Api api = routes.get(name.toLowerCase());
            JsonObject out;
            synchronized (store) { out = api == null ? fail("没有这个接口：" + name) : api.call(r); }
            System.out.println("[backend] " + line + (r.form.isEmpty() ? "" : " " + r.form) + " -> " + out.get("status") + " " + out.get("msg"));
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("[backend] " + line + " -> error " + e);
            e.printStackTrace(System.out);
            send(ex, 200, "application/json; charset=utf-8", fail("服务器错误：" + e).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** A plain coloured picture, its colour taken from the name, for seeded image paths. */
    private byte[] image(String path) throws IOException {
        byte[] b = images.get(path);
        if (b == null) {
            BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            g.fillRect(0, 0, 320, 200);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(path, b = out.toByteArray());
        }
        return b;
    }

    /** One request: its parameters (query and form merged) and an uploaded file, if any. */
    static class Req {
        final String name;
        final Map<String, String> p = new LinkedHashMap<>(), form = new LinkedHashMap<>();
        String fileName = "";
        byte[] file;

        Req(HttpExchange ex, String name, String extra) throws IOException {
            this.name = name;
            String q = ex.getRequestURI().getRawQuery();
            // "…&page=2?token=x" (a second '?') and "Type&token=x" (no '?') both occur.
            parse(((q == null ? "" : q) + "&" + extra).replace("?token=", "&token="), p);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            else if (body.length > 0) parse(new String(body, StandardCharsets.UTF_8), form);
            p.putAll(form);
        }

        private static void parse(String s, Map<String, String> into) throws IOException {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int e = kv.indexOf('=');
                String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8");
                into.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1).replace("+", "%2B"), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);   // byte-for-byte
            String sep = "--" + boundary;
            for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                String n = attr(head, "name");
                if (head.contains("filename=")) {
                    fileName = new String(attr(head, "filename").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    file = data.getBytes(StandardCharsets.ISO_8859_1);
                } else if (n != null) form.put(n, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        /** The leading integer of a value ("2?token=x" gives 2). */
        int i(String k, int def) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(-?\\d+)").matcher(s(k));
            return m.find() ? Integer.parseInt(m.group(1)) : def;
        }

        int page() { return Math.max(1, i("page", 1)); }

        List<String> list(String k, String sep) {
            List<String> out = new ArrayList<>();
            for (String v : s(k).split(sep)) if (!v.trim().isEmpty()) out.add(v.trim());
            return out;
        }
    }

    // ---- JSON and envelope helpers, shared by the handler classes
    static JsonElement j(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) a.add(j(o));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonObject ok(String msg) { return o("status", 1, "msg", msg); }

    static JsonObject ok(String msg, Object data) {
        JsonObject o = ok(msg);
        o.add("data", data == null ? JsonNull.INSTANCE : j(data));
        return o;
    }

    static JsonObject fail(String msg) { return o("status", 0, "msg", msg); }

    static <T> List<T> slice(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static int pages(List<?> all) { return Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE); }

    /** data = one page of the list, total_page beside it. */
    static JsonObject paged(List<?> all, int page) {
        JsonObject o = ok("获取成功", slice(all, page));
        o.addProperty("total_page", pages(all));
        return o;
    }

    /** data = {key: one page of the list}, total_page beside it. */
    static JsonObject pagedIn(String key, List<?> all, int page) {
        JsonObject o = ok("获取成功", o(key, slice(all, page)));
        o.addProperty("total_page", pages(all));
        return o;
    }
}

// Stand-in for the app's gallery API server (api.wallpaper.example, api.gallery.example,
// api.market.example, stats.example), which can't be reached here. It serves the paths the app
// requests from the data set in gallery.json beside this file.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Small HTTP server on 127.0.0.1 answering the app's list, config, like, error-report, image and
 * APK requests. List answers are {msg, data:{paging:{...}, data:[items]}} as VSHttpListData reads
 * them; item URLs point back at this server. Records every request, like and error report.
 */
public class GalleryApiServer {
    private static final Pattern IMG_REF = Pattern.compile("/img/([A-Za-z0-9_-]+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final Map<String, Object> data;
    private volatile Map<String, Object> config;
    private final Set<String> images = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> likes = new CopyOnWriteArrayList<>();
    private final List<String> errorReports = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private volatile String base;

    /** Loads the shipped data set /apiserver/gallery.json from the classpath. */
    @SuppressWarnings("unchecked")
    public GalleryApiServer() {
        try (InputStream in = GalleryApiServer.class.getResourceAsStream("/apiserver/gallery.json")) {
            if (in == null) throw new IllegalStateException("/apiserver/gallery.json not on the classpath");
            data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        config = new LinkedHashMap<>((Map<String, Object>) data.get("config"));
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns this server. */
    public synchronized GalleryApiServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "GalleryApiServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        // Started from a daemon thread, the server's dispatcher thread is a daemon too, so a
        // forgotten stop() does not keep the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Build every list once so all image names the answers mention are known.
        hot();
        weeklyCards();
        categoryTiles();
        for (Map<String, Object> w : list("weekly")) issueItems(str(w, "id"));
        registerImages(Json.write(config));
        return this;
    }

    /** e.g. http://127.0.0.1:8081, without a trailing slash. */
    public String getBaseUrl() {
        return base;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Sets one key of the config served under data.data of /api/config/, keeping the others. */
    public void putConfig(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>(config);
        m.put(key, value);
        config = m;
        registerImages(Json.write(config));
    }

    /** The config as served (with "{base}" filled in). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getConfig() {
        return (Map<String, Object>) Json.parse(Json.write(config).replace("{base}", base));
    }

    /** Every request received, as "METHOD path?query" in arrival order. */
    public List<String> getRequests() {
        return Collections.unmodifiableList(requests);
    }

    /** The "fileid" of every like POST received. */
    public List<String> getLikes() {
        return Collections.unmodifiableList(likes);
    }

    /** The "data" JSON text of every error report received. */
    public List<String> getErrorReports() {
        return Collections.unmodifiableList(errorReports);
    }

    public void clearRecords() {
        requests.clear();
        likes.clear();
        errorReports.clear();
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + raw + (query == null ? "" : "?" + query));
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> q = parseForm(query);
            if ("POST".equals(ex.getRequestMethod())) q.putAll(readBody(ex));
            route(ex, path, q);
        } catch (RuntimeException e) {
            send(ex, 500, json(envelope(e.toString(), null)), "application/json");
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.equals("/api/hot")) {
            sendList(ex, hot(), q);
        } else if (path.equals("/api/weekly/list")) {
            sendList(ex, weeklyCards(), q);
        } else if (at(path, "/api/weekly/details")) {
            sendList(ex, issueItems(key(path, "/api/weekly/details", q, "id")), q);
        } else if (path.equals("/api/category/list")) {
            sendList(ex, categoryTiles(), q);
        } else if (at(path, "/api/category/details")) {
            String id = key(path, "/api/category/details", q, "id");
            sendList(ex, wallpapers(w -> id.equals(w.get("category"))), q);
        } else if (at(path, "/api/tag")) {
            String tag = key(path, "/api/tag", q, "tag");
            sendList(ex, wallpapers(w -> ((List<?>) w.get("tags")).stream()
                    .anyMatch(t -> tag.equalsIgnoreCase(t.toString().replace("#", "")))), q);
        } else if (path.equals("/api/config")) {
            Map<String, Object> inner = new LinkedHashMap<>();
            inner.put("data", config);
            sendJson(ex, 200, envelope("ok", inner));
        } else if (path.equals("/api/favorite")) {
            String id = q.get("fileid");
            if (id == null || id.isEmpty()) {
                sendJson(ex, 400, envelope("fileid missing", null));
                return;
            }
            likes.add(id);
            sendJson(ex, 200, envelope("ok", item("fileid", id, "liked", true)));
        } else if (path.equals("/data/errorreport")) {
            String report = q.get("data");
            if (report == null || report.isEmpty()) {
                sendJson(ex, 400, envelope("data missing", null));
                return;
            }
            errorReports.add(report);
            sendJson(ex, 200, envelope("ok", item("received", errorReports.size())));
        } else if (path.startsWith("/img/")) {
            Matcher m = IMG_REF.matcher(path);
            String name = m.find() ? m.group(1) : "";
            if (!images.contains(name)) send(ex, 404, json(envelope("no such image", null)), "application/json");
            else sendBytes(ex, files.computeIfAbsent(name + "@" + q.get("width") + "x" + q.get("height"),
                    k -> png(name, q.get("width"), q.get("height"))), "image/png");
        } else if (path.equals("/apk/" + data.get("apk"))) {
            sendBytes(ex, files.computeIfAbsent("apk:", k -> apk()), "application/vnd.android.package-archive");
        } else if (path.startsWith("/page/") && path.length() > 6) {
            String title = path.substring(6);
            send(ex, 200, ("<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        } else {
            send(ex, 404, json(envelope("not found: " + path, null)), "application/json");
        }
    }

    private static boolean at(String path, String prefix) {
        return path.equals(prefix) || path.startsWith(prefix + "/");
    }

    /** The id after the prefix ("/api/tag/sunset" gives "sunset"), else the query parameter. */
    private static String key(String path, String prefix, Map<String, String> q, String param) {
        String rest = path.substring(prefix.length()).replaceFirst("^/", "");
        return rest.isEmpty() ? q.getOrDefault(param, "") : rest;
    }

    // ---- lists built from the data set ----

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) data.get(name);
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? null : v.toString();
    }

    private Map<String, Object> find(String listName, String id) {
        for (Map<String, Object> m : list(listName)) if (m.get("id").equals(id)) return m;
        return new HashMap<>();
    }

    private String img(String name) {
        images.add(name);
        return base + "/img/" + name + ".png";
    }

    private void registerImages(String text) {
        Matcher m = IMG_REF.matcher(text);
        while (m.find()) images.add(m.group(1));
    }

    private String fill(String s) {
        return s == null ? null : s.replace("{base}", base);
    }

    /** Builds a map from key/value pairs, leaving out null values. */
    private static Map<String, Object> item(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) if (kv[k + 1] != null) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    /** A css 1000 wallpaper; tags read "#tag,...,CategoryTitle,categoryId" as the detail screen splits them. */
    private Map<String, Object> wallpaper(Map<String, Object> w) {
        Map<String, Object> a = find("authors", str(w, "author"));
        Map<String, Object> c = find("categories", str(w, "category"));
        StringBuilder tags = new StringBuilder();
        for (Object t : (List<?>) w.get("tags")) tags.append('#').append(t).append(',');
        tags.append(str(c, "title")).append(',').append(str(c, "id"));
        return item("id", str(w, "id"), "css", 1000, "title", str(w, "title"), "subtitle", str(c, "title"),
                "picture", img("wp-" + str(w, "id")), "name", str(a, "name"), "icon", img("author-" + str(a, "id")),
                "account", fill(str(a, "account")), "authorization", str(a, "authorization"),
                "tags", tags.toString(), "liked", w.get("liked"), "date", str(w, "date"));
    }

    private List<Map<String, Object>> wallpapers(Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : list("wallpapers")) if (filter.test(w)) out.add(wallpaper(w));
        return out;
    }

    /** Ad slots (css 1008/1009) carry a full item so the app can show them as plain cards when no ad is loaded. */
    private void insertAds(List<Map<String, Object>> items, String listName) {
        for (Map<String, Object> ad : list("ads")) {
            if (!listName.equals(ad.get("list"))) continue;
            Map<String, Object> m = new LinkedHashMap<>(ad);
            m.remove("list");
            m.remove("position");
            m.put("picture", img(str(ad, "picture")));
            m.put("icon", img(str(ad, "icon")));
            items.add(Math.min(((Number) ad.get("position")).intValue(), items.size()), m);
        }
    }

    /** Hot list: all wallpapers, most liked first, with the hot ad slot. */
    private List<Map<String, Object>> hot() {
        List<Map<String, Object>> items = wallpapers(w -> true);
        items.sort((x, y) -> Long.compare(((Number) y.get("liked")).longValue(), ((Number) x.get("liked")).longValue()));
        insertAds(items, "hot");
        return items;
    }

    /** Weekly issue cards (css 1000, id = issue id) with the weekly ad slot. */
    private List<Map<String, Object>> weeklyCards() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> w : list("weekly")) {
            Map<String, Object> a = find("authors", str(w, "author"));
            items.add(item("id", str(w, "id"), "css", 1000, "title", str(w, "title"), "subtitle", str(w, "subtitle"),
                    "date", str(w, "date"), "picture", img("weekly-" + str(w, "id")), "name", str(a, "name"),
                    "icon", img("author-" + str(a, "id")), "account", fill(str(a, "account"))));
        }
        insertAds(items, "weekly");
        return items;
    }

    /** One issue: its intro (css 1006), its author (css 1007), then its wallpapers; unknown id gives none. */
    private List<Map<String, Object>> issueItems(String id) {
        Map<String, Object> w = find("weekly", id);
        if (w.isEmpty()) return new ArrayList<>();
        Map<String, Object> a = find("authors", str(w, "author"));
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item("id", id + "-intro", "css", 1006, "title", str(w, "title"), "subtitle", str(w, "intro")));
        items.add(item("id", id + "-author", "css", 1007, "name", str(a, "name"), "icon", img("author-" + str(a, "id")),
                "account", fill(str(a, "account")), "authorization", str(a, "authorization")));
        items.addAll(wallpapers(x -> id.equals(x.get("weekly"))));
        return items;
    }

    /** Category tiles (css 1001, id = category id). */
    private List<Map<String, Object>> categoryTiles() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : list("categories")) {
            String id = str(c, "id");
            long n = list("wallpapers").stream().filter(w -> id.equals(w.get("category"))).count();
            items.add(item("id", id, "css", 1001, "title", str(c, "title"), "subtitle", n + " wallpapers",
                    "picture", img("cat-" + id)));
        }
        return items;
    }

    // ---- answers ----

    private static Map<String, Object> envelope(String msg, Object payload) {
        return item("msg", msg, "data", payload);
    }

    private byte[] json(Object o) {
        return fill(Json.write(o)).getBytes(StandardCharsets.UTF_8);
    }

    private void sendJson(HttpExchange ex, int code, Object o) throws IOException {
        send(ex, code, json(o), "application/json; charset=utf-8");
    }

    /** One page (page 1-based, pagesize default from the data set); page < page_next while more pages exist. */
    private void sendList(HttpExchange ex, List<Map<String, Object>> all, Map<String, String> q) throws IOException {
        int size = Math.max(1, intParam(q, "pagesize", ((Number) data.get("default_pagesize")).intValue()));
        int page = Math.max(1, intParam(q, "page", 1));
        int total = Math.max(1, (all.size() + size - 1) / size);
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> paging = item("row_total", all.size(), "row_start", from, "page_size", size,
                "page_total", total, "page_previous", Math.max(1, page - 1), "page", page,
                "page_next", page < total ? page + 1 : page);
        Map<String, Object> body = item("paging", paging,
                "data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        sendJson(ex, 200, envelope("ok", body));
    }

    private static int intParam(Map<String, String> q, String k, int def) {
        try {
            return Integer.parseInt(q.get(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Whole body with ETag, or the asked Range as 206 (416 past the end, 412 on an If-Match mismatch). */
    private static void sendBytes(HttpExchange ex, byte[] body, String type) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(body);
        String etag = "\"" + Long.toHexString(crc.getValue()) + "-" + body.length + "\"";
        ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String ifMatch = ex.getRequestHeaders().getFirst("If-Match");
        if (ifMatch != null && !ifMatch.equals("*") && !ifMatch.equals(etag)) {
            send(ex, 412, new byte[0], type);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, body, type);
            return;
        }
        int len = body.length;
        int start, end;
        if (m.group(1).isEmpty()) { // suffix range: the last N bytes
            start = Math.max(0, len - Integer.parseInt(m.group(2)));
            end = len - 1;
        } else {
            start = Integer.parseInt(m.group(1));
            end = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(m.group(2)));
        }
        if (start >= len || end < start) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(ex, 416, new byte[0], type);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        byte[] part = new byte[end - start + 1];
        System.arraycopy(body, start, part, 0, part.length);
        send(ex, 206, part, type);
    }

    /**
     * A solid PNG whose colour follows the name: in the asked width/height ratio (the longer side
     * 160) when both are given, else icons 48x48 and everything else 90x160.
     */
    private static byte[] png(String name, String width, String height) {
        boolean icon = name.startsWith("author-") || name.endsWith("-icon");
        int w = icon ? 48 : 90, h = icon ? 48 : 160;
        if (width != null && height != null && width.matches("[1-9]\\d*") && height.matches("[1-9]\\d*")) {
            double scale = 160.0 / Math.max(Integer.parseInt(width), Integer.parseInt(height));
            w = (int) Math.max(1, Integer.parseInt(width) * scale);
            h = (int) Math.max(1, Integer.parseInt(height) * scale);
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A small zip archive standing in for the upgrade APK. */
    private byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Placeholder upgrade package " + data.get("apk") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/filler.bin")); // 64 KB, so a download shows progress
            byte[] filler = new byte[64 * 1024];
            new Random(7).nextBytes(filler);
            zip.write(filler);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- request parsing ----

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Form fields of a POST body: urlencoded or multipart/form-data. */
    private static Map<String, String> readBody(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/") || !b.find()) return parseForm(body.trim());
        Map<String, String> m = new HashMap<>();
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !n.find()) continue;
            String value = part.substring(split + 4);
            m.put(n.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return m;
    }

    /** Starts the server on the port given (default 8081) and prints its base URL. */
    public static void main(String[] args) throws IOException, InterruptedException {
        GalleryApiServer s = new GalleryApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println(s.getBaseUrl());
        Thread.currentThread().join(); // serve until the process is stopped
    }
}

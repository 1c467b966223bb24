// Backend stand-in (test side): a plain HTTP server that answers the app's backend calls.
// Listens on 127.0.0.1 at the port of the "server" URL in the app's settings.properties, answers
// every form POST path the app calls (JSON, or DES3(JSON) for wrapped requests), takes image
// uploads and serves them back, serves the splash and placeholder images, the user page and the
// anti-forgery pages, and records every request so tests can read what it received.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The backend stand-in. Start it with {@link #startFromSettings(File)} (or {@code main}), stop it
 * with {@link #stop()}. Tests read what it received with {@link #lastRequest(String)} /
 * {@link #lastFields(String)}, read verification codes with {@link #lastCode(String)}, and put
 * the seed data back with {@link #reset()}.
 */
public final class BackendServer {

    private final Properties settings;
    private final File seedFile;
    private final Des3 des3;
    private final Map<String, Api.Handler> routes = new HashMap<>();
    private final List<Req> requests = new ArrayList<>();
    private final Map<String, Req> lastByPath = new LinkedHashMap<>();
    private final Map<String, byte[]> placeholders = new HashMap<>();
    private HttpServer http;
    private Store store;
    private int port;
    private String imagePath = "/upload/image";
    private String userPath = "/user/protocol";

    /** A stand-in using the given seed file and app settings (des3_key, image_server, user_server, service_server). */
    public BackendServer(File seedFile, Properties settings) {
        this.seedFile = seedFile;
        this.settings = settings;
        this.des3 = new Des3(settings.getProperty("des3_key", ""));
    }

    /** Reads the app's settings file, finds seed.json and starts on the port of its "server" URL. */
    public static BackendServer startFromSettings(File settingsFile) throws IOException {
        Properties p = loadSettings(settingsFile);
        BackendServer server = new BackendServer(findSeed(settingsFile), p);
        server.start(portOf(p.getProperty("server", "")));
        return server;
    }

    /** Starts listening on 127.0.0.1:port. */
    public synchronized void start(int port) throws IOException {
        this.port = port;
        String base = "http://127.0.0.1:" + port;
        store = new Store(seedFile, base);
        imagePath = pathOf(settings.getProperty("image_server"), imagePath);
        userPath = pathOf(settings.getProperty("user_server"), userPath);
        String servicePath = pathOf(settings.getProperty("service_server"), "");
        routes.clear();
        new UserApi(store).register(routes);
        new AccountApi(store).register(routes);
        new ShopApi(store, servicePath).register(routes);
        new CourseApi(store).register(routes);
        new CircleApi(store).register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        return port;
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return store.base;
    }

    /** The live data (records by kind, as loaded from seed.json). */
    public synchronized JsonObject data() {
        return store.data();
    }

    /** Puts the seed data back and forgets received requests, codes and uploads. */
    public synchronized void reset() throws IOException {
        store.reset();
        requests.clear();
        lastByPath.clear();
    }

    public Des3 des3() {
        return des3;
    }

    // ---- what was received ----

    /** The last request received on a path (e.g. "/appinlet/user_withdraw"), or null. */
    public synchronized Req lastRequest(String path) {
        return lastByPath.get(path);
    }

    /** The form fields of the last request on a path (decoded when wrapped), or null. */
    public synchronized Map<String, String> lastFields(String path) {
        Req r = lastByPath.get(path);
        return r == null ? null : r.fields();
    }

    /** Every request received since start or reset, oldest first. */
    public synchronized List<Req> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /** How many requests a path received. */
    public synchronized int count(String path) {
        int n = 0;
        for (Req r : requests) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    public synchronized void clearRequests() {
        requests.clear();
        lastByPath.clear();
    }

    /** The verification code last sent to a phone (the one the stand-in accepts), or null. */
    public synchronized String lastCode(String phone) {
        return store.codes.get(phone);
    }

    /** The verification code sent last, to any phone ("" when none). */
    public synchronized String lastCode() {
        return store.lastCode;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Req r = Req.parse(ex.getRequestMethod(), path, uri.getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            r.unwrap(des3);
            Api.Handler h;
            synchronized (this) {
                requests.add(r);
                lastByPath.put(path, r);
                h = routes.get(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
            }
            if ("POST".equals(r.method) && (path.equals(imagePath) || path.equals(imagePath + "s"))) {
                upload(ex, r);
            } else if (h != null) {
                JsonObject answer;
                synchronized (this) {
                    answer = h.handle(r);
                }
                String body = answer.toString();
                send(ex, 200, "application/json;charset=utf-8",
                        (r.wrapped ? des3.encode(body) : body).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(userPath) || path.startsWith(userPath + "/")) {
                userPage(ex, uri);
            } else if (path.startsWith("/fw/")) {
                antiForgeryPage(ex, path.substring("/fw/".length()));
            } else if (path.startsWith("/upload/")) {
                image(ex, path);
            } else if (path.startsWith("/web/")) {
                html(ex, "<h3>" + path.substring("/web/".length()) + "</h3>");
            } else {
                send(ex, 404, "application/json;charset=utf-8",
                        Api.fail(0, "接口不存在: " + path).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    Api.fail(500, "服务器错误: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Image upload: stores every file part and answers its URL ("urls" list for the multi-upload path). */
    private void upload(HttpExchange ex, Req r) throws IOException {
        JsonArray urls = new JsonArray();
        synchronized (this) {
            for (Req.Part part : r.files().values()) {
                String ext = part.contentType.contains("png") || part.fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
                String name = "f" + (store.uploads.size() + 1) + "_" + Api.randomToken().substring(0, 6) + ext;
                store.uploads.put(name, part.bytes);
                urls.add(store.base + "/upload/files/" + name);
            }
        }
        JsonObject answer = urls.size() == 0 ? Api.fail(0, "没有上传文件")
                : r.path.equals(imagePath + "s") ? Api.ok("urls", urls) : Api.ok("url", urls.get(0));
        String body = answer.toString();
        send(ex, 200, "application/json;charset=utf-8",
                (r.wrapped ? des3.encode(body) : body).getBytes(StandardCharsets.UTF_8));
    }

    /** GET of an uploaded file, or a placeholder picture for any other image path. */
    private void image(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = path.startsWith("/upload/files/") ? store.uploads.get(path.substring("/upload/files/".length())) : null;
        }
        String lower = path.toLowerCase();
        boolean png = lower.endsWith(".png");
        if (bytes == null && path.startsWith("/upload/files/")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (bytes == null) {
            bytes = placeholder(png ? "png" : "jpg");
        }
        send(ex, 200, png ? "image/png" : lower.endsWith(".mp4") ? "video/mp4" : "image/jpeg", bytes);
    }

    private synchronized byte[] placeholder(String format) throws IOException {
        byte[] b = placeholders.get(format);
        if (b == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xE8, 0x4C, 0x3D));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            b = out.toByteArray();
            placeholders.put(format, b);
        }
        return b;
    }

    /** The user page the app opens at user_server + uid: the user's authorization certificate. */
    private void userPage(HttpExchange ex, URI uri) throws IOException {
        String uid = "";
        String q = uri.getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.startsWith("uid=")) {
                    uid = pair.substring(4);
                }
            }
        }
        if (uid.isEmpty()) {
            String p = uri.getPath();
            uid = p.substring(p.lastIndexOf('/') + 1);
        }
        JsonObject u;
        synchronized (this) {
            u = store.find("users", "uid", uid);
        }
        html(ex, u == null ? "<h3>用户不存在</h3>"
                : "<h3>授权证书</h3><p>" + Store.s(u, "real_name") + "</p><p>证书编号：" + Store.s(u, "certificate")
                + "</p><p>等级：" + Api.gradeName(Store.s(u, "grade_id")) + "</p>");
    }

    /** The anti-forgery page that a product's code (base + "/fw/" + code) opens: the product it was made for, or unknown. */
    private void antiForgeryPage(HttpExchange ex, String code) throws IOException {
        JsonObject p;
        synchronized (this) {
            JsonObject c = store.find("anti_forgery_codes", "code", code);
            p = c == null ? null : AccountApi.product(store, Store.s(c, "product_id"));
        }
        html(ex, p == null ? "<h3>未查询到该防伪码</h3><p>防伪码：" + code + "</p><p>此码不在本公司产品记录中，请谨慎购买。</p>"
                : "<h3>正品</h3><p>" + Store.s(p, "name") + "（" + Store.s(p, "pro_specification") + "）</p><p>防伪码：" + code + "</p>");
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- settings ----

    static Properties loadSettings(File settingsFile) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(settingsFile)) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return p;
    }

    static int portOf(String url) {
        URI u = URI.create(url.trim());
        return u.getPort() > 0 ? u.getPort() : 80;
    }

    private static String pathOf(String url, String def) {
        if (url == null || url.trim().isEmpty()) {
            return def;
        }
        String p = URI.create(url.trim()).getPath();
        if (p == null) {
            return def;
        }
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    /**
     * seed.json: the system property "backend.seed" if set, else stubs/backend/seed.json in a
     * folder above the settings file, else stubs/backend/seed.json under the working directory.
     */
    static File findSeed(File settingsFile) {
        String prop = System.getProperty("backend.seed");
        if (prop != null && !prop.isEmpty()) {
            return new File(prop);
        }
        for (File d = settingsFile.getAbsoluteFile().getParentFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/backend/seed.json");
            if (f.isFile()) {
                return f;
            }
        }
        return new File("stubs/backend/seed.json");
    }

    /**
     * Standalone start: {@code BackendServer [settings.properties] [seed.json]}; the settings file
     * defaults to src/main/assets/settings.properties under the working directory.
     */
    public static void main(String[] args) throws IOException {
        File settings = new File(args.length > 0 ? args[0] : "src/main/assets/settings.properties");
        Properties p = loadSettings(settings);
        File seed = args.length > 1 ? new File(args[1]) : findSeed(settings);
        BackendServer server = new BackendServer(seed, p);
        server.start(portOf(p.getProperty("server", "")));
        System.out.println("Backend stand-in on " + server.baseUrl() + " (seed " + seed.getAbsolutePath() + ")");
    }
}

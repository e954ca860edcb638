/*
 * Stand-in for the app's RPC server, which can't be had. A small working replacement with its
 * state in memory, run in-process by the tests and the start command (com.sun.net.httpserver on
 * 127.0.0.1, a free port). The JVM's http.proxyHost/http.proxyPort point at it, so the app's own
 * URLs reach it unchanged (absolute request URIs, Host header of the app's host).
 *
 * - POST http://api.sample-service.example/MerchantTool/<Name>: the app's RPC. Form field "data"
 *   = the request JSON encrypted with the app's DesCipher; the answer is HTTP 200 with
 *   {"CodeStatus":"200"|"001"|other,"ErrorMessage":...,"Data":"<result JSON>"} as the app's
 *   RpcCallback.dispatch reads it. Handlers: MerchantHandlers (merchants, SMS codes, invites,
 *   withdrawals, top-up, activation, system data) and ArticleHandlers (articles, merchant
 *   articles and their statistics, ad templates, publishing).
 * - GET on the app's host: /Pic/<name> (pictures the stand-in stores), /Share/<id> (a merchant
 *   article's share page; counts a read), /Share/<id>/click (an ad click; counts it, redirects to
 *   the ad's link), /Invite/<code> (invite page) and /Invite/<code>/qrcode.png (its QR code).
 * - GET on any other host (article pages, images, the app-update file) is served from the web
 *   root given to start(): file webRoot/<host>/<path> (query ignored; a directory gives its
 *   index.html; a file without extension is sent as text/html).
 * - Fixed business data (categories, catalogue articles, contact info, system config with the ad
 *   words, latest app version) comes from the data file stubserver/data.json beside it.
 * - SMS gateway stand-in: each code is printed to stdout as "SMS to <phone>: <code>".
 * - Purchase and licence: merchants start unpaid and not activated; activation codes are always
 *   refused; top-up and activation orders stay unpaid until a test calls markPaid(orderId).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarevex.common.util.DesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class StubServer {

    static final String RPC_HOST = "api.sample-service.example";
    static final String BASE = "http://" + RPC_HOST + "/";
    private static final String RPC_PREFIX = "/MerchantTool/";

    /** What a handler answers: Data (null = none, so the app reads the whole body) and message. */
    static final class Out {
        final Object data;
        final String message;

        Out(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    interface Handler {
        Out handle(Req req) throws Exception;
    }

    /** A GET page of the stand-in itself: a body, or a redirect when location is set. */
    static final class Page {
        final String type;
        final byte[] body;
        final String location;

        Page(String type, byte[] body, String location) {
            this.type = type;
            this.body = body;
            this.location = location;
        }

        static Page html(String html) {
            return new Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    final JSONObject data;
    final MerchantHandlers merchants;
    final ArticleHandlers articles;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Handler> rpc = new HashMap<>();
    /** Handlers that take the lock themselves (they fetch through this server meanwhile). */
    private final Set<String> unlocked = new HashSet<>();
    private final Map<String, byte[]> pics = new HashMap<>();
    private final AtomicLong picIds = new AtomicLong(1);
    private final File webRoot;
    private HttpServer http;

    private StubServer(File webRoot) throws IOException {
        this.webRoot = webRoot;
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("stubserver/data.json not on the class path");
            }
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        merchants = new MerchantHandlers(this);
        articles = new ArticleHandlers(this);
        merchants.register(rpc);
        articles.register(rpc, unlocked);
    }

    /** Starts the stand-in on 127.0.0.1 and a free port; GETs for other hosts come from webRoot. */
    public static StubServer start(File webRoot) throws IOException {
        StubServer s = new StubServer(webRoot);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        log("listening on 127.0.0.1:" + s.port() + ", web root " + webRoot);
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this phone (test accessor), or null. */
    public synchronized String lastCode(String phone) {
        return merchants.lastCode(phone);
    }

    /** Test-only stand-in for the payment provider: marks the order paid, the merchant active. */
    public synchronized void markPaid(String orderId) {
        merchants.markPaid(orderId);
    }

    /** Test-only: the latest and the lowest still supported app version that AppInfo compares with. */
    public synchronized void setAppVersions(String latestVersion, String minVersion) {
        data.getJSONObject("App").put("LatestVersion", latestVersion);
        data.getJSONObject("App").put("MinVersion", minVersion);
    }

    /** Ids (TopUpId) of all top-up and activation orders, oldest first (test accessor). */
    public synchronized List<String> orderIds() {
        return merchants.orderIds();
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            }
            String path = uri.getPath() == null ? "/" : uri.getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (RPC_HOST.equalsIgnoreCase(host) && "POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json; charset=utf-8", rpc(path, body).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Page page = RPC_HOST.equalsIgnoreCase(host) ? ownPage(path) : null;
            if (page == null) {
                page = webRootFile(host, path);
            }
            if (page == null) {
                log("GET " + host + path + " -> 404");
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (page.location != null) {
                ex.getResponseHeaders().set("Location", page.location);
                ex.sendResponseHeaders(302, -1);
            } else {
                send(ex, 200, page.type, page.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String rpc(String path, byte[] body) {
        String name = path.startsWith(RPC_PREFIX) ? path.substring(RPC_PREFIX.length()) : path;
        Req req;
        try {
            String data = form(new String(body, StandardCharsets.UTF_8)).get("data");
            req = new Req(JSON.parseObject(DesCipher.decrypt(data)));
        } catch (Exception e) {
            log("RPC " + name + ": unreadable request " + e);
            return reply("400", "请求数据无效", null);
        }
        String text = req.json.toJSONString();
        log("RPC " + name + " " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
        Handler h = path.startsWith(RPC_PREFIX) ? rpc.get(name) : null;
        if (h == null) {
            return reply("404", "未知接口:" + name, null);
        }
        try {
            Out out;
            if (unlocked.contains(name)) {
                out = h.handle(req);
            } else {
                synchronized (this) {
                    out = h.handle(req);
                }
            }
            return reply("200", out.message, out.data);
        } catch (Req.Fail f) {
            log("RPC " + name + " refused " + f.code + ": " + f.getMessage());
            return reply(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return reply("500", "服务器内部错误", null);
        }
    }

    private static String reply(String code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("CodeStatus", code);
        o.put("ErrorMessage", message);
        o.put("Data", data == null ? "" : JSON.toJSONString(data));
        return o.toJSONString();
    }

    private Page ownPage(String path) throws Exception {
        String[] parts = path.substring(1).split("/");
        synchronized (this) {
            if (parts.length == 2 && parts[0].equals("Pic") && pics.containsKey(parts[1])) {
                return new Page(contentType(parts[1]), pics.get(parts[1]), null);
            } else if (parts.length >= 2 && parts[0].equals("Share")) {
                return articles.sharePage(parts[1], parts.length > 2 ? parts[2] : "");
            } else if (parts.length >= 2 && parts[0].equals("Invite")) {
                return merchants.invitePage(parts[1], parts.length > 2 ? parts[2] : "");
            }
        }
        return null;
    }

    private Page webRootFile(String host, String path) throws IOException {
        if (webRoot == null || host.isEmpty()) {
            return null;
        }
        File root = webRoot.getCanonicalFile();
        File f = new File(new File(root, host), path).getCanonicalFile();
        if (f.isDirectory()) {
            f = new File(f, "index.html");
        }
        if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
            return null;
        }
        log("GET " + host + path + " <- " + f);
        return new Page(contentType(f.getName()), Files.readAllBytes(f.toPath()), null);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        String ext = n.lastIndexOf('.') < 0 ? "" : n.substring(n.lastIndexOf('.') + 1);
        switch (ext) {
            case "":
            case "htm":
            case "html":
                return "text/html; charset=utf-8";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return "image/" + ext;
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "apk":
                return "application/vnd.android.package-archive";
            case "json":
                return "application/json; charset=utf-8";
            case "txt":
                return "text/plain; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- shared helpers

    /** Stores a picture and gives its URL on the app's host. */
    synchronized String putPic(byte[] bytes, String extension) {
        String ext = extension == null || !extension.matches("[A-Za-z]{2,5}") ? "jpg" : extension.toLowerCase(Locale.ROOT);
        String name = picIds.getAndIncrement() + "." + ext;
        pics.put(name, bytes);
        return BASE + "Pic/" + name;
    }

    static Out ok(Object data) {
        return new Out(data, "请求成功");
    }

    static Out ok(Object data, String message) {
        return new Out(data, message);
    }

    static Out message(String message) {
        return new Out(null, message);
    }

    /** A copy without the stand-in's own bookkeeping keys (those starting with "_"). */
    static JSONObject pub(JSONObject o) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    /** One page of a list: {TotalCount, TotalPages, <listKey>: [...]}. */
    static JSONObject page(List<JSONObject> all, Req req, String listKey) {
        int size = req.pageSize();
        int from = Math.min(all.size(), (req.page() - 1) * size);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject o : all.subList(from, Math.min(all.size(), from + size))) {
            items.add(pub(o));
        }
        JSONObject out = new JSONObject(true);
        out.put("TotalCount", all.size());
        out.put("TotalPages", (all.size() + size - 1) / size);
        out.put(listKey, items);
        return out;
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static long parseTime(String time) {
        try {
            return time == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }
}

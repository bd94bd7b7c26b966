/*
 * Every request path reaches one handler, which answers in a fixed order: a path marked by
 * failNext gets a single HTTP 500 and is then cleared, pictures come from the root path, the fixed
 * page titles and the apk path come next, and every other path goes to the API dispatcher. API
 * calls, picture lookups and the test hooks all hold the Store's monitor, so each request sees and
 * changes the Store one at a time. The dispatcher serves upgrade, base data, login, authorize and
 * logout without a session. Every other endpoint needs a cookie whose id maps to a uid, created
 * only by login or authorize, and otherwise fails as not logged in. A Store.Fail still returns
 * HTTP 200 with success false and its code and message, while any other RuntimeException prints
 * its stack trace and returns HTTP 500 with the exception text.
 */
package stub.server;

/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server (JDK httpserver + Gson)
 * answering every endpoint the app calls in the envelope
 * {success, code, msg, data} over the in-memory Store, plus the pictures, avatars, the register
 * QR code (zxing), the apk download and the web pages the app opens. Sessions are kept by one
 * cookie (JSESSIONID). Start alone: java -Dws.port=18088 stub.server.StubServer
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stub.server.Store.b;
import static stub.server.Store.s;

public class StubServer {

    static final String APK_PATH = "/download/ws-android.apk";
    private static final String COOKIE = "JSESSIONID";
    private static final Map<String, String> PAGES = Map.of(
            "/index/guide", "新手必看", "/addHelp.html", "关于公开店铺", "/merchant/edit", "商户资料",
            "/modpass.html", "修改密码", "/about.html", "关于我们", "/user/register", "新用户注册",
            "/user/forget", "忘记密码");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();   // session id -> uid
    private final Set<String> failing = ConcurrentHashMap.newKeySet();         // paths whose next request fails
    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(int port) throws IOException {
        store = new Store();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The address the app takes as ws.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Test hook: the version /index/checkUpgrade offers, and whether it is required. */
    public void setUpgrade(String code, boolean require) {
        synchronized (store) {
            store.upgrade.addProperty("code", code);
            store.upgrade.addProperty("require", require);
        }
    }

    /** Test hook: the next request to path (an endpoint, the pictures or the apk) answers HTTP 500. */
    public void failNext(String path) {
        failing.add(path);
    }

    /** Test hook: the note (msg) that a friend request was sent with. */
    public String applyMsg(String rid) {
        synchronized (store) {
            return s(store.applies.get(rid), "msg");
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("ws.port", 18088));
        System.out.println("StubServer listening on " + s.url());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (failing.remove(path)) {
                send(ex, 500, "text/plain; charset=utf-8", "服务器繁忙".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/") || path.equals("/index.php")) {
                image(ex, q, base);
            } else if (PAGES.containsKey(path)) {
                String t = PAGES.get(path);
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h3>" + t + "</h3><p>微库服务端替身：此页面仅作占位。</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(APK_PATH)) {
                String code;
                synchronized (store) {
                    code = s(store.upgrade, "code");
                }
                send(ex, 200, "application/vnd.android.package-archive",
                        ("ws-android " + code + " (stand-in, not an apk)").getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject env = new JsonObject();
                String json;
                synchronized (store) {
                    try {
                        Object data = api(ex, path, q, raw, base);
                        env.addProperty("success", true);
                        env.addProperty("code", 0);
                        env.addProperty("msg", "");
                        env.add("data", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
                    } catch (Store.Fail f) {
                        env.addProperty("success", false);
                        env.addProperty("code", f.code);
                        env.addProperty("msg", f.getMessage());
                    }
                    json = gson.toJson(env);
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query strings come unencoded and may start with an empty component ("?&pid=.."). */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private String sessionUid(HttpExchange ex) {
        String sid = sessionId(ex);
        return sid == null ? null : sessions.get(sid);
    }

    private static String sessionId(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        for (String c : header.split(";")) {
            String[] p = c.trim().split("=", 2);
            if (p.length == 2 && p[0].equals(COOKIE)) return p[1];
        }
        return null;
    }

    /** A new session for uid, sent as the one cookie (the app replaces all cookies it keeps). */
    private void newSession(HttpExchange ex, String uid) {
        String sid = Store.hex(16);
        sessions.put(sid, uid);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/; HttpOnly");
    }

    // ---- images ----

    private void image(HttpExchange ex, Map<String, String> q, String base) throws IOException {
        byte[] img;
        synchronized (store) {
            if ("qrcode".equals(q.get("act"))) {
                img = qrcode(base + "/user/register?from=app&uid=" + q.get("uid"), Integer.parseInt(q.get("size")));
            } else if ("avatar".equals(q.get("act")) && store.users.containsKey(q.get("uid"))) {
                img = store.avatars.computeIfAbsent(q.get("uid"), u -> Store.png(u.hashCode() & 0xffffff, 64, 64));
            } else {
                img = store.images.get(q.get("pid") + "/" + q.get("name"));
            }
        }
        if (img == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            boolean png = img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
            boolean jpg = img.length > 1 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
            send(ex, 200, png ? "image/png" : jpg ? "image/jpeg" : "application/octet-stream", img);
        }
    }

    /** The register link as a QR code PNG, {@code size} pixels per module. */
    private static byte[] qrcode(String text, int size) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
            BufferedImage img = new BufferedImage(m.getWidth() * size, m.getHeight() * size, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, m.get(x / size, y / size) ? 0 : 0xffffff);
            }
            return Store.write(img);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- API ----

    private Object api(HttpExchange ex, String path, Map<String, String> q, byte[] raw, String base) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        JsonObject b = raw.length == 0 || multipart ? new JsonObject()
                : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        switch (path) {
            case "/index/checkUpgrade":
                return store.checkUpgrade(s(b, "code"), base);
            case "/index/basedata":
                return store.baseData(base);
            case "/user/login": {          // the app always asks for an authorized code (REQUEST_AUTHORIZE)
                String uid = store.login(b);
                newSession(ex, uid);
                return store.session(uid, store.issueAuthorizedCode(uid), base);
            }
            case "/user/authorize": {      // never answers 1200018: the app would authorize again without end
                String uid = s(b, "uid");
                if (!uid.equals(store.authorizedCodes.get(s(b, "authorizedCode")))) {
                    throw new Store.Fail(Store.BAD_AUTHORIZE, "授权已失效，请重新登录");
                }
                newSession(ex, uid);
                return store.session(uid, s(b, "authorizedCode"), base);
            }
            case "/user/logout": {
                String sid = sessionId(ex);
                if (sid != null) sessions.remove(sid);
                return null;
            }
            default:
        }
        String uid = sessionUid(ex);
        if (uid == null) throw new Store.Fail(Store.NOT_LOGGED_IN, "登录已失效，请重新登录");
        switch (path) {
            case "/user/getRongCloudToken":
                return Store.token(uid);
            case "/user/simpleUser":
                return store.simpleUser(q.get("uid"), base);
            case "/user/userDetail":
                return store.userDetail(uid, q.get("uid"), base);
            case "/user/userInfo":
                if (ex.getRequestMethod().equals("GET")) return store.userInfo(uid);
                store.updateUserInfo(uid, b);
                return null;
            case "/user/updateUserName":
                store.updateUserName(uid, s(b, "userName"));
                return null;
            case "/user/updateGender":
                store.users.get(uid).addProperty("gender", b(b, "gender"));
                return null;
            case "/user/upload":
                store.avatars.put(uid, Multipart.part(raw, type, "file").data);
                return new String[]{Store.iconUri(base, uid)};
            case "/contact/uplines":
                return store.friends(uid, Store.UPLINE, base);
            case "/contact/downlines":
                return store.friends(uid, Store.DOWNLINE, base);
            case "/contact/applyFriend":    // the IM stand-in carries no notice, so the request id is the answer
                return store.applyFriend(uid, s(b, "target"), b(b, "isAddUpline"), s(b, "msg"));
            case "/contact/getFriendApplyDetail":
                return store.applyDetail(uid, s(b, "rid"), base);
            case "/contact/processApplyFriend":
                store.processApply(uid, s(b, "rid"), b(b, "agree"));
                return null;
            case "/contact/updateRemark":
                store.updateRemark(uid, s(b, "fid"), b(b, "isUpline"), s(b, "remark"));
                return null;
            case "/contact/breakup":
                store.breakup(uid, s(b, "fid"), b(b, "isUpline"));
                return null;
            case "/merchant/getByUid":
                return store.merchantInfo(uid, s(b, "uid"), base);
            case "/merchant/findByMarketId":
                return store.merchantsOf(s(b, "marketId"));
            case "/product/search":
                return store.searchProducts(b);
            case "/product/add":
                return store.addProduct(uid, b);
            case "/product/update":
                store.updateProduct(uid, b);
                return null;
            case "/product/remove":
                store.removeProduct(uid, s(b, "id"));
                return null;
            case "/product/upload":
            case "/uprd/upload": {
                Multipart f = Multipart.part(raw, type, "file");
                Map<String, JsonObject> target = path.startsWith("/product") ? store.products : store.uprds;
                return new String[]{store.addPicture(target, uid, q.get("pid"), f.filename, f.data)};
            }
            case "/product/updateStatus":
                store.updateStatus(store.products, uid, s(b, "pid"), b.get("status").getAsInt());
                return null;
            case "/product/incShareCount":
                store.incShareCount(s(b, "pid"));
                return null;
            case "/uprd/searchBySelf":
                b.addProperty("uid", uid);
                return store.searchUprds(uid, b);
            case "/uprd/search":
                return store.searchUprds(uid, b);
            case "/uprd/add":
                return store.addUprd(uid, b);
            case "/uprd/update":
                store.updateUprd(uid, b);
                return null;
            case "/uprd/updateStatus":
                store.updateStatus(store.uprds, uid, s(b, "pid"), b.get("status").getAsInt());
                return null;
            case "/uprd/remove":
                store.removeUprd(uid, s(b, "id"));
                return null;
            case "/uprd/clear":
                store.clearUprds(uid);
                return null;
            case "/uprd/collect":
                store.collect(uid, b);
                return null;
            case "/uprd/syncToPrivStore":
                return store.syncToPrivStore(uid, s(b, "from"), s(b, "priceScale"), b.get("source").getAsInt());
            default:
                throw new Store.Fail(Store.NOT_FOUND, "接口不存在: " + path);
        }
    }
}

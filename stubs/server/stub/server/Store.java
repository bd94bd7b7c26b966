package stub.server;

/*
 * Stand-in for the app's backend, which can't be had: the in-memory data of StubServer (users,
 * merchants, contacts, friend requests, public and private products, pictures), seeded from
 * seed.json beside this file, and the rules of each endpoint.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

class Store {

    /** A business error: answered as {success:false, code, msg}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int NOT_LOGGED_IN = 1200018, BAD_AUTHORIZE = 1200019, BAD_LOGIN = 1200001,
            INVALID = 1300001, NOT_FOUND = 1300004, FORBIDDEN = 1300003;
    static final int PAGE_SIZE = 30, UPLINE = 1, DOWNLINE = 2;
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> merchants = new LinkedHashMap<>();   // by uid
    final Map<String, JsonObject> products = new LinkedHashMap<>();    // public store
    final Map<String, JsonObject> uprds = new LinkedHashMap<>();       // private stores
    final List<JsonObject> contacts = new ArrayList<>();               // {uid, fid, relative, remark}
    final Map<String, JsonObject> applies = new LinkedHashMap<>();     // {id, from, target, addUpline, msg, status}
    final Map<String, byte[]> images = new HashMap<>();                // "originId/name" -> bytes
    final Map<String, byte[]> avatars = new HashMap<>();               // uid -> bytes
    final Map<String, String> authorizedCodes = new HashMap<>();       // code -> uid
    JsonObject upgrade;
    private int seq = 5000;

    Store() throws IOException {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        upgrade = seed.getAsJsonObject("upgrade");
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("merchants")) merchants.put(s(e.getAsJsonObject(), "uid"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("contacts")) contacts.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("applies")) applies.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            fill(p, "pub");
            p.addProperty("merName", s(merchants.get(s(p, "uid")), "name"));
            p.addProperty("singleDrop", p.has("singleDrop") && p.get("singleDrop").getAsBoolean());
            p.addProperty("shareCount", 0);
            p.addProperty("collectCount", 0);
            products.put(s(p, "id"), p);
        }
        for (JsonElement e : seed.getAsJsonArray("uprds")) {
            fill(e.getAsJsonObject(), "priv");
            uprds.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
    }

    /** Seeded product defaults, and a small solid picture for each of its pictures. */
    private void fill(JsonObject p, String picpos) {
        if (!p.has("originId")) p.addProperty("originId", s(p, "id"));
        if (!p.has("picpos")) p.addProperty("picpos", picpos);
        p.addProperty("status", 1);
        for (JsonElement pic : p.getAsJsonArray("pics")) {
            String key = s(p, "originId") + "/" + s(pic.getAsJsonObject(), "name");
            images.computeIfAbsent(key, k -> png(k.hashCode() & 0xffffff, 96, 96));
        }
    }

    // ---- helpers ----

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static boolean b(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    static String hex(int bytes) {
        byte[] buf = new byte[bytes];
        RANDOM.nextBytes(buf);
        StringBuilder sb = new StringBuilder();
        for (byte x : buf) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The IM token; the IM stand-in accepts exactly tokens starting with "rc-<uid>-". */
    static String token(String uid) {
        return "rc-" + uid + "-" + hex(8);
    }

    static byte[] png(int rgb, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        return write(img);
    }

    static byte[] write(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static double decimal(String text) {
        try {
            return new BigDecimal(text.trim()).doubleValue();
        } catch (NumberFormatException e) {
            throw new Fail(INVALID, "价格格式不正确");
        }
    }

    private String nextId(String prefix) {
        return prefix + (++seq);
    }

    private JsonObject user(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) throw new Fail(NOT_FOUND, "用户不存在");
        return u;
    }

    static String iconUri(String base, String uid) {
        return base + "/index.php?act=avatar&uid=" + uid;
    }

    private JsonObject contact(String uid, String fid) {
        for (JsonObject c : contacts) if (s(c, "uid").equals(uid) && s(c, "fid").equals(fid)) return c;
        return null;
    }

    // ---- index ----

    JsonObject checkUpgrade(String current, String base) {
        String latest = s(upgrade, "code");
        boolean update = compareVersion(latest, current) > 0;
        JsonObject v = new JsonObject();
        v.addProperty("update", update);
        v.addProperty("require", update && b(upgrade, "require"));
        v.addProperty("code", latest);
        v.addProperty("description", s(upgrade, "description"));
        v.addProperty("url", base + StubServer.APK_PATH);
        return v;
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    JsonObject baseData(String base) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"props", "types", "rels", "brands", "markets"}) d.add(k, seed.get(k));
        d.addProperty("imageServerUrl", base);
        return d;
    }

    // ---- user ----

    /** Checks account (user name or mobile) and MD5 password; gives the uid. */
    String login(JsonObject body) {
        String identify = s(body, "identify");
        for (JsonObject u : users.values()) {
            if ((identify.equals(s(u, "userName")) || identify.equals(s(u, "mobile")))
                    && s(u, "password").equalsIgnoreCase(s(body, "password"))) {
                return s(u, "id");
            }
        }
        throw new Fail(BAD_LOGIN, "账号或密码错误");
    }

    String issueAuthorizedCode(String uid) {
        String code = hex(16);
        authorizedCodes.put(code, uid);
        return code;
    }

    /** The UserSessionVO of login and authorize. */
    JsonObject session(String uid, String authorizedCode, String base) {
        JsonObject u = user(uid);
        JsonObject v = new JsonObject();
        v.addProperty("id", uid);
        v.addProperty("authorizedCode", authorizedCode);
        v.addProperty("rongCloudToken", token(uid));
        v.addProperty("userName", s(u, "userName"));
        v.addProperty("mobile", s(u, "mobile"));
        v.addProperty("nickName", s(u, "nickName"));
        v.addProperty("iconUri", iconUri(base, uid));
        v.addProperty("pub", b(u, "pub"));
        v.addProperty("merchant", merchants.containsKey(uid));
        v.addProperty("merCategory", u.has("merCategory") ? u.get("merCategory").getAsInt() : 0);
        v.add("bids", u.has("bids") ? u.get("bids") : new JsonArray());
        return v;
    }

    JsonObject simpleUser(String uid, String base) {
        JsonObject u = user(uid);
        JsonObject v = new JsonObject();
        v.addProperty("uid", uid);
        v.addProperty("userName", s(u, "userName"));
        v.addProperty("nickName", s(u, "nickName"));
        v.addProperty("iconUri", iconUri(base, uid));
        v.addProperty("description", s(u, "description"));
        return v;
    }

    /** FriendDTO of fid as seen by uid (relative 0 when they are not related). */
    JsonObject friend(String uid, String fid, String base) {
        JsonObject v = simpleUser(fid, base);
        JsonObject c = contact(uid, fid);
        v.addProperty("fid", fid);
        v.addProperty("relative", c == null ? 0 : c.get("relative").getAsInt());
        v.addProperty("remark", s(c, "remark"));
        v.addProperty("merchantName", s(merchants.get(fid), "name"));
        return v;
    }

    JsonObject userDetail(String viewer, String uid, String base) {
        JsonObject v = friend(viewer, uid, base);
        JsonObject u = users.get(uid);
        v.addProperty("gender", b(u, "gender"));
        if (u.has("birthday")) v.add("birthday", u.get("birthday"));
        return v;
    }

    JsonObject userInfo(String uid) {
        JsonObject u = user(uid);
        JsonObject v = new JsonObject();
        v.addProperty("uid", uid);
        v.addProperty("nickName", s(u, "nickName"));
        v.addProperty("gender", b(u, "gender"));
        if (u.has("birthday")) v.add("birthday", u.get("birthday"));
        v.addProperty("description", s(u, "description"));
        return v;
    }

    void updateUserInfo(String uid, JsonObject body) {
        JsonObject u = user(uid);
        for (String k : new String[]{"nickName", "birthday", "description"}) if (body.has(k)) u.add(k, body.get(k));
    }

    void updateUserName(String uid, String userName) {
        JsonObject u = user(uid);
        if (!userName.matches("[A-Za-z][A-Za-z0-9_]{3,15}")) throw new Fail(INVALID, "字母开头，4到16个字母数字下划线组合");
        for (JsonObject o : users.values()) {
            if (userName.equalsIgnoreCase(s(o, "userName")) || userName.equals(s(o, "mobile"))) throw new Fail(INVALID, "该用户名已被使用");
        }
        u.addProperty("userName", userName);
    }

    // ---- contacts ----

    JsonArray friends(String uid, int relative, String base) {
        JsonArray a = new JsonArray();
        for (JsonObject c : contacts) {
            if (!s(c, "uid").equals(uid) || c.get("relative").getAsInt() != relative) continue;
            JsonObject f = friend(uid, s(c, "fid"), base);
            f.addProperty("uid", uid);      // in the lists uid is the owner (FriendDTO)
            a.add(f);
        }
        return a;
    }

    String applyFriend(String uid, String target, boolean addUpline, String msg) {
        user(target);
        if (uid.equals(target)) throw new Fail(INVALID, "不能添加自己为好友");
        JsonObject c = contact(uid, target);
        if (c != null && c.get("relative").getAsInt() == (addUpline ? UPLINE : DOWNLINE)) {
            throw new Fail(INVALID, "对方已经是您的" + (addUpline ? "货源" : "客户"));
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId("r"));
        a.addProperty("from", uid);
        a.addProperty("target", target);
        a.addProperty("addUpline", addUpline);
        a.addProperty("msg", msg);          // the 附加消息 of the request's notice
        a.addProperty("status", 0);
        applies.put(s(a, "id"), a);
        return s(a, "id");
    }

    private JsonObject apply(String uid, String rid) {
        JsonObject a = applies.get(rid);
        if (a == null || !(uid.equals(s(a, "from")) || uid.equals(s(a, "target")))) throw new Fail(NOT_FOUND, "好友请求不存在");
        return a;
    }

    /** FriendApplyDetailVO: the other party, the applicant's choice and the status. */
    JsonObject applyDetail(String uid, String rid, String base) {
        JsonObject a = apply(uid, rid);
        JsonObject v = new JsonObject();
        v.add("user", simpleUser(uid.equals(s(a, "from")) ? s(a, "target") : s(a, "from"), base));
        v.addProperty("addUpline", b(a, "addUpline"));
        v.addProperty("status", a.get("status").getAsInt());
        return v;
    }

    void processApply(String uid, String rid, boolean agree) {
        JsonObject a = apply(uid, rid);
        if (a.get("status").getAsInt() != 0) throw new Fail(INVALID, "该请求已处理");
        a.addProperty("status", agree ? 1 : 2);
        if (agree) {
            String from = s(a, "from");
            int rel = b(a, "addUpline") ? UPLINE : DOWNLINE;
            relate(from, uid, rel);
            relate(uid, from, rel == UPLINE ? DOWNLINE : UPLINE);
        }
    }

    private void relate(String uid, String fid, int relative) {
        JsonObject c = contact(uid, fid);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("uid", uid);
            c.addProperty("fid", fid);
            c.addProperty("remark", "");
            contacts.add(c);
        }
        c.addProperty("relative", relative);
    }

    private JsonObject myContact(String uid, String fid, boolean isUpline) {
        JsonObject c = contact(uid, fid);
        if (c == null || c.get("relative").getAsInt() != (isUpline ? UPLINE : DOWNLINE)) throw new Fail(NOT_FOUND, "好友关系不存在");
        return c;
    }

    void updateRemark(String uid, String fid, boolean isUpline, String remark) {
        myContact(uid, fid, isUpline).addProperty("remark", remark);
    }

    void breakup(String uid, String fid, boolean isUpline) {
        contacts.remove(myContact(uid, fid, isUpline));
        contacts.remove(contact(fid, uid));
    }

    // ---- merchants ----

    JsonObject merchantInfo(String viewer, String uid, String base) {
        JsonObject m = merchants.get(uid);
        if (m == null) throw new Fail(NOT_FOUND, "商户不存在");
        JsonObject v = new JsonObject();
        v.add("merchant", m);
        v.add("userDetail", userDetail(viewer, uid, base));
        return v;
    }

    JsonArray merchantsOf(String marketId) {
        JsonArray a = new JsonArray();
        for (JsonObject m : merchants.values()) if (marketId.equals(s(m, "marketId"))) a.add(m);
        return a;
    }

    // ---- products (public and private) ----

    /** Published products matching the app's conditions, newest first, one page of them. */
    static JsonArray page(Iterable<JsonObject> all, JsonObject c, Predicate<JsonObject> match) {
        int size = c.has("pageSize") ? c.get("pageSize").getAsInt() : PAGE_SIZE;
        int index = c.has("pageIndex") ? c.get("pageIndex").getAsInt() : 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : all) if (p.get("status").getAsInt() == 1 && match.test(p)) list.add(p);
        list.sort(Comparator.comparingLong((JsonObject p) -> p.get("createdTime").getAsLong()).reversed());
        JsonArray a = new JsonArray();
        list.stream().skip((long) index * size).limit(size).forEach(a::add);
        return a;
    }

    JsonArray searchProducts(JsonObject c) {
        return page(products.values(), c, p -> {
            if (c.has("uid") && !s(c, "uid").equals(s(p, "uid"))) return false;
            if (c.has("code") && !s(c, "code").equalsIgnoreCase(s(p, "code"))) return false;
            if (c.has("bid") && !s(c, "bid").equals(s(p, "bid"))) return false;
            if (c.has("tids") && !c.getAsJsonArray("tids").contains(p.get("tid"))) return false;
            if (c.has("props")) {
                for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("props").entrySet()) {
                    JsonElement have = p.has("props") ? p.getAsJsonObject("props").get(e.getKey()) : null;
                    boolean any = false;
                    for (JsonElement want : e.getValue().getAsJsonArray()) any |= have != null && have.getAsJsonArray().contains(want);
                    if (!any) return false;
                }
            }
            return true;
        });
    }

    /** The private store of the user the condition names (the app opens only its uplines' stores), or the viewer's own. */
    JsonArray searchUprds(String viewer, JsonObject c) {
        String owner = c.has("uid") ? s(c, "uid") : viewer;
        return page(uprds.values(), c, p -> owner.equals(s(p, "uid"))
                && (!c.has("code") || s(c, "code").equalsIgnoreCase(s(p, "code"))));
    }

    private JsonObject own(Map<String, JsonObject> store, String uid, String id) {
        JsonObject p = store.get(id);
        if (p == null || !uid.equals(s(p, "uid"))) throw new Fail(NOT_FOUND, "产品不存在");
        return p;
    }

    private JsonObject newProduct(String uid, String picpos, String codePrefix) {
        JsonObject p = new JsonObject();
        String id = nextId(picpos.equals("priv") ? "s" : "p");
        p.addProperty("id", id);
        p.addProperty("originId", id);
        p.addProperty("picpos", picpos);
        p.addProperty("code", codePrefix + seq);
        p.addProperty("uid", uid);
        p.addProperty("createdTime", System.currentTimeMillis());
        p.add("pics", new JsonArray());
        p.addProperty("status", 0);
        return p;
    }

    String addProduct(String uid, JsonObject body) {
        JsonObject m = merchants.get(uid);
        if (m == null) throw new Fail(FORBIDDEN, "只有商户才能发布公开产品");
        JsonObject p = newProduct(uid, "pub", "A");
        p.addProperty("merName", s(m, "name"));
        p.addProperty("singleDrop", false);
        p.addProperty("shareCount", 0);
        p.addProperty("collectCount", 0);
        editProduct(p, body);
        products.put(s(p, "id"), p);
        return s(p, "id");
    }

    void updateProduct(String uid, JsonObject body) {
        editProduct(own(products, uid, s(body, "id")), body);
    }

    private static void editProduct(JsonObject p, JsonObject body) {
        for (String k : new String[]{"price", "innerCode", "description", "bid", "tid", "props"}) {
            if (body.has(k)) p.add(k, body.get(k));
        }
    }

    void removeProduct(String uid, String id) {
        products.remove(s(own(products, uid, id), "id"));
    }

    /** Stores one uploaded picture under the product; the file name is its place in the list. */
    String addPicture(Map<String, JsonObject> store, String uid, String pid, String name, byte[] data) {
        JsonObject p = own(store, uid, pid);
        JsonArray pics = p.getAsJsonArray("pics");
        for (Iterator<JsonElement> it = pics.iterator(); it.hasNext(); ) {
            if (name.equals(s(it.next().getAsJsonObject(), "name"))) it.remove();
        }
        JsonObject pic = new JsonObject();
        pic.addProperty("name", name);
        pic.addProperty("sort", name.matches("\\d{1,4}") ? Integer.parseInt(name) : pics.size());
        pics.add(pic);
        images.put(s(p, "originId") + "/" + name, data);
        return name;
    }

    void updateStatus(Map<String, JsonObject> store, String uid, String pid, int status) {
        JsonObject p = own(store, uid, pid);
        if (status == 1 && p.getAsJsonArray("pics").size() == 0) throw new Fail(INVALID, "请先上传产品图片");
        p.addProperty("status", status);
    }

    void incShareCount(String originId) {
        JsonObject p = products.containsKey(originId) ? products.get(originId) : uprds.get(originId);
        if (p == null) throw new Fail(NOT_FOUND, "产品不存在");
        p.addProperty("shareCount", p.has("shareCount") ? p.get("shareCount").getAsInt() + 1 : 1);
    }

    String addUprd(String uid, JsonObject body) {
        JsonObject p = newProduct(uid, "priv", "U");
        p.addProperty("source", 1);
        editUprd(p, body);
        uprds.put(s(p, "id"), p);
        return s(p, "id");
    }

    void updateUprd(String uid, JsonObject body) {
        editUprd(own(uprds, uid, s(body, "id")), body);
    }

    private static void editUprd(JsonObject p, JsonObject body) {
        p.addProperty("price", decimal(s(body, "price")));
        p.addProperty("innerCode", s(body, "innerCode"));
        p.addProperty("description", s(body, "description"));
    }

    void removeUprd(String uid, String id) {
        uprds.remove(s(own(uprds, uid, id), "id"));
    }

    void clearUprds(String uid) {
        uprds.values().removeIf(p -> uid.equals(s(p, "uid")));
    }

    /** A private copy of a public or private product; its pictures stay the original's. */
    private JsonObject copy(String uid, JsonObject parent, double price, String description, int source) {
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId("s"));
        for (String k : new String[]{"originId", "picpos", "pics", "code", "tid"}) p.add(k, parent.get(k));
        p.addProperty("parentId", s(parent, "id"));
        p.addProperty("price", price);
        p.addProperty("description", description);
        p.addProperty("innerCode", "");
        p.addProperty("source", source);
        p.addProperty("uid", uid);
        p.addProperty("createdTime", System.currentTimeMillis());
        p.addProperty("status", 1);
        uprds.put(s(p, "id"), p);
        return p;
    }

    void collect(String uid, JsonObject body) {
        String parentId = s(body, "parentId");
        JsonObject parent = products.containsKey(parentId) ? products.get(parentId) : uprds.get(parentId);
        if (parent == null) throw new Fail(NOT_FOUND, "产品不存在");
        copy(uid, parent, body.get("price").getAsDouble(), s(body, "description"),
                body.has("source") ? body.get("source").getAsInt() : 3).addProperty("innerCode", s(body, "innerCode"));
        JsonObject origin = products.get(s(parent, "originId"));
        if (origin != null) origin.addProperty("collectCount", origin.get("collectCount").getAsInt() + 1);
    }

    /** Copies every published product of a public store into the user's private store, prices scaled. */
    int syncToPrivStore(String uid, String from, String priceScale, int source) {
        BigDecimal scale = BigDecimal.valueOf(decimal(priceScale));
        Map<String, JsonObject> have = uprds.values().stream().filter(p -> uid.equals(s(p, "uid")) && p.has("parentId"))
                .collect(Collectors.toMap(p -> s(p, "parentId"), p -> p, (a, b) -> a));
        int n = 0;
        for (JsonObject p : new ArrayList<>(products.values())) {
            if (!from.equals(s(p, "uid")) || p.get("status").getAsInt() != 1) continue;
            double price = BigDecimal.valueOf(p.get("price").getAsDouble()).multiply(scale)
                    .setScale(2, java.math.RoundingMode.HALF_UP).doubleValue();
            JsonObject mine = have.get(s(p, "id"));
            if (mine != null) mine.addProperty("price", price);
            else copy(uid, p, price, s(p, "description"), source);
            n++;
        }
        return n;
    }
}

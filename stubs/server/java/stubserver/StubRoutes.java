// Stand-in for the app's server, which cannot be had: the answer of every API path, computed
// from the state in StubData and the request body.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import stubserver.StubData.Course;
import stubserver.StubData.Fav;
import stubserver.StubData.Org;
import stubserver.StubData.PayOrder;
import stubserver.StubData.Purchase;
import stubserver.StubData.User;
import stubserver.StubData.Video;

/** One method per path; each returns the JSON object to send, or null for an empty 200. */
class StubRoutes {

    /** An answer other than 200, sent as {"msg": msg}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final StubData d;
    private final Random random = new Random();

    StubRoutes(StubData d) {
        this.d = d;
    }

    synchronized JsonObject answer(String path, JsonObject req) {
        switch (path) {
            case "home/v": return version(req);
            case "code/send": return sendCode(req);
            case "user/login": return userLogin(req);
            case "user/get": return d.userAnswer(user(req));
            case "user/edit": return userEdit(req);
            case "user/uploadavatar": return uploadAvatar(req);
            case "passport/registera": return register(req);
            case "org/list": return orgList(req);
            case "org/sub": return orgSub(req);
            case "org/get": return orgGet(req);
            case "org/topic": return orgTopic(req);
            case "org/courses": return orgCourses(req);
            case "course/get": return courseGet(req);
            case "video/get": return videoGet(req);
            case "video/play": return videoPlay(req);
            case "video/buy": return videoBuy(req);
            case "video/collect": return videoCollect(req);
            case "user/collect": return userCollect(req);
            case "user/videos": return userVideos(req);
            case "home/chargenew": return chargeList();
            case "pay/create": return payCreate(req);
            case "donate/get": return donateGet(req);
            case "carousel/list": return carousel();
            case "exam/create": return examCreate(req);
            default: throw new Fail(404, "接口不存在");
        }
    }

    // ---- request helpers ----

    static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int pn(JsonObject req) {
        String s = str(req, "pn");
        int pn = s == null ? 1 : (int) Double.parseDouble(s);
        return pn < 1 ? 1 : pn;
    }

    /** The user of the body's _t token, or null. */
    User userOrNull(JsonObject req) {
        String t = str(req, "_t");
        String id = t == null ? null : d.sessions.get(t);
        return id == null ? null : d.users.get(id);
    }

    /** The user of the body's _t token; 401 without a valid one. */
    User user(JsonObject req) {
        User u = userOrNull(req);
        if (u == null) throw new Fail(401, "请先登录");
        return u;
    }

    Org org(JsonObject req, String key) {
        Org g = d.orgs.get(String.valueOf(str(req, key)));
        if (g == null) throw new Fail(404, "机构不存在");
        return g;
    }

    Video video(JsonObject req, String key) {
        Video v = d.videos.get(String.valueOf(str(req, key)));
        if (v == null) throw new Fail(404, "视频不存在");
        return v;
    }

    String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        d.sessions.put(t, u.id);
        u.lastTime = StubData.now();
        return t;
    }

    static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- account ----

    JsonObject version(JsonObject req) {
        JsonObject and = new JsonObject();
        and.addProperty("code", d.versionCode);
        and.addProperty("url", d.versionUrl);
        JsonObject o = new JsonObject();
        o.addProperty("_t", str(req, "_t") == null ? "" : str(req, "_t"));
        o.add("and", and);
        return o;
    }

    JsonObject sendCode(JsonObject req) {
        String tel = str(req, "tel");
        if (tel == null || !tel.matches("1\\d{10}")) throw new Fail(400, "手机号码错误");
        String code = String.valueOf(1000 + random.nextInt(9000));
        d.codes.put(tel, code);
        System.out.println("SMS " + tel + " " + code);
        JsonObject o = new JsonObject();
        o.addProperty("tel", tel);
        return o;
    }

    JsonObject userLogin(JsonObject req) {
        String tel = str(req, "tel"), code = str(req, "code");
        if (tel == null || code == null || !code.equals(d.codes.get(tel))) {
            throw new Fail(400, "验证码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("tel", tel);
        o.addProperty("_t", login(tel));
        return o;
    }

    /** A new session for that phone, creating the user when new; the token. */
    String login(String tel) {
        User u = d.userByTel(tel);
        return newToken(u != null ? u : d.newUser(tel));
    }

    JsonObject userEdit(JsonObject req) {
        User u = user(req);
        if (str(req, "name") != null) u.name = str(req, "name");
        if (str(req, "gender") != null) u.gender = String.valueOf((int) Double.parseDouble(str(req, "gender")));
        if (str(req, "birthday") != null) u.birthday = str(req, "birthday");
        return d.userAnswer(u);
    }

    JsonObject uploadAvatar(JsonObject req) {
        User u = user(req);
        JsonElement img = req.get("image");
        byte[] bytes;
        if (img != null && img.isJsonArray()) {
            JsonArray a = img.getAsJsonArray();
            bytes = new byte[a.size()];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) a.get(i).getAsInt();
        } else if (img != null && img.isJsonPrimitive()) {
            bytes = Base64.getDecoder().decode(img.getAsString());
        } else {
            bytes = new byte[0];
        }
        if (bytes.length == 0) throw new Fail(400, "图片为空");
        String name = "avatar-" + u.id + "-" + d.newId();
        d.uploads.put(name, bytes);
        u.avatar = name;
        return d.userAnswer(u);
    }

    JsonObject register(JsonObject req) {
        User u = user(req);
        if (str(req, "username") != null) u.name = str(req, "username");
        if (str(req, "pass") != null) u.password = md5(str(req, "pass"));
        return d.userAnswer(u);
    }

    // ---- organisations, teachers, courses ----

    JsonObject orgPage(String key, List<Org> all, int pn) {
        JsonArray a = new JsonArray();
        for (Org g : StubData.slice(all, pn)) a.add(d.orgJson(g));
        JsonObject o = new JsonObject();
        o.add(key, a);
        o.add("page", StubData.page(all.size(), pn));
        return o;
    }

    /** Every organisation and teacher but the topic pages. */
    JsonObject orgList(JsonObject req) {
        List<Org> all = new ArrayList<>();
        for (Org g : d.orgs.values()) {
            if (!d.topics.containsValue(g.id)) all.add(g);
        }
        return orgPage("orgs", all, pn(req));
    }

    JsonObject orgSub(JsonObject req) {
        Org parent = org(req, "id");
        List<Org> all = new ArrayList<>();
        for (Org g : d.orgs.values()) {
            if (g.parent.equals(parent.id) && "2".equals(g.role)) all.add(g);
        }
        return orgPage("orgs", all, pn(req));
    }

    JsonObject orgGet(JsonObject req) {
        JsonObject o = new JsonObject();
        o.add("org", d.orgJson(org(req, "id")));
        return o;
    }

    JsonObject orgTopic(JsonObject req) {
        String id = d.topics.get(String.valueOf(str(req, "topic")));
        if (id == null) throw new Fail(404, "专题不存在");
        JsonObject org = d.orgJson(d.orgs.get(id));
        org.add("background", d.images("bg-" + id));
        JsonObject o = new JsonObject();
        o.add("org", org);
        return o;
    }

    JsonObject orgCourses(JsonObject req) {
        Org g = org(req, "id");
        int pn = pn(req);
        List<Course> all = new ArrayList<>();
        for (Course c : d.courses.values()) {
            if (c.orgId.equals(g.id)) all.add(c);
        }
        JsonArray a = new JsonArray();
        for (Course c : StubData.slice(all, pn)) a.add(d.courseJson(c));
        JsonObject o = new JsonObject();
        o.add("courses", a);
        o.add("page", StubData.page(all.size(), pn));
        return o;
    }

    // ---- videos ----

    JsonObject courseGet(JsonObject req) {
        Course c = d.courses.get(String.valueOf(str(req, "id")));
        if (c == null) throw new Fail(404, "课程不存在");
        User u = userOrNull(req);
        JsonArray a = new JsonArray();
        for (Video v : c.videos) a.add(d.videoJson(v, u));
        JsonObject o = new JsonObject();
        o.add("course", d.courseJson(c));
        o.add("org", d.orgJson(d.orgs.get(c.orgId)));
        o.add("videos", a);
        return o;
    }

    JsonObject videoGet(JsonObject req) {
        Video v = video(req, "id");
        JsonObject o = new JsonObject();
        o.add("org", d.orgJson(d.orgs.get(d.courses.get(v.courseId).orgId)));
        o.add("video", d.videoJson(v, userOrNull(req)));
        return o;
    }

    JsonObject videoPlay(JsonObject req) {
        User u = user(req);
        Video v = video(req, "id");
        if (!d.canPlay(u, v)) throw new Fail(403, "请先购买该视频");
        v.plays++;
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("num_of_play", String.valueOf(v.plays));
        return o;
    }

    JsonObject videoBuy(JsonObject req) {
        User u = user(req);
        Video v = video(req, "id");
        if ("0".equals(v.price)) throw new Fail(400, "免费视频无需购买");
        if (d.bought(u, v)) throw new Fail(400, "已购买");
        int price = Integer.parseInt(v.price);
        if (u.coin < price) throw new Fail(400, "金币不足");
        u.coin -= price;
        v.buys++;
        Purchase p = new Purchase();
        p.id = d.newId();
        p.userId = u.id;
        p.videoId = v.id;
        p.time = StubData.now();
        d.purchases.add(0, p);
        JsonObject o = new JsonObject();
        o.addProperty("coin", String.valueOf(u.coin));
        return o;
    }

    JsonObject videoCollect(JsonObject req) {
        User u = user(req);
        Video v = video(req, "video_id");
        Fav f = d.fav(u, v);
        boolean add = str(req, "fav") != null && (int) Double.parseDouble(str(req, "fav")) == 1;
        if (add && f == null) {
            f = new Fav();
            f.id = d.newId();
            f.userId = u.id;
            f.videoId = v.id;
            f.time = StubData.now();
            d.favs.add(0, f);
        } else if (!add && f != null) {
            d.favs.remove(f);
        }
        JsonObject o = new JsonObject();
        o.addProperty("video_id", v.id);
        o.addProperty("collect", add ? 1 : 0);
        return o;
    }

    JsonObject userCollect(JsonObject req) {
        User u = user(req);
        int pn = pn(req);
        List<Fav> all = new ArrayList<>();
        for (Fav f : d.favs) {
            if (f.userId.equals(u.id)) all.add(f);
        }
        JsonArray a = new JsonArray();
        for (Fav f : StubData.slice(all, pn)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", f.id);
            o.addProperty("video_id", f.videoId);
            o.addProperty("user_id", f.userId);
            o.addProperty("status", "1");
            o.addProperty("create_time", String.valueOf(f.time));
            o.add("video", d.videoJson(d.videos.get(f.videoId), u));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("page", StubData.page(all.size(), pn));
        o.add("list", a);
        return o;
    }

    JsonObject userVideos(JsonObject req) {
        User u = user(req);
        int pn = pn(req);
        List<Purchase> all = new ArrayList<>();
        for (Purchase p : d.purchases) {
            if (p.userId.equals(u.id)) all.add(p);
        }
        JsonArray a = new JsonArray();
        for (Purchase p : StubData.slice(all, pn)) {
            Video v = d.videos.get(p.videoId);
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("user_id", p.userId);
            o.addProperty("course_id", v.courseId);
            o.addProperty("video_id", v.id);
            o.addProperty("status", "1");
            o.addProperty("update_time", String.valueOf(p.time));
            o.addProperty("create_time", String.valueOf(p.time));
            o.add("video", d.videoJson(v, u));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", a);
        o.add("page", StubData.page(all.size(), pn));
        return o;
    }

    // ---- coins ----

    JsonObject chargeList() {
        JsonArray a = new JsonArray();
        for (JsonObject c : d.charges) a.add(c.deepCopy());
        JsonObject o = new JsonObject();
        o.add("charge", a);
        return o;
    }

    JsonObject payCreate(JsonObject req) {
        User u = user(req);
        JsonObject charge = null;
        for (JsonObject c : d.charges) {
            if (c.get("price").getAsString().equals(str(req, "price"))) charge = c;
        }
        if (charge == null) throw new Fail(400, "充值金额无效");
        PayOrder p = new PayOrder();
        p.id = d.newId();
        p.userId = u.id;
        p.price = charge.get("price").getAsInt();
        p.coin = charge.get("coin").getAsInt();
        p.donate = charge.get("donate").getAsInt();
        d.payOrders.put(p.id, p);
        String appid = "wxstub000000000000", partner = "1900000109", prepay = "wx" + p.id + StubData.now();
        String nonce = UUID.randomUUID().toString().replace("-", ""), time = String.valueOf(StubData.now());
        JsonObject w = new JsonObject();
        w.addProperty("appid", appid);
        w.addProperty("partnerid", partner);
        w.addProperty("prepayid", prepay);
        w.addProperty("package", "Sign=WXPay");
        w.addProperty("noncestr", nonce);
        w.addProperty("timestamp", time);
        // The sign is the uppercase MD5 of the sorted fields alone, with no merchant key appended,
        // unlike WeChat Pay's own app-pay signing, which adds "&key=" and the merchant's API key
        // before hashing.
        w.addProperty("sign", md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + partner + "&prepayid=" + prepay + "&timestamp=" + time).toUpperCase());
        JsonObject order = new JsonObject();
        order.addProperty("id", p.id);
        JsonObject o = new JsonObject();
        o.add("weixin", w);
        o.add("order", order);
        return o;
    }

    JsonObject donateGet(JsonObject req) {
        User u = user(req);
        PayOrder p = d.payOrders.get(String.valueOf(str(req, "order_id")));
        JsonObject o = new JsonObject();
        if (p != null && p.paid && p.userId.equals(u.id) && p.donate > 0) {
            JsonObject donate = new JsonObject();
            donate.addProperty("order_id", p.id);
            donate.addProperty("donate_price", String.valueOf(p.donate));
            o.add("donate", donate);
        } else {
            o.add("donate", new JsonArray());
        }
        return o;
    }

    // ---- home and exam ----

    JsonObject carousel() {
        JsonArray a = new JsonArray();
        for (JsonObject b : d.banners) a.add(b.deepCopy());
        JsonObject o = new JsonObject();
        o.add("carousel", a);
        return o;
    }

    JsonObject examCreate(JsonObject req) {
        User u = userOrNull(req);
        JsonObject o = new JsonObject();
        o.addProperty("id", d.newId());
        o.addProperty("user_id", u == null ? "0" : u.id);
        for (String k : new String[]{"name", "gender", "tel", "email", "city", "cert_name", "work_age", "unit"}) {
            o.addProperty(k, str(req, k) == null ? "" : str(req, k));
        }
        o.addProperty("create_time", String.valueOf(StubData.now()));
        d.exams.add(o);
        return o.deepCopy();
    }
}

// Stand-in for the app's server, which cannot be had: the in-memory state of the stand-in,
// seeded from /stub-seed.json on the class path, and the JSON shapes the app's DAOs parse.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** State of the stand-in server. Every answer is built from these objects. */
class StubData {

    static final long EPOCH = 1500000000L;

    static class User {
        String id, tel, name = "", password = "", gender = "0", birthday = "", avatar;
        int coin;
        long createTime, lastTime;
    }

    static class Org {
        String id, name, role, parent, shortDesc, recentDesc;
        long createTime;
    }

    static class Course {
        String id, orgId, name, shortDesc;
        int rank;
        long createTime;
        final List<Video> videos = new ArrayList<>();
    }

    static class Video {
        String id, courseId, name, price;
        int rank, plays, buys;
        long createTime;
    }

    /** A bought video. */
    static class Purchase {
        String id, userId, videoId;
        long time;
    }

    /** A favourite. */
    static class Fav {
        String id, userId, videoId;
        long time;
    }

    /** A coin top-up order; nothing in the stand-in marks it paid (billing is not rebuilt). */
    static class PayOrder {
        String id, userId;
        int price, coin, donate;
        boolean paid;
    }

    final int port;
    int versionCode;
    String versionUrl;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();      // token -> user id
    final Map<String, String> codes = new HashMap<>();         // tel -> last SMS code
    final Map<String, Org> orgs = new LinkedHashMap<>();
    final Map<String, String> topics = new HashMap<>();        // topic -> org id
    final Map<String, Course> courses = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final List<JsonObject> banners = new ArrayList<>();
    final List<JsonObject> charges = new ArrayList<>();
    final List<Purchase> purchases = new ArrayList<>();
    final List<Fav> favs = new ArrayList<>();
    final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    final List<JsonObject> exams = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();        // image name -> PNG bytes
    int nextId = 1000;

    StubData(int port) {
        this.port = port;
        JsonObject seed;
        try (Reader r = new InputStreamReader(StubData.class.getResourceAsStream("/stub-seed.json"),
                StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stub-seed.json", e);
        }
        JsonObject v = seed.getAsJsonObject("version");
        versionCode = v.get("code").getAsInt();
        versionUrl = url(v.get("url").getAsString());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("tel").getAsString());
            u.name = o.get("name").getAsString();
            u.coin = o.get("coin").getAsInt();
            u.gender = o.get("gender").getAsString();
            u.birthday = o.get("birthday").getAsString();
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("topics").entrySet()) {
            topics.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("orgs")) {
            JsonObject o = e.getAsJsonObject();
            Org g = new Org();
            g.id = o.get("id").getAsString();
            g.name = o.get("name").getAsString();
            g.role = o.get("role").getAsString();
            g.parent = o.get("parent").getAsString();
            g.shortDesc = o.get("short_desc").getAsString();
            g.recentDesc = o.get("recent_desc").getAsString();
            g.createTime = EPOCH + Integer.parseInt(g.id) * 3600L;
            orgs.put(g.id, g);
        }
        int videoId = 1;
        JsonArray defaults = seed.getAsJsonArray("default_videos");
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject o = e.getAsJsonObject();
            Course c = new Course();
            c.id = o.get("id").getAsString();
            c.orgId = o.get("org_id").getAsString();
            c.name = o.get("name").getAsString();
            c.shortDesc = c.name + "：" + orgs.get(c.orgId).name + "主讲";
            c.rank = courses.size() + 1;
            c.createTime = EPOCH + 86400L * c.rank;
            JsonArray prices = o.has("videos") ? o.getAsJsonArray("videos") : defaults;
            for (JsonElement p : prices) {
                Video vd = new Video();
                vd.id = String.valueOf(videoId++);
                vd.courseId = c.id;
                vd.rank = c.videos.size() + 1;
                vd.name = c.name + " 第" + vd.rank + "集";
                vd.price = p.getAsString();
                vd.plays = 10 * vd.rank;
                vd.createTime = c.createTime + vd.rank * 60L;
                c.videos.add(vd);
                videos.put(vd.id, vd);
            }
            courses.put(c.id, c);
        }
        int n = 1;
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("id", String.valueOf(n));
            o.add("avatar", images("banner-" + n++));
            o.addProperty("url", o.has("url") ? url(o.get("url").getAsString()) : "");
            for (String k : new String[]{"their_id", "course_id"}) {
                if (!o.has(k)) o.addProperty(k, "");
            }
            banners.add(o);
        }
        n = 1;
        for (JsonElement e : seed.getAsJsonArray("charges")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(n++));
            c.addProperty("coin", o.get("coin").getAsString());
            c.addProperty("price", o.get("price").getAsString());
            c.addProperty("donate", o.get("donate").getAsString());
            charges.add(c);
        }
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    User newUser(String tel) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.tel = tel;
        u.name = "用户" + tel.substring(Math.max(0, tel.length() - 4));
        u.avatar = "user-" + u.id;
        u.createTime = u.lastTime = now();
        users.put(u.id, u);
        return u;
    }

    User userByTel(String tel) {
        for (User u : users.values()) {
            if (u.tel.equals(tel)) return u;
        }
        return null;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** An absolute URL on this server for a relative path. */
    String url(String path) {
        return "http://localhost:" + port + "/" + path;
    }

    /** Image as the org/course/video DAOs read it: a bare array of three URLs (index 1 shown). */
    JsonArray images(String name) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < 3; i++) a.add(url("img/" + name + ".png"));
        return a;
    }

    boolean bought(User u, Video v) {
        if (u == null) return false;
        for (Purchase p : purchases) {
            if (p.userId.equals(u.id) && p.videoId.equals(v.id)) return true;
        }
        return false;
    }

    boolean canPlay(User u, Video v) {
        return "0".equals(v.price) || bought(u, v);
    }

    Fav fav(User u, Video v) {
        if (u == null) return null;
        for (Fav f : favs) {
            if (f.userId.equals(u.id) && f.videoId.equals(v.id)) return f;
        }
        return null;
    }

    // ---- the JSON shapes ----

    /** The "user" object of UserDao.getUserInfo; avatar {w, h, u: [4 urls at most]}. */
    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("password", u.password);
        o.addProperty("coin", String.valueOf(u.coin));
        o.addProperty("gender", u.gender);
        o.addProperty("tel", u.tel);
        o.addProperty("create_time", String.valueOf(u.createTime));
        o.addProperty("last_time", String.valueOf(u.lastTime));
        o.addProperty("status", "1");
        o.addProperty("birthday", u.birthday);
        JsonObject avatar = new JsonObject();
        avatar.addProperty("w", 200);
        avatar.addProperty("h", 200);
        avatar.add("u", images(u.avatar));
        o.add("avatar", avatar);
        return o;
    }

    JsonObject userAnswer(User u) {
        JsonObject o = new JsonObject();
        o.add("user", userJson(u));
        return o;
    }

    JsonObject orgJson(Org g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        o.add("avatar", images("org-" + g.id));
        o.addProperty("short_desc", g.shortDesc);
        o.addProperty("recent_desc", g.recentDesc);
        o.add("recent_thumb", images("recent-" + g.id));
        o.addProperty("role", g.role);
        o.addProperty("parent", g.parent);
        o.addProperty("create_time", String.valueOf(g.createTime));
        o.addProperty("last_time", String.valueOf(g.createTime + 600));
        o.addProperty("status", "1");
        return o;
    }

    JsonObject courseJson(Course c) {
        int plays = 0;
        for (Video v : c.videos) plays += v.plays;
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("org_id", c.orgId);
        o.addProperty("name", c.name);
        o.addProperty("short_desc", c.shortDesc);
        o.addProperty("rank", String.valueOf(c.rank));
        o.addProperty("status", 1);
        o.addProperty("num_play", String.valueOf(c.videos.size()));
        o.addProperty("num_of_play", String.valueOf(plays));
        o.add("avatar", images("course-" + c.id));
        o.addProperty("create_time", String.valueOf(c.createTime));
        o.addProperty("update_time", String.valueOf(c.createTime + 600));
        return o;
    }

    /** A video of OrgDao.getVideo, with can_play and collect for this user (null: nobody). */
    JsonObject videoJson(Video v, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("name", v.name);
        o.addProperty("rank", String.valueOf(v.rank));
        o.addProperty("course_id", v.courseId);
        o.addProperty("vid", "v" + v.id);
        o.addProperty("price", v.price);
        o.addProperty("short_desc", v.name);
        o.addProperty("mp4", url("video/" + v.id + ".mp4"));
        o.addProperty("status", "1");
        o.addProperty("create_time", String.valueOf(v.createTime));
        o.addProperty("update_time", String.valueOf(v.createTime + 600));
        o.addProperty("collect", fav(u, v) != null ? 1 : 0);
        o.addProperty("num_of_buy", String.valueOf(v.buys));
        o.addProperty("num_of_play", String.valueOf(v.plays));
        o.addProperty("can_play", canPlay(u, v) ? 1 : 0);
        o.add("thumb", images("video-" + v.id));
        return o;
    }

    static JsonObject page(int total, int pn) {
        JsonObject p = new JsonObject();
        p.addProperty("total", total);
        p.addProperty("total_page", (total + 9) / 10);
        p.addProperty("pn", pn);
        p.addProperty("rn", 10);
        return p;
    }

    static <T> List<T> slice(List<T> all, int pn) {
        int from = Math.min(all.size(), (pn - 1) * 10);
        return all.subList(from, Math.min(all.size(), from + 10));
    }
}

// Stand-in for the app's server, which cannot be had. It keeps its state in memory, seeded from
// /stub-seed.json, and answers every path the app calls from that state and the request:
// HTTP PUT /<path>?_s=1 with the Gson JSON of the app's bean (the user known by its "_t" token),
// answered 200 with a JSON object, 200 with an empty body, or another status with {"msg": "..."}.
// GET /img/<name>.png serves a placeholder PNG (or an uploaded avatar); SMS codes are printed.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int port;
    private final StubData data;
    private final StubRoutes routes;
    private HttpServer server;

    public StubServer(int port) {
        this.port = port;
        this.data = new StubData(port);
        this.routes = new StubRoutes(data);
    }

    /** Listens on localhost:port. */
    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last SMS code sent to that phone, or null. */
    public String lastCode(String tel) {
        synchronized (routes) {
            return data.codes.get(tel);
        }
    }

    /** Creates a session for that phone (creating the user when new) and returns its token. */
    public String login(String tel) {
        synchronized (routes) {
            return routes.login(tel);
        }
    }

    /** For tests: that phone's user as user/get answers it ({"user": {...}}), or null. */
    public String user(String tel) {
        synchronized (routes) {
            StubData.User u = data.userByTel(tel);
            return u == null ? null : GSON.toJson(data.userAnswer(u));
        }
    }

    /** For tests: the last exam sign-up stored, as JSON, or null. */
    public String lastExam() {
        synchronized (routes) {
            return data.exams.isEmpty() ? null : GSON.toJson(data.exams.get(data.exams.size() - 1));
        }
    }

    /** For tests: the id of that phone's last top-up order (pay/create), or null. */
    public String lastPayOrder(String tel) {
        synchronized (routes) {
            StubData.User u = data.userByTel(tel);
            String id = null;
            for (StubData.PayOrder p : data.payOrders.values()) {
                if (u != null && p.userId.equals(u.id)) id = p.id;
            }
            return id;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("img/")) {
                String name = path.substring(4).replaceFirst("\\.png$", "");
                byte[] png;
                synchronized (routes) {
                    png = data.uploads.get(name);
                }
                send(ex, 200, "image/png", png != null ? png : placeholder(name));
            } else if (path.startsWith("web/")) {
                String html = "<html><head><meta charset=\"utf-8\"></head><body><h1>" + path.substring(4)
                        + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("video/") && path.endsWith(".mp4") || path.startsWith("download/")) {
                sendJson(ex, 404, msg("文件不存在"));
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                JsonElement parsed = body.isEmpty() ? null : JsonParser.parseString(body);
                JsonObject req = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                JsonObject answer;
                try {
                    answer = routes.answer(path, req);
                } catch (StubRoutes.Fail f) {
                    sendJson(ex, f.status, msg(f.getMessage()));
                    return;
                }
                if (answer == null) {
                    send(ex, 200, "application/json", new byte[0]);
                } else {
                    sendJson(ex, 200, answer);
                }
            }
        } catch (RuntimeException e) {
            sendJson(ex, 400, msg("请求错误: " + e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private static JsonObject msg(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return o;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connections: tests start a fresh server on the same port for each test.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A 32x32 PNG of one colour taken from the name, encoded here (no image library). */
    static byte[] placeholder(String name) {
        int size = 32, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) {
            raw.writeTo(dz);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.write(t, 0, 4);
        out.write(body, 0, body.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** Runs alone until killed: java stubserver.StubServer [port] (default 18080). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new StubServer(port).start();
        System.out.println("Stand-in server on http://localhost:" + port + "/");
    }
}

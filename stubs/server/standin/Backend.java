// Stand-in for the app's HTTP backend (a server that can't be had here): a small server on the
// JDK's HttpServer, bound to 127.0.0.1 on a free port, with its data in memory, loaded from
// seed.json beside it. Answers in the envelope {"status":1,"msg":"...","datas":{...}}; status 1 is
// success, 88 a login that has expired, anything else a failure with msg.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    /** An endpoint: the request's parameters in, the value under "datas" out. */
    public interface Endpoint {
        Object handle(Map<String, String> p) throws Fail;
    }

    /** An answer sent as it is, without the envelope (the host backend's arrays). */
    public static class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    /** A failed call: its status and message. */
    public static class Fail extends Exception {
        final int status;

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public final JSONObject db;
    /** Every request received, as "path?params", for the tests. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Every request line, as a server's access log keeps it: the method and the url with its query. */
    public final List<String> accessLog = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer server;

    public Backend() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            db = JSON.parseObject(new String(read(in), StandardCharsets.UTF_8));
        }
        LoginEndpoints.register(this);
        ListEndpoints.register(this);
        FollowEndpoints.register(this);
        RoomEndpoints.register(this);
        GiftEndpoints.register(this);
        UserCenterEndpoints.register(this);
        AnchorEndpoints.register(this);
        ServiceEndpoints.register(this);
        ExhibitionEndpoints.register(this);
        HostEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Adds the tables of another seed file beside this one (an area's own data). */
    public void load(String file) {
        try (InputStream in = Backend.class.getResourceAsStream(file)) {
            db.putAll(JSON.parseObject(new String(read(in), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        accessLog.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(ex.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        } else if (body.length > 0) {
            // one char a byte, so that the files of a multipart body keep their bytes
            p.put("body", new String(body, StandardCharsets.ISO_8859_1));
        }
        String btoken = ex.getRequestHeaders().getFirst("btoken");
        if (btoken != null) p.put("btoken", btoken);
        requests.add(path + "?" + p);
        JSONObject answer = new JSONObject(true);
        Endpoint endpoint = endpoints.get(path);
        try {
            if (endpoint == null) throw new Fail(404, "no such api: " + path);
            Object datas = endpoint.handle(p);
            if (datas instanceof Raw) {
                reply(ex, JSON.toJSONString(((Raw) datas).body));
                return;
            }
            answer.put("status", 1);
            answer.put("msg", "操作成功");
            answer.put("datas", datas == null ? new JSONObject() : datas);
        } catch (Fail f) {
            answer.put("status", f.status);
            answer.put("msg", f.getMessage());
            answer.put("datas", new JSONObject());
        }
        reply(ex, answer.toJSONString());
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- helpers for the endpoints ----

    /** The first row of a table whose field equals the value, or null. */
    public JSONObject find(String table, String field, String value) {
        if (value == null) return null;
        for (Object o : db.getJSONArray(table)) {
            if (value.equals(((JSONObject) o).getString(field))) return (JSONObject) o;
        }
        return null;
    }

    /** The viewer a call names (shopUserId, else userId); a wrong non-empty token has expired. */
    public JSONObject user(Map<String, String> p) throws Fail {
        JSONObject user = p.containsKey("shopUserId") ? find("users", "shopUserId", p.get("shopUserId")) : find("users", "userId", p.get("userId"));
        String token = p.get("shopUserToken");
        if (user == null || token != null && !token.isEmpty() && !token.equals(user.getString("shopUserToken"))) {
            throw new Fail(88, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The anchor a call names by liveAppKey. */
    public JSONObject anchor(Map<String, String> p) throws Fail {
        JSONObject man = find("anchors", "liveAppKey", p.get("liveAppKey"));
        if (man == null) throw new Fail(88, "登录已失效，请重新登录");
        return man;
    }

    public JSONObject live(String liveId) throws Fail {
        JSONObject live = find("lives", "liveId", liveId);
        if (live == null) throw new Fail(0, "直播不存在");
        return live;
    }

    /** The viewer's row in a live's viewer set, or null. */
    public JSONObject viewer(JSONObject live, JSONObject user) {
        for (Object o : db.getJSONArray("viewers")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("liveId").equals(live.getString("liveId")) && v.getString("userId").equals(user.getString("userId"))) return v;
        }
        return null;
    }

    public boolean follows(String shopUserId, String liveManId) {
        for (Object o : db.getJSONArray("follows")) {
            JSONObject f = (JSONObject) o;
            if (f.getString("shopUserId").equals(shopUserId) && f.getString("liveManId").equals(liveManId)) return true;
        }
        return false;
    }

    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** A copy of the row with just the given fields. */
    public static JSONObject pick(JSONObject row, String... fields) {
        JSONObject o = new JSONObject(true);
        for (String f : fields) o.put(f, row.get(f));
        return o;
    }

    /** One page (1-based, 10 a page) of a list. */
    public static JSONArray page(List<?> all, String page) {
        int n = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
        JSONArray out = new JSONArray();
        for (int i = (n - 1) * 10; i < Math.min(all.size(), n * 10); i++) out.add(all.get(i));
        return out;
    }
}

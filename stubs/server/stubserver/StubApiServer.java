/*
 * StubApiServer: a small stand-in for the news app's server, used by the tests and by the
 * start command. It gives no canned answers: every reply is computed from its data file
 * (stub-data.json by default) and from the fields of the request. Likes and saved device
 * tokens are kept in memory only.
 *
 * Every call is an HTTP POST with form fields (application/x-www-form-urlencoded) to
 * /<language>/<path>, where <language> is a section of the data file ("english" or "hindi").
 * Answers are JSON (numbers are sent as strings). It listens on 127.0.0.1 only.
 *
 * Only the JDK's com.sun.net.httpserver and org.json (JSONObject/JSONArray) are used, and only
 * the part of org.json that both the Android version (checked JSONException) and the Maven
 * org.json version (unchecked JSONException) share.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StubApiServer {

    private static final String UTF8 = "UTF-8";

    /** Thrown for bad input; becomes HTTP 200 {"status":"error","message":...}. */
    private static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;

        ApiError(String message) {
            super(message);
        }
    }

    /** One language section of the data file, with stories indexed by pid. */
    private static final class Section {
        final JSONObject data;
        final Map<String, JSONObject> stories = new LinkedHashMap<String, JSONObject>();

        Section(JSONObject data) throws Exception {
            this.data = data;
            JSONArray list = data.optJSONArray("stories");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject s = list.getJSONObject(i);
                    stories.put(s.optString("pid", ""), s);
                }
            }
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONArray users;
    private final Map<String, Section> sections = new LinkedHashMap<String, Section>();

    /** user_id -> liked pids, most recent first. Shared by all languages. */
    private final Map<String, LinkedList<String>> likes = new HashMap<String, LinkedList<String>>();
    private final List<String> tokens = new ArrayList<String>();

    /** Uses the classpath resource /stub-data.json as data. */
    public StubApiServer(int port) throws IOException {
        this(readResource("/stub-data.json"), "classpath /stub-data.json", port);
    }

    /** Uses the given file as data. */
    public StubApiServer(int port, String dataFile) throws IOException {
        this(readFile(dataFile), dataFile, port);
    }

    // No org.json type appears in any signature, so callers compile without org.json.
    private StubApiServer(String dataText, String origin, int port) throws IOException {
        JSONArray u;
        try {
            JSONObject root = new JSONObject(dataText);
            u = root.optJSONArray("users");
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject sec = root.optJSONObject(key);
                if (sec != null) {
                    sections.put(key, new Section(sec));
                }
            }
        } catch (Exception e) {
            throw new IOException("bad stub data in " + origin + ": " + e.getMessage(), e);
        }
        users = (u != null) ? u : new JSONArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-api-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:PORT/english/". */
    public String baseUrl(String language) {
        return "http://127.0.0.1:" + getPort() + "/" + language + "/";
    }

    /** The device_token values recorded by platter/savetoken/, in order. */
    public List<String> savedTokens() {
        synchronized (tokens) {
            return Collections.unmodifiableList(new ArrayList<String>(tokens));
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String[] parts = splitPath(path);
            Section sec = parts == null ? null : sections.get(parts[0]);
            if (sec == null || !isKnownPath(parts[1])) {
                code = 404;
                body = error("unknown path");
            } else if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                code = 405;
                body = error("use POST");
            } else {
                Map<String, String> form = parseForm(new String(raw, UTF8));
                try {
                    body = dispatch(sec, parts[1], form).toString();
                } catch (ApiError e) {
                    body = error(e.getMessage());
                }
            }
        } catch (Exception e) {
            code = 500;
            body = "{\"status\":\"error\",\"message\":\"internal error\"}";
        }
        byte[] out = body.getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        try {
            os.write(out);
        } finally {
            os.close();
        }
    }

    /** "/english/platter/main/" -> {"english", "platter/main"}; null when it has no language part. */
    private static String[] splitPath(String path) {
        if (path == null) {
            return null;
        }
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        int slash = p.indexOf('/');
        if (slash <= 0) {
            return null;
        }
        return new String[] {p.substring(0, slash), p.substring(slash + 1)};
    }

    private static final String[] PATHS = {
        "platter/savetoken", "platter/main", "platter/like", "platter/dislike", "platter/page",
        "platter/myplatter", "platter/category", "platter/viewall", "platter/banner", "platter/login"
    };

    private static boolean isKnownPath(String p) {
        for (String k : PATHS) {
            if (k.equals(p)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject dispatch(Section sec, String path, Map<String, String> f) throws Exception {
        if (path.equals("platter/savetoken")) {
            return saveToken(f);
        } else if (path.equals("platter/main")) {
            return main(sec, f);
        } else if (path.equals("platter/like")) {
            return like(sec, f, true);
        } else if (path.equals("platter/dislike")) {
            return like(sec, f, false);
        } else if (path.equals("platter/page")) {
            return page(sec, f);
        } else if (path.equals("platter/myplatter")) {
            return myPlatter(sec, f);
        } else if (path.equals("platter/category")) {
            return category(sec, f);
        } else if (path.equals("platter/viewall")) {
            return viewAll(sec, f);
        } else if (path.equals("platter/banner")) {
            return banner(sec, f);
        } else {
            return login(f);
        }
    }

    // ------------------------------------------------------------------ endpoints

    private JSONObject saveToken(Map<String, String> f) throws Exception {
        required(f, "device_token");
        String token = f.get("device_token"); // recorded exactly as sent
        synchronized (tokens) {
            tokens.add(token);
        }
        return ok();
    }

    private JSONObject main(Section sec, Map<String, String> f) throws Exception {
        String user = f.get("user_id");
        JSONObject d = sec.data;
        JSONObject r = ok();
        r.put("refresh", d.optString("refresh", "300"));
        r.put("admob", d.optString("admob", ""));

        JSONArray platters = new JSONArray();
        JSONArray src = arr(d, "platters");
        for (int i = 0; i < src.length(); i++) {
            JSONObject p = src.getJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("id", p.optString("id", ""));
            o.put("title", p.optString("title", ""));
            o.put("heading_color", p.optString("heading_color", ""));
            o.put("app_icon", p.optString("app_icon", ""));
            o.put("url", p.optString("url", ""));
            o.put("View_all", p.optString("View_all", "false"));
            o.put("text", p.optString("text", ""));
            JSONObject st = new JSONObject();
            st.put("featured", stories(sec, arr(p, "featured"), user));
            st.put("other", stories(sec, arr(p, "other"), user));
            o.put("stories", st);
            platters.put(o);
        }
        r.put("platters", platters);
        r.put("category_main", categoryList(arr(d, "category_main")));
        r.put("custom", categoryList(arr(d, "custom")));
        r.put("category_secondary", categoryList(arr(d, "category_secondary")));

        JSONArray pages = new JSONArray();
        JSONArray ps = arr(d, "pages");
        for (int i = 0; i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("id", p.optString("id", ""));
            o.put("title", p.optString("title", ""));
            pages.put(o);
        }
        r.put("page", pages);

        JSONObject et = d.optJSONObject("editors_take");
        JSONObject e = new JSONObject();
        if (et == null) {
            e.put("display", "false");
        } else {
            e.put("display", "true");
            e.put("banner", et.optString("banner", ""));
            e.put("id", et.optString("id", ""));
            e.put("api_end_point", "platter/banner/");
            e.put("title", et.optString("title", ""));
        }
        r.put("editors-take", e);
        return r;
    }

    private JSONArray categoryList(JSONArray src) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < src.length(); i++) {
            JSONObject c = src.getJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("id", c.optString("id", ""));
            o.put("title", c.optString("title", ""));
            o.put("app_icon", c.optString("app_icon", ""));
            o.put("type", c.optString("type", "category"));
            out.put(o);
        }
        return out;
    }

    private JSONObject like(Section sec, Map<String, String> f, boolean add) throws Exception {
        String user = signedIn(f.get("user_id"));
        if (user == null) {
            throw new ApiError("login required");
        }
        String pid = required(f, "pid");
        if (!sec.stories.containsKey(pid)) {
            throw new ApiError("unknown story");
        }
        synchronized (likes) {
            LinkedList<String> l = likes.get(user);
            if (l == null) {
                l = new LinkedList<String>();
                likes.put(user, l);
            }
            l.remove(pid);
            if (add) {
                l.addFirst(pid);
            }
        }
        return ok();
    }

    private JSONObject page(Section sec, Map<String, String> f) throws Exception {
        String id = required(f, "id");
        JSONObject p = findById(arr(sec.data, "pages"), id);
        if (p == null) {
            throw new ApiError("unknown page");
        }
        JSONObject o = new JSONObject();
        o.put("id", p.optString("id", ""));
        o.put("title", p.optString("title", ""));
        o.put("content", p.optString("content", ""));
        JSONObject r = ok();
        r.put("page", o);
        return r;
    }

    private JSONObject myPlatter(Section sec, Map<String, String> f) throws Exception {
        String user = signedIn(f.get("user_id"));
        int page = pageNumber(f);
        List<String> pids = new ArrayList<String>();
        if (user != null) {
            synchronized (likes) {
                LinkedList<String> l = likes.get(user);
                if (l != null) {
                    for (String pid : l) {
                        if (sec.stories.containsKey(pid)) {
                            pids.add(pid);
                        }
                    }
                }
            }
        }
        return pagedStories(sec, pids, page, user, "platter");
    }

    private JSONObject category(Section sec, Map<String, String> f) throws Exception {
        String id = required(f, "id");
        int page = pageNumber(f);
        JSONObject c = findCategory(sec, id);
        if (c == null) {
            throw new ApiError("unknown category");
        }
        if (!"category".equals(c.optString("type", "category"))) {
            throw new ApiError("not a story category; use platter/viewall/");
        }
        return pagedStories(sec, toList(arr(c, "stories")), page, f.get("user_id"), "stories");
    }

    private JSONObject banner(Section sec, Map<String, String> f) throws Exception {
        String id = required(f, "id");
        int page = pageNumber(f);
        JSONObject et = sec.data.optJSONObject("editors_take");
        if (et == null || !id.equals(et.optString("id", null))) {
            throw new ApiError("unknown banner");
        }
        return pagedStories(sec, toList(arr(et, "stories")), page, f.get("user_id"), "stories");
    }

    private JSONObject viewAll(Section sec, Map<String, String> f) throws Exception {
        String id = required(f, "id");
        int page = pageNumber(f);
        String user = f.get("user_id");
        JSONObject holder = findById(arr(sec.data, "platters"), id);
        if (holder == null) {
            JSONObject c = findCategory(sec, id);
            if (c == null) {
                throw new ApiError("unknown platter");
            }
            if ("category".equals(c.optString("type", "category"))) {
                throw new ApiError("not a platter category; use platter/category/");
            }
            holder = c;
        }
        JSONArray editions = arr(holder, "editions");
        JSONObject r = ok();
        int[] bounds = pageBounds(r, editions.length(), perPage(sec, "editions_per_page", 2), page);
        JSONArray out = new JSONArray();
        for (int i = bounds[0]; i < bounds[1]; i++) {
            JSONObject e = editions.getJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("title", e.optString("title", ""));
            o.put("url", e.optString("url", ""));
            o.put("featured", stories(sec, arr(e, "featured"), user));
            o.put("other", stories(sec, arr(e, "other"), user));
            out.put(o);
        }
        r.put("platter", out);
        return r;
    }

    private JSONObject login(Map<String, String> f) throws Exception {
        String email = f.get("email");
        String password = f.get("password");
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new ApiError("Email and password are required");
        }
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (email.trim().equalsIgnoreCase(u.optString("email", ""))
                    && password.equals(u.optString("password", null))) {
                JSONObject r = ok();
                r.put("user_id", u.optString("id", ""));
                return r;
            }
        }
        throw new ApiError("Invalid email or password");
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject pagedStories(Section sec, List<String> pids, int page, String user, String key)
            throws Exception {
        List<String> existing = new ArrayList<String>();
        for (String pid : pids) {
            if (sec.stories.containsKey(pid)) {
                existing.add(pid);
            }
        }
        JSONObject r = ok();
        int[] bounds = pageBounds(r, existing.size(), perPage(sec, "per_page", 5), page);
        JSONArray out = new JSONArray();
        for (int i = bounds[0]; i < bounds[1]; i++) {
            out.put(story(sec.stories.get(existing.get(i)), user));
        }
        r.put(key, out);
        return r;
    }

    /**
     * Puts max_pages and per_page into the answer and returns the indexes [from, to) of the page
     * asked for; an empty range outside 1..max_pages.
     */
    private static int[] pageBounds(JSONObject r, int total, int per, int page) throws Exception {
        int maxPages = (total + per - 1) / per;
        r.put("max_pages", String.valueOf(maxPages));
        r.put("per_page", String.valueOf(per));
        if (page < 1 || page > maxPages) {
            return new int[] {0, 0};
        }
        return new int[] {(page - 1) * per, Math.min(total, page * per)};
    }

    private JSONArray stories(Section sec, JSONArray pids, String user) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < pids.length(); i++) {
            JSONObject s = sec.stories.get(pids.optString(i, ""));
            if (s != null) {
                out.put(story(s, user));
            }
        }
        return out;
    }

    private JSONObject story(JSONObject s, String user) throws Exception {
        JSONObject o = new JSONObject();
        String pid = s.optString("pid", "");
        o.put("pid", pid);
        o.put("title", s.optString("title", ""));
        o.put("image", s.optString("image", ""));
        o.put("url", s.optString("url", ""));
        if (s.has("source")) {
            o.put("source", s.optString("source", ""));
        }
        o.put("liked", isLiked(user, pid) ? "true" : "false");
        return o;
    }

    private boolean isLiked(String user, String pid) {
        String u = signedIn(user);
        if (u == null) {
            return false;
        }
        synchronized (likes) {
            LinkedList<String> l = likes.get(u);
            return l != null && l.contains(pid);
        }
    }

    private JSONObject findCategory(Section sec, String id) throws Exception {
        String[] lists = {"category_main", "custom", "category_secondary"};
        for (String name : lists) {
            JSONObject c = findById(arr(sec.data, name), id);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject findById(JSONArray list, String id) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (id.equals(o.optString("id", null))) {
                return o;
            }
        }
        return null;
    }

    private static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        return a != null ? a : new JSONArray();
    }

    private static List<String> toList(JSONArray a) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < a.length(); i++) {
            l.add(a.optString(i, ""));
        }
        return l;
    }

    private static int perPage(Section sec, String key, int fallback) {
        int per = sec.data.optInt(key, fallback);
        return per > 0 ? per : fallback;
    }

    /** The trimmed user id, or null for nobody (absent, empty or "0"). */
    private static String signedIn(String user) {
        String u = user == null ? "" : user.trim();
        return u.isEmpty() || u.equals("0") ? null : u;
    }

    private static int pageNumber(Map<String, String> f) throws ApiError {
        String p = required(f, "page");
        try {
            return Integer.parseInt(p);
        } catch (NumberFormatException e) {
            throw new ApiError("bad page");
        }
    }

    private static String required(Map<String, String> f, String name) throws ApiError {
        String v = f.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError("missing " + name);
        }
        return v.trim();
    }

    private static JSONObject ok() throws Exception {
        JSONObject o = new JSONObject();
        o.put("status", "ok");
        return o;
    }

    private static String error(String message) {
        try {
            JSONObject o = new JSONObject();
            o.put("status", "error");
            o.put("message", message);
            return o.toString();
        } catch (Exception e) {
            return "{\"status\":\"error\",\"message\":\"error\"}";
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (body == null || body.isEmpty()) {
            return m;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, UTF8), URLDecoder.decode(v, UTF8));
            } catch (IllegalArgumentException e) {
                // a malformed %-escape: keep the raw text
                m.put(k, v);
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static String readResource(String name) throws IOException {
        InputStream in = StubApiServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("classpath resource not found: " + name);
        }
        return new String(readAll(in), UTF8);
    }

    private static String readFile(String path) throws IOException {
        return new String(readAll(new FileInputStream(path)), UTF8);
    }
}

/*
 * Stands in for the servers the app talks to: its REST API (domain.rest.ApiDescription), the push
 * server (domain.rest.PushApiDescription), the weather API (weather.OpenWeatherApiDescription) and the
 * image server that cz.alrenex.imageserver.ImageServer builds URLs for. One in-memory server on the
 * JDK HTTP server at 127.0.0.1: content comes from a JSON data file (sample-data.json beside this
 * file), accounts, tokens and per-user state live in memory. JSON is snake_case, as the app's Gson
 * reads it.
 *
 * Start: java cz.alrenex.server.StubServer PORT [DATA_FILE]; in tests StubServer.start(port, file)
 * and StubServer.stop(). start() sets the system properties the app reads for its base URLs:
 * api.url and push.url (the server root), weather.url (ROOT/data/2.5/) and image.url (ROOT/img/).
 */
package cz.alrenex.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    /** The sample data, relative to the project root. */
    public static final String SAMPLE = "stubs/cz/alrenex/server/sample-data.json";
    /** Lifetime of issued access tokens in seconds; 0 makes every new token expired at once. */
    public static int tokenTtl = 3600;

    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    static final Pattern EMAIL = Pattern.compile("[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC);
    static final List<String> FAV = Arrays.asList("categories", "countries", "regions", "sources");
    /** Feed tab type, the field naming what it shows, where that lives. */
    static final String[][] TABS = {{"DIGEST", null, null}, {"CATEGORY", "category_id", "categories"},
            {"SOURCE", "source_id", "sources"}, {"REGION", "region_id", "regions"},
            {"KEYWORDS", "keyword_group_id", "groups"}, {"USER_SOURCE", "user_source_id", "own"}};
    static final String[] PROPS = {"api.url", "push.url", "weather.url", "image.url"};
    static final Object NONE = new Object();
    static StubServer current;

    final HttpServer http;
    final File dir;
    final JsonObject data;
    final List<Object[]> routes = new ArrayList<>();
    final Map<String, Acct> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Push registrations by Firebase token, ad counters {seen, clicked} and app feedback, for tests. */
    public final Map<String, JsonObject> pushDevices = new LinkedHashMap<>();
    public final Map<String, int[]> adStats = new HashMap<>();
    public final List<JsonObject> appFeedback = new ArrayList<>();
    int seq = 1000;

    static class Acct {
        JsonObject user;
        String password;
        boolean anonymous;
        final List<JsonObject> tabs = new ArrayList<>(), groups = new ArrayList<>(), sources = new ArrayList<>();
        final Set<String> queue = new LinkedHashSet<>(), reported = new HashSet<>(), notifications = new HashSet<>();
        final Map<String, JsonObject> feedback = new LinkedHashMap<>();
        final Map<String, Set<String>> openers = new HashMap<>();
        final Map<String, JsonElement> devices = new HashMap<>();
        JsonElement storage = new JsonObject(), notificationTimes = new JsonArray();
    }

    static class Session {
        Acct acct;
        String access, refresh;
        long expires;
    }

    static class Http extends RuntimeException {
        final int code;
        final Object body;

        Http(int code, Object body) {
            super(code + " " + GSON.toJson(body));
            this.code = code;
            this.body = body;
        }
    }

    interface H {
        Object handle(Req r) throws Exception;
    }

    interface V {
        void handle(Req r) throws Exception;
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 1 ? args[1] : SAMPLE);
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, data);
        System.out.println("Stub server at " + current.url() + " with " + data);
    }

    /** Starts a server on the port (0: any free one) and points the app's base URL properties at it. */
    public static synchronized StubServer start(int port, File data) throws IOException {
        stop();
        current = new StubServer(port, data);
        String url = current.url();
        String[] values = {url, url, url + "/data/2.5/", url + "/img/"};
        for (int i = 0; i < PROPS.length; i++) System.setProperty(PROPS[i], values[i]);
        return current;
    }

    public static synchronized void stop() {
        if (current == null) return;
        current.http.stop(0);
        current = null;
        for (String p : PROPS) System.clearProperty(p);
    }

    StubServer(int port, File file) throws IOException {
        dir = file.getAbsoluteFile().getParentFile();
        try (Reader in = new InputStreamReader(new FileInputStream(file), UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    void on(String method, String path, H h) {
        routes.add(new Object[]{Pattern.compile(method + " " + path), h});
    }

    /** A route answering 204 No Content. */
    void none(String method, String path, V v) {
        on(method, path, r -> {
            v.handle(r);
            return null;
        });
    }

    void routes() {
        String me = "/api/v1/users/me";
        // accounts
        on("POST", "/api/v2/sign-up", r -> signUp(r.obj()));
        on("POST", "/api/v2/sign-up/anonymous", r -> anonymous(r.obj()));
        on("POST", "/api/v2/sign-in", r -> signIn(r.obj()));
        on("GET", "/api/v1/refresh-token", r -> {
            String t = r.q("refresh_token");
            if (t == null) throw fieldErr(400, "refresh_token", "Required");
            Session s = sessions.get(t);
            if (s == null || !t.equals(s.refresh)) throw err(401, "Invalid refresh token");
            end(s);
            return issue(s.acct);
        });
        none("POST", "/api/v1/sign-out", r -> {
            Session s = r.session();
            end(s);
            s.acct.devices.remove(Objects.toString(r.ex.getRequestHeaders().getFirst("X-Device"), ""));
        });
        none("POST", "/api/v1/validators/user", r -> {
            JsonObject b = r.obj();
            Map<String, List<String>> e = validate(b, false);
            if (!e.containsKey("username") && byName(str(b, "username")) != null) add(e, "username", "This e-mail is already registered");
            if (!r.qs("fields").isEmpty()) e.keySet().retainAll(r.qs("fields"));
            if (!e.isEmpty()) throw new Http(422, e);
        });
        on("GET", me, r -> out(r.me()));
        on("PUT", me, r -> updateUser(r.me(), r.obj()));
        on("PATCH", me, r -> {
            Acct a = r.me();
            String step = str(r.obj(), "registration_step");
            if (step == null) throw fieldErr(422, "registration_step", "Required");
            a.user.addProperty("registration_step", step);
            return out(a);
        });
        on("PUT", me + "/avatar", this::avatar);
        on("GET", me + "/storage", r -> r.me().storage);
        none("PUT", me + "/storage", r -> r.me().storage = r.body());
        on("GET", me + "/notifications/settings", r -> r.me().notificationTimes);
        on("PUT", me + "/notifications/settings", r -> {
            Acct a = r.me();
            JsonElement b = r.body();
            if (!b.isJsonArray()) throw err(400, "JSON array expected");
            for (JsonElement t : b.getAsJsonArray())
                if (!t.isJsonObject() || !Objects.toString(str(t.getAsJsonObject(), "time"), "").matches("([01]\\d|2[0-3]):[0-5]\\d"))
                    throw fieldErr(422, "time", "Times are HH:mm");
            return a.notificationTimes = b;
        });
        none("PUT", me + "/devices/([^/]+)", r -> r.me().devices.put(r.p(1), r.obj()));

        // content
        on("GET", "/api/v1/config", r -> data.has("config") ? data.get("config") : new JsonObject());
        on("GET", "/api/v1/countries", r -> page(r, list("countries"), Integer.MAX_VALUE));
        on("GET", "/api/v2/categories", r -> page(r, fav(r.opt(), "categories",
                filter(list("categories"), c -> inCountries(c, r.qs("countries")))), Integer.MAX_VALUE));
        on("GET", "/api/v2/resources", r -> page(r, fav(r.opt(), "sources", filter(list("sources"), s -> inCountries(s, r.qs("countries"))
                && (r.q("category_id") == null || strs(s.get("categories")).contains(r.q("category_id"))))), Integer.MAX_VALUE));
        on("GET", "/api/v1/regions", r -> fav(r.opt(), "regions", filter(list("regions"), g -> inCountries(g, r.qs("countries")))));
        on("GET", "/api/v1/countries/([^/]+)/regions", r -> {
            find("countries", r.p(1));
            return fav(r.opt(), "regions", filter(list("regions"), g -> r.p(1).equalsIgnoreCase(str(g, "country_code"))));
        });
        on("GET", "/api/v2/trends", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : list("trends")) {
                if ("true".equals(r.q("enabled")) && !bool(t.get("enabled")) || !inCountries(t, r.qs("countries"))) continue;
                List<JsonObject> as = select(null, a -> inTrend(t, a));
                JsonObject o = t.deepCopy();
                o.addProperty("number_of_articles", as.size());
                o.add("articles", GSON.toJsonTree(first(3, as)));
                l.add(o);
            }
            return l;
        });
        on("GET", "/api/v1/trends/([^/]+)/articles", r -> {
            JsonObject t = find("trends", r.p(1));
            return arts(r, a -> inTrend(t, a), 20);
        });
        on("GET", "/api/v2/articles", r -> {
            Set<String> cats = new HashSet<>();
            for (String c : r.qs("categories")) cats.addAll(expand("categories", c));
            String src = r.q("resource_id"), kw = r.q("keyword"), group = r.q("keyword_group_id");
            List<String> kws = group == null ? null : strs(group(r.opt(), group).get("keywords"));
            return arts(r, a -> (cats.isEmpty() || inCats(a, cats)) && (src == null || src.equals(str(a, "source")))
                    && (kw == null || hasKeyword(a, Collections.singletonList(kw))) && (kws == null || hasKeyword(a, kws)), 20);
        });
        on("GET", "/api/v1/countries/([^/]+)/regions/([^/]+)/articles", r -> {
            find("countries", r.p(1));
            Set<String> ids = expand("regions", id(find("regions", r.p(2))));
            return arts(r, a -> ids.contains(regionOf(a)), 20);
        });
        on("GET", "/api/v1/articles/([^/]+)", this::detail);
        none("PUT", "/api/v1/articles/([^/]+)/report", r -> r.me().reported.add(id(find("articles", r.p(1)))));
        on("GET", "/api/v2/search", this::search);
        on("GET", "/api/v1/keywords", r -> {
            String q = lc(r.q("suggest"));
            Set<String> l = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (JsonObject a : list("articles")) for (String k : keywords(a)) if (lc(k).startsWith(q)) l.add(k);
            for (JsonObject g : list("keyword_groups")) for (String k : strs(g.get("keywords"))) if (lc(k).startsWith(q)) l.add(k);
            return first(10, new ArrayList<>(l));
        });
        on("GET", "/api/v2/ads", r -> {
            r.ex.getResponseHeaders().set("Cache-Control", "max-age=600");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject ad : list("ads")) {
                if (r.q("lifetime") != null && str(ad, "lifetime") != null && !r.q("lifetime").equalsIgnoreCase(str(ad, "lifetime"))) continue;
                JsonObject o = ad.deepCopy(), article = opt("articles", str(ad, "article_id"));
                if (article != null) o.add("article", article);
                l.add(o);
            }
            return l;
        });
        none("POST", "/api/v1/ads/([^/]+)", r -> {
            find("ads", r.p(1));
            adStats.computeIfAbsent(r.p(1), k -> new int[2])[str(r.obj(), "type") == null ? 0 : 1]++;
        });
        none("POST", "/api/v1/feedbacks", r -> {
            JsonObject b = r.obj();
            int rating = b.has("rating") ? b.get("rating").getAsInt() : 0;
            if (rating < 1 || rating > 5) throw fieldErr(422, "rating", "Rate from 1 to 5");
            appFeedback.add(b);
        });
        none("PUT", "/api/v1/push-notifications/([^/]+)", r -> r.me().notifications.add(r.p(1)));

        // per-user state
        on("PUT", me + "/favorites", r -> {
            Acct a = r.me();
            setFavs(a.user, r.obj());
            return out(a);
        });
        on("POST", me + "/favorites/([^/]+)/([^/]+)", r -> favorite(r, true));
        on("DELETE", me + "/favorites/([^/]+)/([^/]+)", r -> favorite(r, false));
        on("GET", me + "/categories", r -> {
            Acct a = r.me(); // a keyword tab is named by its group
            for (JsonObject t : a.tabs) if ("KEYWORDS".equals(str(t, "type"))) t.addProperty("title", str(own(a.groups, str(t, "keyword_group_id")), "title"));
            return "true".equals(r.q("articles")) ? populated(r) : a.tabs;
        });
        on("POST", me + "/categories", r -> addTab(r.me(), r.obj()));
        on("PUT", me + "/categories", r -> setTabs(r.me(), r.body()));
        on("PUT", me + "/settings", r -> {
            Acct a = r.me();
            JsonObject b = r.obj();
            setFavs(a.user, b.get("favorites"));
            if (b.has("user_categories")) setTabs(a, b.get("user_categories"));
            return obj("favorites", a.user.get("favorites"), "user_categories", a.tabs);
        });
        on("PUT", me + "/categories/(\\d+)", r -> {
            Acct a = r.me();
            JsonObject old = tab(a, r.p(1)), t = r.obj();
            t.addProperty("id", old.get("id").getAsInt());
            fillTab(a, t);
            a.tabs.set(a.tabs.indexOf(old), t);
            sortTabs(a.tabs);
            return t;
        });
        none("PATCH", me + "/categories/(\\d+)", r -> {
            Acct a = r.me();
            JsonObject t = tab(a, r.p(1));
            if (bool(r.obj().get("generate"))) a.openers.remove(openerKey(t));
        });
        on("DELETE", me + "/categories/(\\d+)", r -> {
            Acct a = r.me();
            JsonObject t = tab(a, r.p(1));
            String[] d = tabType(str(t, "type"));
            a.tabs.remove(t);
            if ("true".equals(r.q("unfollow")) && FAV.contains(d[2]))
                a.user.getAsJsonObject("favorites").getAsJsonArray(d[2]).remove(new JsonPrimitive(str(t, d[1])));
            sortTabs(a.tabs);
            return out(a);
        });
        on("GET", me + "/categories/([^/]+)/articles", r -> {
            Acct a = r.me();
            JsonObject t = tab(a, r.p(1));
            if ("DIGEST".equals(str(t, "type"))) r.ex.getResponseHeaders().set("X-Method", "generito");
            return arts(r, tabFilter(a, t), 20);
        });
        on("GET", me + "/articles/opener", this::opener);
        on("GET", me + "/articles", r -> {
            Acct a = r.me();
            List<JsonObject> l = a.feedback.entrySet().stream().filter(e -> seen(e.getValue()) > 0)
                    .sorted(Comparator.comparingLong((Map.Entry<String, JsonObject> e) -> seen(e.getValue())).reversed())
                    .map(e -> find("articles", e.getKey())).collect(Collectors.toList());
            return view(a, page(r, l, 10));
        });
        none("PUT", me + "/articles", r -> {
            Acct a = r.me();
            JsonElement b = r.body();
            if (!b.isJsonArray()) throw err(400, "JSON array expected");
            for (JsonElement e : b.getAsJsonArray()) feedback(a, str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        });
        none("PUT", me + "/articles/([^/]+)/v/([^/]+)", r -> feedback(r.me(), r.p(1), r.obj()));
        on("GET", me + "/article-queue", r -> {
            Acct a = r.me();
            List<JsonObject> l = new ArrayList<>();
            for (String id : a.queue) l.add(0, find("articles", id));
            return view(a, page(r, l, 20));
        });
        on("POST", me + "/article-queue/([^/]+)", r -> view(r.me(), enqueue(r.me(), find("articles", r.p(1)))));
        none("PUT", me + "/article-queue", r -> {
            Acct a = r.me();
            a.queue.clear(); // the list replaces the queue
            for (String id : strs(r.body())) if (opt("articles", id) != null) enqueue(a, find("articles", id));
        });
        none("DELETE", me + "/article-queue/([^/]+)", r -> {
            if (!r.me().queue.remove(r.p(1))) throw err(404, "Not in the queue");
        });
        none("DELETE", me + "/article-queue", r -> r.me().queue.clear());
        on("GET", me + "/keywords", r -> r.me().groups);
        on("POST", me + "/keywords", r -> {
            JsonObject g = keywordGroup(r.obj());
            g.addProperty("id", String.valueOf(++seq));
            r.me().groups.add(g);
            return g;
        });
        on("PUT", me + "/keywords/([^/]+)", r -> {
            Acct a = r.me();
            JsonObject old = own(a.groups, r.p(1)), g = keywordGroup(r.obj());
            g.addProperty("id", id(old));
            a.groups.set(a.groups.indexOf(old), g);
            return g;
        });
        none("DELETE", me + "/keywords/([^/]+)", r -> {
            Acct a = r.me();
            a.groups.remove(own(a.groups, r.p(1)));
            a.tabs.removeIf(t -> r.p(1).equals(str(t, "keyword_group_id")));
        });
        on("GET", me + "/resources", r -> r.me().sources);
        on("POST", me + "/resources", r -> ownSource(r.me(), r.obj(), null));
        on("PUT", me + "/resources/([^/]+)", r -> ownSource(r.me(), r.obj(), own(r.me().sources, r.p(1))));
        none("DELETE", me + "/resources/([^/]+)", r -> {
            Acct a = r.me();
            a.sources.remove(own(a.sources, r.p(1)));
        });

        // push server (its Retrofit has a plain Gson, so camelCase names are read too)
        none("POST", "/api/v1/devices", r -> {
            JsonObject b = r.obj();
            String token = str(b, "firebase_token") != null ? str(b, "firebase_token") : str(b, "firebaseToken");
            if (token == null) throw fieldErr(422, "firebase_token", "Required");
            pushDevices.put(token, obj("firebase_token", token, "user_id", str(b, "user_id") != null ? str(b, "user_id") : str(b, "userId"),
                    "countries", b.has("countries") ? b.get("countries") : new JsonArray(), "platform", str(b, "platform")));
        });
        none("DELETE", "/api/v1/devices/([^/]+)", r -> {
            if (pushDevices.remove(r.p(1)) == null) throw err(404, "Unknown device");
        });

        // weather and images
        on("GET", ".*/forecast", r -> weather(r, false));
        on("GET", ".*/forecast/daily", r -> weather(r, true));
        on("GET", "/img/(.+)", r -> {
            byte[] b = uploads.get(r.p(1));
            String f = data.has("images") ? str(data.getAsJsonObject("images"), r.p(1)) : null;
            if (b == null && f == null) throw err(404, "No image " + r.p(1));
            r.ex.getResponseHeaders().set("Content-Type", r.p(1).endsWith(".png") ? "image/png" : "image/jpeg");
            r.ex.getResponseHeaders().set("Cache-Control", "max-age=86400");
            return b != null ? b : Files.readAllBytes(new File(dir, f).toPath());
        });
    }

    synchronized void serve(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out = null;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String key = ex.getRequestMethod() + " " + path;
            Object res = NONE;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[0]).matcher(key);
                if (m.matches()) {
                    res = ((H) route[1]).handle(new Req(ex, m));
                    break;
                }
            }
            if (res == NONE) throw err(404, "No endpoint " + key);
            if (res == null) code = 204;
            else out = res instanceof byte[] ? (byte[]) res : GSON.toJson(res).getBytes(UTF_8);
        } catch (Http e) {
            code = e.code;
            out = GSON.toJson(e.body).getBytes(UTF_8);
        } catch (Exception e) {
            code = 500;
            out = GSON.toJson(msg(e.toString())).getBytes(UTF_8);
        }
        if (!ex.getResponseHeaders().containsKey("Content-Type")) ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, out == null ? -1 : out.length);
        if (out != null) try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    /** One request: path groups, query (keys without "[]"), body, and the caller's session. */
    class Req {
        final HttpExchange ex;
        final Matcher m;
        final Map<String, List<String>> query = new HashMap<>();
        final byte[] raw;

        Req(HttpExchange ex, Matcher m) throws IOException {
            this.ex = ex;
            this.m = m;
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) for (String kv : rq.split("&")) {
                int i = kv.indexOf('=');
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                if (!v.isEmpty()) query.computeIfAbsent(URLDecoder.decode(kv.substring(0, i), "UTF-8").replace("[]", ""), k -> new ArrayList<>()).add(v);
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
            raw = bo.toByteArray();
        }

        String p(int i) { return m.group(i); }

        String q(String k) { return query.containsKey(k) ? query.get(k).get(0) : null; }

        List<String> qs(String k) { return query.getOrDefault(k, Collections.emptyList()); }

        int qi(String k, int def) {
            try {
                return q(k) == null ? def : Integer.parseInt(q(k));
            } catch (NumberFormatException e) {
                throw fieldErr(400, k, "Not a number");
            }
        }

        JsonElement body() {
            try {
                JsonElement e = new JsonParser().parse(new String(raw, UTF_8));
                return e == null ? JsonNull.INSTANCE : e;
            } catch (RuntimeException e) {
                throw err(400, "Malformed JSON");
            }
        }

        JsonObject obj() {
            JsonElement e = body();
            if (!e.isJsonObject()) throw err(400, "JSON object expected");
            return e.getAsJsonObject();
        }

        Session session() {
            String h = ex.getRequestHeaders().getFirst("Authorization");
            if (h == null || !h.startsWith("Bearer ")) throw err(401, "Access token missing");
            if (h.matches("Bearer APP_CLIENT(_2)?")) return appClient(h.substring(7));
            Session s = sessions.get(h.substring(7).trim());
            if (s == null || !s.access.equals(h.substring(7).trim())) throw err(401, "Invalid access token");
            if (System.currentTimeMillis() >= s.expires) throw err(401, "Access token expired");
            return s;
        }

        Acct me() { return session().acct; }

        /** The caller when a valid token came along, null otherwise. */
        Acct opt() {
            try {
                return me();
            } catch (Http e) {
                return null;
            }
        }
    }

    // ---- accounts

    Acct newAcct() {
        Acct a = new Acct();
        String id = String.valueOf(++seq);
        JsonObject f = new JsonObject();
        for (String k : FAV) f.add(k, new JsonArray());
        a.user = obj("id", id, "favorites", f, "push_allowed", true, "lockscreen_on", false, "news_subscription", false, "created_at", now());
        addTab(a, obj("type", "DIGEST"));
        for (JsonObject g : list("keyword_groups")) a.groups.add(g.deepCopy());
        if (data.has("notification_times")) a.notificationTimes = data.get("notification_times").deepCopy();
        users.put(id, a);
        return a;
    }

    /** A pre-installed build's client credential: its app-client user, made on first use. */
    Session appClient(String name) {
        Session s = new Session();
        s.acct = byName(name);
        if (s.acct == null) {
            s.acct = newAcct();
            s.acct.user.addProperty("username", name);
        }
        s.access = name;
        s.expires = Long.MAX_VALUE;
        return s;
    }

    JsonObject out(Acct a) {
        JsonObject u = a.user.deepCopy();
        u.addProperty("articles_read", a.feedback.values().stream().filter(f -> seen(f) > 0).count());
        return u;
    }

    Acct byName(String name) {
        for (Acct a : users.values()) if (name != null && name.equalsIgnoreCase(str(a.user, "username"))) return a;
        return null;
    }

    /** The checks the sign-up screens show: name, e-mail, password (+ gender, birth date, country). */
    Map<String, List<String>> validate(JsonObject b, boolean register) {
        Map<String, List<String>> e = new LinkedHashMap<>();
        String name = str(b, "full_name"), mail = str(b, "username"), pw = str(b, "password");
        if (name == null || name.trim().length() < 2) add(e, "full_name", "The name needs at least 2 characters");
        if (mail == null || !EMAIL.matcher(mail).matches()) add(e, "username", "Enter a valid e-mail address");
        if (pw == null || pw.length() < 6) add(e, "password", "The password needs at least 6 characters");
        if (pw != null && !pw.equals(str(b, "password_repeat"))) add(e, "password_repeat", "The passwords differ");
        if (!register) return e;
        if (!"MALE".equals(str(b, "gender")) && !"FEMALE".equals(str(b, "gender"))) add(e, "gender", "Choose a gender");
        LocalDate born = date(str(b, "birth_date"));
        if (born == null || !born.isBefore(LocalDate.now())) add(e, "birth_date", "Enter a birth date in the past");
        if (b.get("favorites") instanceof JsonObject)
            for (String c : strs(b.getAsJsonObject("favorites").get("countries"))) if (opt("countries", c) == null) add(e, "country", "Unknown country " + c);
        return e;
    }

    Object signUp(JsonObject b) {
        Map<String, List<String>> e = validate(b, true);
        if (!e.isEmpty()) throw new Http(422, e);
        String mail = str(b, "username").toLowerCase(Locale.ROOT);
        if (byName(mail) != null) throw fieldErr(409, "username", "This e-mail is already registered");
        // an anonymous user signing up keeps its favourites, tabs and history
        Acct a = users.get(str(b, "anonymous_id"));
        if (a == null || !a.anonymous) a = newAcct();
        a.anonymous = false;
        a.password = str(b, "password");
        a.user.addProperty("username", mail);
        for (String k : new String[]{"full_name", "gender", "birth_date", "avatar"}) if (str(b, k) != null) a.user.addProperty(k, str(b, k));
        if (b.has("lockscreen_on")) a.user.addProperty("lockscreen_on", bool(b.get("lockscreen_on")));
        a.user.addProperty("registration_step", "REGISTERED");
        setFavs(a.user, b.get("favorites"));
        return out(a);
    }

    Object anonymous(JsonObject b) {
        Acct a = newAcct();
        a.anonymous = true;
        a.password = UUID.randomUUID().toString();
        a.user.addProperty("username", "anonymous-" + id(a.user));
        a.user.addProperty("anonymous_id", id(a.user));
        for (String k : new String[]{"lockscreen_on", "push_allowed"}) if (b.has(k)) a.user.addProperty(k, bool(b.get(k)));
        setFavs(a.user, b.get("favorites"));
        JsonObject u = out(a);
        u.addProperty("password_plain", a.password);
        return u;
    }

    Object signIn(JsonObject b) {
        Acct a = null;
        String fb = str(b, "facebook_token"), gp = str(b, "google_token");
        if (fb != null || gp != null) {
            // the token is taken as the identity: the same token signs in the same user
            String key = fb != null ? "fb_uid" : "gp_uid", token = fb != null ? fb : gp;
            for (Acct x : users.values()) if (token.equals(str(x.user, key))) a = x;
            if (a == null) {
                a = newAcct();
                a.user.addProperty(key, token);
                a.user.addProperty("username", (fb != null ? "facebook-" : "google-") + id(a.user));
                a.user.addProperty("registration_step", "REGISTERED");
            }
        } else {
            Map<String, List<String>> e = new LinkedHashMap<>();
            if (str(b, "username") == null) add(e, "username", "Required");
            if (str(b, "password") == null) add(e, "password", "Required");
            if (!e.isEmpty()) throw new Http(422, e);
            a = byName(str(b, "username"));
            if (a == null || !str(b, "password").equals(a.password)) throw err(401, "Invalid username or password");
        }
        a.user.addProperty("last_login", now());
        return obj("credentials", issue(a), "record", out(a));
    }

    JsonObject issue(Acct a) {
        Session s = new Session();
        s.acct = a;
        s.access = "at-" + UUID.randomUUID();
        s.refresh = "rt-" + UUID.randomUUID();
        s.expires = System.currentTimeMillis() + tokenTtl * 1000L;
        sessions.put(s.access, s);
        sessions.put(s.refresh, s);
        return obj("access_token", s.access, "refresh_token", s.refresh, "expires_in", tokenTtl);
    }

    void end(Session s) {
        sessions.remove(s.access);
        sessions.remove(s.refresh);
    }

    Object updateUser(Acct a, JsonObject b) {
        String mail = str(b, "username"), pw = str(b, "password");
        if (mail != null && !mail.equalsIgnoreCase(str(a.user, "username"))) {
            if (!EMAIL.matcher(mail).matches()) throw fieldErr(422, "username", "Enter a valid e-mail address");
            if (byName(mail) != null) throw fieldErr(409, "username", "This e-mail is already registered");
            a.user.addProperty("username", mail.toLowerCase(Locale.ROOT));
        }
        if (pw != null) {
            if (pw.length() < 6) throw fieldErr(422, "password", "The password needs at least 6 characters");
            if (!pw.equals(str(b, "password_repeat"))) throw fieldErr(422, "password_repeat", "The passwords differ");
            a.password = pw;
        }
        for (String k : new String[]{"full_name", "nickname", "phone", "avatar", "gender", "birth_date", "registration_step",
                "push_allowed", "news_subscription", "lockscreen_on"})
            if (b.has(k) && !b.get(k).isJsonNull()) a.user.add(k, b.get(k));
        setFavs(a.user, b.get("favorites"));
        a.user.addProperty("updated_at", now());
        return out(a);
    }

    /** Stores the multipart part "image" as the user's avatar, whose URL under img/avatars/ the app loads. */
    Object avatar(Req r) {
        Acct a = r.me();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(Objects.toString(r.ex.getRequestHeaders().getFirst("Content-Type"), ""));
        String s = new String(r.raw, ISO_8859_1);
        int part = s.indexOf("name=\"image\"");
        if (!bm.find() || part < 0) throw fieldErr(422, "image", "Send the image as the multipart part \"image\"");
        int from = s.indexOf("\r\n\r\n", part) + 4, to = s.indexOf("\r\n--" + bm.group(1), from);
        if (from < 4 || to <= from) throw fieldErr(422, "image", "Empty image");
        String path = "avatars/" + id(a.user) + "-" + (++seq) + ".jpg";
        uploads.put(path, Arrays.copyOfRange(r.raw, from, to));
        a.user.addProperty("avatar", url() + "/img/" + path);
        return out(a);
    }

    Object favorite(Req r, boolean add) {
        Acct a = r.me();
        if (!FAV.contains(r.p(1))) throw err(404, "Unknown favourite type " + r.p(1));
        JsonArray l = a.user.getAsJsonObject("favorites").getAsJsonArray(r.p(1));
        JsonPrimitive id = new JsonPrimitive(add ? str(find(r.p(1), r.p(2)), r.p(1).equals("countries") ? "code" : "id") : r.p(2));
        if (!add) l.remove(id);
        else if (!l.contains(id)) l.add(id);
        return out(a);
    }

    void setFavs(JsonObject u, JsonElement e) {
        if (e instanceof JsonObject) for (String k : FAV)
            if (e.getAsJsonObject().get(k) instanceof JsonArray) u.getAsJsonObject("favorites").add(k, GSON.toJsonTree(strs(e.getAsJsonObject().get(k))));
    }

    // ---- feed tabs (user categories)

    String[] tabType(String type) {
        for (String[] t : TABS) if (t[0].equals(type)) return t;
        throw fieldErr(422, "type", "Unknown tab type " + type);
    }

    JsonObject tab(Acct a, String id) {
        for (JsonObject t : a.tabs) if (id.equals(str(t, "id"))) return t;
        throw err(404, "Unknown tab " + id);
    }

    /** Checks what the tab shows and fills its title and colours from it. */
    void fillTab(Acct a, JsonObject t) {
        String[] d = tabType(str(t, "type"));
        JsonObject target = null;
        if (d[1] != null) {
            String ref = str(t, d[1]);
            if (ref == null) throw fieldErr(422, d[1], "Required for " + d[0]);
            target = d[2].equals("groups") ? own(a.groups, ref) : d[2].equals("own") ? own(a.sources, ref) : find(d[2], ref);
        }
        // a keyword tab is named by its group
        if (str(t, "title") == null || "groups".equals(d[2])) t.addProperty("title", target == null ? "Digest" : str(target, "title"));
        for (String k : new String[]{"gradient_start_color", "gradient_end_color"})
            if (str(t, k) == null && str(target, k) != null) t.addProperty(k, str(target, k));
    }

    String tabKey(JsonObject t) {
        String[] d = tabType(str(t, "type"));
        return d[0] + "|" + (d[1] == null ? "" : str(t, d[1]));
    }

    /** A new tab goes last; a tab showing the same thing as an existing one gives that one. */
    JsonObject addTab(Acct a, JsonObject t) {
        fillTab(a, t);
        for (JsonObject x : a.tabs) if (tabKey(x).equals(tabKey(t))) return x;
        t.addProperty("id", ++seq);
        t.addProperty("order", a.tabs.size() + 1);
        a.tabs.add(t);
        return t;
    }

    /** Replaces the tabs: known ones keep their ids, then all are ordered 1..n as listed. */
    List<JsonObject> setTabs(Acct a, JsonElement e) {
        if (!e.isJsonArray()) throw err(400, "JSON array expected");
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject t = x.getAsJsonObject().deepCopy(), old = null;
            t.addProperty("order", l.size() + 1);
            fillTab(a, t);
            for (JsonObject o : a.tabs) if (str(t, "id") != null && str(t, "id").equals(str(o, "id")) || tabKey(o).equals(tabKey(t))) old = o;
            t.addProperty("id", old != null ? old.get("id").getAsInt() : ++seq);
            l.add(t);
        }
        a.tabs.clear();
        a.tabs.addAll(l);
        sortTabs(a.tabs);
        return a.tabs;
    }

    static void sortTabs(List<JsonObject> tabs) {
        tabs.sort(Comparator.comparingInt(t -> t.has("order") ? t.get("order").getAsInt() : Integer.MAX_VALUE));
        for (int i = 0; i < tabs.size(); i++) tabs.get(i).addProperty("order", i + 1);
    }

    Predicate<JsonObject> tabFilter(Acct a, JsonObject t) {
        switch (str(t, "type")) {
            case "DIGEST":
                return digest(a);
            case "CATEGORY":
                Set<String> cats = expand("categories", str(t, "category_id"));
                return x -> inCats(x, cats);
            case "SOURCE":
                return x -> Objects.equals(str(t, "source_id"), str(x, "source"));
            case "REGION":
                Set<String> regions = expand("regions", str(t, "region_id"));
                return x -> regions.contains(regionOf(x));
            case "KEYWORDS":
                List<String> kws = strs(own(a.groups, str(t, "keyword_group_id")).get("keywords"));
                return x -> hasKeyword(x, kws);
            default:
                return x -> false; // own RSS sources are not fetched here
        }
    }

    /** Articles of the favourite categories, sources and regions (all when none), in the favourite countries. */
    Predicate<JsonObject> digest(Acct a) {
        JsonObject f = a.user.getAsJsonObject("favorites");
        Set<String> cats = new HashSet<>();
        for (String c : strs(f.get("categories"))) cats.addAll(expand("categories", c));
        List<String> srcs = strs(f.get("sources")), regions = strs(f.get("regions")), countries = strs(f.get("countries"));
        boolean all = cats.isEmpty() && srcs.isEmpty() && regions.isEmpty();
        return x -> (all || inCats(x, cats) || srcs.contains(str(x, "source")) || regions.contains(regionOf(x)))
                && (countries.isEmpty() || containsIc(countries, str(sourceOf(x), "country_code")));
    }

    String openerKey(JsonObject t) { return "DIGEST".equals(str(t, "type")) ? "0" : Objects.toString(str(t, "category_id"), "0"); }

    /** The newest article of the category ("0": the digest) not yet handed out as opener. */
    Object opener(Req r) {
        Acct a = r.me();
        String c = r.q("category_id") == null ? "0" : r.q("category_id");
        Set<String> cats = "0".equals(c) ? null : expand("categories", id(find("categories", c)));
        List<JsonObject> l = select(a, cats == null ? digest(a) : x -> inCats(x, cats));
        if (l.isEmpty()) throw err(404, "No article for category " + c);
        Set<String> got = a.openers.computeIfAbsent(c, k -> new HashSet<>());
        JsonObject x = l.stream().filter(y -> !got.contains(id(y))).findFirst().orElse(l.get(0)), o = view(a, x);
        if ("true".equals(r.q("mark_received"))) got.add(id(x));
        o.addProperty("opener", true);
        return o;
    }

    Object populated(Req r) {
        Acct a = r.me();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : a.tabs) {
            if (!r.qs("id").isEmpty() && !r.qs("id").contains(str(t, "id"))) continue;
            JsonObject o = t.deepCopy();
            o.add("articles", GSON.toJsonTree(view(a, first(10, select(a, tabFilter(a, t))))));
            l.add(o);
        }
        return l;
    }

    // ---- articles

    List<JsonObject> select(Acct a, Predicate<JsonObject> p) {
        return list("articles").stream().filter(x -> p.test(x) && (a == null || !a.reported.contains(id(x))))
                .sorted(Comparator.comparing((JsonObject x) -> time(str(x, "published"))).reversed()).collect(Collectors.toList());
    }

    /** A page of the matching articles, also filtered by countries[], published_lt and published_lte. */
    List<JsonObject> arts(Req r, Predicate<JsonObject> p, int limit) {
        Acct a = r.opt();
        List<String> cs = r.qs("countries");
        Instant lt = time(r.q("published_lt")), lte = time(r.q("published_lte"));
        return view(a, page(r, select(a, p.and(x -> (cs.isEmpty() || containsIc(cs, str(sourceOf(x), "country_code")))
                && (lt == null || time(str(x, "published")).isBefore(lt)) && (lte == null || !time(str(x, "published")).isAfter(lte)))), limit));
    }

    JsonObject view(Acct a, JsonObject x) {
        JsonObject o = x.deepCopy(), f = a == null ? null : a.feedback.get(id(x));
        if (f != null) for (String k : new String[]{"seen", "liked", "lockscreen_seen"}) if (f.has(k)) o.add(k, f.get(k));
        if (a != null) o.addProperty("saved", a.queue.contains(id(x)));
        return o;
    }

    List<JsonObject> view(Acct a, List<JsonObject> l) { return l.stream().map(x -> view(a, x)).collect(Collectors.toList()); }

    static JsonObject enqueue(Acct a, JsonObject x) {
        a.queue.remove(id(x));
        a.queue.add(id(x));
        return x;
    }

    void feedback(Acct a, String id, JsonObject b) {
        JsonObject f = a.feedback.computeIfAbsent(id(find("articles", id)), k -> obj("seen", 0, "liked", 0));
        if (bool(b.get("seen")) && seen(f) == 0) f.addProperty("seen", System.currentTimeMillis());
        if (b.has("interesting") && !b.get("interesting").isJsonNull()) f.addProperty("liked", bool(b.get("interesting")) ? 1 : -1);
        for (String k : new String[]{"shared", "feed_seen", "lockscreen_seen"}) if (bool(b.get(k))) f.addProperty(k, true);
    }

    static long seen(JsonObject f) { return f.get("seen").getAsLong(); }

    /** The article with up to 5 of the same category (similar) and 5 sharing a keyword (related). */
    Object detail(Req r) {
        Acct a = r.opt();
        JsonObject x = find("articles", r.p(1));
        Set<String> cats = new HashSet<>(strs(x.get("categories")));
        List<String> kws = keywords(x);
        return obj("record", view(a, x), "similar", view(a, first(5, select(a, y -> y != x && inCats(y, cats)))),
                "related", view(a, first(5, select(a, y -> y != x && keywords(y).stream().anyMatch(kws::contains)))));
    }

    Object search(Req r) {
        String q = lc(r.q("query")).trim();
        if (q.isEmpty()) throw fieldErr(422, "query", "Required");
        Predicate<JsonObject> m = o -> lc(str(o, "title")).contains(q);
        List<JsonObject> cats = fav(r.opt(), "categories", filter(list("categories"), m));
        Set<String> kws = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject x : list("articles")) for (String k : keywords(x)) if (lc(k).contains(q)) kws.add(k);
        return obj("articles", arts(r, x -> m.test(x) || lc(str(x, "description")).contains(q), 20),
                "categories", filter(cats, StubServer::isTop), "subcategories", filter(cats, c -> !isTop(c)),
                "sources", fav(r.opt(), "sources", filter(list("sources"), s -> m.test(s) && inCountries(s, r.qs("countries")))), "keywords", kws);
    }

    JsonObject sourceOf(JsonObject x) { return opt("sources", str(x, "source")); }

    String regionOf(JsonObject x) { return str(x, "region_id") != null ? str(x, "region_id") : str(sourceOf(x), "region_id"); }

    static boolean inCats(JsonObject x, Set<String> cats) {
        for (String c : strs(x.get("categories"))) if (cats.contains(c)) return true;
        return false;
    }

    static List<String> keywords(JsonObject x) {
        List<String> l = new ArrayList<>();
        if (x.get("keywords") instanceof JsonArray) for (JsonElement k : x.getAsJsonArray("keywords"))
            if (k.isJsonObject() && str(k.getAsJsonObject(), "keyword") != null) l.add(str(k.getAsJsonObject(), "keyword"));
        return l;
    }

    /** A keyword matches the article's keywords or appears in its title or description. */
    static boolean hasKeyword(JsonObject x, Collection<String> kws) {
        String text = lc(str(x, "title")) + " " + lc(str(x, "description"));
        for (String k : kws) if (text.contains(lc(k)) || containsIc(keywords(x), k)) return true;
        return false;
    }

    static boolean inTrend(JsonObject t, JsonObject x) {
        return hasKeyword(x, t.has("keywords") ? strs(t.get("keywords")) : Collections.singletonList(str(t, "title")));
    }

    JsonObject group(Acct a, String id) {
        for (JsonObject g : a != null ? a.groups : list("keyword_groups")) if (id.equals(str(g, "id"))) return g;
        throw err(404, "Unknown keyword group " + id);
    }

    static JsonObject keywordGroup(JsonObject b) {
        Map<String, List<String>> e = new LinkedHashMap<>();
        List<String> kws = strs(b.get("keywords")).stream().map(String::trim).filter(k -> !k.isEmpty()).collect(Collectors.toList());
        if (str(b, "title") == null) add(e, "title", "Required");
        if (kws.isEmpty()) add(e, "keywords", "Add at least one keyword");
        if (!e.isEmpty()) throw new Http(422, e);
        return obj("title", str(b, "title"), "keywords", kws);
    }

    /** Adds (old == null) or changes one of the user's own sources; 409 for an URL already known. */
    Object ownSource(Acct a, JsonObject b, JsonObject old) {
        Map<String, List<String>> e = new LinkedHashMap<>();
        // an edit may leave the URL out: the source keeps its own
        String url = old != null && str(b, "rss_link") == null ? str(old, "rss_link") : str(b, "rss_link"), title = str(b, "title"), cat = str(b, "category_id");
        if (url == null || !url.matches("(?i)https?://[^\\s/]+\\.[^\\s/]+(/\\S*)?")) add(e, "rss_link", "Enter a valid URL");
        if (title == null) add(e, "title", "Required");
        if (opt("categories", cat) == null) add(e, "category_id", "Choose a category");
        if (!e.isEmpty()) throw new Http(422, e);
        JsonObject conflict = obj("code", "resource_exists", "message", "This source already exists"), s = old;
        for (JsonObject x : a.sources) if (x != old && sameUrl(url, str(x, "rss_link"))) throw new Http(409, conflict);
        for (JsonObject x : list("sources")) if (sameUrl(url, str(x, "rss_link"))) conflict.add("with_resource", x);
        if (conflict.has("with_resource")) throw new Http(409, conflict);
        if (old == null) a.sources.add(s = obj("id", "u" + (++seq), "resource_id", "u" + seq, "my_source", true, "state", 1));
        s.addProperty("title", title);
        s.addProperty("rss_link", url);
        s.addProperty("category_id", cat);
        s.add("categories", GSON.toJsonTree(Collections.singletonList(cat)));
        return s;
    }

    static boolean sameUrl(String a, String b) { return b != null && a.replaceAll("/+$", "").equalsIgnoreCase(b.replaceAll("/+$", "")); }

    // ---- weather: the forecast nearest to lat/lon, its items dated from now on

    Object weather(Req r, boolean daily) {
        // Any APPID value passes here, and only a missing one gets the 401. OpenWeather also
        // rejects keys it does not know with that status.
        if (r.q("APPID") == null) throw new Http(401, obj("cod", 401, "message", "Invalid API key"));
        double lat, lon, best = Double.MAX_VALUE;
        try {
            lat = Double.parseDouble(r.q("lat"));
            lon = Double.parseDouble(r.q("lon"));
        } catch (RuntimeException e) {
            throw err(400, "lat and lon required");
        }
        JsonObject f = null;
        // The forecast is the data file's entry nearest to lat/lon by squared difference in
        // degrees, not one computed for the point. Every location nearest the same entry gets the
        // same readings.
        for (JsonObject x : list("forecasts")) {
            double d = Math.pow(lat - x.get("lat").getAsDouble(), 2) + Math.pow(lon - x.get("lon").getAsDouble(), 2);
            if (d < best) {
                best = d;
                f = x;
            }
        }
        if (f == null) throw err(404, "No forecast data");
        JsonArray items = f.getAsJsonArray(daily ? "daily" : "hourly"), l = new JsonArray();
        // Only dt is made fresh; the readings are the file's and are the same on every call.
        // Hourly items start at the next 3-hour boundary, so 10:40 UTC gives 12:00 and then 15:00.
        // Daily items start at noon UTC of the current day.
        long now = System.currentTimeMillis() / 1000, step = daily ? 86400 : 10800;
        long start = daily ? now / step * step + 43200 : (now / step + 1) * step;
        // Parameters such as units and lang are never read, so replies keep the file's units,
        // unlike OpenWeather, which converts them. cnt can only shorten the file's list.
        for (int i = 0; i < Math.min(r.qi("cnt", items.size()), items.size()); i++) {
            JsonObject it = items.get(i).getAsJsonObject().deepCopy();
            it.addProperty("dt", start + i * step);
            l.add(it);
        }
        // Replies hold only list, plus city for the 3-hour forecast. OpenWeather's replies also
        // carry cod and cnt, and its daily forecast includes a city too.
        return daily ? obj("list", l) : obj("list", l, "city", obj("name", str(f, "city")));
    }

    // ---- helpers

    List<JsonObject> list(String k) {
        List<JsonObject> l = new ArrayList<>();
        if (data.get(k) instanceof JsonArray) for (JsonElement e : data.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String k, String id) {
        for (JsonObject o : list(k)) if (id != null && id.equalsIgnoreCase(str(o, k.equals("countries") ? "code" : "id"))) return o;
        throw err(404, "Unknown " + k + " " + id);
    }

    JsonObject opt(String k, String id) {
        try {
            return find(k, id);
        } catch (Http e) {
            return null;
        }
    }

    static JsonObject own(List<JsonObject> l, String id) {
        for (JsonObject o : l) if (Objects.equals(id, str(o, "id"))) return o;
        throw err(404, "Unknown id " + id);
    }

    /** The id with the ids of everything below it (parent_id). */
    Set<String> expand(String k, String id) {
        Set<String> s = new HashSet<>(Collections.singleton(id));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject o : list(k)) if (s.contains(str(o, "parent_id")) && s.add(str(o, "id"))) grew = true;
        }
        return s;
    }

    List<JsonObject> fav(Acct a, String k, List<JsonObject> l) {
        List<String> f = a == null ? Collections.emptyList() : strs(a.user.getAsJsonObject("favorites").get(k));
        return l.stream().map(x -> {
            JsonObject o = x.deepCopy();
            o.addProperty("favorite", f.contains(str(x, "id")));
            return o;
        }).collect(Collectors.toList());
    }

    static boolean isTop(JsonObject c) { return str(c, "parent_id") == null || "0".equals(str(c, "parent_id")); }

    static boolean inCountries(JsonObject o, List<String> cs) {
        if (cs.isEmpty() || !o.has("countries") && str(o, "country_code") == null) return true;
        for (String c : o.has("countries") ? strs(o.get("countries")) : Collections.singletonList(str(o, "country_code")))
            if (containsIc(cs, c)) return true;
        return false;
    }

    static boolean containsIc(Collection<String> l, String s) {
        for (String x : l) if (x.equalsIgnoreCase(s)) return true;
        return false;
    }

    static <T> List<T> filter(List<T> l, Predicate<T> p) { return l.stream().filter(p).collect(Collectors.toList()); }

    static <T> List<T> first(int n, List<T> l) { return new ArrayList<>(l.subList(0, Math.min(n, l.size()))); }

    static <T> List<T> page(Req r, List<T> l, int def) {
        int limit = r.qi("limit", def), page = Math.max(1, r.qi("page", 1));
        long from = (long) (page - 1) * (limit > 0 ? limit : def);
        return from >= l.size() ? new ArrayList<>() : first(limit > 0 ? limit : def, l.subList((int) from, l.size()));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    static String id(JsonObject o) { return str(o, "id"); }

    static List<String> strs(JsonElement e) {
        List<String> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) l.add(x.getAsString());
        return l;
    }

    static boolean bool(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return false;
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsInt() != 0;
        return "true".equalsIgnoreCase(e.getAsString()) || "1".equals(e.getAsString());
    }

    static String lc(String s) { return s == null ? "" : s.toLowerCase(Locale.ROOT); }

    static Instant time(String s) {
        try {
            return s == null ? null : OffsetDateTime.parse(s).toInstant();
        } catch (RuntimeException e) {
            throw err(400, "Not an ISO-8601 time: " + s);
        }
    }

    static LocalDate date(String s) {
        try {
            return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void add(Map<String, List<String>> e, String field, String message) {
        e.computeIfAbsent(field, k -> new ArrayList<>()).add(message);
    }

    static JsonObject msg(String message) { return obj("message", message); }

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String now() { return ISO.format(Instant.now()); }

    static Http err(int code, String message) { return new Http(code, msg(message)); }

    /** Field errors as the app's *Error classes read them: {"field": ["message"]}. */
    static Http fieldErr(int code, String field, String message) {
        Map<String, List<String>> e = new LinkedHashMap<>();
        add(e, field, message);
        return new Http(code, e);
    }
}

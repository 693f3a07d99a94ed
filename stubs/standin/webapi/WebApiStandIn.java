// Stand-in for the app's remote web API (the server behind WWEMWebservice). It is a small local
// server for tests and tries: loopback only, state in memory. Point the app at it with the system
// property wwem.host (see WWEMWebservice.getHOST), e.g. -Dwwem.host=http://127.0.0.1:8099
// Licence: every activation code is refused; no member gets an order or an expiry date unless a
// test calls grantOrder/setExpiry. Members exist only when seeded (seedMember or main's --member).
package standin.webapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebApiStandIn {

    public static final String HOST_PROPERTY = "wwem.host";
    static final String PREFIX = "/mobile/api/v1";

    /** Lists exchanged by the point/user sync calls, each keyed by record id. */
    static final List<String> USER_LISTS = Arrays.asList("favoriteActivities", "favoriteFoods",
            "memberActivities", "activityTrackers", "memberFoods", "recentFoods", "recentActivities",
            "scannedFoods", "foodTrackers", "pointTrackerContexts", "memberMeals");
    /** Catalogue lists of the base sync; the stand-in holds no catalogue, so they stay empty. */
    static final List<String> BASE_LISTS = Arrays.asList("foods", "activities", "recipes", "meals", "uoms");

    /** userInfo fields the client reads as strings, ints or longs (others pass through). */
    static final Set<String> STR = new HashSet<>(Arrays.asList("cpf", "email", "birthday", "gender", "height",
            "goalWeight", "dailyPoint", "weeklyPoint", "firstName", "lastName", "stateId", "cityId", "neighborhood",
            "zipCode", "mode", "language", "expressReason"));
    static final Set<String> INT = new HashSet<>(Arrays.asList("maintance", "trackDay", "firstLoseWeight",
            "showOnlyPowerFood", "pointPriority", "rememberEmail", "rememberLastScreen", "meetingDayOfWeek",
            "askedSelectWeightMode", "dptChanged", "onlyBreastMilk", "nursing", "fit_points_goal",
            "change_fit_points", "orderActive"));
    static final Set<String> LONG = new HashSet<>(Arrays.asList("expirationDate", "weekDate", "dateOfWeekDate",
            "gettingStartFinishDate", "firstSimpleStartDate"));
    static final Set<String> NUMERIC = new HashSet<>(Arrays.asList("gender", "weight", "height", "goalWeight",
            "dailyPoint", "weeklyPoint", "stateId", "cityId", "neighborhood", "mode"));
    /** Profile fields a client may change; licence fields, e-mail, CPF and password are not among them. */
    static final Set<String> EDITABLE = new HashSet<>(Arrays.asList("birthday", "gender", "weight", "height",
            "goalWeight", "dailyPoint", "weeklyPoint", "firstName", "lastName", "stateId", "cityId", "neighborhood",
            "zipCode", "mode", "language", "expressReason", "maintance", "trackDay", "firstLoseWeight",
            "showOnlyPowerFood", "pointPriority", "rememberEmail", "rememberLastScreen", "meetingDayOfWeek",
            "askedSelectWeightMode", "dptChanged", "onlyBreastMilk", "nursing", "fit_points_goal",
            "change_fit_points", "weekDate", "dateOfWeekDate", "timezoneId"));
    /** syncUserInfo field -> profile field; each carries a last-modified date (field + "LMD"). */
    static final String[][] SYNCED = {{"maintance", "maintance"}, {"dpt", "dailyPoint"}, {"mode", "mode"},
            {"goalWeight", "goalWeight"}, {"askedSelectWeightMode", "askedSelectWeightMode"}};
    static final String[] REMINDER = {"favoritePrompt", "weightInDay", "weight", "breakfast", "lunch", "dinner",
            "meeting", "endOfDay", "drinkingOne", "drinkingTwo", "drinkingThree", "drinkingFour", "drinkingFive",
            "drinkingSix"};

    static class Rec {
        JsonObject o;
        long stamp;

        Rec(JsonObject o, long stamp) {
            this.o = o;
            this.stamp = stamp;
        }
    }

    static class Member {
        long id;
        String password;
        JsonObject profile = new JsonObject();
        JsonObject lmd = new JsonObject();
        JsonObject reminder = new JsonObject();
        Map<String, LinkedHashMap<Long, Rec>> lists = new HashMap<>();
        LinkedHashMap<Long, Rec> weights = new LinkedHashMap<>();

        LinkedHashMap<Long, Rec> list(String name) {
            return lists.computeIfAbsent(name, k -> new LinkedHashMap<>());
        }
    }

    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Member> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private long clock;
    private long nextMemberId = 1;
    private String notice;
    private String noticeUrl;

    /** @param port TCP port on 127.0.0.1; 0 picks a free one (see getPort after start). */
    public WebApiStandIn(int port) {
        this.requestedPort = port;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-webapi");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the wwem.host system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // ---- seeding, for tests and tries only ----

    public void seedMember(String email, String password) {
        seedMember(email, password, "", email.contains("@") ? email.substring(0, email.indexOf('@')) : email);
    }

    /** Adds a member with no order and no expiry date, as a new account before getting started. */
    public synchronized void seedMember(String email, String password, String cpf, String firstName) {
        Member m = new Member();
        m.id = nextMemberId++;
        m.password = password;
        JsonObject p = m.profile;
        p.addProperty("cpf", cpf);
        p.addProperty("email", email);
        p.addProperty("firstName", firstName);
        p.addProperty("lastName", "");
        p.addProperty("birthday", "");
        p.addProperty("zipCode", "");
        p.addProperty("language", "pt_BR");
        p.addProperty("expressReason", "");
        p.addProperty("gender", 2);
        for (String k : new String[]{"height", "goalWeight", "dailyPoint", "weeklyPoint", "stateId",
                "cityId", "neighborhood", "mode", "expirationDate", "gettingStartFinishDate", "firstSimpleStartDate"}) {
            p.addProperty(k, 0);
        }
        for (String k : INT) {
            p.addProperty(k, 0);
        }
        p.addProperty("weight", 0.0f);
        p.addProperty("weekDate", -1);
        p.addProperty("dateOfWeekDate", -1);
        for (String[] s : SYNCED) {
            m.lmd.addProperty(s[0], 0L);
        }
        m.reminder.addProperty("favoritePrompt", 0);
        m.reminder.addProperty("weightInDay", 0);
        // Hours as the app stores them: 1..24, 12 for midnight and 24 for noon.
        int[] hours = {8, 8, 24, 19, 9, 21, 8, 10, 24, 14, 16, 18};
        for (int i = 2; i < REMINDER.length; i++) {
            m.reminder.addProperty(REMINDER[i] + "Hour", hours[i - 2]);
            m.reminder.addProperty(REMINDER[i] + "Minute", 0);
            m.reminder.addProperty(REMINDER[i] + "Sound", 0);
            m.reminder.addProperty(REMINDER[i] + "Enabled", 0);
        }
        members.put(email.trim().toLowerCase(), m);
    }

    /** Gives a seeded member an active order ending at expiryMillis. */
    public synchronized void grantOrder(String email, long expiryMillis) {
        Member m = seeded(email);
        m.profile.addProperty("orderActive", 1);
        m.profile.addProperty("expirationDate", expiryMillis);
    }

    /** Gives a seeded member an activation-code expiry date without an order. */
    public synchronized void setExpiry(String email, long expiryMillis) {
        seeded(email).profile.addProperty("expirationDate", expiryMillis);
    }

    /**
     * Sets one profile field (the userInfo names), e.g. fit_points_goal, or gettingStartFinishDate
     * for a member who has done getting started; not the licence fields.
     */
    public synchronized void setProfile(String email, String field, Object value) {
        if (!EDITABLE.contains(field) && !field.equals("gettingStartFinishDate") && !field.equals("firstSimpleStartDate")) {
            throw new IllegalArgumentException("not an editable profile field: " + field);
        }
        seeded(email).profile.add(field, gson.toJsonTree(value));
    }

    /** Copies of the records a member's list holds (e.g. favoriteFoods, memberMeals, foodTrackers). */
    public synchronized List<JsonObject> records(String email, String list) {
        List<JsonObject> out = new ArrayList<>();
        for (Rec r : seeded(email).list(list).values()) {
            out.add(r.o.deepCopy());
        }
        return out;
    }

    /** A weigh-in the member made before (e.g. on the website) for the week starting at weekDate. */
    public synchronized void seedWeight(String email, long weekDate, float weight) {
        JsonObject w = new JsonObject();
        w.addProperty("weekDate", weekDate);
        w.addProperty("dateOfWeekDate", weekDate);
        w.addProperty("enterDate", weekDate);
        w.addProperty("weight", weight);
        w.addProperty("milestonType", 0);
        putWeight(seeded(email), w, new HashSet<>(), new HashSet<>());
    }

    /** The weights a member's weight tracker holds, by week date (-1 empty week, -2 deleted). */
    public synchronized Map<Long, Float> weights(String email) {
        Map<Long, Float> out = new LinkedHashMap<>();
        for (Map.Entry<Long, Rec> e : seeded(email).weights.entrySet()) {
            out.put(e.getKey(), e.getValue().o.get("weight").getAsFloat());
        }
        return out;
    }

    /** A member's stored profile field (the userInfo names), or null when unset. */
    public synchronized JsonElement profile(String email, String field) {
        JsonElement e = seeded(email).profile.get(field);
        return e == null ? null : e.deepCopy();
    }

    /** A member's stored reminder setting, e.g. breakfastHour (hours 1..24, 12 midnight, 24 noon). */
    public synchronized int reminder(String email, String field) {
        return seeded(email).reminder.get(field).getAsInt();
    }

    /** The notice getBackEndMessage answers with (null for none). */
    public synchronized void setNotice(String message, String url) {
        notice = message;
        noticeUrl = url;
    }

    private Member seeded(String email) {
        Member m = members.get(email.trim().toLowerCase());
        if (m == null) {
            throw new IllegalArgumentException("no member " + email);
        }
        return m;
    }

    // ---- HTTP ----

    static class Fail extends Exception {
        final String code;
        JsonObject extra;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        String reply;
        try {
            String body = read(ex.getRequestBody());
            synchronized (this) {
                reply = gson.toJson(route(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                        ex.getRequestHeaders().getFirst("token"), body));
            }
        } catch (Fail f) {
            JsonObject e = error(f.code, f.getMessage());
            if (f.extra != null) {
                f.extra.entrySet().forEach(en -> e.add(en.getKey(), en.getValue()));
            }
            reply = gson.toJson(e);
        } catch (RuntimeException r) {
            reply = gson.toJson(error("100002", "Pedido inválido."));
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject error(String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("status", 0);
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        e.add("error", err);
        return e;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            bo.write(b, 0, n);
        }
        return bo.toString("UTF-8");
    }

    private JsonObject route(String verb, String path, String token, String body) throws Fail {
        if (!path.startsWith(PREFIX)) {
            throw new Fail("100004", "Caminho desconhecido.");
        }
        path = path.substring(PREFIX.length());
        JsonObject in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String[] seg = path.split("/");
        String call = verb + " " + path;
        switch (call) {
            case "POST /authenticate":
                return authenticate(in);
            case "POST /check-cpf":
                return checkCpf(in);
            case "POST /check-activation-code":
            case "POST /bind-activation-code":
            case "POST /sign-up":
                throw new Fail("100401", "Código de ativação inválido.");
            case "POST /check-email":
                return checkEmail(in);
            case "POST /getBackEndMessage":
                return backEndMessage();
            case "POST /retrieve-password":
            case "POST /retrieve-email":
                return retrieve(in);
            default:
                break;
        }
        if ("GET".equals(verb) && path.startsWith("/check-zip-code/") && seg.length == 3) {
            return zipCode(seg[2]);
        }
        Member m = token == null ? null : tokens.get(token);
        if (m == null) {
            throw new Fail("100001", "Sessão expirada. Entre novamente.");
        }
        switch (call) {
            case "GET /user/token":
                return ok();
            case "GET /user/info":
                return with("userInfo", userInfo(m));
            case "PUT /user/info":
                return updateBaseInfo(m, in);
            case "PUT /user/mode":
                setField(m, "mode", in.get("mode"));
                return with("token", new JsonPrimitive(token));
            case "PUT /user/settings":
                return updateSettings(m, in);
            case "PUT /user/settings/first-lose-weight":
                setField(m, "firstLoseWeight", in.get("firstLoseWeight"));
                return ok();
            case "PUT /user/sync":
                return syncUserInfo(m, in);
            case "PUT /user/timezone":
                setField(m, "timezoneId", in.get("timezoneId"));
                return ok();
            case "PUT /user/reset-password":
                return resetPassword(m, in);
            case "GET /user/reminder/settings":
                JsonObject r = m.reminder.deepCopy();
                r.addProperty("userId", m.id);
                return with("reminder", r);
            case "PUT /user/reminder/settings":
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (m.reminder.has(e.getKey()) && !e.getValue().isJsonNull()) {
                        m.reminder.addProperty(e.getKey(), e.getValue().getAsInt());
                    }
                }
                return ok();
            case "PUT /weights":
            case "PUT /points":
            case "PUT /points/daily":
                for (String k : new String[]{"goalWeight", "dailyPoint", "weeklyPoint"}) {
                    setField(m, k, in.get(k));
                }
                return ok();
            case "POST /weights/trackers":
            case "PUT /weights/trackers":
                putWeight(m, in, new HashSet<>(), new HashSet<>());
                return ok();
            case "PUT /weights/trackers/sync":
                return syncWeights(m, in);
            case "PUT /points/user/sync":
                return syncLists(m, in, USER_LISTS, false);
            case "PUT /points/base/sync":
                return syncLists(m, in, BASE_LISTS, false);
            case "PUT /points/sync":
                return syncLists(m, in, USER_LISTS, true);
            case "POST /user/favorites":
                return addFavorite(m, in);
            case "POST /user/foods":
            case "PUT /user/foods":
                return with("food", single(save(m, "memberFoods", in, "foodType", "type"), true));
            case "POST /user/activities":
                return with("memberActivity", single(save(m, "memberActivities", in, "note", "description"), true));
            case "POST /activities/trackers":
            case "PUT /activities/trackers":
                in.add("weight", m.profile.get("weight"));
                return with("activityTracker", single(save(m, "activityTrackers", in, "activityType", "type"), true));
            case "POST /foods/trackers":
            case "PUT /foods/trackers":
                return with("foodTracker", single(save(m, "foodTrackers", in, null, null), true));
            case "POST /meals/user/simple-start/meamber-meals/":
                return with("memberMeal", single(save(m, "memberMeals", in, null, null), true));
            case "PUT /user/meal-progresses/ios":
                return mealProgresses(m, in);
            default:
                break;
        }
        if ("DELETE".equals(verb)) {
            if (path.startsWith("/user/favorites/type/") && seg.length == 6) {
                return deleteFavorite(m, seg[4], seg[5]);
            }
            String list = path.startsWith("/user/foods/") ? "memberFoods"
                    : path.startsWith("/user/activities/") ? "memberActivities"
                    : path.startsWith("/activities/trackers/") ? "activityTrackers"
                    : path.startsWith("/meals/user/simple-start/meamber-meals/") ? "memberMeals" : null;
            if (list != null) {
                archive(m.list(list).get(idOf(seg[seg.length - 1])));
                return ok();
            }
        }
        throw new Fail("100004", "Caminho desconhecido.");
    }

    // ---- account ----

    private JsonObject authenticate(JsonObject in) throws Fail {
        Member m = members.get(str(in, "email").trim().toLowerCase());
        if (m == null) {
            throw new Fail("100101", "Usuário não encontrado.");
        }
        if (!m.password.equals(str(in, "password"))) {
            throw new Fail("100501", "Senha incorreta.");
        }
        long now = System.currentTimeMillis();
        long expiry = m.profile.get("expirationDate").getAsLong();
        if (expiry <= now) {
            Fail f = new Fail("100502", "Seu código de ativação expirou.");
            f.extra = new JsonObject();
            JsonObject user = new JsonObject();
            user.add("firstName", m.profile.get("firstName"));
            f.extra.add("user", user);
            throw f;
        }
        long days = (expiry - now) / 86400000L;
        int warn = m.profile.get("orderActive").getAsInt() == 1 ? 0 : days < 7 ? 1 : days < 14 ? 2 : 0;
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        tokens.put(token.toString(), m);
        JsonObject o = with("token", new JsonPrimitive(token.toString()));
        o.addProperty("beforeExpiration", warn);
        return o;
    }

    private Member byCpf(JsonObject in) {
        String digits = str(in, "cpf").replaceAll("\\D", "");
        for (Member m : members.values()) {
            if (!digits.isEmpty() && digits.equals(m.profile.get("cpf").getAsString().replaceAll("\\D", ""))) {
                return m;
            }
        }
        return null;
    }

    private JsonObject checkCpf(JsonObject in) {
        Member m = byCpf(in);
        JsonObject u = new JsonObject();
        JsonObject p = m == null ? new JsonObject() : userInfo(m);
        u.addProperty("id", m == null ? "0" : "" + m.id);
        u.addProperty("gender", p.has("gender") ? p.get("gender").getAsInt() : 0);
        for (String k : new String[]{"zipCode", "firstName", "lastName", "email", "birthday", "address",
                "cellphone", "telephone", "apartmentNumber", "buildingNumber"}) {
            u.addProperty(k, p.has(k) ? p.get(k).getAsString() : "");
        }
        u.addProperty("stateId", p.has("stateId") ? p.get("stateId").getAsString() : "0");
        u.addProperty("cityId", p.has("cityId") ? p.get("cityId").getAsString() : "0");
        u.addProperty("neighborhoodId", p.has("neighborhood") ? p.get("neighborhood").getAsString() : "0");
        u.addProperty("vehicleCategoryId", "0");
        u.addProperty("vehicleId", "0");
        return with("user", u);
    }

    private JsonObject checkEmail(JsonObject in) throws Fail {
        Member m = members.get(str(in, "email").trim().toLowerCase());
        if (m != null && m != byCpf(in)) {
            throw new Fail("100102", "E-mail já cadastrado.");
        }
        return ok();
    }

    private JsonObject backEndMessage() {
        JsonObject o = ok();
        if (notice != null) {
            o.addProperty("mensagem", notice);
            o.addProperty("urlLink", noticeUrl == null ? "" : noticeUrl);
        }
        return o;
    }

    private JsonObject retrieve(JsonObject in) throws Fail {
        Member m = byCpf(in);
        if (m == null) {
            throw new Fail("100601", "CPF não encontrado.");
        }
        return with("email", m.profile.get("email"));
    }

    private JsonObject zipCode(String zip) throws Fail {
        for (Member m : members.values()) {
            if (zip.replaceAll("\\D", "").equals(m.profile.get("zipCode").getAsString().replaceAll("\\D", ""))
                    && !zip.isEmpty()) {
                JsonObject p = userInfo(m);
                JsonObject o = ok();
                o.addProperty("address", m.profile.has("address") ? m.profile.get("address").getAsString() : "");
                o.add("stateId", p.get("stateId"));
                o.add("cityId", p.get("cityId"));
                o.add("neighborhoodId", p.get("neighborhood"));
                return o;
            }
        }
        throw new Fail("100301", "CEP não encontrado.");
    }

    private JsonObject resetPassword(Member m, JsonObject in) throws Fail {
        if (in.has("oldPassword") && !m.password.equals(str(in, "oldPassword"))) {
            throw new Fail("100501", "Senha incorreta.");
        }
        String pw = in.has("newPassword") ? str(in, "newPassword") : str(in, "password");
        if (pw.isEmpty()) {
            throw new Fail("100002", "Pedido inválido.");
        }
        m.password = pw;
        return ok();
    }

    // ---- profile ----

    /** The profile as the client's UserInfo reads it: each field in the JSON type it expects. */
    private JsonObject userInfo(Member m) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : m.profile.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            if (STR.contains(k)) {
                o.addProperty(k, text(v));
            } else if (INT.contains(k)) {
                o.addProperty(k, (int) Math.round(v.getAsDouble()));
            } else if (LONG.contains(k)) {
                o.addProperty(k, v.getAsLong());
            } else {
                o.add(k, v);
            }
        }
        return o;
    }

    private static String text(JsonElement v) {
        if (v.getAsJsonPrimitive().isNumber()) {
            double d = v.getAsDouble();
            return d == Math.rint(d) ? Long.toString((long) d) : Double.toString(d);
        }
        return v.getAsString();
    }

    /** Sets an editable profile field (null leaves it); the synced ones get a new last-modified date. */
    private void setField(Member m, String key, JsonElement v) {
        if (v == null || v.isJsonNull() || !EDITABLE.contains(key)) {
            return;
        }
        if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) {
            v = new JsonPrimitive(v.getAsBoolean() ? 1 : 0);
        }
        if (INT.contains(key) || LONG.contains(key) || NUMERIC.contains(key)) {
            try {
                v.getAsDouble();
            } catch (RuntimeException notNumber) {
                return;
            }
        }
        m.profile.add(key, v);
        for (String[] s : SYNCED) {
            if (s[1].equals(key)) {
                m.lmd.addProperty(s[0], System.currentTimeMillis());
            }
        }
    }

    private void apply(Member m, JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String k = e.getKey();
            setField(m, k.equals("neighborhoodId") ? "neighborhood" : k.equals("timeZoneId") ? "timezoneId" : k,
                    e.getValue());
        }
    }

    private JsonObject updateBaseInfo(Member m, JsonObject in) {
        apply(m, in);
        long now = tick();
        ZoneId zone = ZoneId.systemDefault();
        try {
            zone = ZoneId.of(m.profile.get("timezoneId").getAsString());
        } catch (RuntimeException ignored) {
            // no or unknown zone: the server's own
        }
        long weekDate = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        JsonObject p = m.profile;
        p.addProperty("weekDate", weekDate);
        p.addProperty("dateOfWeekDate", weekDate);
        p.add("firstLoseWeight", p.get("weight"));
        if (in.has("meetingDayOfWeek") && !in.get("meetingDayOfWeek").isJsonNull()) {
            p.add("trackDay", in.get("meetingDayOfWeek"));
        }
        if (p.get("gettingStartFinishDate").getAsLong() == 0) {
            p.addProperty("gettingStartFinishDate", now);
        }
        JsonObject s = new JsonObject();
        s.addProperty("maintance", (int) Math.round(p.get("maintance").getAsDouble()));
        s.addProperty("firstLoseWeight", p.get("weight").getAsFloat());
        s.addProperty("weekDate", weekDate);
        s.addProperty("trackDay", (int) Math.round(p.get("trackDay").getAsDouble()));
        s.addProperty("gettingStartFinishDate", p.get("gettingStartFinishDate").getAsLong());
        JsonObject o = with("setting", s);
        o.addProperty("currentTime", now);
        return o;
    }

    private JsonObject updateSettings(Member m, JsonObject in) throws Fail {
        String email = str(in, "email").trim();
        String old = m.profile.get("email").getAsString();
        if (!email.isEmpty() && !email.equalsIgnoreCase(old)) {
            if (members.containsKey(email.toLowerCase())) {
                throw new Fail("100102", "E-mail já cadastrado.");
            }
            members.remove(old.toLowerCase());
            members.put(email.toLowerCase(), m);
            m.profile.addProperty("email", email);
        }
        long first = in.has("firstSimpleStartDate") ? in.get("firstSimpleStartDate").getAsLong() : 0;
        in.remove("firstSimpleStartDate");
        apply(m, in);
        // 10 is what the client sends when it has no start date of its own: the server picks it.
        if (m.profile.get("firstSimpleStartDate").getAsLong() < 1 && first >= 1) {
            m.profile.addProperty("firstSimpleStartDate", first > 10 ? first : System.currentTimeMillis());
        }
        return with("userInfo", userInfo(m));
    }

    private JsonObject syncUserInfo(Member m, JsonObject in) {
        JsonObject u = new JsonObject();
        for (String[] s : SYNCED) {
            long theirs = in.has(s[0] + "LMD") ? in.get(s[0] + "LMD").getAsLong() : 0;
            if (in.has(s[0]) && theirs > m.lmd.get(s[0]).getAsLong()) {
                m.profile.add(s[1], in.get(s[0]));
                m.lmd.addProperty(s[0], theirs);
            }
            JsonElement v = m.profile.get(s[1]);
            if (s[0].equals("goalWeight")) {
                u.addProperty(s[0], v.getAsFloat());
            } else {
                u.addProperty(s[0], (int) Math.round(v.getAsDouble()));
            }
            u.add(s[0] + "LMD", m.lmd.get(s[0]));
        }
        for (String k : new String[]{"fit_points_goal", "change_fit_points"}) {
            setField(m, k, in.get(k));
            u.addProperty(k, (int) Math.round(m.profile.get(k).getAsDouble()));
        }
        u.addProperty("orderActive", m.profile.get("orderActive").getAsInt());
        return with("user", u);
    }

    // ---- member records ----

    /** Strictly rising server time: record stamps and currentDate never tie. */
    private long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private static long idOf(String s) throws Fail {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Fail("100003", "Registro não encontrado.");
        }
    }

    private static long date(JsonObject o, String k, long def) {
        JsonElement v = o.get(k);
        if (v == null || v.isJsonNull() || v.getAsString().isEmpty()) {
            return def;
        }
        return v.getAsLong();
    }

    private static long newId(LinkedHashMap<Long, Rec> list, long base) {
        long id = base;
        while (list.containsKey(id)) {
            id++;
        }
        return id;
    }

    /**
     * Creates (no id) or updates (id) one record from a single add/update call. Ids follow the
     * app's epoch-millisecond scheme, starting at the record's created date.
     */
    private JsonObject save(Member m, String name, JsonObject in, String from, String to) throws Fail {
        LinkedHashMap<Long, Rec> list = m.list(name);
        long now = tick();
        JsonObject o;
        long given = in.has("id") && !in.get("id").isJsonNull() ? in.get("id").getAsLong() : 0;
        if (given > 0 && list.containsKey(given)) {
            o = list.get(given).o;
            in.remove("createdDate");
        } else {
            // an unknown id is one the app made offline: it is kept
            o = new JsonObject();
            long created = date(in, "createdDate", date(in, "createDate", now));
            created = created > 0 ? created : now;
            o.addProperty("id", given > 0 ? given : newId(list, created));
            o.addProperty("createdDate", created);
            o.addProperty("archived", 0);
            list.put(o.get("id").getAsLong(), new Rec(o, now));
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("status") && !e.getValue().isJsonNull()) {
                o.add(e.getKey().equals(from) ? to : e.getKey(), e.getValue());
            }
        }
        if (o.has("ingredient")) {
            for (JsonElement i : o.getAsJsonArray("ingredient")) {
                i.getAsJsonObject().add("mealId", o.get("id"));
            }
        }
        o.addProperty("createdDate", date(o, "createdDate", now));
        o.addProperty("lastModifiedDate", now);
        list.get(o.get("id").getAsLong()).stamp = now;
        return o;
    }

    private void archive(Rec r) throws Fail {
        if (r == null) {
            throw new Fail("100003", "Registro não encontrado.");
        }
        r.stamp = tick();
        r.o.addProperty("archived", 1);
        r.o.addProperty("lastModifiedDate", r.stamp);
    }

    /** A record for a single-call reply (dates as numbers) or for a sync list (as strings, but meals). */
    private static JsonObject single(JsonObject o, boolean numbers) {
        JsonObject c = o.deepCopy();
        for (String k : new String[]{"createdDate", "lastModifiedDate"}) {
            if (c.has(k)) {
                c.add(k, numbers ? new JsonPrimitive(c.get(k).getAsLong()) : new JsonPrimitive(c.get(k).getAsString()));
            }
        }
        return c;
    }

    private static String favList(String type) {
        int t = Integer.parseInt(type.trim());
        return t >= 100 && t < 200 ? "favoriteActivities" : "favoriteFoods";
    }

    private static String itemKey(String list) {
        return list.equals("favoriteActivities") ? "activityId" : "foodId";
    }

    private Rec findFavorite(Member m, String list, String itemId, String type, boolean sameType) {
        for (Rec r : m.list(list).values()) {
            if (r.o.get(itemKey(list)).getAsString().equals(itemId)
                    && (!sameType || r.o.get("type").getAsString().equals(type))) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject favoriteReply(Rec r, String list) {
        JsonObject f = new JsonObject();
        f.add("id", r.o.get("id"));
        f.addProperty("itemId", r.o.get(itemKey(list)).getAsString());
        f.addProperty("itemType", r.o.get("type").getAsString());
        f.addProperty("createdDate", r.o.get("createdDate").getAsLong());
        f.addProperty("archived", r.o.get("archived").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("favorite", f);
        return o;
    }

    private JsonObject addFavorite(Member m, JsonObject in) throws Fail {
        String itemId = str(in, "itemId").trim();
        String type = str(in, "itemType").trim();
        if (itemId.isEmpty() || !type.matches("\\d+") || !itemId.matches("\\d+")) {
            throw new Fail("100002", "Pedido inválido.");
        }
        String list = favList(type);
        long now = tick();
        Rec r = findFavorite(m, list, itemId, type, true);
        if (r == null) {
            JsonObject o = new JsonObject();
            o.addProperty("id", newId(m.list(list), now));
            o.addProperty(itemKey(list), Long.parseLong(itemId));
            o.addProperty("type", Integer.parseInt(type));
            o.addProperty("createdDate", now);
            r = new Rec(o, now);
            m.list(list).put(o.get("id").getAsLong(), r);
        }
        r.stamp = now;
        r.o.addProperty("archived", 0);
        r.o.addProperty("lastModifiedDate", now);
        return favoriteReply(r, list);
    }

    private JsonObject deleteFavorite(Member m, String type, String itemId) throws Fail {
        if (!type.matches("\\d+")) {
            throw new Fail("100002", "Pedido inválido.");
        }
        String list = favList(type);
        Rec r = findFavorite(m, list, itemId, type, true);
        // Some screens always send the member-food type when removing a food favourite.
        r = r != null ? r : findFavorite(m, list, itemId, type, false);
        archive(r);
        return favoriteReply(r, list);
    }

    private JsonObject mealProgresses(Member m, JsonObject in) {
        LinkedHashMap<Long, Rec> list = m.list("foodTrackers");
        JsonArray out = new JsonArray();
        JsonArray items = in.has("mealProgresses") ? in.getAsJsonArray("mealProgresses") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject p = e.getAsJsonObject();
            long now = tick();
            long created = date(p, "createdDate", now);
            // An item with an id is one the member unticked; one without is newly ticked.
            boolean untick = p.has("id") && !p.get("id").isJsonNull();
            long id = untick ? p.get("id").getAsLong() : newId(list, created);
            JsonObject o = p.deepCopy();
            o.addProperty("id", id);
            o.addProperty("archived", untick ? 1 : 0);
            o.addProperty("trackerMode", 1);
            o.addProperty("userId", m.id);
            o.addProperty("createdDate", created);
            o.addProperty("lastModifiedDate", now);
            list.put(id, new Rec(o, now));
            out.add(o);
        }
        return with("mealProgresses", out);
    }

    // ---- sync ----

    /** Stores one client record unless the server holds a newer one (then that is sent back). */
    private void merge(Member m, String name, JsonObject vo, Set<Rec> fresh, Set<Rec> echo) {
        LinkedHashMap<Long, Rec> list = m.list(name);
        JsonObject o = vo.deepCopy();
        o.remove("status");
        long now = tick();
        o.addProperty("lastModifiedDate", date(o, "lastModifiedDate", now));
        if (o.has("createdDate")) {
            o.addProperty("createdDate", date(o, "createdDate", now));
        }
        boolean hasId = o.has("id") && !o.get("id").isJsonNull();
        Rec old = hasId ? list.get(o.get("id").getAsLong()) : null;
        if (old == null && name.startsWith("favorite") && o.has(itemKey(name)) && o.has("type")) {
            // the client keys favourites by item and type, so the server's copy keeps its own id
            old = findFavorite(m, name, o.get(itemKey(name)).getAsString(), o.get("type").getAsString(), true);
            if (old != null) {
                o.add("id", old.o.get("id"));
                hasId = true;
            }
        }
        if (old != null && date(old.o, "lastModifiedDate", 0) > o.get("lastModifiedDate").getAsLong()) {
            echo.add(old);
            return;
        }
        if (!hasId) {
            o.addProperty("id", newId(list, now));
        }
        Rec r = new Rec(o, now);
        list.put(o.get("id").getAsLong(), r);
        // a record that got its id here goes back so the client learns it
        (hasId ? fresh : echo).add(r);
    }

    /**
     * Whether a sync reply carries the record: one the client must take back, or one changed since
     * its last sync that it did not send itself.
     */
    private static boolean due(Rec r, long since, Set<Rec> fresh, Set<Rec> echo) {
        return echo.contains(r) || (r.stamp > since && !fresh.contains(r));
    }

    private JsonObject syncLists(Member m, JsonObject in, List<String> lists, boolean withBase) {
        long since = date(in, "lastSyncDate", 0);
        Set<Rec> fresh = new HashSet<>();
        Set<Rec> echo = new HashSet<>();
        for (String name : lists) {
            if (in.has(name) && in.get(name).isJsonArray()) {
                for (JsonElement e : in.getAsJsonArray(name)) {
                    merge(m, name, e.getAsJsonObject(), fresh, echo);
                }
            }
        }
        JsonObject o = ok();
        List<String> all = new ArrayList<>(lists);
        if (withBase) {
            all.addAll(BASE_LISTS);
        }
        for (String name : all) {
            JsonArray a = new JsonArray();
            for (Rec r : m.list(name).values()) {
                if (due(r, since, fresh, echo)) {
                    a.add(single(r.o, name.equals("memberMeals")));
                }
            }
            o.add(name, a);
        }
        o.addProperty("currentDate", tick());
        return o;
    }

    private void putWeight(Member m, JsonObject w, Set<Rec> fresh, Set<Rec> echo) {
        long week = date(w, "weekDate", -1);
        Rec old = m.weights.get(week);
        if (old != null && date(old.o, "enterDate", 0) > date(w, "enterDate", 0)) {
            echo.add(old);
            return;
        }
        JsonObject o = w.deepCopy();
        o.remove("status");
        Rec r = new Rec(o, tick());
        m.weights.put(week, r);
        fresh.add(r);
    }

    private JsonObject syncWeights(Member m, JsonObject in) {
        long since = date(in, "lastSyncDate", 0);
        Set<Rec> fresh = new HashSet<>();
        Set<Rec> echo = new HashSet<>();
        if (in.has("weightTrackers") && in.get("weightTrackers").isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray("weightTrackers")) {
                putWeight(m, e.getAsJsonObject(), fresh, echo);
            }
        }
        List<Rec> send = new ArrayList<>();
        for (Rec r : m.weights.values()) {
            if (due(r, since, fresh, echo)) {
                send.add(r);
            }
        }
        send.sort((a, b) -> Long.compare(date(b.o, "weekDate", 0), date(a.o, "weekDate", 0)));
        JsonArray a = new JsonArray();
        send.forEach(r -> a.add(r.o));
        JsonObject o = with("weightTrackers", a);
        o.addProperty("currentDate", tick());
        return o;
    }

    // ---- helpers ----

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        return o;
    }

    private static JsonObject with(String key, JsonElement v) {
        JsonObject o = ok();
        o.add(key, v);
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement v = o.get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /**
     * Starts the stand-in until the process ends.
     * Arguments: [--port N] (default 8099, 0 = any free port) [--member email:password[:cpf[:firstName]]]...
     * Seeded members get no order and no expiry date.
     */
    public static void main(String[] args) throws IOException {
        int port = 8099;
        List<String[]> seeds = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--member") && i + 1 < args.length) {
                seeds.add(args[++i].split(":", 4));
            } else {
                System.err.println("usage: WebApiStandIn [--port N] [--member email:password[:cpf[:firstName]]]...");
                System.exit(2);
            }
        }
        WebApiStandIn s = new WebApiStandIn(port);
        for (String[] m : seeds) {
            if (m.length < 2) {
                System.err.println("--member needs email:password");
                System.exit(2);
            }
            if (m.length == 2) {
                s.seedMember(m[0], m[1]);
            } else {
                s.seedMember(m[0], m[1], m[2], m.length > 3 ? m[3] : m[0]);
            }
        }
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Web API stand-in on " + s.baseUrl() + PREFIX + " ; run the app with -D"
                + HOST_PROPERTY + "=" + s.baseUrl());
    }
}

// Stand-in for the tenant's REST API server (see the class comment below); it runs in the tests and the start command.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the tenant's event platform server: its REST API (the app's R.string.api,
 * http://127.0.0.1:8089/api/, every method of com.zensanor.api.APIService) and the files it
 * serves under /_uploads/ (profile photos, general info headers, photo frames, uploaded photos).
 *
 * The event (users, sessions, tracks, tags, categories, speakers, general info, belly bar, API
 * settings, beacons, frames) comes from stubs/server/data.json. Every answer is computed from that
 * data and from what the app sent before: login checks email and PIN, registration adds a user,
 * favourites and follows change later lists for that user, and consent, player ids, steps, nearest
 * beacons, check-ins and uploaded photos are kept and can be read back through the static getters.
 *
 * Tests run it in-process: start() (idempotent), reset() (state back to the data file), stop().
 */
public final class TenantApiServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8089;

    /** A copy of this class loaded by another class loader of the same JVM (a plain JUnit test and
     *  a Robolectric sandbox, or two sandboxes) has its own state. The copy that runs the server
     *  writes its token to this system property; a copy that starts later asks it to stop through
     *  STOP_PATH with that token and takes the port over. */
    private static final String TOKEN_PROPERTY = "stubs.server.TenantApiServer.token";
    private static final String STOP_PATH = "/__stop__";
    private static final String TOKEN = UUID.randomUUID().toString();

    private static final Object LOCK = new Object();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer sServer;
    private static ExecutorService sExecutor;
    private static State sState;

    private TenantApiServer() {
    }

    // ---------------------------------------------------------------------------------------
    // Life cycle

    /** Starts the server on 127.0.0.1:8089 unless it already runs; loads the data file once. */
    public static void start() {
        synchronized (LOCK) {
            if (sServer != null) {
                return;
            }
            if (sState == null) {
                sState = new State(loadData());
            }
            try {
                HttpServer server = bind();
                server.createContext("/", TenantApiServer::handle);
                sExecutor = Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "TenantApiServer");
                    thread.setDaemon(true);
                    return thread;
                });
                server.setExecutor(sExecutor);
                server.start();
                sServer = server;
                System.setProperty(TOKEN_PROPERTY, TOKEN);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start the tenant API server on " + HOST + ":" + PORT, e);
            }
        }
    }

    private static HttpServer bind() throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(HOST), PORT);
        try {
            return HttpServer.create(address, 0);
        } catch (BindException e) {
            String owner = System.getProperty(TOKEN_PROPERTY);
            if (owner == null || owner.equals(TOKEN)) {
                throw e;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + STOP_PATH).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-Stop-Token", owner);
            connection.getResponseCode();
            connection.disconnect();
            for (int attempt = 0; ; attempt++) {
                try {
                    return HttpServer.create(address, 0);
                } catch (BindException again) {
                    if (attempt == 50) {
                        throw again;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                        throw again;
                    }
                }
            }
        }
    }

    /** Puts all state back to what the data file says: registered users, follows, favourites,
     *  consent, player ids, steps, beacons, check-ins, uploads and the request log are dropped. */
    public static void reset() {
        synchronized (LOCK) {
            sState = new State(loadData());
        }
    }

    public static void stop() {
        synchronized (LOCK) {
            if (sServer != null) {
                sServer.stop(0);
                if (TOKEN.equals(System.getProperty(TOKEN_PROPERTY))) {
                    System.clearProperty(TOKEN_PROPERTY);
                }
                sServer = null;
            }
            if (sExecutor != null) {
                sExecutor.shutdownNow();
                sExecutor = null;
            }
        }
    }

    public static boolean isRunning() {
        synchronized (LOCK) {
            return sServer != null;
        }
    }

    /** "http://127.0.0.1:8089" (no trailing slash), the site root. */
    public static String getBaseUrl() {
        return "http://" + HOST + ":" + PORT;
    }

    /** "http://127.0.0.1:8089/api/", the Retrofit base URL. */
    public static String getApiUrl() {
        return getBaseUrl() + "/api/";
    }

    private static JsonObject loadData() {
        File file = dataFile();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file.getAbsolutePath(), e);
        }
    }

    /** stubs/server/data.json under the project base dir (Maven's basedir, else the working dir);
     *  the system property tenantApi.data may name another file. */
    private static File dataFile() {
        String override = System.getProperty("tenantApi.data");
        if (override != null) {
            return new File(override);
        }
        String baseDir = System.getProperty("basedir", System.getProperty("user.dir"));
        return new File(new File(baseDir, "stubs/server"), "data.json");
    }

    // ---------------------------------------------------------------------------------------
    // Read-back for tests

    /** Every request so far, as "METHOD /path?query". */
    public static List<String> getRequests() {
        synchronized (LOCK) {
            return new ArrayList<>(state().requests);
        }
    }

    /** The id of the user with this email (case-insensitive), or null. */
    public static Integer getUserId(String email) {
        synchronized (LOCK) {
            JsonObject user = state().userByEmail(email);
            return user == null ? null : user.get("user_id").getAsInt();
        }
    }

    /** A copy of the stored user record (including pin and consent), or null. */
    public static JsonObject getUser(String email) {
        synchronized (LOCK) {
            JsonObject user = state().userByEmail(email);
            return user == null ? null : user.deepCopy();
        }
    }

    public static boolean hasConsented(int userId) {
        synchronized (LOCK) {
            JsonObject user = state().userById(userId);
            return user != null && user.get("hasconsented").getAsInt() == 1;
        }
    }

    /** The last OneSignal player id sent for the user, or null. */
    public static String getPlayerId(int userId) {
        synchronized (LOCK) {
            return state().playerIds.get(userId);
        }
    }

    /** The last step total sent for the user, or null. */
    public static Long getSteps(int userId) {
        synchronized (LOCK) {
            return state().steps.get(userId);
        }
    }

    /** The schedule ids on the user's personal agenda. */
    public static Set<Integer> getFavorites(int userId) {
        synchronized (LOCK) {
            return new LinkedHashSet<>(state().favorites(userId));
        }
    }

    /** The speaker ids the user follows. */
    public static Set<Integer> getFollowedSpeakers(int userId) {
        synchronized (LOCK) {
            return new LinkedHashSet<>(state().followedSpeakers(userId));
        }
    }

    /** The last list of nearest beacon ids sent for the user, or null. */
    public static List<String> getNearestBeacons(int userId) {
        synchronized (LOCK) {
            List<String> ids = state().nearestBeacons.get(userId);
            return ids == null ? null : new ArrayList<>(ids);
        }
    }

    /** Session ids checked in to, in order. */
    public static List<Integer> getCheckIns() {
        synchronized (LOCK) {
            return new ArrayList<>(state().checkIns);
        }
    }

    public static List<UploadedPhoto> getUploadedPhotos() {
        synchronized (LOCK) {
            return new ArrayList<>(state().photos);
        }
    }

    /** One photo received by the upload method. */
    public static final class UploadedPhoto {
        private final String imageId;
        private final int userId;
        private final String fileName;
        private final String contentType;
        private final byte[] bytes;

        UploadedPhoto(String imageId, int userId, String fileName, String contentType, byte[] bytes) {
            this.imageId = imageId;
            this.userId = userId;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String getImageId() {
            return imageId;
        }

        public int getUserId() {
            return userId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getContentType() {
            return contentType;
        }

        public byte[] getBytes() {
            return bytes.clone();
        }
    }

    private static State state() {
        if (sState == null) {
            sState = new State(loadData());
        }
        return sState;
    }

    // ---------------------------------------------------------------------------------------
    // State

    private static final class State {
        final JsonObject data;
        final List<JsonObject> users = new ArrayList<>();
        final Map<Integer, Set<Integer>> favorites = new HashMap<>();
        final Map<Integer, Set<Integer>> followed = new HashMap<>();
        final Map<Integer, String> playerIds = new HashMap<>();
        final Map<Integer, Long> steps = new HashMap<>();
        final Map<Integer, List<String>> nearestBeacons = new HashMap<>();
        final List<Integer> checkIns = new ArrayList<>();
        final List<UploadedPhoto> photos = new ArrayList<>();
        final List<String> requests = new ArrayList<>();
        int nextImageId = 1;

        State(JsonObject data) {
            this.data = data;
            for (JsonElement element : data.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                int id = user.get("user_id").getAsInt();
                if (user.has("favorites")) {
                    for (JsonElement e : user.getAsJsonArray("favorites")) {
                        favorites(id).add(e.getAsInt());
                    }
                }
                if (user.has("followedSpeakers")) {
                    for (JsonElement e : user.getAsJsonArray("followedSpeakers")) {
                        followedSpeakers(id).add(e.getAsInt());
                    }
                }
                users.add(user);
            }
        }

        Set<Integer> favorites(int userId) {
            Set<Integer> set = favorites.get(userId);
            if (set == null) {
                set = new LinkedHashSet<>();
                favorites.put(userId, set);
            }
            return set;
        }

        Set<Integer> followedSpeakers(int userId) {
            Set<Integer> set = followed.get(userId);
            if (set == null) {
                set = new LinkedHashSet<>();
                followed.put(userId, set);
            }
            return set;
        }

        JsonObject userByEmail(String email) {
            if (email == null) {
                return null;
            }
            for (JsonObject user : users) {
                if (user.get("email").getAsString().equalsIgnoreCase(email.trim())) {
                    return user;
                }
            }
            return null;
        }

        JsonObject userById(Integer id) {
            if (id == null) {
                return null;
            }
            for (JsonObject user : users) {
                if (user.get("user_id").getAsInt() == id) {
                    return user;
                }
            }
            return null;
        }

        JsonArray array(String key) {
            return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
        }

        JsonObject find(String arrayKey, String idKey, int id) {
            for (JsonElement element : array(arrayKey)) {
                JsonObject object = element.getAsJsonObject();
                if (object.get(idKey).getAsInt() == id) {
                    return object;
                }
            }
            return null;
        }

        boolean requirePin() {
            return data.has("login") && data.getAsJsonObject("login").get("requirePin").getAsBoolean();
        }
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Raised by a handler to answer with an error: {"success":false,"message":...,"code":...}
     *  (the login screen cuts the text between "message" and "code" out of this shape). */
    private static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final String contentType;
        final byte[] body;

        Request(String method, String path, Map<String, String> query, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
        }

        Map<String, String> form() {
            return parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals(STOP_PATH)
                && TOKEN.equals(exchange.getRequestHeaders().getFirst("X-Stop-Token"))) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            new Thread(TenantApiServer::stop, "TenantApiServer-stop").start();
            return;
        }
        Reply reply;
        try {
            String rawQuery = exchange.getRequestURI().getRawQuery();
            Request request = new Request(
                    exchange.getRequestMethod().toUpperCase(Locale.US),
                    exchange.getRequestURI().getPath(),
                    parseUrlEncoded(rawQuery),
                    exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            synchronized (LOCK) {
                State state = state();
                state.requests.add(request.method + " " + request.path + (rawQuery == null ? "" : "?" + rawQuery));
                try {
                    reply = route(state, request);
                } catch (ApiError e) {
                    reply = error(e.status, e.getMessage());
                }
            }
        } catch (RuntimeException e) {
            reply = error(500, "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.body.length == 0) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        body.addProperty("code", status);
        return Reply.json(status, body);
    }

    private static Reply route(State state, Request request) throws ApiError {
        String path = request.path;
        if (path.startsWith("/_uploads/")) {
            return serveUpload(state, request, path.substring("/_uploads/".length()));
        }
        if (!path.startsWith("/api/")) {
            throw new ApiError(404, "Not found: " + path);
        }
        List<String> segments = new ArrayList<>();
        for (String segment : path.substring("/api/".length()).split("/")) {
            if (!segment.isEmpty()) {
                segments.add(urlDecode(segment));
            }
        }
        String method = request.method;
        int count = segments.size();
        String first = count > 0 ? segments.get(0) : "";

        if (count == 1) {
            switch (first) {
                case "login":
                    requireMethod(method, "POST");
                    return login(state, request.form());
                case "register":
                    requireMethod(method, "POST");
                    return register(state, request.form());
                case "settings":
                    requireMethod(method, "GET");
                    return settings(state);
                case "users":
                    requireMethod(method, "GET");
                    return users(state);
                case "sessions":
                    requireMethod(method, "GET");
                    return sessions(state, queryUserId(request));
                case "tracks":
                    requireMethod(method, "GET");
                    return tracks(state);
                case "categories":
                    requireMethod(method, "GET");
                    return categories(state);
                case "speakers":
                    requireMethod(method, "GET");
                    return speakers(state, queryUserId(request));
                case "general-info":
                    requireMethod(method, "GET");
                    return generalInfo(state);
                case "belly-bar":
                    requireMethod(method, "GET");
                    return bellyBar(state, queryUserId(request));
                case "photo-frames":
                    requireMethod(method, "GET");
                    return photoFrames(state);
                case "beacons":
                    requireMethod(method, "GET");
                    return beacons(state);
                case "beacon-sessions":
                    requireMethod(method, "GET");
                    return beaconSessions(state);
                default:
                    break;
            }
        } else if (first.equals("users") && count >= 2) {
            JsonObject user = state.userById(parseId(segments.get(1), "user"));
            if (user == null) {
                throw new ApiError(404, "No user with id " + segments.get(1) + ".");
            }
            int userId = user.get("user_id").getAsInt();
            if (count == 2) {
                requireMethod(method, "GET");
                return userInfo(user);
            }
            String action = segments.get(2);
            if (count == 3) {
                switch (action) {
                    case "player":
                        requireMethod(method, "POST");
                        return playerId(state, userId, request.form());
                    case "consent":
                        requireMethod(method, "POST");
                        return consent(user);
                    case "photos":
                        requireMethod(method, "POST");
                        return uploadPhoto(state, userId, request);
                    case "nearest-beacons":
                        requireMethod(method, "POST");
                        return nearestBeacons(state, userId, request);
                    case "steps":
                        requireMethod(method, "POST");
                        return steps(state, userId, request.form());
                    default:
                        break;
                }
            } else if (count == 4 && action.equals("favorites")) {
                return favorite(state, userId, method, parseId(segments.get(3), "schedule"));
            } else if (count == 4 && action.equals("speakers")) {
                return follow(state, userId, method, parseId(segments.get(3), "speaker"));
            }
        } else if (first.equals("sessions") && count == 3 && segments.get(2).equals("check-in")) {
            requireMethod(method, "POST");
            return checkIn(state, parseId(segments.get(1), "session"));
        }
        throw new ApiError(404, "Not found: " + path);
    }

    private static void requireMethod(String method, String expected) throws ApiError {
        if (!method.equals(expected)) {
            throw new ApiError(405, method + " is not allowed here.");
        }
    }

    private static int parseId(String text, String what) throws ApiError {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Bad " + what + " id: " + text);
        }
    }

    private static Integer queryUserId(Request request) throws ApiError {
        String value = request.query.get("userID");
        return value == null || value.isEmpty() ? null : parseId(value, "user");
    }

    private static JsonObject ok(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("message", message);
        return body;
    }

    private static JsonObject okWithData(String message, JsonElement data) {
        JsonObject body = ok(message);
        body.add("data", data);
        return body;
    }

    // ---------------------------------------------------------------------------------------
    // Account

    private static Reply login(State state, Map<String, String> form) throws ApiError {
        String email = trimmed(form.get("email"));
        String pin = trimmed(form.get("pin"));
        if (pin.isEmpty()) {
            pin = trimmed(form.get("password"));
        }
        if (email.isEmpty()) {
            throw new ApiError(400, "Please enter your email address.");
        }
        JsonObject user = state.userByEmail(email);
        if (user == null) {
            throw new ApiError(404, "No account was found for that email address.");
        }
        if (state.requirePin()) {
            if (pin.isEmpty()) {
                throw new ApiError(401, "Please enter your PIN.");
            }
            if (!pin.equals(user.get("pin").getAsString())) {
                throw new ApiError(401, "The PIN you entered is incorrect.");
            }
        }
        return Reply.json(200, okWithData("Welcome, " + user.get("first_name").getAsString() + "!", accountData(user)));
    }

    private static JsonObject accountData(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user.get("user_id").getAsInt());
        data.addProperty("attendeetypeid", user.get("attendeetypeid").getAsInt());
        data.addProperty("hasConsented", user.get("hasconsented").getAsInt());
        return data;
    }

    private static Reply register(State state, Map<String, String> form) throws ApiError {
        String firstName = trimmed(form.get("first_name"));
        String lastName = trimmed(form.get("last_name"));
        String email = trimmed(form.get("email"));
        String pin = trimmed(form.get("pin"));
        String company = trimmed(form.get("company"));
        if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty()) {
            throw new ApiError(400, "Please fill in your first name, last name and email address.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "Please enter a valid email address.");
        }
        if (state.requirePin() && pin.isEmpty()) {
            throw new ApiError(400, "Please choose a PIN.");
        }
        if (state.userByEmail(email) != null) {
            throw new ApiError(409, "An account already exists for " + email + ".");
        }
        int nextId = 1;
        for (JsonObject existing : state.users) {
            nextId = Math.max(nextId, existing.get("user_id").getAsInt() + 1);
        }
        JsonObject defaults = state.data.has("registration") ? state.data.getAsJsonObject("registration") : new JsonObject();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", nextId);
        user.addProperty("email", email);
        user.addProperty("pin", pin);
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        user.addProperty("company", company);
        user.addProperty("jobtitle", "");
        user.addProperty("attendee_type", defaults.has("attendee_type") ? defaults.get("attendee_type").getAsString() : "Attendee");
        user.addProperty("attendeetypeid", defaults.has("attendeetypeid") ? defaults.get("attendeetypeid").getAsInt() : 1);
        user.addProperty("user_type", defaults.has("user_type") ? defaults.get("user_type").getAsString() : "attendee");
        user.addProperty("region", defaults.has("region") ? defaults.get("region").getAsString() : "");
        user.addProperty("bio", "");
        user.addProperty("photo", "");
        user.addProperty("beaconid", "");
        user.addProperty("appshare", 1);
        user.addProperty("showmylocation", "0");
        user.addProperty("hideonattendeelist", 0);
        user.addProperty("hasconsented", 0);
        user.addProperty("consentdate", "");
        state.users.add(user);
        return Reply.json(200, okWithData("Registration complete.", accountData(user)));
    }

    private static Reply userInfo(JsonObject user) {
        JsonObject data = publicUser(user);
        data.addProperty("hasConsented", user.get("hasconsented").getAsInt());
        return Reply.json(200, okWithData("User found.", data));
    }

    private static final String[] PUBLIC_USER_KEYS = {
            "user_id", "email", "first_name", "last_name", "company", "jobtitle", "attendee_type", "attendeetypeid",
            "user_type", "region", "bio", "photo", "beaconid", "appshare", "showmylocation", "hideonattendeelist",
            "consentdate"};

    private static JsonObject publicUser(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : PUBLIC_USER_KEYS) {
            if (user.has(key)) {
                out.add(key, user.get(key).deepCopy());
            }
        }
        out.addProperty("hasconsented", String.valueOf(user.get("hasconsented").getAsInt()));
        return out;
    }

    private static Reply settings(State state) {
        JsonArray data = new JsonArray();
        data.add(state.data.getAsJsonObject("settings").deepCopy());
        return Reply.json(200, okWithData("Settings", data));
    }

    private static Reply playerId(State state, int userId, Map<String, String> form) throws ApiError {
        String playerId = trimmed(form.get("player_id"));
        if (playerId.isEmpty()) {
            throw new ApiError(400, "Missing player id.");
        }
        state.playerIds.put(userId, playerId);
        return Reply.json(200, ok("Player id saved."));
    }

    private static Reply consent(JsonObject user) {
        user.addProperty("hasconsented", 1);
        user.addProperty("consentdate", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss Z", Locale.US).format(new Date()));
        return Reply.json(200, okWithData("Consent recorded.", accountData(user)));
    }

    private static Reply users(State state) {
        List<JsonObject> sorted = new ArrayList<>(state.users);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byLast = a.get("last_name").getAsString().compareToIgnoreCase(b.get("last_name").getAsString());
                return byLast != 0 ? byLast : a.get("first_name").getAsString().compareToIgnoreCase(b.get("first_name").getAsString());
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject user : sorted) {
            data.add(publicUser(user));
        }
        return Reply.json(200, okWithData("Users", data));
    }

    // ---------------------------------------------------------------------------------------
    // Agenda

    private static Reply sessions(State state, Integer userId) {
        Set<Integer> favorites = userId == null ? Collections.<Integer>emptySet() : state.favorites(userId);
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement element : state.array("sessions")) {
            sorted.add(element.getAsJsonObject());
        }
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(sessionTime(a.get("start_time").getAsString()), sessionTime(b.get("start_time").getAsString()));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject source : sorted) {
            int scheduleId = source.get("schedule_id").getAsInt();
            boolean onAgenda = favorites.contains(scheduleId);
            JsonObject track = source.has("trackID") ? state.find("tracks", "trackID", source.get("trackID").getAsInt()) : null;

            JsonArray tags = new JsonArray();
            for (JsonElement name : source.getAsJsonArray("tags")) {
                JsonObject tag = new JsonObject();
                tag.addProperty("tagName", name.getAsString());
                tag.addProperty("tagColor", tagColor(state, name.getAsString()));
                tags.add(tag);
            }
            JsonArray categories = new JsonArray();
            for (JsonElement id : source.getAsJsonArray("categoryIDs")) {
                JsonObject category = category(state, id.getAsInt());
                if (category != null) {
                    categories.add(category);
                }
            }

            JsonObject session = new JsonObject();
            session.addProperty("session_id", source.get("session_id").getAsInt());
            session.addProperty("schedule_id", scheduleId);
            session.addProperty("title", source.get("title").getAsString());
            session.addProperty("trackID", track == null ? null : track.get("trackID").getAsInt());
            session.addProperty("track", track == null ? "" : track.get("trackName").getAsString());
            session.addProperty("location", source.get("location").getAsString());
            session.addProperty("start_time", source.get("start_time").getAsString());
            session.addProperty("end_time", source.get("end_time").getAsString());
            session.addProperty("tagNames", GSON.toJson(tags));
            session.addProperty("categories", GSON.toJson(categories));
            session.addProperty("isOnPersonalAgenda", onAgenda ? 1 : 0);
            session.addProperty("followed", onAgenda ? "1" : "");
            session.addProperty("teaser", source.get("teaser").getAsString());
            session.addProperty("description", source.get("description").getAsString());
            session.addProperty("allow_questions", source.get("allow_questions").getAsInt());
            session.addProperty("allowRating", source.get("allowRating").getAsInt());
            session.addProperty("photo", source.get("photo").getAsString());
            session.addProperty("goto_session_details", "1");
            session.addProperty("created", source.get("created").getAsString());
            session.addProperty("modified", source.get("modified").getAsString());
            list.add(session);
        }
        JsonObject data = new JsonObject();
        data.add("sessions", list);
        return Reply.json(200, okWithData(list.size() + " sessions", data));
    }

    private static long sessionTime(String text) {
        try {
            return new SimpleDateFormat("MMMM dd, yyyy HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    private static String tagColor(State state, String name) {
        for (JsonElement element : state.array("tags")) {
            JsonObject tag = element.getAsJsonObject();
            if (tag.get("tagName").getAsString().equals(name)) {
                return tag.get("tagColor").getAsString();
            }
        }
        return "#9E9E9E";
    }

    private static JsonObject category(State state, int id) {
        for (JsonElement parent : state.array("parentCategories")) {
            for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("categories")) {
                if (child.getAsJsonObject().get("categoryID").getAsInt() == id) {
                    return child.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    private static Reply tracks(State state) {
        return Reply.json(200, okWithData("Tracks", state.array("tracks").deepCopy()));
    }

    private static Reply categories(State state) {
        JsonObject data = new JsonObject();
        data.add("sessions", state.array("parentCategories").deepCopy());
        return Reply.json(200, okWithData("Categories", data));
    }

    private static Reply favorite(State state, int userId, String method, int scheduleId) throws ApiError {
        JsonObject session = state.find("sessions", "schedule_id", scheduleId);
        if (session == null) {
            throw new ApiError(404, "No session with schedule id " + scheduleId + ".");
        }
        String title = session.get("title").getAsString();
        if (method.equals("POST")) {
            state.favorites(userId).add(scheduleId);
            return Reply.json(200, ok(title + " was added to your agenda."));
        }
        requireMethod(method, "DELETE");
        state.favorites(userId).remove(scheduleId);
        return Reply.json(200, ok(title + " was removed from your agenda."));
    }

    // ---------------------------------------------------------------------------------------
    // Speakers, general info, belly bar

    private static Reply speakers(State state, Integer userId) {
        Set<Integer> followed = userId == null ? Collections.<Integer>emptySet() : state.followedSpeakers(userId);
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement element : state.array("speakers")) {
            sorted.add(element.getAsJsonObject());
        }
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("speakerSortOrder").getAsInt(), b.get("speakerSortOrder").getAsInt());
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject source : sorted) {
            JsonObject speaker = source.deepCopy();
            String lastName = speaker.get("lastname").getAsString();
            speaker.addProperty("alpha", lastName.isEmpty() ? "" : lastName.substring(0, 1).toUpperCase(Locale.US));
            speaker.addProperty("followed", followed.contains(speaker.get("speakerID").getAsInt()) ? "1" : "");
            data.add(speaker);
        }
        return Reply.json(200, okWithData("Speakers", data));
    }

    private static Reply follow(State state, int userId, String method, int speakerId) throws ApiError {
        JsonObject speaker = state.find("speakers", "speakerID", speakerId);
        if (speaker == null) {
            throw new ApiError(404, "No speaker with id " + speakerId + ".");
        }
        String name = speaker.get("firstname").getAsString() + " " + speaker.get("lastname").getAsString();
        if (method.equals("POST")) {
            state.followedSpeakers(userId).add(speakerId);
            return Reply.json(200, ok("You now follow " + name + "."));
        }
        requireMethod(method, "DELETE");
        state.followedSpeakers(userId).remove(speakerId);
        return Reply.json(200, ok("You no longer follow " + name + "."));
    }

    private static Reply generalInfo(State state) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement element : state.array("generalInfo")) {
            sorted.add(element.getAsJsonObject().deepCopy());
        }
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("sortOrder").getAsInt(), b.get("sortOrder").getAsInt());
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject info : sorted) {
            data.add(info);
        }
        return Reply.json(200, okWithData("General info", data));
    }

    private static Reply bellyBar(State state, Integer userId) {
        JsonArray data = new JsonArray();
        for (JsonElement element : state.array("bellyBar")) {
            JsonObject source = element.getAsJsonObject();
            if (!"1".equals(source.get("isActive").getAsString())) {
                continue;
            }
            String badge = source.has("badge") ? source.get("badge").getAsString() : "";
            String badgeText = "";
            if (userId != null && badge.equals("favorites") && !state.favorites(userId).isEmpty()) {
                badgeText = String.valueOf(state.favorites(userId).size());
            } else if (userId != null && badge.equals("followedSpeakers") && !state.followedSpeakers(userId).isEmpty()) {
                badgeText = String.valueOf(state.followedSpeakers(userId).size());
            }
            JsonObject item = new JsonObject();
            item.addProperty("contentID", source.get("contentID").getAsString());
            item.addProperty("contentType", source.get("contentType").getAsString());
            item.addProperty("badgeText", badgeText);
            item.addProperty("linkText", source.get("linkText").getAsString());
            item.addProperty("webViewURL", getBaseUrl() + source.get("path").getAsString());
            item.addProperty("isActive", "1");
            item.addProperty("iosbannerIconClass", source.get("iosbannerIconClass").getAsString());
            data.add(item);
        }
        return Reply.json(200, okWithData("Belly bar", data));
    }

    // ---------------------------------------------------------------------------------------
    // Photos

    private static Reply photoFrames(State state) {
        JsonArray urls = new JsonArray();
        for (JsonElement element : state.array("frames")) {
            urls.add(getBaseUrl() + "/_uploads/frames/" + element.getAsJsonObject().get("name").getAsString());
        }
        return Reply.json(200, urls);
    }

    private static Reply uploadPhoto(State state, int userId, Request request) throws ApiError {
        String boundary = null;
        for (String param : request.contentType.split(";")) {
            String trimmed = param.trim();
            if (trimmed.startsWith("boundary=")) {
                boundary = trimmed.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (!request.contentType.startsWith("multipart/form-data") || boundary == null) {
            throw new ApiError(400, "Expected a multipart/form-data upload.");
        }
        for (Part part : parseMultipart(request.body, boundary)) {
            if ("photo".equals(part.name)) {
                if (part.data.length == 0) {
                    throw new ApiError(400, "The photo is empty.");
                }
                String imageId = String.valueOf(state.nextImageId++);
                state.photos.add(new UploadedPhoto(imageId, userId, part.fileName, part.contentType, part.data));
                JsonObject body = ok("Photo uploaded.");
                body.addProperty("imageID", imageId);
                body.addProperty("url", getBaseUrl() + "/_uploads/photos/" + imageId);
                return Reply.json(200, body);
            }
        }
        throw new ApiError(400, "No photo part in the upload.");
    }

    private static final class Part {
        String name;
        String fileName;
        String contentType = "application/octet-stream";
        byte[] data;
    }

    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(body, delimiter, headersEnd + headerEnd.length);
            if (next < 0) {
                break;
            }
            Part part = new Part();
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (name.equalsIgnoreCase("Content-Disposition")) {
                    for (String param : value.split(";")) {
                        String p = param.trim();
                        if (p.startsWith("name=")) {
                            part.name = p.substring(5).replace("\"", "");
                        } else if (p.startsWith("filename=")) {
                            part.fileName = p.substring(9).replace("\"", "");
                        }
                    }
                } else if (name.equalsIgnoreCase("Content-Type")) {
                    part.contentType = value;
                }
            }
            int dataStart = headersEnd + headerEnd.length;
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            parts.add(part);
            position = next;
        }
        return parts;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Files under /_uploads/: uploaded photos as received; frames (a coloured border around a
     *  transparent centre) and the profile / header photos the data file names, drawn as PNGs. */
    private static Reply serveUpload(State state, Request request, String file) throws ApiError {
        requireMethod(request.method, "GET");
        if (file.startsWith("photos/")) {
            String id = file.substring("photos/".length());
            for (UploadedPhoto photo : state.photos) {
                if (photo.imageId.equals(id)) {
                    return new Reply(200, photo.contentType, photo.bytes);
                }
            }
        } else if (file.startsWith("frames/")) {
            String name = file.substring("frames/".length());
            for (JsonElement element : state.array("frames")) {
                JsonObject frame = element.getAsJsonObject();
                if (frame.get("name").getAsString().equals(name)) {
                    return new Reply(200, "image/png", png(256, 256, parseColor(frame.get("color").getAsString()), 24));
                }
            }
        } else if (file.startsWith("profiles/")) {
            String name = file.substring("profiles/".length());
            if (!name.isEmpty() && (hasValue(state.users, "photo", name) || hasValue(state.array("speakers"), "photo", name))) {
                return new Reply(200, "image/png", png(128, 128, colorFor(name), 0));
            }
        } else if (file.startsWith("headers/")) {
            String name = file.substring("headers/".length());
            if (!name.isEmpty() && hasValue(state.array("generalInfo"), "photo", name)) {
                return new Reply(200, "image/png", png(320, 160, colorFor(name), 0));
            }
        }
        throw new ApiError(404, "Not found: /_uploads/" + file);
    }

    private static boolean hasValue(Iterable<? extends JsonElement> objects, String key, String value) {
        for (JsonElement element : objects) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static int parseColor(String hex) {
        return (int) Long.parseLong(hex.substring(1), 16) | 0xFF000000;
    }

    private static int colorFor(String name) {
        return 0xFF000000 | (name.hashCode() & 0x7F7F7F) | 0x404040;
    }

    /** An RGBA PNG: filled with argb, or with border > 0 only a border of that width. */
    private static byte[] png(int width, int height, int argb, int border) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < width; x++) {
                boolean inside = border > 0 && x >= border && y >= border && x < width - border && y < height - border;
                raw.write((argb >> 16) & 0xFF);
                raw.write((argb >> 8) & 0xFF);
                raw.write(argb & 0xFF);
                raw.write(inside ? 0 : 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            compressed.write(buffer, 0, n);
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(8);  // bit depth
        header.write(6);  // colour type RGBA
        header.write(0);
        header.write(0);
        header.write(0);
        writeChunk(out, "IHDR", header.toByteArray());
        writeChunk(out, "IDAT", compressed.toByteArray());
        writeChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(typeBytes, 0, typeBytes.length);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write((value >>> 24) & 0xFF);
        out.write((value >>> 16) & 0xFF);
        out.write((value >>> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    // ---------------------------------------------------------------------------------------
    // Beacons, check-ins, steps

    private static Reply beacons(State state) {
        JsonArray data = new JsonArray();
        for (JsonElement element : state.array("beacons")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject beacon = new JsonObject();
            beacon.addProperty("beacon_id", source.get("beacon_id").getAsString());
            beacon.addProperty("rssi_entry", source.get("rssi_entry").getAsInt());
            data.add(beacon);
        }
        return Reply.json(200, okWithData("Beacons", data));
    }

    private static Reply beaconSessions(State state) {
        JsonArray sessions = new JsonArray();
        for (JsonElement element : state.array("beaconSessions")) {
            JsonObject link = element.getAsJsonObject();
            JsonObject session = state.find("sessions", "session_id", link.get("session_id").getAsInt());
            if (session == null) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("title", session.get("title").getAsString());
            out.addProperty("beacon_id", link.get("beacon_id").getAsString());
            out.addProperty("session_id", session.get("session_id").getAsInt());
            sessions.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("sessions", sessions);
        return Reply.json(200, okWithData("Sessions with beacons", data));
    }

    private static Reply checkIn(State state, int sessionId) throws ApiError {
        JsonObject session = state.find("sessions", "session_id", sessionId);
        if (session == null) {
            throw new ApiError(404, "No session with id " + sessionId + ".");
        }
        state.checkIns.add(sessionId);
        return Reply.json(200, ok("Checked in to " + session.get("title").getAsString() + "."));
    }

    private static Reply nearestBeacons(State state, int userId, Request request) throws ApiError {
        JsonArray ids;
        try {
            JsonElement body = new JsonParser().parse(new String(request.body, StandardCharsets.UTF_8));
            ids = body.getAsJsonObject().getAsJsonArray("beacon_ids");
        } catch (RuntimeException e) {
            ids = null;
        }
        if (ids == null) {
            throw new ApiError(400, "Expected {\"beacon_ids\": [...]}.");
        }
        List<String> sent = new ArrayList<>();
        JsonArray known = new JsonArray();
        JsonArray locations = new JsonArray();
        for (JsonElement id : ids) {
            String beaconId = id.getAsString();
            sent.add(beaconId);
            for (JsonElement element : state.array("beacons")) {
                JsonObject beacon = element.getAsJsonObject();
                if (beacon.get("beacon_id").getAsString().equals(beaconId)) {
                    known.add(beaconId);
                    locations.add(beacon.get("location").getAsString());
                }
            }
        }
        state.nearestBeacons.put(userId, sent);
        JsonObject reply = ok("Nearest beacons saved.");
        reply.addProperty("user_id", userId);
        reply.add("beacon_ids", known);
        reply.add("locations", locations);
        return Reply.json(200, reply);
    }

    private static Reply steps(State state, int userId, Map<String, String> form) throws ApiError {
        long steps;
        try {
            steps = Long.parseLong(trimmed(form.get("steps")));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Bad step total: " + form.get("steps"));
        }
        if (steps < 0) {
            throw new ApiError(400, "Bad step total: " + steps);
        }
        state.steps.put(userId, steps);
        return Reply.json(200, ok(steps + " steps saved."));
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }

    private static Map<String, String> parseUrlEncoded(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            values.put(urlDecode(key), urlDecode(value));
        }
        return values;
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

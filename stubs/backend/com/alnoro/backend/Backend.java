package com.alnoro.backend;

import com.alnoro.crypto.AesCrypto;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (https://www.healthtracker.example/portal/...), which can't be
 * had: the same routes on localhost, the enc routes' bodies through the app's cipher both ways,
 * and the answers worked out from what was stored. Point the app at it with the system property
 * alnoro.backend = url(). It starts with the catalogue its admin set up (cities, consultant types,
 * product categories, plans), read from stubs/backend/catalogue.json, and serves the promos'
 * pictures from stubs/backend/promo.
 */
public class Backend {
    private static final String[] ENC_ROOTS = {"/trackeradmin/api/enc/", "/api/enc/"};
    private static final String[] PLAIN_ROOTS = {"/trackeradmin/api/", "/twilio-php-master/", "/"};
    /** The stand-in's data files, from the project's root. */
    private static final String DATA = "stubs/backend";

    interface Route {
        JsonObject answer(JsonObject body);
    }

    private final HttpServer server;
    /** Route handlers by path; area route classes add theirs. */
    final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, JsonObject> usersByEmail = new LinkedHashMap<>();
    final JsonArray catalogue = new JsonArray();
    /** Readings as insert-user-device-data stores them (ReadingsRoutes): the device's values, user_id, user_family_id, millis ... */
    final java.util.List<JsonObject> readings = new java.util.ArrayList<>();
    private int nextUserId = 1;
    /** The Fitbit web service's stand-in, under url() + "fitbit/". */
    public final FitbitRoutes fitbit;
    /** The oldest app version the backend still serves. */
    public String minimumVersion = "1.0";

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        String[][] devices = {{"1", "HL158HCBLE", "HL158HC BLE", "Blood Pressure Monitor"},
                {"2", "HL568HCBLE", "HL568HC BLE", "Blood Glucose Meter"},
                {"5", "1144B", "1144B", "Body Composition Scale"},
                {"6", "Checkme", "Checkme Pro", "Checkme"}};
        for (String[] d : devices) {
            JsonObject device = new JsonObject();
            device.addProperty("id", Integer.parseInt(d[0]));
            device.addProperty("device_slug", d[1]);
            device.addProperty("model_no", d[2]);
            device.addProperty("device_name", d[3]);
            device.addProperty("status", "1");
            catalogue.add(device);
        }
        routes.put("app-version", this::appVersion);
        routes.put("register", this::register);
        routes.put("login", this::login);
        routes.put("forgot-password", this::forgotPassword);
        routes.put("logout", this::logout);
        routes.put("device/get-device-list", body -> ok("", catalogue));
        ReadingsRoutes.register(this);
        WellnessRoutes.register(this);
        new ConsultantRoutes(this);
        new FamilyContactsRoutes(this);
        ExportRoutes.register(this);
        DoctorRoutes.register(this);
        HomeRoutes.register(this);
        new MarketRoutes(this);
        DeviceRoutes.register(this);
        fitbit = new FitbitRoutes(server);
        CallRoutes.register(this);
        new PaymentRoutes(this);
        DoctorProfileRoutes.register(this);
        server.createContext("/promo/", this::picture);
        JsonObject stored = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA, "catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        ConsultantRoutes admin = ConsultantRoutes.of(this);
        stored.getAsJsonArray("cities").forEach(city -> admin.addCity(city.getAsString()));
        stored.getAsJsonArray("consultant_types").forEach(type -> admin.addConsultantType(type.getAsString()));
        stored.getAsJsonArray("product_categories").forEach(category -> admin.addProductCategory(category.getAsString()));
        stored.getAsJsonArray("plans").forEach(plan -> PaymentRoutes.of(this).addPlan(field(plan.getAsJsonObject(), "name"),
                field(plan.getAsJsonObject(), "price"), field(plan.getAsJsonObject(), "mcash")));
    }

    /** A user as registering stores one, with the details that make the app count the profile complete. */
    public JsonObject createUser(String name, String email, String password, String role) {
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("email", email);
        data.addProperty("password", password);
        data.addProperty("user_role_id", role);
        data.addProperty("mobile_number", "+6512345678");
        data.addProperty("height", "170");
        data.addProperty("weight", "70");
        data.addProperty("gender", "1");
        data.addProperty("dob", "1-Jan-1980");
        JsonObject body = new JsonObject();
        body.add("data", data);
        synchronized (this) {
            return register(body).getAsJsonObject("data");
        }
    }

    public Backend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The root URL the app's RetrofitFactory appends its paths to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean enc = false;
        String route = null;
        for (String root : ENC_ROOTS) {
            if (route == null && path.startsWith(root)) {
                route = path.substring(root.length());
                enc = true;
            }
        }
        for (String root : PLAIN_ROOTS) {
            if (route == null && path.startsWith(root)) {
                route = path.substring(root.length());
            }
        }
        Route handler = routes.get(route);
        if (handler == null) {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject body;
            if (type != null && type.startsWith("multipart/form-data")) {
                body = multipart(type, readBytes(exchange.getRequestBody()));
            } else {
                String text = read(exchange.getRequestBody());
                if (enc && !text.isEmpty()) {
                    text = AesCrypto.getInstance().decrypt(text);
                }
                body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            }
            for (String pair : exchange.getRequestURI().getQuery() == null ? new String[0] : exchange.getRequestURI().getQuery().split("&")) {
                body.addProperty(pair.split("=", 2)[0], pair.contains("=") ? pair.split("=", 2)[1] : "");
            }
            String answer;
            synchronized (this) {
                answer = handler.answer(body).toString();
            }
            if (enc) {
                answer = AesCrypto.getInstance().encrypt(answer);
            }
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A promo's picture (HomeRoutes): the placeholder file of that name under stubs/backend/promo. */
    private void picture(HttpExchange exchange) throws IOException {
        java.io.File file = Paths.get(DATA, exchange.getRequestURI().getPath()).toFile();
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    /**
     * A multipart form as the app sends it: the "data" part is the AesCrypto ciphertext of the
     * request's JSON, which becomes the body; each file part is noted under "files" by its field
     * name, with its file name and size.
     */
    static JsonObject multipart(String contentType, byte[] bytes) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        JsonObject body = new JsonObject();
        JsonObject files = new JsonObject();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                JsonObject info = new JsonObject();
                info.addProperty("file_name", file.group(1));
                info.addProperty("size", content.length());
                files.add(name.find() ? name.group(1) : "file", info);
            } else if (name.find() && name.group(1).equals("data")) {
                String json = AesCrypto.getInstance().decrypt(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                body = new JsonParser().parse(json).getAsJsonObject();
            }
        }
        body.add("files", files);
        return body;
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject ok(String message, Object data) {
        JsonObject answer = status("1", message);
        if (data instanceof JsonObject || data instanceof JsonArray) {
            answer.add("data", (com.google.gson.JsonElement) data);
        }
        return answer;
    }

    static JsonObject status(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    static String field(JsonObject body, String name) {
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : body;
        return data.has(name) && !data.get(name).isJsonNull() ? data.get(name).getAsString() : "";
    }

    JsonObject findUser(String id) {
        for (JsonObject user : usersByEmail.values()) {
            if (user.get("id").getAsString().equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** The stored user without its password: the profile the app saves. */
    static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        return profile;
    }

    private JsonObject appVersion(JsonObject body) {
        String version = field(body, "current_version");
        if (version.isEmpty() || compareVersions(version, minimumVersion) < 0) {
            return status("0", "A new version of the app is available");
        }
        return status("1", "The app is up to date");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private JsonObject register(JsonObject body) {
        String email = field(body, "email").trim().toLowerCase();
        if (email.isEmpty() || field(body, "password").isEmpty()) {
            return status("0", "Email and password are required");
        }
        if (usersByEmail.containsKey(email)) {
            return status("0", "This email is already registered");
        }
        JsonObject user = body.getAsJsonObject("data").deepCopy();
        user.addProperty("id", nextUserId++);
        user.addProperty("email", email);
        if (!user.has("is_consultant")) {
            user.addProperty("is_consultant", "0");
        }
        user.remove("device_token");
        usersByEmail.put(email, user);
        return ok("Registered successfully", profile(user));
    }

    private JsonObject login(JsonObject body) {
        JsonObject user = usersByEmail.get(field(body, "email").trim().toLowerCase());
        if (user == null || !user.get("password").getAsString().equals(field(body, "password"))) {
            return status("0", "Invalid email or password");
        }
        return ok("Logged in successfully", profile(user));
    }

    private JsonObject forgotPassword(JsonObject body) {
        if (!usersByEmail.containsKey(field(body, "email").trim().toLowerCase())) {
            return status("0", "No account uses this email");
        }
        return status("1", "A password reset link has been sent to your email");
    }

    private JsonObject logout(JsonObject body) {
        if (findUser(field(body, "user_id")) == null) {
            return status("0", "Unknown user");
        }
        return status("1", "Logged out");
    }
}

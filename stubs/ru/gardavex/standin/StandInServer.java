/*
 * STAND-IN, not the product's code: a plain stand-in for the service's servers (SLID accounts,
 * slnet, Jira), which command real cars and are not rebuilt. It answers, in memory, the calls the
 * app's own clients make (SlidClientImpl, SlnetClientImpl, SlidJiraService, JiraClient), in the
 * paths, parameters and JSON shapes their Retrofit interfaces and model classes use. It listens
 * on 127.0.0.1 only. See README ("Stand-ins") for how to start it.
 */
package ru.gardavex.standin;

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
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One in-memory server for the three services:
 * <ul>
 * <li>SLID accounts under /apiV3/ (application code and token, one-time sign-in codes, login with and without a
 * confirmation code, a captcha after failed logins, profile and its updates, contacts, Jira issues via jira/...);</li>
 * <li>slnet under /json/ (auth.slid session cookie, user_info, device, state, position, control
 * commands, events, event library, slices and tracks, settings);</li>
 * <li>Jira's REST API under /rest/api/2/ (search, issue, comment, attachments).</li>
 * </ul>
 * Seeded data: application {@link #APP_ID} with key {@link #APP_KEY}; account
 * {@link #TEST_LOGIN} / {@link #TEST_PASSWORD} with one car ({@link #TEST_CAR_ID}); account
 * {@link #CONFIRM_LOGIN} / {@link #TEST_PASSWORD} whose sign-in needs the confirmation code
 * {@link #CONFIRM_CODE} (a new code, on request, replaces it). The car's week of tracks is made up when the server starts.
 */
public final class StandInServer {

    public static final long APP_ID = 1L;
    /** The app's own key (string app_slid_app_key). */
    public static final String APP_KEY = "YOUR_SLID_APP_KEY";

    public static final String TEST_LOGIN = "test@example.com";
    public static final String TEST_PASSWORD = "test-password";
    public static final long TEST_CAR_ID = 100001L;
    public static final String CONFIRM_LOGIN = "confirm@example.com";
    public static final String CONFIRM_CODE = "1234";
    /** The PINs the alarm units the wizards add hold (6 and 8 digits); add_device refuses others. */
    public static final int UNIT_PIN = 123456;
    public static final int UNIT_PIN8 = 12345678;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SESSION_COOKIE = "slnet";
    /** The Jira account SLID's jira/... front works in: the app's tickets, comments and attachments are its. */
    private static final String SLID_JIRA_ACCOUNT = "jiraconnectuser";

    private final Map<Long, String> apps = new HashMap<>();
    private final Map<String, Long> appCodes = new HashMap<>();
    private final Map<String, Long> appTokens = new HashMap<>();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<Long, Car> cars = new LinkedHashMap<>();
    private final Map<String, JsonObject> commands = new HashMap<>();
    /** One-time sign-in codes (user/getOtp, user/loginByOtp) and their accounts. */
    private final Map<String, Account> otps = new HashMap<>();
    /** Captchas by sid (captcha/refresh) and their codes. */
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptchaSid;
    /** Failed user/forget calls; from the third on a captcha is needed. */
    private int forgetFailures;
    /** Failed user/login calls by login (lower case); from the third on a captcha is needed, as for user/forget. */
    private final Map<String, Integer> loginFailures = new HashMap<>();
    private final Map<String, JsonObject> issues = new LinkedHashMap<>();
    /** Uploaded attachment bytes by attachment id. */
    private final Map<String, byte[]> attachmentFiles = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on 127.0.0.1; port 0 takes any free port (see {@link #port()}).
     */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer standIn = new StandInServer(http);
        standIn.seed();
        http.createContext("/", standIn::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return standIn;
    }

    /** Adds or replaces an application id and key the SLID part accepts. */
    public synchronized void addApp(long appId, String appKey) {
        apps.put(appId, appKey);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give the app as its SLID and slnet host, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer standIn = start(port);
        for (int i = 1; i + 1 < args.length; i++) {
            if ("--app".equals(args[i])) {
                String[] app = args[++i].split(":", 2);
                standIn.addApp(Long.parseLong(app[0]), app[1]);
            }
        }
        System.out.println("stand-in listening on " + standIn.url()
                + " (SLID: /apiV3/, slnet: /json/, Jira: /rest/api/2/); account " + TEST_LOGIN + " / " + TEST_PASSWORD);
    }

    // ------------------------------------------------------------------ data

    private static final class Account {
        long id;
        String login;
        String passSha1;
        String firstName = "Test";
        String middleName;
        String lastName = "User";
        String companyName;
        /** "M" or "F" (ProfileSexActivity), null until chosen. */
        String sex;
        String userToken;
        Long authContactId;
        final List<JsonObject> contacts = new ArrayList<>();
        final List<Long> cars = new ArrayList<>();
        /** Cars another account shares with this one (shared_devices); detach ends the link. */
        final List<Long> shared = new ArrayList<>();
        String pendingCode;
        /** The key e-mailed on sign-up (user/confirmRegister); sign-in is refused until it is used. */
        String registerCode;
        /** The key the password-restore link carries (user/forget, user/restore). */
        String restoreCode;
        /** The push token of each of the account's phones (user/{id}/add_token), by the phone's Android id. */
        final Map<String, String> pushTokens = new LinkedHashMap<>();
    }

    private static final class Car {
        JsonObject device;
        final List<JsonObject> events = new ArrayList<>();
        final List<JsonObject> slices = new ArrayList<>();
        JsonObject settings;
        /** Which events are pushed to the phone (device/{id}/push_cfg), 1 on, 0 off. */
        final JsonObject pushCfg = new JsonObject();
        /** Whether the user agreement for the car is accepted; while it is not, the car carries ua_url. */
        boolean agreementAccepted = true;
        /** What the unit last read over OBD: fuel (val, type, ts), odometer at seeding (km) and trouble codes. */
        JsonObject fuel;
        double odometerKm;
        final JsonArray obdErrors = new JsonArray();
        /** The unit's gen6 settings (slp_read, slp_write) by field id, as text; first the sample forms' defaults. */
        final Map<String, String> gen6Values = new HashMap<>();
        /** The unit no longer answers the server (unitOffline): commands sent to it end with status 4. */
        boolean unitOffline;
    }

    private synchronized void seed() {
        apps.put(APP_ID, APP_KEY);

        Account test = newAccount(TEST_LOGIN, TEST_PASSWORD);
        JsonObject email = contact(test, "email", TEST_LOGIN);
        email.addProperty("confirmed", 1);
        Car car = newCar(TEST_CAR_ID, "Test car");
        // a partner service the car is connected to (Device.partners), in the device answers
        JsonObject partner = new JsonObject();
        partner.addProperty("name", "arkan");
        JsonArray partners = new JsonArray();
        partners.add(partner);
        car.device.add("partners", partners);
        // the extended state (balance and info Refresh buttons, ctrls_library's getbalance and update_info)
        car.device.getAsJsonArray("functions").add("adv_state");
        test.cars.add(TEST_CAR_ID);
        cars.put(TEST_CAR_ID, car);

        Account confirm = newAccount(CONFIRM_LOGIN, TEST_PASSWORD);
        // as the app stores added phones: without the "+" (the contacts list adds it)
        JsonObject phone = contact(confirm, "phone", "79000000000");
        phone.addProperty("confirmed", 1);
        confirm.authContactId = phone.get("id").getAsLong();
    }

    private Account newAccount(String login, String password) {
        Account account = new Account();
        account.id = ids.incrementAndGet();
        account.login = login;
        account.passSha1 = sha1(password);
        accounts.put(account.id, account);
        return account;
    }

    private JsonObject contact(Account account, String type, String value) {
        JsonObject contact = new JsonObject();
        contact.addProperty("id", ids.incrementAndGet());
        contact.addProperty("type", type);
        contact.addProperty("value", value);
        contact.addProperty("confirmed", 0);
        account.contacts.add(contact);
        return contact;
    }

    private Car newCar(long id, String alias) {
        Car car = new Car();
        JsonObject d = new JsonObject();
        d.addProperty("device_id", id);
        d.addProperty("alias", alias);
        d.addProperty("typename", "Car alarm");
        d.addProperty("type", 1);
        d.addProperty("phone", "+79000000001");
        d.addProperty("imei", "860000000000001");
        d.addProperty("sn", "0001");
        d.addProperty("fw_version", "1.0");
        d.addProperty("status", 1);
        d.addProperty("gsm_lvl", 24);
        d.addProperty("gps_lvl", 9);
        d.addProperty("ctemp", 21);
        d.addProperty("etemp", 40);
        d.addProperty("battery", "12.6");
        d.addProperty("ts_activity", now());
        JsonArray functions = new JsonArray();
        for (String f : new String[]{"controls", "events", "info", "position", "push", "state", "tracking",
                "rstart_cfg", "shock_cfg", "gsm", "wakeups"}) {
            functions.add(f);
        }
        d.add("functions", functions);
        JsonArray controls = new JsonArray();
        String[] types = {"arm", "ign", "poke", "hijack", "valet"};
        for (int i = 0; i < types.length; i++) {
            JsonObject control = new JsonObject();
            control.addProperty("position", i);
            control.addProperty("type", types[i]);
            controls.add(control);
        }
        d.add("controls", controls);
        JsonObject carState = new JsonObject();
        for (String key : new String[]{"arm", "ign", "hijack", "valet", "out", "door", "hood", "trunk", "alarm",
                "run", "pbrake", "hbrake", "poke", "move"}) {
            carState.addProperty(key, false);
        }
        d.add("car_state", carState);
        d.add("car_alr_state", new JsonObject());
        JsonObject active = new JsonObject();
        active.addProperty("value", 250);
        active.addProperty("state", "normal");
        active.addProperty("currency", "RUB");
        JsonObject balance = new JsonObject();
        balance.add("active", active);
        d.add("balance", balance);
        JsonObject position = new JsonObject();
        position.addProperty("y", 59.9386);
        position.addProperty("x", 30.3141);
        position.addProperty("ts", now());
        position.addProperty("r", 10);
        position.addProperty("sat_qty", 7);
        d.add("position", position);
        car.device = d;
        car.fuel = new JsonObject();
        car.fuel.addProperty("val", 42);
        car.fuel.addProperty("type", "litres");
        car.fuel.addProperty("ts", now());
        car.odometerKm = 12000;
        JsonObject dtc = new JsonObject();
        dtc.addProperty("error", "P0301");
        dtc.addProperty("error_ts", now());
        JsonObject descriptions = new JsonObject();
        descriptions.addProperty("ru", "Пропуски зажигания в цилиндре 1");
        descriptions.addProperty("en", "Cylinder 1 misfire detected");
        dtc.add("descriptions", descriptions);
        car.obdErrors.add(dtc);

        JsonObject settings = new JsonObject();
        JsonObject general = new JsonObject();
        general.addProperty("name", alias);
        general.addProperty("tel", "+79000000001");
        general.addProperty("imei", "860000000000001");
        general.addProperty("fw_version", "1.0");
        settings.add("general", general);
        JsonObject remoteStart = new JsonObject();
        remoteStart.addProperty("warm_up", 10);
        remoteStart.addProperty("period_start", 2);
        remoteStart.addProperty("temp_start", -20);
        remoteStart.addProperty("clock_start", 0);
        remoteStart.addProperty("is_exists", true);
        remoteStart.addProperty("enabled", false);
        remoteStart.add("timers", new JsonArray());
        settings.add("remote_start", remoteStart);
        JsonObject shock = new JsonObject();
        shock.addProperty("shock_light", 5);
        shock.addProperty("shock_heavy", 5);
        shock.addProperty("tilt_sens", 1);
        settings.add("shock_sens", shock);
        car.settings = settings;
        for (String event : new String[]{"alarm", "arb_off", "arb_on", "arm_off", "arm_on", "balance", "common",
                "ign_off", "ign_on", "out_off", "out_on"}) {
            car.pushCfg.addProperty(event, 1);
        }

        // Two drives a day for the last seven days, 20 minutes each, 12 nodes apiece: 12 and 2 hours before this
        // time of each day, so that their number does not depend on the time of day.
        long now = System.currentTimeMillis() / 1000;
        for (int day = 6; day >= 0; day--) {
            for (int drive = 0; drive < 2; drive++) {
                long start = now - day * 86400L - (drive == 0 ? 12 : 2) * 3600L;
                JsonObject slice = new JsonObject();
                slice.addProperty("id", ids.incrementAndGet());
                slice.addProperty("version", 1);
                slice.addProperty("begin", start);
                slice.addProperty("end", start + 1100);
                JsonArray nodes = new JsonArray();
                for (int n = 0; n < 12; n++) {
                    JsonObject node = new JsonObject();
                    node.addProperty("y", 59.9386 + 0.001 * n);
                    node.addProperty("x", 30.3141 + 0.0015 * n * (drive == 0 ? 1 : -1));
                    node.addProperty("t", start + n * 100);
                    int speed = (n == 0 || n == 11) ? 0 : 30 + (n * 7) % 30;
                    node.addProperty("s", speed);
                    node.addProperty("i", Math.min(3, speed / 20));
                    nodes.add(node);
                }
                slice.add("nodes", nodes);
                car.slices.add(slice);
            }
        }
        return car;
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Request req = new Request(exchange);
            Object answer;
            synchronized (this) {
                if (path.startsWith("/apiV3/")) {
                    answer = slid(req, path.substring("/apiV3/".length()));
                } else if (path.startsWith("/json/")) {
                    answer = slnet(req, path.substring("/json/".length()));
                } else if (path.startsWith("/rest/api/2/")) {
                    answer = jira(req, path.substring("/rest/api/2/".length()));
                } else if (path.startsWith("/captcha/")) {
                    answer = captchaImage(path.substring("/captcha/".length()).replace(".png", ""));
                } else if (path.equals("/agreement")) {
                    answer = "<html><body><h1>User agreement</h1><p>Stand-in agreement text.</p></body></html>".getBytes(UTF8);
                } else {
                    answer = null;
                }
            }
            if (answer == null) {
                send(exchange, 404, "{\"error\":\"not found\"}");
            } else if (answer instanceof byte[]) {
                byte[] bytes = (byte[]) answer;
                exchange.getResponseHeaders().set("Content-Type", path.startsWith("/captcha/") ? "image/png"
                        : path.equals("/agreement") ? "text/html; charset=utf-8" : "application/octet-stream");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } else {
                send(exchange, 200, answer.toString());
            }
        } catch (Throwable t) {
            send(exchange, 500, "{\"error\":\"" + t.toString().replace("\"", "'") + "\"}");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A request's method, query, form fields or JSON body, headers and cookies. */
    private static final class Request {
        final HttpExchange exchange;
        final String method;
        final Map<String, String> params = new HashMap<>();
        final String body;
        final byte[] raw;
        final String contentType;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            this.raw = readAll(exchange.getRequestBody());
            this.body = new String(raw, UTF8);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            } else if (contentType != null && contentType.startsWith("multipart/")) {
                Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)")
                        .matcher(body);
                while (m.find()) {
                    params.put(m.group(1), m.group(2));
                }
            }
        }

        String param(String name) {
            return params.get(name);
        }

        Long longParam(String name) {
            String value = params.get(name);
            return value != null && !value.isEmpty() ? Long.valueOf(value) : null;
        }

        JsonObject json() {
            JsonElement element = new JsonParser().parse(body.isEmpty() ? "{}" : body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String cookie(String name) {
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies == null) {
                return null;
            }
            for (String line : cookies) {
                for (String pair : line.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
            return null;
        }

        /** The contents of the multipart body's file parts, in order. */
        List<byte[]> files() {
            List<byte[]> files = new ArrayList<>();
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType != null ? contentType : "");
            if (!b.find()) {
                return files;
            }
            Charset latin1 = Charset.forName("ISO-8859-1");
            for (String part : new String(raw, latin1).split("--" + Pattern.quote(b.group(1)))) {
                int start = part.indexOf("\r\n\r\n");
                if (start >= 0 && part.substring(0, start).contains("filename=\"")) {
                    String content = part.substring(start + 4);
                    if (content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    files.add(content.getBytes(latin1));
                }
            }
            return files;
        }

        int countFiles() {
            int count = 0;
            Matcher m = Pattern.compile("filename=\"").matcher(body);
            while (m.find()) {
                count++;
            }
            return count;
        }
    }

    // ------------------------------------------------------------------ SLID

    /** Host-side: the sign-in code last sent to the login's sign-in contact (its SMS), null when none is pending. */
    public synchronized String authCode(String login) {
        return findByLogin(login).pendingCode;
    }

    /** Host-side: the text of the newest captcha, as the user reads it off its picture. */
    public synchronized String captchaText() {
        return captchas.get(lastCaptchaSid);
    }

    /** Host-side: a one-time sign-in code for the account, as the signed-in phone app gets it (user/getOtp). */
    public synchronized String issueOtp(String login) {
        return newOtp(findByLogin(login));
    }

    private String newOtp(Account account) {
        String otp = String.format("%08d", (UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE) % 100000000L);
        otps.put(otp, account);
        return otp;
    }

    private Object slid(Request req, String path) {
        if (path.equals("application/getCode")) {
            Long appId = req.longParam("appId");
            String key = appId != null ? apps.get(appId) : null;
            if (key == null) {
                return slidError("App not found");
            }
            if (!md5(key).equals(req.param("secret"))) {
                return slidError("Error secret");
            }
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            appCodes.put(code, appId);
            JsonObject desc = new JsonObject();
            desc.addProperty("code", code);
            return slidOk(desc);
        }
        if (path.equals("application/getToken")) {
            Long appId = req.longParam("appId");
            String key = appId != null ? apps.get(appId) : null;
            if (key == null) {
                return slidError("App not found");
            }
            for (Map.Entry<String, Long> entry : appCodes.entrySet()) {
                if (entry.getValue().equals(appId) && md5(key + entry.getKey()).equals(req.param("secret"))) {
                    String token = UUID.randomUUID().toString();
                    appTokens.put(token, appId);
                    JsonObject desc = new JsonObject();
                    desc.addProperty("token", token);
                    return slidOk(desc);
                }
            }
            return slidError("Invalid code");
        }

        String appToken = req.header("token");
        if (appToken == null) {
            return slidError("Token missed");
        }
        if (!appTokens.containsKey(appToken)) {
            return slidError("Unauthorized");
        }

        if (path.equals("user/login")) {
            JsonObject captchaError = checkCaptcha(req);
            if (captchaError != null) {
                return captchaError;
            }
            String login = String.valueOf(req.param("login")).toLowerCase();
            if (loginFailures.getOrDefault(login, 0) >= 2 && req.param("captchaSid") == null) {
                return captchaAnswer("Captcha needed");
            }
            Account account = findByLogin(req.param("login"));
            if (account == null || account.registerCode != null || !account.passSha1.equals(req.param("pass"))) {
                loginFailures.merge(login, 1, Integer::sum);
                return req.param("captchaSid") != null ? captchaAnswer("Captcha is correct, wrong username or password")
                        : slidError("Incorrect username or password");
            }
            loginFailures.remove(login);
            if (account.authContactId != null) {
                account.pendingCode = CONFIRM_CODE;
                JsonObject desc = new JsonObject();
                desc.addProperty("message", "Need confirmation");
                desc.addProperty("phone", contactValue(account, account.authContactId));
                desc.addProperty("contactId", account.authContactId);
                JsonObject res = new JsonObject();
                res.addProperty("state", 2);
                res.add("desc", desc);
                return res;
            }
            return signIn(account);
        }
        if (path.equals("user/loginByOtp")) {
            Account account = otps.remove(req.param("otp"));
            return account != null ? signIn(account) : slidError("Invalid one time password");
        }
        if (path.equals("captcha/refresh")) {
            return slidOk(newCaptcha(req.param("captchaSid")));
        }
        if (path.equals("user/registerByEmail")) {
            JsonObject captchaError = checkCaptcha(req);
            if (captchaError != null) {
                return captchaError;
            }
            String login = req.param("login");
            if (login == null || !login.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return slidError("Incorrect email");
            }
            if (req.param("pass") == null || req.param("pass").isEmpty()) {
                return slidError("Password cannot be blank");
            }
            if (findByLogin(login) != null) {
                return slidError("Login has already been taken");
            }
            Account account = newAccount(login, "");
            account.passSha1 = req.param("pass");
            contact(account, "email", login);
            account.registerCode = CONFIRM_CODE;
            return slidOk(new JsonObject());
        }
        if (path.equals("user/confirmRegister")) {
            Account pending = null;
            for (Account account : accounts.values()) {
                if (req.param("code") != null && req.param("code").equals(account.registerCode)) {
                    pending = account;
                }
            }
            if (pending == null) {
                return slidError("Code not found");
            }
            pending.registerCode = null;
            pending.contacts.get(0).addProperty("confirmed", 1);
            return signIn(pending);
        }
        if (path.equals("user/forget")) {
            JsonObject captchaError = checkCaptcha(req);
            if (captchaError != null) {
                return captchaError;
            }
            if (forgetFailures >= 2 && req.param("captchaSid") == null) {
                return captchaAnswer("Captcha needed");
            }
            Account account = findByLogin(req.param("contact"));
            if (account == null || account.registerCode != null) {
                forgetFailures++;
                return slidError("Contact not found or not confirmed");
            }
            forgetFailures = 0;
            account.restoreCode = CONFIRM_CODE;
            return slidOk(new JsonObject());
        }
        if (path.equals("user/restore")) {
            for (Account account : accounts.values()) {
                if (req.param("code") != null && req.param("code").equals(account.restoreCode)) {
                    if (req.param("pass") == null || req.param("pass").isEmpty()) {
                        return slidError("Password cannot be blank");
                    }
                    account.restoreCode = null;
                    account.passSha1 = req.param("pass");
                    return signIn(account);
                }
            }
            return slidError("Code not found");
        }
        if (path.equals("user/checkAuthCode")) {
            Long contactId = req.longParam("contactId");
            for (Account account : accounts.values()) {
                if (contactId != null && contactId.equals(account.authContactId) && account.pendingCode != null) {
                    if (account.pendingCode.equals(req.param("code"))) {
                        account.pendingCode = null;
                        return signIn(account);
                    }
                    return slidError("Incorrect code");
                }
            }
            return slidError("Code not found");
        }

        // the Retrofit client sends the user token as a header, the older Volley client as a parameter
        Account user = findByToken(req.header("User-Token") != null ? req.header("User-Token") : req.param("user_token"));
        if (user == null && path.equals("user/sendAuthCode")) {
            // "Send a new code" on the sign-in code screen, before the user has a token: a new code for the
            // account's sign-in contact replaces the pending one
            Long contactId = req.longParam("contactId");
            for (Account account : accounts.values()) {
                if (contactId != null && contactId.equals(account.authContactId) && account.pendingCode != null) {
                    String code;
                    do {
                        code = String.format("%04d", (UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE) % 10000);
                    } while (code.equals(account.pendingCode));
                    account.pendingCode = code;
                    return slidOk(new JsonObject());
                }
            }
        }
        if (user == null) {
            return slidError("Invalid user token");
        }
        if (path.equals("user/getOtp")) {
            JsonObject desc = new JsonObject();
            desc.addProperty("otp", newOtp(user));
            desc.addProperty("ttl", 180);
            return slidOk(desc);
        }
        if (path.equals("user/profile")) {
            return slidOk(profile(user));
        }
        if (path.equals("user/update")) {
            if (req.contentType != null && req.contentType.startsWith("application/json")) {
                JsonObject p = req.json();
                if (p.has("first_name")) user.firstName = p.get("first_name").getAsString();
                if (p.has("middle_name")) user.middleName = p.get("middle_name").getAsString();
                if (p.has("last_name")) user.lastName = p.get("last_name").getAsString();
                if (p.has("company_name")) user.companyName = p.get("company_name").getAsString();
                if (p.has("sex")) user.sex = p.get("sex").getAsString();
            } else {
                if (req.param("first_name") != null) user.firstName = req.param("first_name");
                if (req.param("middle_name") != null) user.middleName = req.param("middle_name");
                if (req.param("last_name") != null) user.lastName = req.param("last_name");
                if (req.param("company_name") != null) user.companyName = req.param("company_name");
                if (req.param("sex") != null) user.sex = req.param("sex");
                if (req.param("pass") != null) user.passSha1 = req.param("pass");
                if (req.params.containsKey("auth_contact_id")) user.authContactId = req.longParam("auth_contact_id");
            }
            return slidOk(profile(user));
        }
        if (path.equals("user/logout")) {
            user.userToken = null;
            return slidOk(new JsonObject());
        }
        if (path.equals("user/sendAuthCode") || path.equals("user/sendAuthDisableCode")) {
            user.pendingCode = CONFIRM_CODE;
            return slidOk(new JsonObject());
        }
        if (path.equals("contact/add")) {
            JsonObject contact = contact(user, req.param("type"), req.param("value"));
            user.pendingCode = CONFIRM_CODE;
            return slidOk(contact);
        }
        if (path.equals("contact/confirm")) {
            JsonObject contact = findContact(user, req.longParam("id"));
            if (contact == null) {
                return slidError("Contact not found");
            }
            if (!CONFIRM_CODE.equals(req.param("code"))) {
                return slidError("Error code");
            }
            contact.addProperty("confirmed", 1);
            return slidOk(new JsonObject());
        }
        if (path.equals("contact/verify") || path.equals("contact/sendDeleteCode")) {
            Long id = req.longParam(path.equals("contact/verify") ? "id" : "contactId");
            return findContact(user, id) != null ? slidOk(new JsonObject()) : slidError("Contact not found");
        }
        if (path.equals("contact/delete") || path.equals("contact/confirmDelete")) {
            JsonObject contact = findContact(user, req.longParam("contactId"));
            if (contact == null) {
                return slidError("Contact not found");
            }
            if (path.equals("contact/confirmDelete") && !CONFIRM_CODE.equals(req.param("code"))) {
                return slidError("Error code");
            }
            user.contacts.remove(contact);
            return slidOk(new JsonObject());
        }
        if (path.startsWith("jira/")) {
            return slidJira(req, path.substring("jira/".length()));
        }
        return null;
    }

    /** A new captcha code under the given sid (a new sid when none): desc {captchaSid, captchaImg}; the picture's address
     *  is new with each code (its query part, which the picture route ignores), so no cached older picture shows. */
    private JsonObject newCaptcha(String sid) {
        String captchaSid = sid != null && captchas.containsKey(sid) ? sid : UUID.randomUUID().toString().replace("-", "");
        captchas.put(captchaSid, String.format("%04d", (UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE) % 10000));
        lastCaptchaSid = captchaSid;
        JsonObject desc = new JsonObject();
        desc.addProperty("captchaSid", captchaSid);
        desc.addProperty("captchaImg", url() + "/captcha/" + captchaSid + ".png?v=" + UUID.randomUUID());
        return desc;
    }

    /** The error message ("Captcha needed", ...) with a new captcha. */
    private JsonObject captchaAnswer(String message) {
        JsonObject desc = newCaptcha(null);
        desc.addProperty("message", message);
        JsonObject res = new JsonObject();
        res.addProperty("state", 0);
        res.add("desc", desc);
        return res;
    }

    /** A sent captcha (captchaSid, captchaCode) must match its code, once; else "Captcha error" with a new one. */
    private JsonObject checkCaptcha(Request req) {
        String sid = req.param("captchaSid");
        if (sid == null) {
            return null;
        }
        String code = captchas.remove(sid);
        if (code != null && code.equals(req.param("captchaCode"))) {
            return null;
        }
        JsonObject desc = newCaptcha(null);
        desc.addProperty("message", "Captcha error");
        JsonObject res = new JsonObject();
        res.addProperty("state", 0);
        res.add("desc", desc);
        return res;
    }

    /** The captcha's code drawn as a PNG picture (null for an unknown sid). */
    private byte[] captchaImage(String sid) throws IOException {
        String code = captchas.get(sid);
        if (code == null) {
            return null;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
        g.drawString(code, 20, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonObject signIn(Account account) {
        if (account.userToken == null) {
            account.userToken = UUID.randomUUID().toString();
        }
        return slidOk(profile(account));
    }

    private JsonObject profile(Account account) {
        JsonObject p = new JsonObject();
        p.addProperty("id", account.id);
        p.addProperty("login", account.login);
        p.addProperty("user_token", account.userToken);
        p.addProperty("state", "active");
        p.addProperty("first_name", account.firstName);
        p.addProperty("middle_name", account.middleName);
        p.addProperty("last_name", account.lastName);
        p.addProperty("company_name", account.companyName);
        p.addProperty("sex", account.sex);
        if (account.authContactId != null) {
            p.addProperty("auth_contact_id", account.authContactId);
        }
        JsonArray contacts = new JsonArray();
        for (JsonObject contact : account.contacts) {
            contacts.add(contact);
        }
        p.add("contacts", contacts);
        return p;
    }

    private Account findByLogin(String login) {
        for (Account account : accounts.values()) {
            if (account.login.equalsIgnoreCase(login == null ? "" : login)) {
                return account;
            }
            for (JsonObject contact : account.contacts) {
                if (contact.get("value").getAsString().equals(login)) {
                    return account;
                }
            }
        }
        return null;
    }

    private Account findByToken(String userToken) {
        if (userToken == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (userToken.equals(account.userToken)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject findContact(Account account, Long id) {
        for (JsonObject contact : account.contacts) {
            if (id != null && contact.get("id").getAsLong() == id) {
                return contact;
            }
        }
        return null;
    }

    private static String contactValue(Account account, Long id) {
        JsonObject contact = findContact(account, id);
        return contact != null ? contact.get("value").getAsString() : null;
    }

    private static JsonObject slidOk(JsonElement desc) {
        JsonObject res = new JsonObject();
        res.addProperty("state", 1);
        res.add("desc", desc);
        return res;
    }

    private static JsonObject slidError(String message) {
        JsonObject desc = new JsonObject();
        desc.addProperty("message", message);
        JsonObject res = new JsonObject();
        res.addProperty("state", 0);
        res.add("desc", desc);
        return res;
    }

    // ------------------------------------------------------------------ Jira (both fronts)

    private Object slidJira(Request req, String path) {
        if (path.equals("issue")) {
            return slidOk(createIssue(req.param("summary"), req.param("description"), req.param("component"), SLID_JIRA_ACCOUNT));
        }
        if (path.equals("issue/search")) {
            return slidOk(search(req.param("component")));
        }
        Matcher comment = Pattern.compile("issue/([^/]+)/comment").matcher(path);
        if (comment.matches()) {
            JsonObject c = addComment(comment.group(1), req.param("body"), SLID_JIRA_ACCOUNT);
            return c != null ? slidOk(c) : slidError("Issue not found");
        }
        Matcher attachments = Pattern.compile("issue/([^/]+)/attachments").matcher(path);
        if (attachments.matches()) {
            JsonArray added = addAttachments(attachments.group(1), req.files(), SLID_JIRA_ACCOUNT);
            return added != null ? slidOk(added) : slidError("Issue not found");
        }
        if (path.equals("issue/attachment")) {
            String url = req.param("url");
            return url != null ? attachmentFiles.get(url.substring(url.lastIndexOf('/') + 1)) : null;
        }
        Matcher get = Pattern.compile("issue/([^/]+)").matcher(path);
        if (get.matches()) {
            JsonObject issue = issues.get(get.group(1));
            return issue != null ? slidOk(issue) : slidError("Issue not found");
        }
        return null;
    }

    private Object jira(Request req, String path) {
        if (path.equals("search")) {
            // Only a `jql` in a JSON body is read, and only its `component = X` clause is used;
            // every other clause is ignored. Jira's REST API also takes `jql` as a query parameter
            // on a GET search, evaluates the whole query and answers 400 to an invalid one. Here a
            // GET search, or a query without a component, returns every issue.
            String jql = req.json().has("jql") ? req.json().get("jql").getAsString() : "";
            Matcher m = Pattern.compile("component\\s*=\\s*\"?([^\"\\s]+)").matcher(jql);
            return search(m.find() ? m.group(1) : null);
        }
        if (path.equals("issue")) {
            JsonObject fields = req.json().getAsJsonObject("fields");
            String component = fields != null && fields.has("components") && fields.getAsJsonArray("components").size() > 0
                    ? fields.getAsJsonArray("components").get(0).getAsJsonObject().get("name").getAsString() : null;
            // The answer is the whole stored issue, reported by the fixed name "app". Jira's
            // create answers only id, key and self, takes the reporter from the signed-in user or
            // the request, and refuses a body without project and issue type. This stub ignores
            // those fields.
            return createIssue(
                    fields != null && fields.has("summary") ? fields.get("summary").getAsString() : null,
                    fields != null && fields.has("description") ? fields.get("description").getAsString() : null,
                    component, "app");
        }
        Matcher comment = Pattern.compile("issue/([^/]+)/comment").matcher(path);
        if (comment.matches()) {
            JsonObject body = req.json();
            return addComment(comment.group(1), body.has("body") ? body.get("body").getAsString() : null, "app");
        }
        Matcher attachments = Pattern.compile("issue/([^/]+)/attachments").matcher(path);
        if (attachments.matches()) {
            // Any file part of the multipart body is stored, with no header check. Jira refuses
            // attachment uploads that lack the X-Atlassian-Token: no-check header, and reads the
            // parts named "file".
            return addAttachments(attachments.group(1), req.files(), "app");
        }
        Matcher get = Pattern.compile("issue/([^/]+)").matcher(path);
        if (get.matches()) {
            return issues.get(get.group(1));
        }
        Matcher content = Pattern.compile("attachment/content/([^/]+)").matcher(path);
        if (content.matches()) {
            return attachmentFiles.get(content.group(1));
        }
        return null;
    }

    private JsonObject createIssue(String summary, String description, String component, String reporter) {
        long id = ids.incrementAndGet();
        // The key's number and the id come from the one counter shared with accounts, contacts,
        // cars and attachments. For example, the first issue after seeding might be id 1040 and
        // key APP-1040. In Jira the key comes from the project given in the request and counts
        // within that project, apart from the id.
        String key = "APP-" + id;
        JsonObject fields = new JsonObject();
        fields.add("reporter", jiraUser(reporter));
        fields.addProperty("summary", summary);
        fields.addProperty("description", description);
        fields.addProperty("created", jiraDate(new Date()));
        fields.addProperty("updated", jiraDate(new Date()));
        JsonArray components = new JsonArray();
        JsonObject c = new JsonObject();
        c.addProperty("name", component);
        components.add(c);
        fields.add("components", components);
        fields.add("attachment", new JsonArray());
        JsonObject comment = new JsonObject();
        comment.add("comments", new JsonArray());
        comment.addProperty("total", 0);
        fields.add("comment", comment);
        JsonObject issue = new JsonObject();
        issue.addProperty("id", String.valueOf(id));
        issue.addProperty("key", key);
        issue.addProperty("self", url() + "/rest/api/2/issue/" + id);
        issue.add("fields", fields);
        issues.put(key, issue);
        issues.put(String.valueOf(id), issue);
        return issue;
    }

    private JsonObject search(String component) {
        JsonArray found = new JsonArray();
        List<JsonObject> seen = new ArrayList<>();
        for (JsonObject issue : issues.values()) {
            if (seen.contains(issue)) {
                continue;
            }
            seen.add(issue);
            JsonArray components = issue.getAsJsonObject("fields").getAsJsonArray("components");
            // Only an issue's first component is compared, by exact name. A Jira component clause
            // matches an issue that has the component among any of its components.
            String name = components.size() > 0 && !components.get(0).getAsJsonObject().get("name").isJsonNull()
                    ? components.get(0).getAsJsonObject().get("name").getAsString() : null;
            if (component == null || component.equals(name)) {
                found.add(issue);
            }
        }
        JsonObject res = new JsonObject();
        // startAt and maxResults are fixed, and every matching issue is returned, so total always
        // equals the size of the issues array. Jira reads startAt and maxResults from the request
        // and returns at most maxResults issues.
        res.addProperty("startAt", 0);
        res.addProperty("maxResults", 50);
        res.addProperty("total", found.size());
        res.add("issues", found);
        return res;
    }

    private JsonObject addComment(String key, String body, String author) {
        JsonObject issue = issues.get(key);
        if (issue == null) {
            return null;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(ids.incrementAndGet()));
        comment.add("author", jiraUser(author));
        comment.addProperty("body", body);
        comment.addProperty("created", jiraDate(new Date()));
        comment.addProperty("updated", jiraDate(new Date()));
        JsonObject holder = issue.getAsJsonObject("fields").getAsJsonObject("comment");
        holder.getAsJsonArray("comments").add(comment);
        holder.addProperty("total", holder.getAsJsonArray("comments").size());
        issue.getAsJsonObject("fields").addProperty("updated", jiraDate(new Date()));
        return comment;
    }

    private JsonArray addAttachments(String key, List<byte[]> files, String author) {
        JsonObject issue = issues.get(key);
        if (issue == null) {
            return null;
        }
        JsonArray added = new JsonArray();
        for (byte[] file : files) {
            long id = ids.incrementAndGet();
            attachmentFiles.put(String.valueOf(id), file);
            JsonObject attachment = new JsonObject();
            attachment.addProperty("id", String.valueOf(id));
            attachment.add("author", jiraUser(author));
            attachment.addProperty("content", url() + "/rest/api/2/attachment/content/" + id);
            // This thumbnail address is handed out, but jira() has no route for it, so fetching it
            // answers 404. Jira serves thumbnails of image attachments there.
            attachment.addProperty("thumbnail", url() + "/rest/api/2/attachment/thumbnail/" + id);
            // Every attachment gets this type and no filename or created field. Jira records the
            // uploaded file's name and detects its MIME type.
            attachment.addProperty("mimeType", "application/octet-stream");
            attachment.addProperty("size", file.length);
            issue.getAsJsonObject("fields").getAsJsonArray("attachment").add(attachment);
            added.add(attachment);
        }
        return added;
    }

    private static JsonObject jiraUser(String name) {
        JsonObject user = new JsonObject();
        user.addProperty("name", name);
        user.addProperty("displayName", name);
        return user;
    }

    private static String jiraDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date);
    }

    // ------------------------------------------------------------------ slnet

    private Object slnet(Request req, String path) throws ParseException {
        if (path.equals("v2/auth.slid")) {
            JsonObject body = req.json();
            String token = body.has("slid_token") ? body.get("slid_token").getAsString() : null;
            Account account = findByToken(token);
            if (account == null) {
                return slnetResult(401, "Invalid slid token");
            }
            String sid = UUID.randomUUID().toString();
            sessions.put(sid, account.id);
            req.exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sid + "; Path=/");
            JsonObject res = slnetResult(200, "OK");
            res.addProperty("user_id", account.id);
            return res;
        }

        String sid = req.cookie(SESSION_COOKIE);
        Long userId = sid != null ? sessions.get(sid) : null;
        Account account = userId != null ? accounts.get(userId) : null;
        if (account == null) {
            return slnetResult(403, "Unauthorized");
        }

        Matcher m;
        if ((m = Pattern.compile("v2/user/(\\d+)/user_info").matcher(path)).matches()
                || (m = Pattern.compile("user/(\\d+)/devices").matcher(path)).matches()) {
            if (Long.parseLong(m.group(1)) != account.id) {
                return slnetResult(403, "Forbidden");
            }
            JsonArray devices = new JsonArray();
            for (Long carId : account.cars) {
                devices.add(cars.get(carId).device);
            }
            JsonObject res = slnetResult(200, "OK");
            res.add("devices", devices);
            JsonArray sharedDevices = new JsonArray();
            for (Long carId : account.shared) {
                sharedDevices.add(cars.get(carId).device);
            }
            res.add("shared_devices", sharedDevices);
            return res;
        }
        if (Pattern.compile("user/(\\d+)/add_device").matcher(path).matches()) {
            // a new device: a PIN (none is -1) the unit does not hold is refused with 404, else it joins the account
            JsonObject body = req.json();
            int pin = body.has("pin") && !body.get("pin").isJsonNull() ? body.get("pin").getAsInt() : -1;
            if (pin >= 0 && pin != UNIT_PIN && pin != UNIT_PIN8) {
                return slnetResult(404, "Wrong PIN");
            }
            addedDevice(account, body, body.get("type").getAsString());
            return slnetResult(200, "OK");
        }
        if (Pattern.compile("v1/user/(\\d+)/mobile_tracker").matcher(path).matches()) {
            addedDevice(account, req.json().getAsJsonObject("tracker"), "tracker");
            return slnetResult(200, "OK");
        }
        if ((m = Pattern.compile("user/(\\d+)/(add_token|del_device)").matcher(path)).matches()) {
            if (m.group(2).equals("del_device")) {
                // the device leaves the account (and the store)
                cars.remove(req.json().get("device_id").getAsLong());
                account.cars.remove(Long.valueOf(req.json().get("device_id").getAsLong()));
            } else {
                // a phone's new token replaces its last one
                JsonObject token = req.json();
                account.pushTokens.put(token.has("android_id") ? token.get("android_id").getAsString() : "",
                        token.get("token").getAsString());
            }
            return slnetResult(200, "OK");
        }
        if (path.equals("v2/library/events/") || path.equals("v2/library/events")) {
            JsonArray descriptions = new JsonArray();
            String[][] texts = {{"401", "Anti-hijack mode on"}, {"402", "Anti-hijack mode off"},
                    {"409", "Service mode on"}, {"410", "Service mode off"}, {"501", "Disarmed"},
                    {"502", "Armed"}, {"601", "Engine stopped"}, {"602", "Engine started"}, {"1101", "Horn and lights"}};
            for (String[] text : texts) {
                JsonObject d = new JsonObject();
                d.addProperty("type", Integer.parseInt(text[0]));
                d.addProperty("description", text[1]);
                descriptions.add(d);
            }
            JsonObject res = slnetResult(200, "OK");
            res.add("eventDescriptions", descriptions);
            return res;
        }

        m = Pattern.compile("(?:v[1234]/)?device/(\\d+)(?:/(.*))?").matcher(path);
        if (!m.matches()) {
            return null;
        }
        long carId = Long.parseLong(m.group(1));
        Car car = account.cars.contains(carId) || account.shared.contains(carId) ? cars.get(carId) : null;
        if (car == null) {
            return slnetResult(404, "Device not found");
        }
        String rest = m.group(2) == null ? "" : m.group(2);
        boolean v2 = path.startsWith("v2/");
        boolean v3 = path.startsWith("v3/");

        if (rest.isEmpty() && v2) {
            car.device.addProperty("ts_activity", now());
            JsonObject res = slnetResult(200, "OK");
            res.add("data", car.device);
            return res;
        }
        if (rest.equals("agreement") && path.startsWith("v4/") && req.method.equals("POST")) {
            setAgreement(car, req.json().get("agreement").getAsBoolean());
            JsonArray devices = new JsonArray();
            for (Long id : account.cars) {
                JsonObject linked = new JsonObject();
                linked.addProperty("device_id", id);
                linked.add("ua_url", cars.get(id).device.get("ua_url"));
                devices.add(linked);
            }
            JsonObject userData = new JsonObject();
            userData.add("devices", devices);
            userData.add("shared_devices", new JsonArray());
            JsonObject res = slnetResult(200, "OK");
            res.add("user_data", userData);
            return res;
        }
        if (rest.equals("obd_params") && path.startsWith("v1/")) {
            // mileage: the odometer plus the stored tracks' length
            double km = car.odometerKm;
            long ts = 0;
            for (JsonObject slice : car.slices) {
                JsonArray nodes = slice.getAsJsonArray("nodes");
                for (int i = 1; i < nodes.size(); i++) {
                    km += distanceKm(nodes.get(i - 1).getAsJsonObject(), nodes.get(i).getAsJsonObject());
                }
                ts = Math.max(ts, slice.get("end").getAsLong());
            }
            JsonObject mileage = new JsonObject();
            mileage.addProperty("val", (int) km);
            mileage.addProperty("ts", ts);
            JsonObject errors = new JsonObject();
            errors.addProperty("val", car.obdErrors.size());
            errors.addProperty("ts", car.fuel.get("ts").getAsLong());
            JsonObject params = new JsonObject();
            params.add("fuel", car.fuel);
            params.add("mileage", mileage);
            params.add("errors", errors);
            JsonObject res = slnetResult(200, "OK");
            res.add("obd_params", params);
            return res;
        }
        if (rest.equals("obd_errors") && path.startsWith("v1/")) {
            JsonObject res = slnetResult(200, "OK");
            res.add("obd_errors", car.obdErrors);
            return res;
        }
        if ((rest.startsWith("mobfiles/") || rest.startsWith("slp_")) && path.startsWith("v1/")) {
            return gen6(car, rest, req);
        }
        if (rest.equals("driving_score") && v2) {
            // the car's drives up to the given day, scored from their stored nodes; the rating ranks all stored cars
            long day = req.json().get("day").getAsLong();
            int[] own = drivingScore(car, 0, day);
            int position = 1;
            int count = 0;
            for (Car other : cars.values()) {
                int[] score = drivingScore(other, 0, day);
                if (score != null) {
                    count++;
                    if (other != car && own != null && score[0] > own[0]) {
                        position++;
                    }
                }
            }
            JsonObject res = slnetResult(200, "OK");
            res.addProperty("day", day);
            if (own != null) {
                JsonObject driving = new JsonObject();
                driving.addProperty("score", own[0]);
                driving.addProperty("cluster", cluster(own[0]));
                driving.addProperty("clusters_count", 3);
                driving.addProperty("speed", own[1]);
                driving.addProperty("accels", own[2]);
                driving.addProperty("brakes", own[3]);
                driving.addProperty("turns", own[4]);
                res.add("driving", driving);
                JsonObject rating = new JsonObject();
                rating.addProperty("position", position);
                rating.addProperty("count", count);
                rating.addProperty("cluster", cluster(own[0]));
                rating.addProperty("clusters_count", 3);
                res.add("rating", rating);
            }
            return res;
        }
        if (rest.equals("driving_score_history") && v2) {
            // the period's drives grouped by day or by month (30 days)
            JsonObject body = req.json();
            long begin = body.get("begin").getAsLong();
            long end = body.get("end").getAsLong();
            String interval = body.has("group_interval") ? body.get("group_interval").getAsString() : "day";
            long step = interval.equals("month") ? 30 * 86400L : 86400L;
            JsonArray scores = new JsonArray();
            int[] all = drivingScore(car, begin, end);
            for (long from = begin; from < end; from += step) {
                int[] score = drivingScore(car, from, Math.min(end, from + step));
                if (score != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("score", score[0]);
                    item.addProperty("ts", from);
                    item.addProperty("cluster", cluster(score[0]));
                    scores.add(item);
                }
            }
            JsonObject res = slnetResult(200, "OK");
            res.addProperty("avg_score", all != null ? all[0] : 0);
            res.addProperty("group_interval", interval);
            res.addProperty("begin", begin);
            res.addProperty("end", end);
            res.addProperty("clusters_count", 3);
            res.add("scores", scores);
            return res;
        }
        if (rest.equals("state") && v2) {
            JsonObject state = new JsonObject();
            for (String key : new String[]{"battery", "ctemp", "etemp", "gsm_lvl", "gps_lvl", "status", "ts_activity",
                    "balance", "car_state", "car_alr_state", "position"}) {
                if (car.device.has(key)) {
                    state.add(key, car.device.get(key));
                }
            }
            JsonObject res = slnetResult(200, "OK");
            res.add("data", state);
            return res;
        }
        if (rest.equals("position")) {
            JsonObject res = slnetResult(200, "OK");
            res.add("position", car.device.get("position"));
            return res;
        }
        if (rest.equals("async") && v2) {
            JsonObject cmd = req.json();
            String type = cmd.get("type").getAsString();
            int value = cmd.has("value") ? cmd.get("value").getAsInt() : 0;
            if (!car.unitOffline) {
                applyCommand(car, type, value);
            }
            long now = now();
            JsonObject res = slnetResult(200, "OK");
            String cmdId = String.valueOf(ids.incrementAndGet());
            res.addProperty("cmd_id", cmdId);
            res.addProperty("device_id", carId);
            res.addProperty("type", type);
            res.addProperty("value", value);
            res.addProperty("status", 1);
            res.addProperty("time_start", now);
            res.addProperty("time_stop", now + 30);
            res.addProperty("now", now);
            JsonObject done = res.deepCopy();
            done.addProperty("status", car.unitOffline ? 4 : 2);
            commands.put(cmdId, done);
            return res;
        }
        if (rest.startsWith("async/") && v2) {
            JsonObject done = commands.get(rest.substring("async/".length()));
            if (done == null) {
                return slnetResult(404, "Command not found");
            }
            JsonObject res = done.deepCopy();
            res.addProperty("now", now());
            return res;
        }
        if (rest.equals("events") && v2) {
            JsonObject period = req.json();
            long begin = period.has("begin") ? period.get("begin").getAsLong() : 0;
            long end = period.has("end") ? period.get("end").getAsLong() : Long.MAX_VALUE;
            JsonArray events = new JsonArray();
            for (int i = car.events.size() - 1; i >= 0; i--) {
                JsonObject event = car.events.get(i);
                long ts = event.get("timestamp").getAsLong();
                if (ts >= begin && ts <= end) {
                    events.add(event);
                }
            }
            JsonObject res = slnetResult(200, "OK");
            res.add("events", events);
            return res;
        }
        if (rest.equals("slices")) {
            JsonObject body = req.json();
            long begin = apiDate(body.get("begin_date").getAsString());
            long end = apiDate(body.get("end_date").getAsString());
            JsonArray slices = new JsonArray();
            for (JsonObject slice : car.slices) {
                if (slice.get("begin").getAsLong() <= end && slice.get("end").getAsLong() >= begin) {
                    JsonObject info = new JsonObject();
                    info.addProperty("id", slice.get("id").getAsLong());
                    info.addProperty("version", slice.get("version").getAsInt());
                    slices.add(info);
                }
            }
            JsonObject res = slnetResult(200, "OK");
            res.add("slices", slices);
            return res;
        }
        if (rest.equals("tracks")) {
            JsonArray wanted = req.json().getAsJsonArray("slices");
            JsonArray slices = new JsonArray();
            for (JsonElement w : wanted) {
                long id = w.getAsJsonObject().get("id").getAsLong();
                for (JsonObject slice : car.slices) {
                    if (slice.get("id").getAsLong() == id) {
                        JsonObject out = new JsonObject();
                        out.addProperty("id", id);
                        out.addProperty("version", slice.get("version").getAsInt());
                        out.add("nodes", slice.get("nodes"));
                        slices.add(out);
                    }
                }
            }
            JsonObject res = slnetResult(200, "OK");
            res.add("slices", slices);
            return res;
        }
        if (rest.equals("ctrls_library")) {
            // a title for every control the unit can put on a button; with the extended state (adv_state) also
            // the balance and info requests
            JsonObject library = new JsonObject();
            List<String> types = new ArrayList<>(Arrays.asList("arm", "ign", "poke", "hijack", "valet", "out", "call"));
            if (car.device.getAsJsonArray("functions").contains(new JsonPrimitive("adv_state"))) {
                types.addAll(Arrays.asList("getbalance", "update_info"));
            }
            for (String type : types) {
                JsonObject control = new JsonObject();
                control.addProperty("title", type.substring(0, 1).toUpperCase() + type.substring(1).replace('_', ' '));
                library.add(type, control);
            }
            JsonObject res = slnetResult(200, "OK");
            res.add("controls", library);
            return res;
        }
        if (rest.equals("controls") && v2) {
            // {"1": type, "2": type, ...}: the buttons in order
            JsonArray controls = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : req.json().entrySet()) {
                JsonObject control = new JsonObject();
                control.addProperty("position", Integer.parseInt(entry.getKey()) - 1);
                control.add("type", entry.getValue());
                controls.add(control);
            }
            car.device.add("controls", controls);
            return slnetResult(200, "OK");
        }
        if (rest.equals("push_cfg")) {
            for (Map.Entry<String, JsonElement> entry : req.json().entrySet()) {
                car.pushCfg.add(entry.getKey(), entry.getValue());
            }
            if (req.method.equals("GET")) {
                return car.pushCfg.deepCopy();
            }
            JsonObject res = slnetResult(200, "OK");
            res.add("pushConfig", car.pushCfg.deepCopy());
            return res;
        }
        if (rest.equals("settings/remote_start") && !v2 && !v3) {
            // the older form: is_exist as 0/1
            JsonObject remoteStart = car.settings.getAsJsonObject("remote_start");
            for (Map.Entry<String, JsonElement> entry : req.json().entrySet()) {
                if (entry.getKey().equals("is_exist")) {
                    remoteStart.addProperty("is_exists", entry.getValue().getAsInt() != 0);
                } else {
                    remoteStart.add(entry.getKey(), entry.getValue());
                }
            }
            return oldRemoteStart(car);
        }
        if (rest.equals("detach") && v2) {
            // the user's link to the device ends; the device itself stays
            account.cars.remove(Long.valueOf(carId));
            account.shared.remove(Long.valueOf(carId));
            return slnetResult(200, "OK");
        }
        if (rest.equals("settings") && !v2 && !v3) {
            JsonObject res = slnetResult(200, "OK");
            res.addProperty("device_id", carId);
            res.add("remote_start", oldRemoteStart(car));
            res.add("shock_sens", car.settings.get("shock_sens"));
            return res;
        }
        if (rest.equals("settings/shock_sens") && !v2 && !v3) {
            JsonObject shock = car.settings.getAsJsonObject("shock_sens");
            for (Map.Entry<String, JsonElement> entry : req.json().entrySet()) {
                shock.add(entry.getKey(), entry.getValue());
            }
            return shock.deepCopy();
        }
        if (rest.equals("settings") && v3) {
            JsonObject res = car.settings.deepCopy();
            res.addProperty("code", 200);
            res.addProperty("codestring", "OK");
            return res;
        }
        if (rest.equals("settings/remote_start") && v3) {
            JsonObject remoteStart = car.settings.getAsJsonObject("remote_start");
            for (Map.Entry<String, JsonElement> entry : req.json().entrySet()) {
                remoteStart.add(entry.getKey(), entry.getValue());
            }
            JsonObject res = car.settings.deepCopy();
            res.addProperty("code", 200);
            res.addProperty("codestring", "OK");
            return res;
        }
        if (rest.equals("set_param") && !req.json().has("type")) {
            // the older command form (app.service.cmd.HttpCmd): {control: value}; the car takes it
            // and answers its state in the older shape (0/1); an offline unit takes nothing
            if (car.unitOffline) {
                return slnetResult(400, "Device offline");
            }
            for (Map.Entry<String, JsonElement> entry : req.json().entrySet()) {
                applyCommand(car, entry.getKey(), entry.getValue().isJsonNull() ? 0 : entry.getValue().getAsInt());
            }
            JsonObject state = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : car.device.getAsJsonObject("car_state").entrySet()) {
                if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isBoolean()) {
                    state.addProperty(entry.getKey(), entry.getValue().getAsBoolean() ? 1 : 0);
                }
            }
            state.addProperty("online", 1);
            JsonObject res = slnetResult(200, "OK");
            res.add("state", state);
            return res;
        }
        if (rest.equals("set_param")) {
            JsonObject body = req.json();
            JsonObject res = slnetResult(200, "OK");
            if (body.has("type")) {
                res.addProperty("status", "sent");
            }
            return res;
        }
        if (rest.equals("info") && req.method.equals("POST")) {
            JsonObject info = req.json();
            if (info.has("name")) {
                car.device.addProperty("alias", info.get("name").getAsString());
                car.settings.getAsJsonObject("general").addProperty("name", info.get("name").getAsString());
            }
            if (info.has("tel")) {
                car.device.addProperty("phone", info.get("tel").getAsString());
                car.settings.getAsJsonObject("general").addProperty("tel", info.get("tel").getAsString());
            }
            // the device's info itself, as both parsers read it (SlnetGetInfoResponseAdapter, the older GetInfoResponse)
            JsonObject res = slnetResult(200, "OK");
            res.addProperty("device_id", carId);
            res.add("name", car.device.get("alias"));
            res.add("tel", car.device.get("phone"));
            res.add("type", car.device.get("type"));
            res.add("typename", car.device.get("typename"));
            res.add("frm_version", car.device.get("fw_version"));
            res.add("functions", car.device.get("functions"));
            return res;
        }
        return null;
    }

    /**
     * A control command (Control.Type's names) sets the car state flag it names and adds the matching event: arm 502
     * armed / 501 disarmed, ign 602 / 601 (the engine runs), hijack 401 / 402, valet 409 / 410, out (the extra
     * channel) the flag alone. The start and stop forms (arm_start, ign_stop, ...) set their flag on and off whatever
     * the value. poke sounds the horn and flashes the lights: it is over when done (its flag stays off), event 1101.
     */
    private void applyCommand(Car car, String command, int value) {
        boolean on = command.endsWith("_start") || !command.endsWith("_stop") && value != 0;
        String type = command.replaceAll("_(start|stop)$", "");
        JsonObject carState = car.device.getAsJsonObject("car_state");
        int event;
        int group;
        switch (type) {
            case "arm":
                event = on ? 502 : 501;
                group = 4;
                break;
            case "ign":
                event = on ? 602 : 601;
                group = 5;
                carState.addProperty("run", on);
                break;
            case "hijack":
                event = on ? 401 : 402;
                group = 3;
                break;
            case "valet":
                event = on ? 409 : 410;
                group = 3;
                break;
            case "poke":
                event = 1101;
                group = 1;
                on = false;
                break;
            default:
                event = 0;
                group = 0;
        }
        if (!"update_position".equals(type)) {
            carState.addProperty(type, on);
        }
        if (event != 0) {
            JsonObject e = new JsonObject();
            e.addProperty("type", event);
            e.addProperty("group_id", group);
            e.addProperty("timestamp", now());
            car.events.add(e);
        }
        car.device.addProperty("ts_activity", now());
    }

    /** The car's remote start in the older settings form (is_exist 0/1). */
    private static JsonObject oldRemoteStart(Car car) {
        JsonObject remoteStart = car.settings.getAsJsonObject("remote_start").deepCopy();
        remoteStart.addProperty("is_exist", remoteStart.get("is_exists").getAsBoolean() ? 1 : 0);
        return remoteStart;
    }

    /** Host-side: the car's user agreement is (again) to be accepted, as after a new version of it. */
    public synchronized void requireAgreement(long carId) {
        setAgreement(cars.get(carId), false);
    }

    /** Host-side: the car's unit drops off the line since the app last read its state; its commands end "device offline". */
    public synchronized void unitOffline(long carId) {
        cars.get(carId).unitOffline = true;
    }

    /** Host-side: the car reports one more function (e.g. "ble_gen5", "ble2"), as with that hardware fitted. */
    public synchronized void addFunction(long carId, String function) {
        cars.get(carId).device.getAsJsonArray("functions").add(function);
    }

    /** Host-side: the push tokens the login's phones registered (add_token), where the service's pushes go. */
    public synchronized List<String> pushTokens(String login) {
        return new ArrayList<>(findByLogin(login).pushTokens.values());
    }

    /** Host-side: another account's new car is shared with the login's account; answers its id. */
    public synchronized long shareCar(String login, String alias) {
        long id = ids.incrementAndGet();
        cars.put(id, newCar(id, alias));
        findByLogin(login).shared.add(id);
        return id;
    }

    /**
     * A gen6 unit (function xml_cfg): its settings files, the sample device's strings, widgets and forms (gen6_*.xml in
     * src/main/assets), named by their md5 (mobfiles/hashes, mobfiles/getfile/{md5}), and its settings variables
     * (slp_read answers the asked ones it holds, slp_write stores them), first the forms' default values.
     */
    private Object gen6(Car car, String rest, Request req) {
        if (!car.device.getAsJsonArray("functions").contains(new com.google.gson.JsonPrimitive("xml_cfg"))) {
            return slnetResult(404, "Not a gen6 device");
        }
        JsonObject hashes = new JsonObject();
        String forms = null;
        for (String[] file : new String[][]{{"strings", "gen6_strings.xml"}, {"widgets", "gen6_widgets.xml"}, {"forms", "gen6_forms.xml"}}) {
            String text;
            try {
                text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets", file[1])), UTF8);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            if (rest.equals("mobfiles/getfile/" + md5(text))) {
                return text.getBytes(UTF8);
            }
            hashes.addProperty(file[0], md5(text));
            forms = text;
        }
        if (car.gen6Values.isEmpty()) {
            Matcher m = Pattern.compile("<fieldID>(.+?)</fieldID>\\s*<defaultValue>(.*?)</defaultValue>").matcher(forms);
            while (m.find()) {
                car.gen6Values.put(m.group(1), m.group(2));
            }
        }
        JsonObject res = slnetResult(200, "OK");
        if (rest.equals("mobfiles/hashes")) {
            res.add("hashes", hashes);
        } else if (rest.equals("slp_read")) {
            JsonObject variables = new JsonObject();
            for (JsonElement id : req.json().getAsJsonArray("variables")) {
                variables.addProperty(id.getAsString(), car.gen6Values.get(id.getAsString()));
            }
            res.add("variables", variables);
        } else if (rest.equals("slp_write")) {
            for (Map.Entry<String, JsonElement> e : req.json().getAsJsonObject("variables").entrySet()) {
                car.gen6Values.put(e.getKey(), e.getValue().getAsString());
            }
        } else {
            return slnetResult(404, "Not found");
        }
        return res;
    }

    /** Stores the car's acceptance; a car whose agreement is not accepted carries ua_url, the agreement page. */
    private void setAgreement(Car car, boolean accepted) {
        car.agreementAccepted = accepted;
        if (accepted) {
            car.device.remove("ua_url");
        } else {
            car.device.addProperty("ua_url", url() + "/agreement");
        }
    }

    private void addedDevice(Account account, JsonObject body, String type) {
        long id = ids.incrementAndGet();
        Car car = newCar(id, body.has("name") ? body.get("name").getAsString() : type);
        car.device.addProperty("phone", body.has("phone") ? body.get("phone").getAsString() : null);
        car.device.addProperty("typename", type);
        // user/{id}/devices answers in DeviceBrief's names too
        car.device.addProperty("name", car.device.get("alias").getAsString());
        car.device.add("tel", car.device.get("phone"));
        if (body.has("imei")) {
            car.device.addProperty("imei", body.get("imei").getAsString());
        }
        cars.put(id, car);
        account.cars.add(id);
    }

    private static JsonObject slnetResult(int code, String codeString) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("codestring", codeString);
        return res;
    }

    /** slnet's date text, "yyyy-MM-dd HH:mm:ss" in GMT, as seconds. */
    private static long apiDate(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.parse(text).getTime() / 1000;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Scores the car's drives that begin in [from, to) from their nodes: {score, speed, accels, brakes,
     * turns}, each 100 less 5 a fault (over 90 km/h; a speed change of 20 km/h or more up or down between
     * nodes; a turn of more than 60 degrees); null without drives.
     */
    private static int[] drivingScore(Car car, long from, long to) {
        int drives = 0;
        int speeding = 0;
        int accels = 0;
        int brakes = 0;
        int turns = 0;
        for (JsonObject slice : car.slices) {
            long begin = slice.get("begin").getAsLong();
            if (begin < from || begin >= to) {
                continue;
            }
            drives++;
            JsonArray nodes = slice.getAsJsonArray("nodes");
            Double heading = null;
            for (int i = 0; i < nodes.size(); i++) {
                JsonObject node = nodes.get(i).getAsJsonObject();
                int speed = node.get("s").getAsInt();
                speeding += speed > 90 ? 1 : 0;
                if (i == 0) {
                    continue;
                }
                JsonObject prev = nodes.get(i - 1).getAsJsonObject();
                int change = speed - prev.get("s").getAsInt();
                accels += change >= 20 ? 1 : 0;
                brakes += change <= -20 ? 1 : 0;
                double dx = node.get("x").getAsDouble() - prev.get("x").getAsDouble();
                double dy = node.get("y").getAsDouble() - prev.get("y").getAsDouble();
                if (dx != 0 || dy != 0) {
                    double h = Math.toDegrees(Math.atan2(dy, dx));
                    if (heading != null) {
                        double turn = Math.abs(h - heading) % 360;
                        turns += Math.min(turn, 360 - turn) > 60 ? 1 : 0;
                    }
                    heading = h;
                }
            }
        }
        if (drives == 0) {
            return null;
        }
        int[] score = {0, Math.max(0, 100 - 5 * speeding), Math.max(0, 100 - 5 * accels),
                Math.max(0, 100 - 5 * brakes), Math.max(0, 100 - 5 * turns)};
        score[0] = (score[1] + score[2] + score[3] + score[4]) / 4;
        return score;
    }

    /** Of three driving categories, 3 the best: the score's third of 0..100. */
    private static int cluster(int score) {
        return 1 + score * 3 / 101;
    }

    /** Great-circle distance between two track nodes (x longitude, y latitude). */
    private static double distanceKm(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("y").getAsDouble());
        double lat2 = Math.toRadians(b.get("y").getAsDouble());
        double dLon = Math.toRadians(b.get("x").getAsDouble() - a.get("x").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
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

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    static String md5(String text) {
        return hex("MD5", text);
    }

    static String sha1(String text) {
        return hex("SHA-1", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "StandInServer{" + url() + "}";
    }

    /** Only for a log line: the JSON of anything. */
    static String json(Object value) {
        return new Gson().toJson(value);
    }
}

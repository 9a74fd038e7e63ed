package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the app's backend, which can't be had here: a small in-memory server for the v17/...
 * REST endpoints that the app's Retrofit interfaces and ApiService subclasses (app.network.adapter)
 * call, and for the event endpoint of the identity-verification SDK. JSON field names follow the
 * app's model classes (their Gson names). State lives in memory for the life of the server.
 *
 * What it does for real: phone verification hands out a code and a phone token; v17/login turns the
 * phone token into a session token that every later call must send ("Authorization: Token ..." or the
 * bare token); v17/transfer moves money between two users' balances and shows up in both histories;
 * v17/request + v17/requestpay make and pay a request; groups, expenses, events, cards, bank accounts
 * and wallets created through the API list afterwards; a wrong X-Pin / X-Passcode is refused with the
 * app's error shape {"error":"ERR_...","message":"...","code":N}. A PIN reset takes the code "sent by SMS"
 * ({@link #smsCode(String)}); an identity check with name and documents raises the user's tier; a parental
 * consent is requested, then accepted; public transfers make the feed, whose entries can be liked.
 *
 * Start in-process with {@link #start(int)} (0 = a free port; returns the base URL) or from the
 * command line with {@link #main(String[])}. Two users are there from the start (see {@link #seed()}).
 */
public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StubServer current;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    // state
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();          // session token -> user id
    private final Map<String, String> phoneTokens = new HashMap<>();       // phone token -> phone
    private final Map<String, Verification> verifications = new LinkedHashMap<>();
    private final List<Tx> txs = new ArrayList<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final List<JsonObject> idvEvents = new ArrayList<>();
    private int nextId = 1000;

    /** Starts a new server on 127.0.0.1 (port 0 = any free port) and returns its base URL, ending in '/'. */
    public static synchronized String start(int port) throws IOException {
        // Starting again is how everything is reset: the old server stops at once and the new one
        // has only the two seeded users, no sessions and a fresh PIN key, unlike a real backend
        // whose accounts outlive any client.
        if (current != null) current.stop();
        current = new StubServer(port);
        return current.baseUrl();
    }

    /** The server that {@link #start(int)} started last. */
    public static synchronized StubServer current() {
        return current;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("stub backend at " + start(port));
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        routes();
        seed();
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The code "sent by SMS" for the last verification of this phone number (there is no SMS here). */
    public String smsCode(String phone) {
        String code = null;
        for (Verification v : verifications.values()) if (v.phone.equals(phone)) code = v.code;
        return code;
    }

    /** A phone token for a phone number, as v17/verify/phone/finish hands it out. */
    public String phoneToken(String phone) {
        String token = "pt-" + UUID.randomUUID();
        phoneTokens.put(token, phone);
        return token;
    }

    /** A user's passcode as the server holds it (test check of the server state). */
    public synchronized String passcode(String userId) { return users.get(userId).passcode; }

    public long balance(String userId) {
        return users.get(userId).balance;
    }

    /** Two verified users who know each other: ids "u1" and "u2", PIN 1234 / 5678, passcode 1111 / 2222 (the app's passcode has 4 digits). */
    private void seed() {
        // The two seeded accounts exist on every start, already verified (tier 2) and with a known
        // PIN and passcode, so a test can sign in through the phone flow without creating anyone;
        // no real backend has such preset accounts.
        addUser("u1", "+34600000001", "Ana", "Lopez", "ana", "1234", "1111", 10000).tier = 2;
        addUser("u2", "+34600000002", "Ben", "Ruiz", "ben", "5678", "2222", 5000).tier = 2;
    }

    private User addUser(String id, String phone, String first, String last, String username, String pin, String passcode, long balance) {
        User u = new User();
        u.id = id; u.phone = phone; u.firstName = first; u.lastName = last; u.username = username;
        u.pin = pin; u.passcode = passcode; u.balance = balance;
        u.email = username + "@example.org";
        // The IBAN is computed here from fixed digits plus the phone number's last ten digits,
        // with check digits from esIban, instead of being issued by a bank; two users whose
        // numbers end in the same ten digits get the same IBAN.
        u.iban = esIban("21000418" + "45" + phone.substring(phone.length() - 10));
        users.put(id, u);
        return u;
    }

    // ---------------------------------------------------------------- routing

    private interface Handler { Object handle(Call c) throws ApiException; }

    private static final class Route {
        final String method; final Pattern path; final boolean auth; final Handler handler;
        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method; this.path = Pattern.compile(path.replaceAll("\\{[a-z_]+\\}", "([^/]+)")); this.auth = auth; this.handler = handler;
        }
    }

    private void open(String method, String path, Handler h) { routes.add(new Route(method, path, false, h)); }
    private void auth(String method, String path, Handler h) { routes.add(new Route(method, path, true, h)); }

    static final class Call {
        String method; String path; String[] params; Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject(); JsonElement rawBody = JsonNull.INSTANCE; HttpExchange ex; User user;
        byte[] bytes = new byte[0];
        String param(int i) { return params[i]; }
        String str(String k) { JsonElement e = body.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
        long num(String k) { JsonElement e = body.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsLong(); }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }
    }

    static class ApiException extends Exception {
        final int status; final String error; final JsonObject extra = new JsonObject();
        ApiException(int status, String error, String message) { super(message); this.status = status; this.error = error; }
    }

    private static final Object NO_CONTENT = new Object();

    private void handle(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.ex = ex; c.method = ex.getRequestMethod();
        String p = ex.getRequestURI().getPath();
        c.path = p.startsWith("/") ? p.substring(1) : p;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) c.query.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        int status = 200; Object result;
        try {
            byte[] in = readAll(ex.getRequestBody());
            c.bytes = in;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(in, StandardCharsets.UTF_8).trim();
            if ((ct != null && ct.contains("json")) || text.startsWith("{") || text.startsWith("[")) {
                c.rawBody = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
                if (c.rawBody.isJsonObject()) c.body = c.rawBody.getAsJsonObject();
            }
            result = dispatch(c);
        } catch (ApiException e) {
            status = e.status; result = error(e);
        } catch (RuntimeException e) {
            status = 400; result = error(new ApiException(400, "ERR_BAD_REQUEST", String.valueOf(e.getMessage())));
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (result instanceof Raw) {
            ex.getResponseHeaders().set("Content-Type", ((Raw) result).type);
            byte[] out = ((Raw) result).body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } else if (result instanceof byte[]) {
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(status, ((byte[]) result).length);
            try (OutputStream os = ex.getResponseBody()) { os.write((byte[]) result); }
        } else if (result == NO_CONTENT) {
            ex.sendResponseHeaders(204, -1);
        } else {
            byte[] out = GSON.toJson(result instanceof JsonElement ? result : GSON.toJsonTree(result)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        }
        ex.close();
    }

    private synchronized Object dispatch(Call c) throws ApiException {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.path.matcher(c.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(c.method)) continue;
            c.params = new String[m.groupCount()];
            for (int i = 0; i < m.groupCount(); i++) c.params[i] = m.group(i + 1);
            if (r.auth) c.user = authenticate(c);
            caller = c.user;
            return r.handler.handle(c);
        }
        if (pathKnown) throw new ApiException(405, "ERR_METHOD_NOT_ALLOWED", c.method + " " + c.path);
        throw new ApiException(404, "ERR_NOT_FOUND", "No endpoint " + c.method + " " + c.path);
    }

    private User authenticate(Call c) throws ApiException {
        String h = c.header("Authorization");
        if (h == null || h.trim().isEmpty() || h.trim().equals("Token") || h.trim().equals("Token null")) throw new ApiException(401, "ERR_NO_TOKEN", "Missing session token");
        String token = h.startsWith("Token ") ? h.substring(6) : h.startsWith("Bearer ") ? h.substring(7) : h;
        String id = sessions.get(token.trim());
        if (id == null) throw new ApiException(401, "ERR_INVALID_TOKEN", "Unknown session token");
        return users.get(id);
    }

    private static JsonObject error(ApiException e) {
        JsonObject o = new JsonObject();
        if (e instanceof IdvException) return obj("error", obj("message", e.getMessage()));
        o.addProperty("error", e.error);
        o.addProperty("message", e.getMessage());
        o.addProperty("code", e.status);
        o.addProperty("networkError", false);
        o.add("extra", e.extra);
        return o;
    }

    private static void requirePin(Call c) throws ApiException {
        String pin = c.header("X-Pin");
        if (pin == null || pin.isEmpty()) throw new ApiException(403, "ERR_USER_PIN_REQUIRED", "PIN required");
        if (!pin.equals(c.user.pin)) throw new ApiException(403, "ERR_USER_PIN_WRONG", "Wrong PIN");
    }

    private static void requirePasscode(Call c, User u) throws ApiException {
        String passcode = c.header("X-Passcode");
        if (passcode == null || !passcode.equals(u.passcode)) throw new ApiException(403, "ERR_USER_PASSCODE_WRONG", "Wrong passcode");
    }

    private String newId(String prefix) { return prefix + (nextId++); }

    /** The signed-in user of the request being answered (dispatch is synchronized), in whose country a number typed without its code is read. */
    private User caller;

    private User findUser(String destination) throws ApiException {
        String phone = destination;
        if (destination != null && caller != null && destination.matches("[0-9]+")) for (String[] k : COUNTRIES) if (caller.phone.startsWith("+" + k[3])) phone = "+" + k[3] + destination;
        if (destination != null) for (User u : users.values()) {
            if (destination.equals(u.id) || destination.equals("id:" + u.id) || phone.equals(u.phone) || destination.equals("phone:" + u.phone) || destination.equalsIgnoreCase(u.username)
                    || destination.equalsIgnoreCase("@" + u.username) || destination.equalsIgnoreCase(u.email)) return u;
        }
        throw new ApiException(404, "ERR_USER_NOT_FOUND", "No user " + (destination != null && destination.startsWith("phone:") ? destination.substring(6) : destination));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // start path, session
        open("GET", "v17/check_app_version", this::checkAppVersion);
        open("POST", "v17/verify/phone/start", this::verifyStart);
        open("POST", "v17/verify/phone/resend", c -> identified(verification(c.str("id")).id, "SENT"));
        open("POST", "v17/verify/phone/call", c -> identified(verification(c.str("id")).id, "CALLING"));
        open("POST", "v17/verify/phone/finish", this::verifyFinish);
        open("POST", "v17/login", this::login);
        auth("POST", "v17/logout", c -> { sessions.values().remove(c.user.id); return NO_CONTENT; });
        auth("GET", "v17/sca/ping", c -> NO_CONTENT);
        open("POST", "v17/sca/challenge", c -> challenge(c.str("auth_key_id")));
        auth("POST", "v17/challenge", c -> challengeFor(c.user));
        open("POST", "v17/sca/passcode/validate", this::validatePasscode);
        auth("GET", "v17/sca/show_passcode_screen_setup", c -> obj("show_screen", c.user.passcode == null));
        auth("GET", "v17/profile/passcode", c -> obj("enabled", c.user.passcode != null, "passcode_enabled", c.user.passcode != null));
        auth("POST", "v17/profile/passcode", this::setPasscode);
        auth("POST", "v17/sca/authkey", c -> { scaKeys.put(c.user.authKeyId, c.str("public_key")); return obj("id", c.user.authKeyId); });
        auth("POST", "v17/sca/register", c -> authenticated(signedChallenge(c)));
        open("POST", "v17/sca/authenticate", c -> authenticated(signedChallenge(c)));
        open("GET", "v17/sca/masked_email", c -> maskedEmail(userByAuthKey(c.query.get("auth_key_id"))));
        open("POST", "v17/sca/verify/email/start", this::startEmailVerification);
        open("POST", "v17/sca/verify/email/finish", this::finishEmailVerification);
        open("POST", "v17/sca/verify/email/resend", c -> { Verification v = verification(c.str("verification_id")); v.code = String.format("%06d", random.nextInt(1_000_000)); return obj(); });
        auth("POST", "v17/profile/google", this::connectGoogle);

        // profile and flags
        auth("GET", "v17/profile", c -> profile(c.user));
        auth("POST", "v17/profile", this::updateProfile);
        auth("GET", "v17/profile/flags", c -> GSON.toJsonTree(c.user.flags));
        auth("PUT", "v17/profile/accept_terms", c -> { c.user.termsAccepted = true; return NO_CONTENT; });
        auth("PUT", "v17/registration_id", c -> { c.user.registrationId = c.str("registration_id"); c.user.firebaseId = c.str("firebase_instance_id");
            return obj("has_registration_id", c.user.registrationId != null && !c.user.registrationId.isEmpty(), "has_firebase_id", c.user.firebaseId != null && !c.user.firebaseId.isEmpty()); });
        auth("PUT", "v17/session/webview", c -> { c.user.browserInfo = c.body.deepCopy(); return obj(); });
        auth("GET", "v17/profile/pin", c -> obj("pin", null, "pin_enabled", c.user.pin != null));
        auth("POST", "v17/profile/pin", this::updatePin);
        auth("GET", "v17/profile/pin/check", c -> { requirePin(c); return NO_CONTENT; });
        auth("GET", "v17/profile/settings", c -> c.user.settings);
        auth("POST", "v17/profile/settings", c -> { c.user.settings = c.body.deepCopy(); return c.user.settings; });
        auth("GET", "v17/profile/privacy", c -> c.user.privacy);
        auth("PUT", "v17/profile/privacy", c -> { c.user.privacy = c.body.deepCopy(); return NO_CONTENT; });
        auth("GET", "v17/profile/limits", c -> tierLimits(c.user));
        auth("GET", "v17/profile/ocr_provider_token", c -> { c.user.ocrToken = "ocr-" + UUID.randomUUID(); return obj("token", c.user.ocrToken); });
        auth("GET", "v17/profile/ocr_provider_report", this::ocrReport);
        auth("GET", "v17/profile/pin/reset/start", this::startPinReset);
        auth("POST", "v17/profile/pin/reset/validate", c -> { pinReset(c); return obj(); });
        auth("POST", "v17/profile/pin/reset/finish", this::finishPinReset);

        // verification data, identity verification, parental consent
        auth("GET", "v17/profile/verification", c -> c.user.verification);
        auth("PATCH", "v17/profile/verification", this::updateVerification);
        auth("POST", "v17/profile/verification", this::submitVerification);
        open("GET", "v17/settings/documents_type", c -> documentTypes());
        open("GET", "v17/settings/documents_type/auxiliary_documents", c -> obj("eu_residence_permit", documentTypes()));
        auth("GET", "v17/parental_consent", c -> consent(c.user));
        auth("POST", "v17/parental_consent", c -> { c.user.consentState = "PENDING"; return consent(c.user); });
        auth("PATCH", "v17/parental_consent/accept_tc", this::acceptConsent);

        // money
        auth("POST", "v17/transfer", this::transfer);
        auth("POST", "v17/request", this::request);
        auth("POST", "v17/requestpay", this::requestPay);
        auth("POST", "v17/requestcancel", this::requestCancel);
        auth("GET", "v17/request/{tx_id}", c -> txJson(tx(c.param(0), c.user), c.user));
        auth("GET", "v17/transactions", c -> txList(c, false, null));
        auth("GET", "v17/transactions/pending", c -> txList(c, true, null));
        auth("GET", "v17/transactions/statement", this::statement);
        auth("GET", "v17/transactions/{tx_id}", c -> obj("transaction", txJson(tx(c.param(0), c.user), c.user)));
        auth("POST", "v17/transactions/pending/{tx_id}/cancel", this::cancelPending);
        auth("POST", "v17/transactions/pending/{tx_id}/remind", this::remindPending);
        auth("POST", "v17/transactions/{tx_id}/privacy", this::changePrivacy);
        auth("PUT", "v17/transactions/privacy", this::changePastPrivacy);
        auth("GET", "v17/transactions/{tx_id}/receipt/download", this::receipt);
        auth("POST", "v17/transfer/{tx_id}/refund", this::refundTransfer);
        auth("POST", "v17/finish_tx", this::finishTx);
        auth("POST", "v17/deposit/finish", this::finishAdyenDeposit);
        auth("POST", "v17/deposit", this::deposit);
        auth("POST", "v17/deposit/methods", this::depositMethods);
        auth("POST", "v17/withdrawal", this::withdraw);
        auth("POST", "v17/recurring_payments", this::schedulePayment);
        auth("GET", "v17/recurring_payments", c -> { JsonArray a = new JsonArray(); for (JsonObject p : scheduled.getOrDefault(c.user, List.of())) a.add(p); return obj("data", a); });
        auth("DELETE", "v17/recurring_payments/{id}", this::cancelScheduled);
        auth("GET", "v17/versecards/subscriptions/summary", this::subscriptionSummary);
        auth("GET", "v17/versecards/subscriptions/{id}", c -> subscriptionJson(c.param(0), merchantCharges(c.user, c.param(0))));
        auth("GET", "v17/versecards/subscriptions/{id}/transactions", this::subscriptionTransactions);
        open("GET", "v17/settings/deposits", c -> depositSettings());

        // groups and expenses
        auth("GET", "v17/seltevo", c -> obj("groups", groupList(c.user, c.query.get("archived") == null ? null : "true".equals(c.query.get("archived")))));
        auth("POST", "v17/seltevo", this::createGroup);
        auth("GET", "v17/seltevo/{group_id}", c -> groupJson(group(c.param(0), c.user), c.user));
        auth("POST", "v17/seltevo/{group_id}/archive", c -> { group(c.param(0), c.user).archived = true; return NO_CONTENT; });
        auth("DELETE", "v17/seltevo/{group_id}/unarchive", c -> { group(c.param(0), c.user).archived = false; return NO_CONTENT; });
        auth("GET", "v17/seltevo/{group_id}/members", c -> obj("members", membersJson(group(c.param(0), c.user))));
        auth("POST", "v17/seltevo/{group_id}/members", this::addMembers);
        auth("GET", "v17/seltevo/{group_id}/expenses", c -> expensesJson(group(c.param(0), c.user)));
        auth("POST", "v17/seltevo/{group_id}/expenses", this::addExpense);
        auth("GET", "v17/seltevo/{group_id}/expenses/{expense_id}", c -> expenseJson(group(c.param(0), c.user), expense(group(c.param(0), c.user), c.param(1))));
        auth("DELETE", "v17/seltevo/{group_id}/expenses/{expense_id}", c -> { Group g = group(c.param(0), c.user); g.expenses.remove(expense(g, c.param(1))); return NO_CONTENT; });
        auth("GET", "v17/seltevo/public/{group_token}", c -> publicGroup(c.param(0)));
        auth("POST", "v17/seltevo/autojoin/{group_token}", c -> { Group g = publicGroupByToken(c.param(0)); if (!g.members.contains(c.user)) g.members.add(c.user); return obj("id", g.id); });
        auth("PATCH", "v17/seltevo/{group_id}", this::editGroup);
        auth("DELETE", "v17/seltevo/{group_id}/members", c -> { Group g = group(c.param(0), c.user); g.members.remove(c.user); return NO_CONTENT; });
        auth("DELETE", "v17/seltevo/{group_id}/members/{member_id}", this::removeMember);
        auth("PATCH", "v17/seltevo/{group_id}/expenses/{expense_id}", this::editExpense);
        auth("GET", "v17/seltevo/{group_id}/expenses/{expense_id}/history", this::expenseHistory);
        auth("POST", "v17/seltevo/{group_id}/expenses/{expense_id}/reject", this::rejectExpense);
        auth("POST", "v17/seltevo/{group_id}/expenses/{expense_id}/reject/manage", this::manageRejection);
        auth("GET", "v17/seltevo/{group_id}/settle", c -> debtsJson(group(c.param(0), c.user)));
        auth("POST", "v17/seltevo/{group_id}/settle/markpaid", this::markPaid);
        auth("POST", "v17/seltevo/{group_id}/settle/simulate", c -> settleSimulation(group(c.param(0), c.user), c.user, c.body.has("amount") && !c.body.get("amount").isJsonNull() ? c.num("amount") : Long.MAX_VALUE));
        auth("POST", "v17/seltevo/{group_id}/settle", this::settle);
        auth("GET", "v17/seltevo/{group_id}/remind", c -> debtorsJson(group(c.param(0), c.user)));
        auth("POST", "v17/seltevo/{group_id}/remind", this::remind);
        auth("GET", "v17/seltevo/{group_id}/settle/payment/{payment_id}", this::payment);

        // events (v2 paths; the v1 paths share the handlers where the shapes agree)
        auth("POST", "v17/events/v2", this::createEvent);
        auth("POST", "v17/events", this::createEvent);
        auth("GET", "v17/events/v2/my_events", c -> page(pastAttendeesEvents(c)));
        auth("GET", "v17/events/v2/upcoming", c -> page(eventList(c.user, "attending_upcoming")));
        auth("GET", "v17/events/v2/past", c -> page(eventList(c.user, "attending_past")));
        auth("GET", "v17/events/v2/search", c -> page(eventList(c.user, c.query.get("key"))));
        auth("GET", "v17/events/v2/{event_id}", c -> eventView(event(c.param(0)), c.user));
        auth("GET", "v17/events/{event_id}", c -> eventView(event(c.param(0)), c.user));
        auth("POST", "v17/events/v2/{event_id}", this::updateEvent);
        auth("POST", "v17/events/{event_id}", this::updateEvent);
        auth("GET", "v17/events/v2/{event_id}/version", c -> { JsonObject e = event(c.param(0)); return obj("id", e.get("id"), "version", e.get("version")); });
        auth("POST", "v17/events/v2/{event_id}/cancel", this::cancelEvent);
        auth("POST", "v17/events/{event_id}/cancel", this::cancelEvent);
        auth("POST", "v17/events/v2/{event_id}/ignore", c -> { JsonObject e = event(c.param(0)); e.getAsJsonArray("_invited").remove(new JsonPrimitive(c.user.id)); return eventView(e, c.user); });
        auth("POST", "v17/events/{event_id}/ignore", c -> { JsonObject e = event(c.param(0)); e.getAsJsonArray("_invited").remove(new JsonPrimitive(c.user.id)); return eventView(e, c.user); });
        auth("POST", "v17/events/v2/{event_id}/invite", this::inviteGuests);
        auth("POST", "v17/events/{event_id}/invite", this::inviteGuests);
        auth("POST", "v17/events/v2/{event_id}/uninvite", this::uninviteGuests);
        auth("POST", "v17/events/{event_id}/uninvite", this::uninviteGuests);
        auth("POST", "v17/events/v2/{event_id}/invite_from", this::inviteFrom);
        auth("POST", "v17/events/v2/{event_id}/reminders", c -> { ownEvent(c); return obj(); });
        auth("GET", "v17/events/v2/{event_id}/invited", c -> page(invitedJson(event(c.param(0)), c.query.get("name"))));
        auth("GET", "v17/events/{event_id}/invited", c -> page(invitedJson(event(c.param(0)), c.query.get("name"))));
        auth("GET", "v17/events/v2/{event_id}/tickets", c -> page(ticketsJson(event(c.param(0)), c.query.get("name"))));
        auth("GET", "v17/events/{event_id}/joined", c -> page(ticketsJson(event(c.param(0)), c.query.get("name"))));
        auth("POST", "v17/events/v2/{event_id}/tickets/buy", this::buyTickets);
        auth("POST", "v17/events/{event_id}/join", this::joinEvent);
        auth("GET", "v17/events/v2/{event_id}/my_tickets", this::myTickets);
        auth("POST", "v17/events/v2/{event_id}/tickets/{ticket_id}/checkin", c -> checkTicket(c, true));
        auth("POST", "v17/events/v2/{event_id}/tickets/{ticket_id}/checkout", c -> checkTicket(c, false));
        auth("POST", "v17/events/v2/{event_id}/tickets/{ticket_id}/refund", this::refundTicket);
        auth("POST", "v17/events/{event_id}/refund", this::refundGuest);
        auth("POST", "v17/events/v2/{event_id}/mass_refund", this::massRefund);
        auth("POST", "v17/events/{event_id}/mass_refund", this::massRefund);
        auth("POST", "v17/events/v2/{event_id}/guestlist", this::sendGuestlist);
        auth("POST", "v17/events/{event_id}/checkin", c -> checkGuest(c, true));
        auth("POST", "v17/events/{event_id}/checkout", c -> checkGuest(c, false));
        auth("GET", "v17/events/v2/{event_id}/sales_info", this::salesInfo);
        auth("GET", "v17/events/v2/{event_id}/organizers", c -> obj("organizers", organizersJson(event(c.param(0)))));
        auth("POST", "v17/events/v2/{event_id}/organizers", this::addOrganizers);
        auth("DELETE", "v17/events/v2/{event_id}/organizers/{destination}", c -> { JsonObject e = ownEvent(c); e.getAsJsonArray("_organizers").remove(new JsonPrimitive(findUser(c.param(1)).id)); return obj(); });
        open("GET", "v17/settings/events", c -> obj("max_price", 100000, "currency", "EUR"));

        // cards and bank accounts
        auth("GET", "v17/profile/cards", c -> cardsJson(c.user, null));
        auth("POST", "v17/profile/card", this::addCard);
        auth("DELETE", "v17/profile/card/{id}", c -> { c.user.cards.remove(card(c.user, c.param(0))); return cardsJson(c.user, null); });
        auth("POST", "v17/profile/card/finish", c -> { JsonObject k = card(c.user, c.str("finish_id")); k.addProperty("verified", true); return cardsJson(c.user, k); });
        // the 3-D Secure page the secure web view opens; its Confirm goes to the finish URL the app waits for, which records it confirmed
        open("GET", "3ds/{finish_id}", c -> new Raw("text/html; charset=utf-8", "<html><body><a id=\"ok\" href=\"" + baseUrl() + "3ds/" + c.param(0) + "/done\">Confirm</a></body></html>"));
        // Loading this address is the whole confirmation: the finish id goes into confirmed3ds,
        // which completeDeposit then requires. No bank or cardholder check takes part, unlike real
        // 3-D Secure, where the card's issuer authenticates the holder on its own page.
        open("GET", "3ds/{finish_id}/done", c -> { confirmed3ds.add(c.param(0)); return new Raw("text/html; charset=utf-8", "<html><body>Done</body></html>"); });
        auth("POST", "v17/profile/card/auto_top_up/tokenize", this::tokenizeCard);
        auth("GET", "v17/deposit/auto_top_up", c -> c.user.autoTopUp);
        auth("POST", "v17/deposit/auto_top_up", this::setAutoTopUp);
        auth("POST", "v17/profile/card/auto_top_up/tokenize/finish", c -> { JsonObject k = card(c.user, c.str("finish_id")); k.addProperty("auto_top_up_tokenized", true); return cardsJson(c.user, null); });
        auth("POST", "v17/profile/card/default", c -> { JsonObject k = card(c.user, c.str("id")); for (JsonObject o : c.user.cards) o.addProperty("default", o == k); return cardsJson(c.user, null); });
        auth("POST", "v17/profile/card/{id}", this::updateCard);
        auth("GET", "v17/profile/bank_accounts", c -> banksJson(c.user, null));
        auth("POST", "v17/profile/bank_account", this::addBank);
        auth("POST", "v17/profile/bank_account/check", c -> { iban(c.str("iban") != null ? c.str("iban") : c.str("account_number")); return NO_CONTENT; });
        auth("DELETE", "v17/profile/bank_account/{id}", c -> { c.user.banks.remove(bank(c.user, c.param(0))); return banksJson(c.user, null); });
        auth("POST", "v17/profile/bank_account/default", c -> { JsonObject b = bank(c.user, c.str("id")); for (JsonObject o : c.user.banks) o.addProperty("default", o == b); return banksJson(c.user, null); });
        auth("POST", "v17/profile/bank_account/{id}", this::updateBank);
        open("GET", "v17/settings/iban_countries", c -> ibanCountries());
        open("POST", "v17/settings/bank_name", this::bankName);
        // the app's own card (v17/versecards): one virtual card a user, its PIN, plastic, card payments to approve
        auth("GET", "v17/versecards/summary", c -> { JsonArray a = new JsonArray(); if (virtualCards.containsKey(c.user)) a.add(virtualCards.get(c.user));
            return obj("available_cards", a, "plastic", obj("price", obj("value", PLASTIC_CARD_PRICE, "currency", "EUR"), "available", true, "supported_countries", GSON.toJsonTree(PLASTIC_COUNTRIES)),
                    "current_monthly_atm_withdrawals", 0, "free_monthly_atm_withdrawals", 3); });
        auth("GET", "v17/versecards/cards", c -> { JsonArray a = new JsonArray(); if (virtualCards.containsKey(c.user)) a.add(virtualCards.get(c.user)); return a; });
        auth("POST", "v17/versecards/cards", c -> newVirtualCard(c.user, 0));
        auth("POST", "v17/versecards/cards/order", c -> newVirtualCard(c.user, VIRTUAL_CARD_PRICE));
        auth("GET", "v17/versecards/cards/virtual/price", c -> obj("value", VIRTUAL_CARD_PRICE, "currency", "EUR"));
        auth("GET", "v17/versecards/cards/plastic/price", c -> obj("value", PLASTIC_CARD_PRICE, "currency", "EUR"));
        auth("GET", "v17/versecards/cards/plastic/countries", c -> obj("supported_countries", GSON.toJsonTree(PLASTIC_COUNTRIES)));
        auth("POST", "v17/versecards/cards/{id}/get_iidd_google", this::googlePayEnrollment);
        auth("POST", "v17/versecards/cards/{id}/pan", c -> obj("encryptedPAN", encryptForDevice(c, cardNumbers(c)[0])));
        auth("POST", "v17/versecards/cards/{id}/cvc2", c -> obj("encryptedCVC2", encryptForDevice(c, cardNumbers(c)[1])));
        auth("POST", "v17/versecards/cards/{id}/order_plastic", this::orderPlastic);
        auth("POST", "v17/versecards/cards/{id}/activate", this::activatePlastic);
        auth("POST", "v17/versecards/cards/{id}/block", c -> { virtualCard(c).addProperty("status", "BLOCKED"); return NO_CONTENT; });
        auth("POST", "v17/versecards/cards/{id}/unblock", c -> { virtualCard(c).addProperty("status", "ACTIVE"); return NO_CONTENT; });
        auth("DELETE", "v17/versecards/cards/{id}", c -> { virtualCard(c); virtualCards.remove(c.user); cardNumbers.remove(c.user); cardPins.remove(c.user); return NO_CONTENT; });
        auth("GET", "v17/versecards/cards/{id}/public_rsa_key", c -> { virtualCard(c); return pinKeyJson(); });
        auth("GET", "v17/versecards/cards/{id}/public_rsa_key_crypto", c -> { virtualCard(c); return pinKeyJson(); });
        auth("POST", "v17/versecards/cards/{id}/pin", this::setCardPin);
        auth("GET", "v17/notif/versecards/sca/requests", c -> { JsonArray a = new JsonArray(); for (JsonObject r : scaRequests.values()) if (r.get("_user").getAsString().equals(c.user.id) && !r.has("_answer")) a.add(scaJson(r)); return a; });
        auth("GET", "v17/notif/versecards/sca/requests/{id}", c -> scaJson(scaRequest(c)));
        auth("POST", "v17/versecards/sca/requests/{id}/response", this::answerScaRequest);
        auth("GET", "v17/versecards/transactions/user_debt", c -> obj("total_debt", obj("value", cardDebts.getOrDefault(c.user, 0L), "currency", "EUR")));

        // wallets
        auth("GET", "v17/wallets", c -> walletsJson(c.user));
        auth("POST", "v17/wallets", c -> { JsonObject w = c.body.deepCopy(); w.addProperty("id", newId("w")); w.addProperty("balance", 0); c.user.wallets.add(w); return walletJson(c.user, w); });
        auth("GET", "v17/wallets/round_up", c -> { for (JsonObject w : c.user.wallets) if (w.has("round_up") && !w.get("round_up").isJsonNull()) return walletJson(c.user, w); throw new ApiException(404, "ERR_WALLET_NOT_FOUND", "No round-up wallet"); });
        auth("GET", "v17/wallets/{wallet_id}", c -> walletJson(c.user, wallet(c.user, c.param(0))));
        auth("PUT", "v17/wallets/{wallet_id}", this::editWallet);
        auth("DELETE", "v17/wallets/{wallet_id}", this::deleteWallet);
        auth("GET", "v17/wallets/{wallet_id}/transactions", c -> { wallet(c.user, c.param(0)); return txList(c, false, c.param(0)); });

        // contacts
        auth("GET", "v17/contacts", c -> contactsJson(c.user));
        auth("POST", "v17/contacts/addressbook", c -> { addressBooks.put(c.user.id, c.body.deepCopy()); return NO_CONTENT; });
        auth("POST", "v17/check_users", this::checkUsers);
        auth("POST", "v17/contacts/username", c -> { JsonArray a = new JsonArray(); for (User u : users.values()) if (u != c.user && u.username.startsWith(String.valueOf(c.str("username")).replace("@", ""))) a.add(contact(u, c.user)); return a; });

        // settings and reference lists
        open("GET", "v17/settings/all", c -> settings());
        open("GET", "v17/settings/constants", c -> constants());
        open("GET", "v17/settings/countries", c -> obj("countries", countries()));
        open("GET", "v17/currencies/exchange_rate", this::exchangeRate);
        open("GET", "v17/settings/annual_income_thresholds", c -> incomeThresholds());
        open("GET", "v17/settings/transaction_types", c -> obj("transaction_types", idNames(TRANSACTION_TYPES)));
        open("GET", "v17/settings/recurring_payments", c -> obj("max_amount", 100000, "currency", "EUR", "recurring_payments_max_per_user", 5));
        open("POST", "v17/rateapp", c -> { ratings.add((int) c.num("rating")); return NO_CONTENT; });
        auth("GET", "v17/account/deletable", c -> obj("is_deletable", c.user.balance == 0, "reason", c.user.balance == 0 ? null : "POSITIVE_BALANCE"));
        auth("DELETE", "v17/account", this::deleteAccount);
        auth("GET", "v17/users/blocked", c -> { JsonArray a = new JsonArray(); for (String id : blocked(c.user)) a.add(contact(users.get(id))); return a; });
        auth("POST", "v17/users/blocked", c -> { blocked(c.user).add(findUser(c.str("user_id")).id); return NO_CONTENT; });
        auth("DELETE", "v17/users/blocked/{user_id}", c -> { blocked(c.user).remove(findUser(c.param(0)).id); return NO_CONTENT; });
        auth("GET", "v17/users/contact/{user_id}", c -> { User u = findUser(c.param(0)); JsonObject o = contact(u, c.user); o.addProperty("is_blocked", blocked(c.user).contains(u.id)); return o; });
        auth("POST", "v17/users/reports", c -> { reports.add(c.body.deepCopy()); return NO_CONTENT; });

        // rewards
        auth("GET", "v17/versecards/loyalty/short_summary", c -> loyaltySummary(c.user));
        auth("GET", "v17/versecards/loyalty/summary", c -> loyaltySummary(c.user));
        auth("GET", "v17/versecards/loyalty/total_earned", c -> money(totalEarned(c.user)));
        auth("GET", "v17/versecards/loyalty/programs", c -> { JsonArray a = new JsonArray(); for (Program p : loyaltyPrograms.values()) a.add(programJson(p, c.user)); return loyaltyPage(a, c); });
        auth("GET", "v17/versecards/loyalty/featured_and_trending", c -> obj("featured", new JsonArray(), "trending", trending(c.user)));
        auth("GET", "v17/versecards/loyalty/in_progress", c -> loyaltyPage(loyaltyCards(c.user), c));
        auth("GET", "v17/versecards/loyalty/rewards", c -> { JsonArray a = new JsonArray(); for (Program p : loyaltyPrograms.values()) for (JsonElement t : programTransactions(c.user, p)) if (t.getAsJsonObject().has("cashback_amount")) a.add(t); return loyaltyPage(a, c); });
        auth("GET", "v17/versecards/loyalty/programs/{program_id}", c -> programJson(program(c.param(0)), c.user));
        auth("GET", "v17/versecards/loyalty/programs/{program_id}/transactions", c -> loyaltyPage(programTransactions(c.user, program(c.param(0))), c));
        auth("GET", "v17/versecards/loyalty/programs/{program_id}/locations", c -> { JsonArray a = new JsonArray(); for (String[] l : program(c.param(0)).locations) a.add(obj("address", l[0], "post_code", l[1], "city", l[2], "country", "ES", "plus_code", l[3])); return loyaltyPage(a, c); });
        auth("GET", "v17/contacts/referable", c -> referableContacts(c.user));
        auth("GET", "v17/referrals/status", c -> referralStatus(c.user));
        auth("GET", "v17/referrals", c -> obj("referrals", referralsOf(c.user), "pending_invites", pendingInvites(c.user), "referral_reward_amount", REFERRAL_REWARD));
        auth("POST", "v17/referrals/validations", this::validateReferable);
        auth("POST", "v17/referrals/claim", this::claimReward);
        auth("PUT", "v17/profile/referral_code", this::editReferralCode);
        auth("POST", "v17/promocode", this::redeemPromoCode);
        auth("GET", "v17/suggested_friends", c -> suggestedFriends(c.user));
        auth("POST", "v17/referrals/pending", this::createPendingReferral);
        auth("POST", "v17/suggested_friends/exclude", c -> { for (JsonElement n : c.body.getAsJsonArray("phone_numbers")) excluded(c.user).add(n.getAsString()); return NO_CONTENT; });
        auth("GET", "v17/promotions/{promotion_id}", c -> promotion(c.param(0)));

        // feed: public transfers and their likes
        auth("GET", "v17/feed", this::feed);
        auth("GET", "v17/feed/{entry_id}/likes", c -> obj("users", likers(feedTx(c.param(0)))));
        auth("POST", "v17/feed/{entry_id}/likes", c -> { feedTx(c.param(0)).likes.add(c.user); return obj(); });
        auth("DELETE", "v17/feed/{entry_id}/likes", c -> { feedTx(c.param(0)).likes.remove(c.user); return obj(); });
        // home: the money tab's welcome box (MGM steps), referral source and deposit settings
        auth("GET", "v17/gamification", c -> gamification(c.user));
        auth("GET", "v17/gamification/{id}", c -> { User u = findUser(c.param(0)); if (u != c.user && !c.user.id.equals(redeemedBy.get(u.id))) throw new ApiException(404, "ERR_USER_NOT_FOUND", "Not your referral"); return gamification(u); });
        // pictures (avatars, group pictures, event covers): a multipart upload, then served at its URL
        auth("POST", "v17/image", this::uploadImage);
        open("GET", "v17/image/{image_id}", c -> { byte[] b = images.get(c.param(0)); if (b == null) throw new ApiException(404, "ERR_NOT_FOUND", "No image " + c.param(0)); return b; });
        auth("GET", "v17/mgm_source", c -> obj("mgm_source", redeemedBy.containsKey(c.user.id), "referral_expired", referralExpired(c.user),
                "referral_granted", redeemedBy.containsKey(c.user.id) && c.user.rewards >= REFERRAL_REWARD));

        // identity-verification SDK: events and crash events
        open("POST", "user/event", c -> { idvEvents.add(obj("user", idvUser(c).id, "event", c.body.get("event"))); return NO_CONTENT; });
        // identity-verification SDK hub: the Bearer token is the user's OCR token (v17/profile/ocr_provider_token)
        open("GET", "user/status", c -> obj("user", idvStatus(idvUser(c))));
        open("GET", "user/client/config", c -> { idvUser(c); return obj("features", new JsonArray(), "credentials_type", "production"); });
        open("GET", "user/onboarding/status", c -> obj("user", idvStatus(idvUser(c)), "hierarchy", idvHierarchy()));
        open("POST", "user/document/config", this::idvDocumentConfig);
        open("POST", "user/document/type", c -> { idvUser(c); Map<String, String> f = form(c); return idvProperties(idvType(f.get("type")), f.get("issuing_country")); });
        open("POST", "user/document/id", c -> idvDocumentJson(idvDocument(idvUser(c), form(c).get("document_id"))));
        open("POST", "user/document/image", this::idvDocumentImage);
        open("DELETE", "user/document/{document_id}/{side}", c -> { IdvDocument d = idvDocument(idvUser(c), c.param(0)); d.sides.remove(c.param(1)); return idvDocumentJson(d); });
        open("POST", "user/selfie", c -> { Object r = idvVideo(c, "video"); idv(idvUser(c)).selfie = true; return r; });
        // IDV capture: PDFs of other trusted documents, selfie clips and segments, the selfie challenge
        open("POST", "user/document/pdf", this::idvPdf);
        open("POST", "user/selfie/clip", c -> idvVideo(c, "clip"));
        open("POST", "user/selfie/segment", c -> idvVideo(c, "segment"));
        // The selfie challenge is drawn once per user, from 1 to 6, and kept for the server's
        // life, so every session request from that user gets the same number back.
        open("GET", "user/session", c -> obj("challenge", idvChallenges.computeIfAbsent(idvUser(c).id, k -> 1 + random.nextInt(6))));

        // core, navigation, backend and views: UI strings published per language
        open("GET", "v17/translation/{language}/updated", this::translationUpdated);
        open("GET", "v17/translation/{language}/android", c -> new Raw("application/xml; charset=utf-8", translation(c.param(0)).xml));
    }

    // ---------------------------------------------------------------- auth

    private Object verifyStart(Call c) {
        Verification v = new Verification();
        v.id = newId("v");
        String cc = c.str("country_code");
        String number = c.str("phone_number");
        // the app sends the ISO country (ES) and the number as typed, formatted with spaces
        String dial = cc; for (String[] k : COUNTRIES) if (k[1].equalsIgnoreCase(String.valueOf(cc))) dial = "+" + k[3];
        if (number != null) number = number.replaceAll("[^0-9+]", "");
        v.phone = number != null && number.startsWith("+") ? number : (dial != null ? dial : "") + number;
        v.code = String.format("%06d", random.nextInt(1_000_000));
        verifications.put(v.id, v);
        // The code is only printed to standard output and kept for smsCode; no SMS is sent, unlike
        // the real backend. It always has six digits, zero-padded: a draw of 42 prints as 000042.
        System.out.println("stub backend: SMS code for " + v.phone + " is " + v.code);
        return obj("id", v.id, "phone_number", number, "country_code", cc, "call_supported", true);
    }

    private Verification verification(String id) throws ApiException {
        Verification v = verifications.get(id);
        if (v == null) throw new ApiException(404, "ERR_VERIFICATION_NOT_FOUND", "Unknown verification");
        return v;
    }

    private Object verifyFinish(Call c) throws ApiException {
        Verification v = verification(c.str("id"));
        if (!v.code.equals(c.str("pin"))) throw new ApiException(400, "ERR_INVALID_VERIFICATION_CODE", "Wrong code");
        verifications.remove(v.id);
        return identified(phoneToken(v.phone), "VERIFIED");
    }

    private static JsonObject identified(String id, String message) {
        return obj("real", true, "message", message, "id", id);
    }

    private Object login(Call c) throws ApiException {
        String phone = phoneTokens.get(c.str("phone_token"));
        if (phone == null) throw new ApiException(401, "ERR_INVALID_TOKEN", "Unknown phone token");
        User u = null;
        for (User x : users.values()) if (x.phone.equals(phone)) u = x;
        boolean isNew = u == null;
        if (isNew) u = addUser(newId("u"), phone, "", "", "user" + nextId, null, null, 0);
        String token = UUID.randomUUID().toString();
        sessions.put(token, u.id);
        return obj("device", c.str("device"), "token", token, "user_status", isNew ? "NEW_USER" : "RETURNING_USER",
                "country_code", "ES", "phone", u.phone, "id", u.id, "auth_key_id", u.passcode == null ? null : u.authKeyId,
                "first_name", u.firstName, "picture_url", null);
    }

    private final Map<String, String> scaKeys = new HashMap<>();        // auth key id -> public key (Base64 X.509) the device registered
    private final Map<String, String> scaChallenges = new HashMap<>();  // auth key id -> challenge last issued to it

    private Object challenge(String keyId) {
        String challenge = UUID.randomUUID().toString();
        if (keyId != null) scaChallenges.put(keyId, challenge);
        return obj("challenge", challenge, "unique_id", UUID.randomUUID().toString());
    }

    /** The user whose registered key signed the challenge last issued to it, followed by the hash of its salt and passcode. */
    private User signedChallenge(Call c) throws ApiException {
        User u = userByAuthKey(c.str("auth_key_id"));
        String challenge = scaChallenges.remove(u.authKeyId), signed = c.str("challenge");
        if (challenge == null || !scaKeys.containsKey(u.authKeyId) || signed == null || u.passcode == null) throw new ApiException(403, "ERR_INVALID_SIGNATURE", "No challenge or key to check");
        if (signedBy(u, challenge, signed)) return u;
        throw new ApiException(403, "ERR_INVALID_SIGNATURE", "The challenge signature does not match");
    }

    /** Whether [signed] (Base64) is the user's registered key's signature (SHA256withRSA) of the challenge followed by the hash of its salt and passcode. */
    private boolean signedBy(User u, String challenge, String signed) {
        String key = scaKeys.get(u.authKeyId);
        if (key == null || u.passcode == null) return false;
        try {
            java.security.Signature sig = java.security.Signature.getInstance("SHA256withRSA");
            sig.initVerify(java.security.KeyFactory.getInstance("RSA").generatePublic(
                    new java.security.spec.X509EncodedKeySpec(java.util.Base64.getMimeDecoder().decode(key))));
            byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest((u.salt + u.passcode).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02X", b));
            sig.update((challenge + hex).getBytes(StandardCharsets.UTF_8));
            return sig.verify(java.util.Base64.getDecoder().decode(signed));
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) { return false; }
    }

    private final Map<String, String[]> issuedChallenges = new HashMap<>();   // unique id -> {user id, challenge} (account and payment challenges)

    /** A challenge for the user to sign (SCA) before a profile change or a payment goes through; its unique id names it in the Signature. */
    private JsonObject challengeFor(User u) {
        String id = UUID.randomUUID().toString(), challenge = UUID.randomUUID().toString();
        issuedChallenges.put(id, new String[]{u.id, challenge});
        return obj("challenge", challenge, "unique_id", id);
    }

    /**
     * Whether the request carries the Signature header ("keyId=<unique id>,signature=<Base64>") of a challenge issued to
     * the caller, signed as signedBy checks; a Signature that names no such challenge or doesn't verify is refused.
     */
    private boolean signed(Call c) throws ApiException {
        String h = c.header("Signature");
        if (h == null || h.isEmpty()) return false;
        Matcher m = Pattern.compile("keyId=([^,]*),signature=(.*)").matcher(h.trim());
        String[] issued = m.matches() ? issuedChallenges.get(m.group(1)) : null;
        if (issued == null || !issued[0].equals(c.user.id) || !signedBy(c.user, issued[1], m.group(2))) throw new ApiException(403, "ERR_INVALID_SIGNATURE", "The signature does not match a challenge issued");
        issuedChallenges.remove(m.group(1));   // a challenge signs one change
        return true;
    }

    private Object authenticated(User u) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, u.id);
        return obj("token", token, "ttl", 3600);
    }

    private User userByAuthKey(String keyId) throws ApiException {
        for (User x : users.values()) if (x.authKeyId.equals(keyId)) return x;
        throw new ApiException(404, "ERR_USER_NOT_FOUND", "Unknown auth key");
    }

    /** The account's e-mail with its name hidden but for the first letter, as the recovery screen hints it. */
    private static Object maskedEmail(User u) {
        int at = u.email == null ? -1 : u.email.indexOf('@');
        return obj("email", at < 1 ? null : u.email.charAt(0) + "***" + u.email.substring(at));
    }

    /** Google sign-in: the id token's claims (a JWT, header.payload.signature in Base64url) fill the names and e-mail the profile lacks. */
    private Object connectGoogle(Call c) throws ApiException {
        String[] parts = String.valueOf(c.str("token")).split("\\.");
        JsonObject claims;
        try {
            claims = JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException(400, "ERR_INVALID_TOKEN", "Not a Google id token");
        }
        User u = c.user;
        if (u.firstName == null || u.firstName.isEmpty()) u.firstName = claims.has("given_name") ? claims.get("given_name").getAsString() : u.firstName;
        if (u.lastName == null || u.lastName.isEmpty()) u.lastName = claims.has("family_name") ? claims.get("family_name").getAsString() : u.lastName;
        if (claims.has("email")) u.email = claims.get("email").getAsString();
        return profile(u);
    }

    /** A code "sent by e-mail" to recover the account, only when the address given is the account's own. */
    private Object startEmailVerification(Call c) throws ApiException {
        User u = userByAuthKey(c.str("auth_key_id"));
        if (u.email == null || !u.email.equalsIgnoreCase(c.str("email"))) throw new ApiException(400, "ERR_EMAIL_NOT_MATCHING", "Not this account's e-mail");
        Verification v = new Verification();
        v.id = newId("ev"); v.phone = u.phone; v.code = String.format("%06d", random.nextInt(1_000_000));
        verifications.put(v.id, v);
        return obj("verification_id", v.id);
    }

    /** The code "sent by e-mail" comes back with the new passcode: the account's passcode is set and its salt returned. */
    private Object finishEmailVerification(Call c) throws ApiException {
        Verification v = verification(c.str("verification_id"));
        User u = userByAuthKey(c.str("auth_key_id"));
        if (!v.phone.equals(u.phone)) throw new ApiException(404, "ERR_VERIFICATION_NOT_FOUND", "Not this account's verification");
        if (!v.code.equals(c.str("otp"))) throw new ApiException(400, "ERR_VERIFICATION_CODE_WRONG", "Wrong code");
        if (c.str("passcode") == null || c.str("passcode").isEmpty()) throw new ApiException(400, "ERR_INVALID_PASSCODE", "No passcode");
        verifications.remove(v.id);
        u.passcode = c.str("passcode");
        return obj("salt", u.salt);
    }

    /**
     * Both versions start at 1.0, so an app sending 1.0 or higher gets no update error until a
     * test calls setAppVersions.
     */
    private String minAppVersion = "1.0", latestAppVersion = "1.0";

    /** A release of the app: below min the app must update, below latest it is asked to. */
    public synchronized void setAppVersions(String min, String latest) { minAppVersion = min; latestAppVersion = latest; }

    /** The version the app sends (X-App-Version) against the versions released. */
    private Object checkAppVersion(Call c) {
        String v = c.header("X-App-Version");
        if (v == null) return obj("error", null);
        return obj("error", compareVersions(v, minAppVersion) < 0 ? "ERR_UPDATE_NEEDED" : compareVersions(v, latestAppVersion) < 0 ? "ERR_UPDATE_RECOMMENDED" : null);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private Object validatePasscode(Call c) throws ApiException {
        String keyId = c.str("auth_key_id");
        User u = null;
        for (User x : users.values()) if (x.authKeyId.equals(keyId)) u = x;
        if (u == null) throw new ApiException(404, "ERR_USER_NOT_FOUND", "Unknown auth key");
        requirePasscode(c, u);
        return obj("salt", u.salt);
    }

    /** Sets the passcode (the PIN authorises it); without one ({"passcode_enabled": false}) turns it off, which the passcode in force authorises. */
    private Object setPasscode(Call c) throws ApiException {
        String passcode = c.str("passcode");
        if (passcode == null) { requirePasscode(c, c.user); c.user.passcode = null; return NO_CONTENT; }
        if (c.user.pin != null) requirePin(c);
        c.user.passcode = passcode;
        return obj("salt", c.user.salt);
    }

    /** Sets the PIN (the one in force authorises it); "pin_enabled": false turns it off. */
    private Object updatePin(Call c) throws ApiException {
        if (c.user.pin != null) requirePin(c);
        if (c.body.has("pin_enabled") && !c.body.get("pin_enabled").getAsBoolean()) { c.user.pin = null; return NO_CONTENT; }
        String pin = c.str("pin");
        if (pin == null || !pin.matches("\\d{4}")) throw new ApiException(400, "ERR_INVALID_PIN", "A PIN has four digits");
        c.user.pin = pin;
        return NO_CONTENT;
    }

    // identity-verification SDK hub: documents by type and issuing country, their sides, the selfie

    /** An error in the IDV server's own shape, {"error":{"message":...}}, which its SDK reads. */
    static final class IdvException extends ApiException {
        IdvException(int status, String message) { super(status, "ERR_IDV", message); }
    }

    static final class IdvDocument { String id, type, country; boolean voided; Set<String> sides = new LinkedHashSet<>(); }
    static final class IdvState { Map<String, IdvDocument> documents = new LinkedHashMap<>(); boolean selfie; }
    private final Map<String, IdvState> idvStates = new HashMap<>();
    /** Issuing countries (ISO alpha-3) of each document type the IDV server knows; passports are issued everywhere. */
    private static final Map<String, List<String>> IDV_ISSUERS = new LinkedHashMap<>();
    static {
        IDV_ISSUERS.put("idcard", List.of("ESP", "PRT", "FRA", "DEU", "ITA", "ROU"));
        IDV_ISSUERS.put("driverlicense", List.of("ESP", "PRT", "FRA", "DEU", "ITA"));
        IDV_ISSUERS.put("residencepermit", List.of("ESP", "PRT", "DEU"));
        IDV_ISSUERS.put("healthinsurancecard", List.of("ESP", "DEU"));
        IDV_ISSUERS.put("passport", List.of());
        IDV_ISSUERS.put("other_trusted_document", List.of());
    }
    private static final int IDV_DOCUMENT_LIMIT = 3;

    private IdvState idv(User u) { return idvStates.computeIfAbsent(u.id, k -> new IdvState()); }

    private User idvUser(Call c) throws ApiException {
        String h = c.header("Authorization");
        String token = h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
        // The SDK's calls are authenticated by the OCR token handed out by
        // v17/profile/ocr_provider_token, not by a session token. Each new token replaces the
        // user's ocrToken, so only the latest one is accepted.
        if (token != null && !token.isEmpty()) for (User u : users.values()) if (token.equals(u.ocrToken)) return u;
        throw new IdvException(401, "Unknown user token");
    }

    private static String idvType(String type) throws ApiException {
        if (type == null || !IDV_ISSUERS.containsKey(type)) throw new IdvException(404, "Unknown document type " + type);
        return type;
    }

    /** Passports, and Romanian ID cards, have one side; other documents a front and a back. */
    private static boolean idvCompleted(IdvDocument d) {
        boolean oneSide = d.type.equals("passport") || d.type.equals("other_trusted_document") || (d.type.equals("idcard") && "ROU".equals(d.country));
        return d.sides.contains("front") && (oneSide || d.sides.contains("back"));
    }

    private int idvCount(User u, String type) {
        int n = 0;
        for (IdvDocument d : idv(u).documents.values()) if (d.type.equals(type) && !d.voided) n++;
        return n;
    }

    private JsonObject idvDocumentJson(IdvDocument d) {
        return obj("document_id", d.id, "type", d.type, "issuing_country", d.country, "sides", GSON.toJsonTree(d.sides), "completed", idvCompleted(d), "voided", d.voided);
    }

    private JsonObject idvStatus(User u) {
        JsonObject docs = new JsonObject(), limits = new JsonObject();
        for (IdvDocument d : idv(u).documents.values()) docs.add(d.id, idvDocumentJson(d));
        for (String type : IDV_ISSUERS.keySet()) limits.addProperty(type, idvCount(u, type) >= IDV_DOCUMENT_LIMIT);
        return obj("id", u.id, "documents", docs, "document_limit_reached", limits, "selfie_completed", idv(u).selfie);
    }

    private JsonObject idvHierarchy() {
        JsonObject h = new JsonObject(), names = new JsonObject();
        for (Map.Entry<String, List<String>> e : IDV_ISSUERS.entrySet()) {
            h.add(e.getKey(), obj("issuing_countries", GSON.toJsonTree(e.getValue())));
            names.addProperty(e.getKey(), e.getKey().replace('_', ' '));
        }
        h.add("correspondences", names);
        return h;
    }

    /** A new document of a type and issuing country the server supports, up to the limit of each type. */
    private Object idvDocumentConfig(Call c) throws ApiException {
        User u = idvUser(c);
        Map<String, String> f = form(c);
        String type = idvType(f.get("type")), country = f.get("issuing_country");
        List<String> issuers = IDV_ISSUERS.get(type);
        if (country == null || country.isEmpty() || (!issuers.isEmpty() && !issuers.contains(country))) throw new IdvException(404, type + " not issued by " + country);
        if (idvCount(u, type) >= IDV_DOCUMENT_LIMIT) throw new IdvException(422, "Document limit reached");
        IdvDocument d = new IdvDocument();
        d.id = newId("doc"); d.type = type; d.country = country;
        idv(u).documents.put(d.id, d);
        return idvDocumentJson(d);
    }

    private IdvDocument idvDocument(User u, String id) throws ApiException {
        IdvDocument d = id == null ? null : idv(u).documents.get(id);
        if (d == null || d.voided) throw new IdvException(404, "No document " + id);
        return d;
    }

    /** The guide of each side: width over height (ID-1 cards 54 / 85.6 mm, passport pages 88 / 125 mm); cards may be held either way round. */
    private static JsonObject idvProperties(String type, String country) {
        boolean page = type.equals("passport") || type.equals("other_trusted_document");
        double ratio = page ? 88 / 125.0 : 54 / 85.6;
        return obj("type", type, "issuing_country", country, "front_ratio", ratio, "back_ratio", ratio,
                "front_orientation_switchable", !page, "back_orientation_switchable", !page);
    }

    private Object idvDocumentImage(Call c) throws ApiException {
        User u = idvUser(c);
        Map<String, byte[]> p = parts(c);
        IdvDocument d = idvDocument(u, text(p.get("document_id")));
        String side = text(p.get("side"));
        if (p.get("image") == null || p.get("image").length == 0) throw new IdvException(400, "No image");
        if (!"front".equals(side) && !"back".equals(side)) throw new IdvException(400, "Unknown side " + side);
        // A side counts as captured as soon as any non-empty image arrives for it; nothing in the
        // picture is read or checked, unlike a real verification service.
        d.sides.add(side);
        return idvDocumentJson(d);
    }

    private static String text(byte[] b) { return b == null ? null : new String(b, StandardCharsets.UTF_8).trim().replaceAll("^\"|\"$", ""); }

    /** The fields of an application/x-www-form-urlencoded body. */
    private static Map<String, String> form(Call c) {
        Map<String, String> m = new HashMap<>();
        for (String kv : new String(c.bytes, StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> parts(Call c) {
        Map<String, byte[]> m = new HashMap<>();
        String ct = c.header("Content-Type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) return m;
        String body = new String(c.bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + ct.substring(b + 9).trim()))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find() || name.start() > end) continue;
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            m.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return m;
    }

    /** The types of the IDV SDK events a user's token posted, oldest first. */
    public synchronized List<String> idvEventTypes(String userId) {
        List<String> types = new ArrayList<>();
        for (JsonObject e : idvEvents) if (userId.equals(e.get("user").getAsString())) types.add(e.getAsJsonObject("event").getAsJsonObject("data").get("type").getAsString());
        return types;
    }

    /** The IDV status the server keeps for a user (documents, their sides, the selfie), as user/status answers it. */
    public synchronized String idvStatus(String userId) { return idvStatus(users.get(userId)).toString(); }

    // IDV capture: PDFs of other trusted documents and selfie videos, by user
    private final Map<String, List<String>> idvUploads = new HashMap<>();   // user id -> "pdf:<pages>", "video:<bytes>", ... in order
    private final Map<String, Integer> idvChallenges = new HashMap<>();     // user id -> the selfie challenge (1-6: where to hold the document)

    /** The sides uploaded for a user's documents ("<type>:<side>"), in order. */
    public synchronized List<String> idvDocumentSides(String userId) {
        List<String> out = new ArrayList<>();
        for (IdvDocument d : idv(users.get(userId)).documents.values()) for (String side : d.sides) out.add(d.type + ":" + side);
        return out;
    }

    /** The PDFs and selfie videos a user uploaded ("pdf:<pages>", "video:<bytes>", "clip:<bytes>", "segment:<order>"), in order. */
    public synchronized List<String> idvUploads(String userId) { return new ArrayList<>(idvUploads.getOrDefault(userId, List.of())); }

    private Object idvPdf(Call c) throws ApiException {
        User u = idvUser(c);
        byte[] pdf = parts(c).get("pdf");
        String text = pdf == null ? "" : new String(pdf, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IdvException(400, "Not a PDF document");
        Matcher m = Pattern.compile("/Type\\s*/Page[^s]").matcher(text);
        int pages = 0;
        while (m.find()) pages++;
        if (pages == 0) throw new IdvException(400, "The PDF has no pages");
        // the pages are one other trusted document, complete once sent
        if (idvCount(u, "other_trusted_document") >= IDV_DOCUMENT_LIMIT) throw new IdvException(422, "Document limit reached");
        IdvDocument d = new IdvDocument();
        d.id = newId("doc"); d.type = "other_trusted_document"; d.sides.add("front");
        idv(u).documents.put(d.id, d);
        idvUploads.computeIfAbsent(u.id, k -> new ArrayList<>()).add("pdf:" + pages);
        return obj("pages", pages, "document_id", d.id);
    }

    private Object idvVideo(Call c, String kind) throws ApiException {
        User u = idvUser(c);
        Map<String, byte[]> p = parts(c);
        byte[] video = p.get("video");
        if (video == null || video.length == 0) throw new IdvException(400, "No video");
        idvUploads.computeIfAbsent(u.id, k -> new ArrayList<>()).add(kind + ":" + ("segment".equals(kind) ? text(p.get("segment_order")) : String.valueOf(video.length)));
        return obj("received", video.length);
    }

    // ---------------------------------------------------------------- profile

    private JsonObject profile(User u) {
        return obj("id", u.id, "phone_number", u.phone, "first_name", u.firstName, "last_name", u.lastName,
                "email", u.email, "username", u.username, "verification_tier", u.tier, "upgrade_status", upgradeStatus(u),
                "terms_accepted", u.termsAccepted, "created_at", u.createdAt, "pending_actions", pendingActions(u),
                "balance", u.balance, "asset", "EUR", "mc_card_state", mcCardState(u), "iban", u.iban, "badge", u.badge);
    }

    /** What the user still has to do: set up a passcode (SCA) when there is none. */
    private static JsonArray pendingActions(User u) {
        JsonArray a = new JsonArray();
        if (u.passcode == null) a.add(obj("action", "REQUEST_SCA_SETUP"));
        return a;
    }

    private static String upgradeStatus(User u) { return u.tier >= 2 ? "COMPLETED" : u.failReason != null ? "FAILED" : "NONE"; }

    /** The actions an unverified user (tier 1) may not take until the identity check passes. */
    private static final Set<String> VERIFIED_ONLY = Set.of("TX_WITHDRAWAL", "ADD_BANK_ACCOUNT", "REQUEST_GALVORIA");

    /** What a tier may add to the balance (deposits, minor units): tier 1 over the account's life, tier 2 in a calendar year. */
    private static final long[] TIER_DEPOSIT_LIMITS = {0, 25000, 1000000};

    private static long depositLimit(User u) { return TIER_DEPOSIT_LIMITS[Math.min(u.tier, 2)]; }

    /** The deposits (done or awaiting their confirmation) that count against the tier's limit: all of them for tier 1, this year's for tier 2. */
    private long deposited(User u) {
        long from = u.tier >= 2 ? java.time.LocalDate.now().withDayOfYear(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond() : Long.MIN_VALUE, sum = 0;
        for (Tx t : txs) if (t.to == u && "DEPOSIT".equals(t.type) && !"CANCELLED".equals(t.status) && t.timestamp >= from) sum += t.amount;
        return sum;
    }

    /**
     * Tier limits: the verification state, what the tier may still deposit (accumulated of limit, the next tier's limit),
     * and which actions the tier allows (the rest blocked for a missing identity check; deposits once the limit is reached).
     */
    private JsonObject tierLimits(User u) {
        long accumulated = deposited(u), limit = depositLimit(u);
        JsonObject actions = new JsonObject();
        for (String t : new String[]{"TX_TRANSFER", "TX_DEPOSIT", "TX_WITHDRAWAL", "TX_EVENT_JOIN", "TX_EVENT_REFUND", "TX_GROUP_SETTLE",
                "TX_PENDING_ACCEPT", "TX_INVITATION_ACCEPT", "ADD_BANK_ACCOUNT", "ADD_CARD", "REQUEST_GALVORIA", "CREATE_EVENT"}) {
            boolean allow = (u.tier >= 2 || !VERIFIED_ONLY.contains(t)) && !(t.equals("TX_DEPOSIT") && accumulated >= limit);
            actions.add(t, obj("allow", allow, "reason", allow || u.tier >= 2 ? "NONE" : "MISSING_IDV"));
        }
        return obj("verification_tier", u.tier, "upgrade_status", upgradeStatus(u), "can_upgrade", u.tier < 2, "can_edit", true,
                "fail_reason_description", u.failReason, "accumulated", accumulated, "limit", limit, "limit_window", u.tier >= 2 ? "YEARLY" : "LIFETIME",
                "next_limit", u.tier >= 2 ? -1 : TIER_DEPOSIT_LIMITS[2], "actions", actions);
    }

    /** A Spanish IBAN for the given 20-digit account (bank, branch, check, number), with its check digits. */
    private static String esIban(String account) {
        int mod = 0;
        for (char d : (account + "142800").toCharArray()) mod = (mod * 10 + (d - '0')) % 97;
        return String.format("ES%02d%s", 98 - mod, account);
    }

    /**
     * Names already set are changed only with the Signature of an account challenge (v17/challenge) once the
     * device has registered its key; a Signature sent is always checked.
     */
    private Object updateProfile(Call c) throws ApiException {
        User u = c.user;
        boolean changesIdentity = changes(u.firstName, c.str("first_name")) || changes(u.lastName, c.str("last_name"));
        if (!signed(c) && changesIdentity && scaKeys.containsKey(u.authKeyId)) throw new ApiException(403, "ERR_SIGNATURE_REQUIRED", "Sign the account challenge first");
        if (c.str("username") != null) {
            for (User x : users.values()) if (x != u && c.str("username").equalsIgnoreCase(x.username)) throw new ApiException(409, "ERR_USERNAME_TAKEN", "Username taken");
            u.username = c.str("username");
        }
        if (c.str("first_name") != null) u.firstName = c.str("first_name");
        if (c.str("last_name") != null) u.lastName = c.str("last_name");
        if (c.str("email") != null) u.email = c.str("email");
        return profile(u);
    }

    private static boolean changes(String old, String value) { return old != null && !old.isEmpty() && value != null && !value.equals(old); }

    private JsonObject contact(User u) {
        return obj("id", u.id, "name", (u.firstName + " " + u.lastName).trim(), "destination", u.phone, "phone", u.phone,
                "username", u.username, "has_verse", true, "supported_country", true, "badge", u.badge);
    }

    /** A user as [me] knows them: safe to pay when in my uploaded address book or when we have paid each other before. */
    private JsonObject contact(User u, User me) {
        JsonObject o = contact(u);
        JsonObject book = addressBooks.get(me.id);
        boolean inBook = book != null && book.toString().contains("\"" + u.phone + "\""), paid = false;
        for (Tx t : txs) paid |= "COMPLETED".equals(t.status) && t.from != t.to && (t.from == me && t.to == u || t.from == u && t.to == me);
        o.addProperty("is_in_addressbook", inBook);
        o.addProperty("has_transacted_with_user_before", paid);
        o.addProperty("is_safe", inBook || paid);
        return o;
    }

    private Object contactsJson(User me) {
        JsonArray list = new JsonArray();
        for (User u : users.values()) if (u != me) list.add(contact(u, me));
        JsonArray sections = new JsonArray();
        sections.add(obj("title", "Contacts", "key", "VERSE_CONTACTS", "contacts", list));
        return obj("is_facebook_linked", false, "has_facebook_friends_permission", false, "sections", sections);
    }

    private Object checkUsers(Call c) {
        JsonArray errors = new JsonArray();
        JsonElement d = c.body.get("destinations");
        if (d != null && d.isJsonArray()) for (JsonElement e : d.getAsJsonArray()) {
            try { findUser(e.getAsString()); } catch (ApiException ex) { errors.add(obj("destination", e.getAsString(), "reason", ex.getMessage())); }
        }
        return obj("errors", errors);
    }

    // ---------------------------------------------------------------- money

    private void move(User from, User to, long amount) throws ApiException {
        if (amount <= 0) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount must be positive");
        if (from == to) throw new ApiException(400, "ERR_SAME_USER", "Cannot pay yourself");
        if (from.balance < amount) throw new ApiException(400, "ERR_NOT_ENOUGH_BALANCE", "Not enough balance");
        from.balance -= amount;
        to.balance += amount;
    }

    private Tx newTx(String type, User from, User to, long amount, String asset, String message, String status) {
        Tx t = new Tx();
        t.id = newId("tx"); t.type = type; t.from = from; t.to = to; t.amount = amount;
        t.asset = asset == null || asset.isEmpty() ? "EUR" : asset; t.message = message; t.status = status;
        t.timestamp = System.currentTimeMillis() / 1000;
        txs.add(t);
        if ("COMPLETED".equals(status)) done(t);
        return t;
    }

    /** Keeps each party's balance once the transaction is done (the detail's partial balance). */
    private static void done(Tx t) {
        if (t.from != null) t.balanceAfter.put(t.from, t.from.balance);
        if (t.to != null) t.balanceAfter.put(t.to, t.to.balance);
    }

    /** "real": false without a PIN asks for a quote: checked like the real call, nothing moves, no PIN needed. */
    private static boolean quote(Call c) {
        JsonElement real = c.body.get("real");
        String pin = c.header("X-Pin");
        return real != null && !real.isJsonNull() && !real.getAsBoolean() && (pin == null || pin.isEmpty());
    }

    private JsonObject quoteResponse(User me, String type, User other, long amount, String asset, String message, boolean pinRequired) {
        Tx t = new Tx();
        t.id = "quote"; t.type = type; t.from = me; t.to = other; t.amount = amount; t.asset = asset == null || asset.isEmpty() ? "EUR" : asset;
        t.message = message; t.status = "QUOTE"; t.timestamp = System.currentTimeMillis() / 1000;
        JsonObject o = txResponse(me, t, other);
        o.add("new_txs", new JsonArray());
        o.addProperty("pin_required", pinRequired);
        o.addProperty("src_amount", amount); o.addProperty("src_asset", t.asset);
        o.addProperty("dst_amount", amount); o.addProperty("dst_asset", t.asset);
        return o;
    }

    /** Payments above this (minor units) need the SCA challenge signed, once the device has registered its key. */
    private static final long SCA_PAYMENT_THRESHOLD = 5000;

    private Object transfer(Call c) throws ApiException {
        if ((c.str("to") == null || c.str("to").isEmpty()) && (c.str("from_wallet_id") != null || c.str("to_wallet_id") != null)) return walletTransfer(c);
        User to = findUser(c.str("to"));
        long amount = c.num("amount");
        if (quote(c)) {
            if (amount <= 0) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount must be positive");
            if (c.user.balance < amount) throw new ApiException(400, "ERR_NOT_ENOUGH_BALANCE", "Not enough balance");
            return quoteResponse(c.user, "TRANSFER", to, amount, c.str("asset"), c.str("message"), true);
        }
        if (!signed(c)) {
            requirePin(c);
            // a payment over the SCA threshold from a device with a registered key is signed first: sent again with the Signature
            if (amount > SCA_PAYMENT_THRESHOLD && scaKeys.containsKey(c.user.authKeyId)) {
                JsonObject sca = challengeFor(c.user);
                return obj("new_txs", new JsonArray(), "balance", c.user.balance, "asset", "EUR", "other_user", contact(to, c.user), "status", "PENDING",
                        "tx_amount", amount, "tx_asset", "EUR", "challenge", sca.get("challenge"), "unique_authentication_id", sca.get("unique_id"));
            }
        }
        // The money moves only between the two in-memory balances; no ledger, bank or card network
        // records it, and a restart loses it.
        move(c.user, to, amount);
        Tx t = newTx("TRANSFER", c.user, to, amount, c.str("asset"), c.str("message"), "COMPLETED");
        t.publicVisible = c.body.has("is_public") && !c.body.get("is_public").isJsonNull() && c.body.get("is_public").getAsBoolean();
        return txResponse(c.user, t, to);
    }

    private Object request(Call c) throws ApiException {
        if (c.body.get("to") != null && c.body.get("to").isJsonArray()) return splitRequest(c);
        User from = findUser(c.str("to"));  // the user asked to pay
        long amount = c.num("amount");
        if (amount <= 0) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount must be positive");
        if (quote(c)) return quoteResponse(c.user, "REQUEST", from, amount, c.str("asset"), c.str("message"), true);
        requirePin(c);
        Tx t = newTx("REQUEST", from, c.user, amount, c.str("asset"), c.str("message"), "PENDING");
        return txResponse(c.user, t, from);
    }

    /** A request split between several payers: "to" = [{"destination", "amount"}, ...]; one pending request each, to whoever
     *  paid it ("paid_by", else the caller), from each of the others. */
    private Object splitRequest(Call c) throws ApiException {
        User paidBy = c.str("paid_by") == null || c.str("paid_by").isEmpty() ? c.user : findUser(c.str("paid_by"));
        List<User> payers = new ArrayList<>(); List<Long> amounts = new ArrayList<>(); long total = 0;
        JsonArray result = new JsonArray();
        for (JsonElement e : c.body.getAsJsonArray("to")) {
            JsonObject d = e.getAsJsonObject();
            User u = findUser(d.get("destination").getAsString());
            long a = d.has("amount") && !d.get("amount").isJsonNull() ? d.get("amount").getAsLong() : 0;
            if (a <= 0 && !quote(c)) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount must be positive");
            if (u != paidBy) { payers.add(u); amounts.add(a); }
            total += a;
            result.add(obj("destination", d.get("destination").getAsString(), "contact", contact(u), "amount", a));
        }
        if (payers.isEmpty()) throw new ApiException(400, "ERR_NO_DESTINATION", "Nobody to ask");
        if (quote(c)) {
            // the people to split among and the amount to split (original_amount, else what the destinations add up to)
            JsonObject o = quoteResponse(c.user, "REQUEST", payers.get(0), total, c.str("asset"), c.str("message"), true);
            o.add("result", result);
            o.addProperty("split_amount", c.num("original_amount") > 0 ? c.num("original_amount") : total);
            o.addProperty("request_asset", c.str("asset") == null || c.str("asset").isEmpty() ? "EUR" : c.str("asset"));
            return o;
        }
        requirePin(c);
        JsonArray list = new JsonArray();
        for (int i = 0; i < payers.size(); i++) list.add(txJson(newTx("REQUEST", payers.get(i), paidBy, amounts.get(i), c.str("asset"), c.str("message"), "PENDING"), c.user));
        JsonObject o = txResponse(c.user, txs.get(txs.size() - 1), payers.get(0));
        o.add("new_txs", list);
        return o;
    }

    private Object requestPay(Call c) throws ApiException {
        Tx t = tx(c.str("id"), c.user);
        if (!"REQUEST".equals(t.type) || !"PENDING".equals(t.status) || t.from != c.user) throw new ApiException(400, "ERR_REQUEST_NOT_PAYABLE", "Request cannot be paid");
        if (quote(c)) return quoteResponse(c.user, "TRANSFER", t.to, t.amount, t.asset, t.message, true);
        requirePin(c);
        move(c.user, t.to, t.amount);
        t.status = "COMPLETED";
        done(t);
        return txResponse(c.user, t, t.to);
    }

    private Object requestCancel(Call c) throws ApiException {
        Tx t = tx(c.str("id"), c.user);
        if (!"PENDING".equals(t.status)) throw new ApiException(400, "ERR_REQUEST_NOT_PENDING", "Request is not pending");
        t.status = "CANCELLED";
        return txResponse(c.user, t, t.from == c.user ? t.to : t.from);
    }

    private Object deposit(Call c) throws ApiException {
        long amount = c.num("amount");
        if (amount <= 0) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount must be positive");
        JsonObject method = c.body.has("bank_transfer_method") && c.body.get("bank_transfer_method").isJsonObject() ? c.body.getAsJsonObject("bank_transfer_method") : new JsonObject();
        String type = method.has("type") && !method.get("type").isJsonNull() ? method.get("type").getAsString().toUpperCase() : "CARD";
        JsonObject card = null;
        if (type.equals("CARD") && !quote(c)) {
            if (c.user.cards.isEmpty()) throw new ApiException(400, "ERR_NO_CARD", "Add a card first");
            card = method.has("card_id") && !method.get("card_id").isJsonNull() ? card(c.user, method.get("card_id").getAsString()) : c.user.cards.get(0);
        }
        if (amount > DEPOSIT_MAX) throw new ApiException(400, "ERR_DEPOSIT_MAX_AMOUNT_EXCEEDED", "Over the deposit maximum");
        if (deposited(c.user) + amount > depositLimit(c.user)) throw new ApiException(400, "ERR_LIMIT_AMOUNT_DEPOSIT", "Over the tier's deposit limit");
        if (quote(c)) return quoteResponse(c.user, "DEPOSIT", null, amount, c.str("asset"), c.str("message"), true);
        requirePin(c);
        if (type.equals("MBWAY")) {
            // the money comes once the user confirms in MB WAY's own app (mbWayConfirm)
            JsonObject o = txResponse(c.user, newTx("DEPOSIT", null, c.user, amount, c.str("asset"), "MB WAY", "PENDING"), null);
            o.addProperty("status", "await");
            return o;
        }
        if (card != null && declinedCards.containsKey(card.get("id").getAsString())) throw processorRefusal(declinedCards.get(card.get("id").getAsString()));
        if (card != null && threeDsCards.contains(card.get("id").getAsString())) {
            Tx t = newTx("DEPOSIT", null, c.user, amount, c.str("asset"), c.str("message"), "PENDING");
            JsonObject o = txResponse(c.user, t, null);
            o.add("webview", secureWeb(t.id));
            return o;
        }
        // A card deposit succeeds without charging anything: no card processor is contacted.
        // Refusals come only from declinedCards and 3-D Secure only from threeDsCards, both set
        // from the card number when the card was added.
        payIn(c.user, amount);
        Tx t = newTx("DEPOSIT", null, c.user, amount, c.str("asset"), c.str("message"), "COMPLETED");
        return txResponse(c.user, t, null);
    }

    /** Card numbers of this issuer range ask for 3-D Secure (each card add and each deposit from the card). */
    private static boolean needs3ds(String pan) { return pan.startsWith("4000000000003"); }

    private final Set<String> threeDsCards = new HashSet<>();   // ids of cards that ask for 3-D Secure
    private final Set<String> confirmed3ds = new HashSet<>();   // finish ids whose 3-D Secure the user confirmed (its page's Confirm, or the bank's return)

    /** Card numbers of this issuer range the card processor refuses on a real deposit: 4000 0000 0009 0xxx the issuer declines, 1xxx are
     *  reported stolen, 2xxx fail the bank's authentication. */
    private static final String[][] DECLINES = {{"ERR_CONNECTION_CARD_PROCESSOR_ISSUER_DECLINED", "The card's bank declined the payment"},
            {"ERR_CONNECTION_CARD_PROCESSOR_STOLEN", "The card is reported stolen"}, {"ERR_CONNECTION_CARD_PROCESSOR_AUTH_ERROR", "The card's bank could not authenticate the payment"}};
    /**
     * The digit right after the twelve-digit prefix picks the DECLINES row: '0', '1' or '2' give
     * rows 0 to 2, and any other digit gives indexOf's -1, so there is no refusal. A number
     * beginning 4000000000091 is refused as stolen. Here the card number, not a processor, decides
     * the outcome.
     */
    private static int declineOf(String pan) { return pan.startsWith("400000000009") ? "012".indexOf(pan.charAt(12)) : -1; }

    private final Map<String, Integer> declinedCards = new HashMap<>();   // ids of cards the processor refuses, and why (DECLINES)

    /** The processor's refusal; a stolen card's names the issuing bank and its phone for the user to call. */
    private static ApiException processorRefusal(int decline) {
        ApiException e = new ApiException(400, DECLINES[decline][0], DECLINES[decline][1]);
        // The bank name and phone are the same fixed values for every stolen-card refusal, not
        // looked up from the card's issuer as a processor's answer would be.
        if (decline == 1) { e.extra.addProperty("bank_name", "Banco Emisor"); e.extra.addProperty("bank_phone", "+34900123456"); }
        return e;
    }

    /** The 3-D Secure page the app opens in its secure web view; finishing it names what it finishes (finish_id). */
    private JsonObject secureWeb(String finishId) {
        // Both the page and its finish address are on this server (3ds/<id> and 3ds/<id>/done),
        // not at a card issuer, so the secure web view only ever talks to this process.
        return obj("url", baseUrl() + "3ds/" + finishId, "method", "GET", "finish_url", baseUrl() + "3ds/" + finishId + "/done", "finish_id", finishId);
    }

    /** A pending deposit of the user, completed once its 3-D Secure is confirmed; one left unconfirmed is refused. */
    private Tx completeDeposit(User u, String id) throws ApiException {
        Tx t = tx(id, u);
        if (!"DEPOSIT".equals(t.type) || !"PENDING".equals(t.status)) throw new ApiException(400, "ERR_TRANSACTION_NOT_PENDING", "Nothing to finish");
        if (!confirmed3ds.contains(id)) throw new ApiException(400, "ERR_3DS_NOT_CONFIRMED", "The payment was not confirmed with the bank");
        payIn(u, t.amount);
        t.status = "COMPLETED";
        done(t);
        return t;
    }

    /** After 3-D Secure the app finishes the deposit it was asked for. */
    private Object finishTx(Call c) throws ApiException {
        return txResponse(c.user, completeDeposit(c.user, c.str("finish_id")), null);
    }

    /** After the Adyen redirect: finishes the card add (a card id) or the deposit (a transaction id) it named; the bank's return (its redirect result) confirms it. */
    private Object finishAdyenDeposit(Call c) throws ApiException {
        String id = c.str("operation_id");
        // Any non-empty redirect_result object confirms the 3-D Secure. Its content is never
        // checked with a payment provider, whereas a real redirect result is verified by the
        // provider before the money counts.
        if (c.body.has("redirect_result") && c.body.get("redirect_result").isJsonObject() && c.body.getAsJsonObject("redirect_result").size() > 0) confirmed3ds.add(id);
        for (JsonObject k : c.user.cards) if (k.get("id").getAsString().equals(id)) {
            k.addProperty("verified", true);
            return obj("op_id", id, "error", null, "frictionless", false, "webview", null);
        }
        return obj("op_id", completeDeposit(c.user, id).id, "error", null, "frictionless", false, "webview", null);
    }

    /** The user confirms in MB WAY's app: the user's awaiting MB WAY deposits are paid in. */
    public synchronized void mbWayConfirm(String userId) {
        User u = users.get(userId);
        for (Tx t : txs) if (t.to == u && "DEPOSIT".equals(t.type) && "PENDING".equals(t.status) && "MB WAY".equals(t.message)) { payIn(u, t.amount); t.status = "COMPLETED"; done(t); }
    }

    /** Money added to the balance pays the card's debt first (the card stays blocked until the debt is paid). */
    private void payIn(User u, long amount) {
        long debt = cardDebts.getOrDefault(u, 0L), paid = Math.min(debt, amount);
        if (paid > 0) cardDebts.put(u, debt - paid);
        u.balance += amount - paid;
    }

    /** The ways to add the given amount: each saved card, Google Pay (through Adyen) and, in euros, MB WAY. */
    private Object depositMethods(Call c) throws ApiException {
        JsonObject amount = c.body.has("amount") && c.body.get("amount").isJsonObject() ? c.body.getAsJsonObject("amount") : new JsonObject();
        long value = amount.has("value") ? amount.get("value").getAsLong() : 0;
        String currency = amount.has("currency") ? amount.get("currency").getAsString() : "EUR";
        if (value < 0) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount must be positive");
        JsonArray methods = new JsonArray();
        for (JsonObject card : c.user.cards) if (!card.has("active") || card.get("active").getAsBoolean()) methods.add(obj("type", "card", "method", card.get("id").getAsString(), "provider", "redsys"));
        methods.add(obj("type", "wallet", "method", "googlepay", "provider", "adyen", "data", obj("type", "googlepay", "name", "Google Pay",
                "configuration", obj("merchantId", "stub-merchant", "gatewayMerchantId", "stub-gateway-" + c.user.id))));
        if ("EUR".equals(currency)) methods.add(obj("type", "wallet", "method", "mbway", "provider", "sibs"));
        return obj("methods", methods);
    }

    private static final long DEPOSIT_MIN = 100, DEPOSIT_MAX = 100000;

    /** Deposit limits and the amounts offered as one-tap choices (each a step of the minimum up to a tenth of the maximum). */
    private static JsonObject depositSettings() {
        JsonObject min = obj("value", DEPOSIT_MIN, "currency", "EUR"), max = obj("value", DEPOSIT_MAX, "currency", "EUR");
        JsonArray fast = new JsonArray();
        for (long v : new long[]{DEPOSIT_MIN * 10, DEPOSIT_MIN * 20, DEPOSIT_MAX / 10}) fast.add(obj("value", v, "currency", "EUR"));
        JsonObject deposits = new JsonObject();
        for (String k : new String[]{"", "card_", "mbway_", "apple_pay_", "google_pay_"}) { deposits.add(k + "min_amount", min); deposits.add(k + "max_amount", max); }
        return obj("deposits", deposits, "fast_selector", fast, "auto_add", obj("default_amount", obj("value", DEPOSIT_MIN * 20, "currency", "EUR"),
                "default_min_balance_amount", min, "min_amount", min, "max_amount", max, "min_min_balance_amount", min));
    }

    /** Grants a user a badge (VERSE, VERIFIED, AMBASSADOR), as the backend does outside the app (an ambassador's once accepted through
     *  the ambassador page); the user's profile and the user as a contact carry it. */
    public synchronized void grantBadge(String userId, String badge) { users.get(userId).badge = badge; }

    /** Turns a feature flag on for a user (GET v17/profile/flags lists it). */
    public synchronized void enableFlag(String userId, String flag) {
        if (!users.get(userId).flags.contains(flag)) users.get(userId).flags.add(flag);
    }

    /** The browser info the app last sent for its 3-D Secure pages (PUT v17/session/webview), or null. */
    public synchronized JsonObject browserInfo(String userId) {
        return users.get(userId).browserInfo;
    }

    /** An instant withdrawal (up to INSTANT_WITHDRAWAL_MAX) costs INSTANT_WITHDRAWAL_FEE; a regular one is free. */
    private static final long INSTANT_WITHDRAWAL_MAX = 100000, INSTANT_WITHDRAWAL_FEE = 50;

    /**
     * The quote tells whether the amount can go instantly and its fee; an instant withdrawal (is_instant) pays the fee
     * out of the amount (fee_type SUBSTRACT) or charges it to the card or Google Pay of charge_transfer_method (CHARGE).
     */
    private Object withdraw(Call c) throws ApiException {
        long amount = c.num("amount");
        if (c.user.banks.isEmpty()) throw new ApiException(400, "ERR_NO_BANK_ACCOUNT", "Add a bank account first");
        if (amount <= 0 || c.user.balance < amount) throw new ApiException(400, "ERR_NOT_ENOUGH_BALANCE", "Not enough balance");
        boolean canBeInstant = amount <= INSTANT_WITHDRAWAL_MAX;
        if (quote(c)) {
            JsonObject o = quoteResponse(c.user, "WITHDRAWAL", null, amount, c.str("asset"), c.str("message"), true);
            o.addProperty("can_be_instant", canBeInstant);
            o.add("fee", money(INSTANT_WITHDRAWAL_FEE));
            return o;
        }
        boolean instant = c.body.has("is_instant") && c.body.get("is_instant").getAsBoolean();
        String feeType = c.str("fee_type");
        JsonObject charge = c.body.has("charge_transfer_method") && c.body.get("charge_transfer_method").isJsonObject() ? c.body.getAsJsonObject("charge_transfer_method") : null;
        if (instant && !canBeInstant) throw new ApiException(400, "ERR_INSTANT_TRANSFER_NOT_AVAILABLE", "Too much for an instant transfer");
        if (instant && "SUBSTRACT".equals(feeType) && amount <= INSTANT_WITHDRAWAL_FEE) throw new ApiException(400, "ERR_INVALID_AMOUNT", "The fee takes the whole amount");
        if (instant && "CHARGE".equals(feeType)) {
            String method = charge == null || !charge.has("type") ? null : charge.get("type").getAsString();
            if ("CARD".equals(method)) card(c.user, charge.has("card_id") ? charge.get("card_id").getAsString() : null);
            else if (!"GOOGLE_PAY".equals(method) || !charge.has("token")) throw new ApiException(400, "ERR_NO_CARD", "Pick a card to pay the fee with");
        } else if (instant && !"SUBSTRACT".equals(feeType)) throw new ApiException(400, "ERR_BAD_REQUEST", "Unknown fee type " + feeType);
        // the account it lands on: the one bank_transfer_method names, else the user's default (or first) one
        JsonObject to = c.body.has("bank_transfer_method") && c.body.get("bank_transfer_method").isJsonObject() ? c.body.getAsJsonObject("bank_transfer_method") : new JsonObject();
        JsonObject bank = to.has("bank_account_id") && !to.get("bank_account_id").isJsonNull() ? bank(c.user, to.get("bank_account_id").getAsString()) : null;
        if (bank == null) for (JsonObject b : c.user.banks) if (bank == null || b.get("default").getAsBoolean()) bank = b;
        requirePin(c);
        // Only the balance drops: nothing is sent to the bank account. The instant fee is only
        // recorded on the transaction, and no card or wallet is charged for a CHARGE fee, unlike a
        // real withdrawal.
        c.user.balance -= amount;
        Tx t = newTx("WITHDRAWAL", c.user, null, amount, c.str("asset"), c.str("message"), "COMPLETED");
        t.bankAccount = bank == null ? null : bank.get("id").getAsString();
        t.instant = instant;
        t.fee = instant ? INSTANT_WITHDRAWAL_FEE : 0;
        t.feeType = instant ? feeType : null;
        JsonObject o = txResponse(c.user, t, null);
        o.add("fee", money(t.fee));
        return o;
    }

    /** The instant withdrawals of a user, each as "amount fee fee_type" (test check of the server state). */
    public synchronized List<String> instantWithdrawals(String userId) {
        List<String> out = new ArrayList<>();
        for (Tx t : txs) if (t.instant && t.from == users.get(userId)) out.add(t.amount + " " + t.fee + " " + t.feeType);
        return out;
    }

    /** The bank account (id) each withdrawal of a user landed on, oldest first (test check of the server state). */
    public synchronized List<String> withdrawalBankAccounts(String userId) {
        List<String> out = new ArrayList<>();
        for (Tx t : txs) if ("WITHDRAWAL".equals(t.type) && t.from == users.get(userId)) out.add(t.bankAccount);
        return out;
    }

    private final Map<User, List<JsonObject>> scheduled = new HashMap<>();

    /** A payment repeated by its RRULE (FREQ=DAILY|WEEKLY|MONTHLY[;INTERVAL=n]); the first one falls due on its DTSTART, else one period from now. */
    private Object schedulePayment(Call c) throws ApiException {
        User to = findUser(c.str("to"));
        long amount = c.num("amount");
        String rrule = c.str("rrule");
        if (amount <= 0) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount must be positive");
        if (to == c.user) throw new ApiException(400, "ERR_SAME_USER", "Cannot pay yourself");
        if (rrule == null || !Pattern.compile("FREQ=(DAILY|WEEKLY|MONTHLY)").matcher(rrule).find()) throw new ApiException(400, "ERR_INVALID_RRULE", "Invalid recurrence " + rrule);
        String asset = c.str("currency") != null && !c.str("currency").isEmpty() ? c.str("currency") : c.str("asset");
        if (quote(c)) return quoteResponse(c.user, "TRANSFER", to, amount, asset, c.str("message"), true);
        requirePin(c);
        java.util.regex.Matcher im = Pattern.compile("INTERVAL=(\\d+)").matcher(rrule);
        int n = im.find() ? Integer.parseInt(im.group(1)) : 1;
        java.util.regex.Matcher dm = Pattern.compile("DTSTART:(\\d{8}T\\d{6})").matcher(rrule);
        java.time.ZonedDateTime next = java.time.ZonedDateTime.now();
        if (dm.find()) next = java.time.LocalDateTime.parse(dm.group(1), java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss")).atZone(java.time.ZoneId.systemDefault());
        else next = rrule.contains("DAILY") ? next.plusDays(n) : rrule.contains("WEEKLY") ? next.plusWeeks(n) : next.plusMonths(n);
        JsonObject p = obj("id", newId("sp"), "name", c.str("name") == null ? "" : c.str("name"), "amount", amount, "currency", asset == null || asset.isEmpty() ? "EUR" : asset,
                "message", c.str("message") == null ? "" : c.str("message"), "rrule", rrule, "to_user", contact(to), "next_date_payment", next.toEpochSecond());
        // The payment is only stored. Nothing in this server pays it when next_date_payment comes,
        // so a scheduled payment never moves money, unlike a real recurring payment.
        scheduled.computeIfAbsent(c.user, k -> new ArrayList<>()).add(p);
        return quoteResponse(c.user, "TRANSFER", to, amount, asset, c.str("message"), false);
    }

    private Object cancelScheduled(Call c) throws ApiException {
        List<JsonObject> mine = scheduled.getOrDefault(c.user, new ArrayList<>());
        for (JsonObject p : mine) if (p.get("id").getAsString().equals(c.param(0))) { mine.remove(p); return p; }
        throw new ApiException(404, "ERR_SCHEDULED_PAYMENT_NOT_FOUND", "No scheduled payment " + c.param(0));
    }

    /** The scheduled payments of a user, as the list endpoint gives them. */
    public synchronized List<JsonObject> scheduledPayments(String userId) {
        return scheduled.getOrDefault(users.get(userId), List.of());
    }

    private final Map<User, List<String>> statements = new HashMap<>();

    /** A monthly statement sent by e-mail: only for a month that has begun, to an address with an '@'. */
    private Object statement(Call c) throws ApiException {
        int year = Integer.parseInt(c.query.get("year")), month = Integer.parseInt(c.query.get("month"));
        String email = c.query.get("email");
        java.time.YearMonth now = java.time.YearMonth.now();
        if (month < 1 || month > 12 || java.time.YearMonth.of(year, month).isAfter(now)) throw new ApiException(400, "ERR_INVALID_PERIOD", "No statement for " + year + "-" + month);
        if (email == null || !email.contains("@")) throw new ApiException(400, "ERR_INVALID_EMAIL", "Invalid e-mail");
        // The statement is only recorded for statementsSent; no e-mail is sent and no document is
        // produced.
        statements.computeIfAbsent(c.user, k -> new ArrayList<>()).add(year + "-" + month + " " + email);
        return obj();
    }

    /** The statements sent for a user, as "year-month email". */
    public synchronized List<String> statementsSent(String userId) {
        return statements.getOrDefault(users.get(userId), List.of());
    }

    // card subscriptions: a merchant that charged the user's card in two or more months is a subscription
    private final Map<User, List<JsonObject>> cardCharges = new HashMap<>();
    private static final java.time.format.DateTimeFormatter CHARGE_DATE = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS");

    /** A card payment to a merchant, as the card network reports it: the amount leaves the balance. */
    public synchronized void cardCharge(String userId, String merchant, long amount, java.time.LocalDateTime when) {
        User u = users.get(userId);
        // No route calls this: a test plays the card network. A charge the balance can't cover is
        // refused here with IllegalArgumentException, whereas offlineCardPayment lets a payment
        // run into card debt.
        if (amount <= 0 || u.balance < amount) throw new IllegalArgumentException("Card charge refused");
        u.balance -= amount;
        cardCharges.computeIfAbsent(u, k -> new ArrayList<>()).add(obj("id", newId("cc"), "merchant", merchant, "amount", amount, "date", when.format(CHARGE_DATE)));
    }

    private static String merchantId(String merchant) { return merchant.toLowerCase().replaceAll("[^a-z0-9]+", "-"); }

    private List<JsonObject> merchantCharges(User u, String id) throws ApiException {
        List<JsonObject> list = new ArrayList<>();
        Set<String> months = new LinkedHashSet<>();
        for (JsonObject k : cardCharges.getOrDefault(u, List.of())) if (merchantId(k.get("merchant").getAsString()).equals(id)) { list.add(k); months.add(k.get("date").getAsString().substring(0, 7)); }
        if (months.size() < 2) throw new ApiException(404, "ERR_SUBSCRIPTION_NOT_FOUND", "No subscription " + id);
        list.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        return list;
    }

    private JsonObject subscriptionJson(String id, List<JsonObject> charges) {
        JsonObject last = charges.get(0);
        String name = last.get("merchant").getAsString();
        return obj("id", id, "name", name, "logo_url", "", "last_charge_money", obj("value", last.get("amount").getAsLong(), "currency", "EUR"),
                "last_charge_date", last.get("date").getAsString(), "is_deleted", false, "website", "https://" + id + ".example");
    }

    /** This month's subscriptions (charged this month) and earlier ones; the total is what the subscriptions charged this month. */
    private Object subscriptionSummary(Call c) throws ApiException {
        String month = java.time.YearMonth.now().toString();
        JsonArray current = new JsonArray(), previous = new JsonArray();
        long total = 0;
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject k : cardCharges.getOrDefault(c.user, List.of())) ids.add(merchantId(k.get("merchant").getAsString()));
        for (String id : ids) {
            List<JsonObject> charges;
            try { charges = merchantCharges(c.user, id); } catch (ApiException notRecurring) { continue; }
            boolean thisMonth = charges.get(0).get("date").getAsString().startsWith(month);
            (thisMonth ? current : previous).add(subscriptionJson(id, charges));
            for (JsonObject k : charges) if (k.get("date").getAsString().startsWith(month)) total += k.get("amount").getAsLong();
        }
        return obj("total_paid", obj("value", total, "currency", "EUR"), "current_month_subscriptions", current, "previous_subscriptions", previous);
    }

    private Object subscriptionTransactions(Call c) throws ApiException {
        JsonArray results = new JsonArray();
        for (JsonObject k : merchantCharges(c.user, c.param(0))) {
            long ts = java.time.LocalDateTime.parse(k.get("date").getAsString(), CHARGE_DATE).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
            results.add(obj("id", k.get("id"), "type", "VERSE_CARD_PAYMENT", "action", "SENT", "status", "COMPLETED", "title", obj("text", k.get("merchant")),
                    "merchant_name", k.get("merchant"), "amount", k.get("amount"), "asset", "EUR", "timestamp", ts, "amount_sign", "-", "pending", false, "cancelable", false));
        }
        return obj("results", results, "previous_cursor", null, "next_cursor", null);
    }

    private Tx tx(String id, User me) throws ApiException {
        for (Tx t : txs) if (t.id.equals(id) && (t.from == me || t.to == me)) return t;
        throw new ApiException(404, "ERR_TRANSACTION_NOT_FOUND", "No transaction " + id);
    }

    private JsonObject txResponse(User me, Tx t, User other) {
        JsonArray list = new JsonArray();
        list.add(txJson(t, me));
        return obj("new_txs", list, "balance", me.balance, "asset", "EUR", "other_user", other == null ? null : contact(other, me),
                "status", t.status, "message", t.message, "tx_amount", t.amount, "tx_asset", t.asset);
    }

    private JsonObject txJson(Tx t, User me) {
        boolean outgoing = "REQUEST".equals(t.type) ? t.to == me : t.from == me;
        User other = t.from == me ? t.to : t.from;
        boolean moneyOut = "REQUEST".equals(t.type) ? t.from == me : t.walletId != null ? t.walletOut : outgoing;
        // done: the amount carries its sign for my balance, and my balance after it is the partial balance
        Long after = t.balanceAfter.get(me);
        return obj("id", t.id, "type", t.type, "action", outgoing ? "SENT" : "RECEIVED", "status", t.status,
                "title", obj("text", (outgoing ? "To " : "From ") + (other == null ? t.type.toLowerCase() : other.firstName)),
                "message", obj("text", t.message), "amount", after != null && moneyOut ? -t.amount : t.amount, "asset", t.asset, "timestamp", t.timestamp,
                "amount_sign", moneyOut ? "NEGATIVE" : "POSITIVE", "pending", "PENDING".equals(t.status), "cancelable", "PENDING".equals(t.status),
                "contact", other == null ? null : contact(other, me), "balance", after == null ? null : obj("value", after, "currency", "EUR"),
                "privacy", privacy(t), "privacy_selector", t.from == me && "TRANSFER".equals(t.type), "has_receipt", "WITHDRAWAL".equals(t.type) && "COMPLETED".equals(t.status),
                "is_refundable", "TRANSFER".equals(t.type) && t.to == me && t.from != me && "COMPLETED".equals(t.status) && !t.refunded,
                "primary_action", pendingAction(t, me, true), "secondary_action", pendingAction(t, me, false), "is_instant", t.instant);
    }

    /** The row actions of a pending item: the requester reminds or cancels, the payer pays or refuses; an awaiting deposit is cancelled. */
    private JsonObject pendingAction(Tx t, User me, boolean primary) {
        if (!"PENDING".equals(t.status)) return null;
        if ("REQUEST".equals(t.type) && t.to == me) return primary ? obj("type", "REQUEST_REMIND", "enabled", !remindedTxs.contains(t.id)) : obj("type", "REQUEST_CANCEL", "enabled", true);
        if ("REQUEST".equals(t.type)) return primary ? obj("type", "REQUEST_PAY", "enabled", true) : obj("type", "REQUEST_REFUSE", "enabled", true);
        return primary ? null : obj("type", "PENDING_CANCEL", "enabled", true);
    }

    private static String privacy(Tx t) { return t.privacy != null ? t.privacy : t.publicVisible ? "PUBLIC" : "PRIVATE"; }

    /** Cancels a pending item of the history: a request either side made, a deposit awaiting its confirmation. */
    private Object cancelPending(Call c) throws ApiException {
        Tx t = tx(c.param(0), c.user);
        if (!"PENDING".equals(t.status)) throw new ApiException(400, "ERR_REQUEST_NOT_PENDING", "Not pending");
        t.status = "CANCELLED";
        return txResponse(c.user, t, t.from == c.user ? t.to : t.from);
    }

    private final Set<String> remindedTxs = new LinkedHashSet<>();

    /** Reminds the payer of a pending request the caller made; once a request. */
    private Object remindPending(Call c) throws ApiException {
        Tx t = tx(c.param(0), c.user);
        if (!"REQUEST".equals(t.type) || !"PENDING".equals(t.status) || t.to != c.user) throw new ApiException(400, "ERR_REQUEST_NOT_REMINDABLE", "Only your pending requests can be reminded");
        if (!remindedTxs.add(t.id)) throw new ApiException(400, "ERR_ALREADY_REMINDED", "Already reminded");
        return obj();
    }

    /** Whether the payer of a request was reminded (test check of the server state). */
    public synchronized boolean reminded(String txId) { return remindedTxs.contains(txId); }

    /** The sender sets who sees a payment (PUBLIC ones make the feed). */
    private Object changePrivacy(Call c) throws ApiException {
        Tx t = tx(c.param(0), c.user);
        String privacy = c.str("privacy");
        if (t.from != c.user || privacy == null) throw new ApiException(400, "ERR_PRIVACY_NOT_EDITABLE", "Only the sender sets a payment's privacy");
        t.privacy = privacy.toUpperCase(); t.publicVisible = !"PRIVATE".equals(t.privacy);
        return obj("transaction", txJson(t, c.user));
    }

    /** The privacy of every payment the user sent so far. */
    private Object changePastPrivacy(Call c) throws ApiException {
        String privacy = c.str("privacy");
        if (privacy == null) throw new ApiException(400, "ERR_BAD_REQUEST", "No privacy");
        for (Tx t : txs) if (t.from == c.user && "TRANSFER".equals(t.type)) { t.privacy = privacy.toUpperCase(); t.publicVisible = !"PRIVATE".equals(t.privacy); }
        return obj();
    }

    /** The receipt of a transaction: a one-page PDF naming it, its parties and amount. */
    private Object receipt(Call c) throws ApiException {
        Tx t = tx(c.param(0), c.user);
        String line = String.format("%s %s %d.%02d %s %s -> %s", t.id, t.type, t.amount / 100, t.amount % 100, t.asset,
                t.from == null ? "-" : t.from.firstName, t.to == null ? "-" : t.to.firstName).replaceAll("[()\\\\]", "");
        String stream = "BT /F1 12 Tf 50 750 Td (Receipt " + line + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) { offsets.add(pdf.length()); pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n"); }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Raw("application/pdf", pdf.toString());
    }

    /** The receiver of a payment sends it back, once; "real": false quotes it. */
    private Object refundTransfer(Call c) throws ApiException {
        Tx t = tx(c.param(0), c.user);
        if (!"TRANSFER".equals(t.type) || t.to != c.user || !"COMPLETED".equals(t.status)) throw new ApiException(400, "ERR_TRANSACTION_NOT_REFUNDABLE", "Only a payment received can be refunded");
        if (t.refunded) throw new ApiException(400, "ERR_TRANSACTION_ALREADY_REFUNDED", "The payment was refunded already");
        long amount = c.num("amount") > 0 ? c.num("amount") : t.amount;
        if (amount > t.amount) throw new ApiException(400, "ERR_INVALID_AMOUNT", "More than the payment");
        if (quote(c)) return quoteResponse(c.user, "TRANSFER", t.from, amount, t.asset, c.str("message"), true);
        requirePin(c);
        move(c.user, t.from, amount);
        t.refunded = true;
        return txResponse(c.user, newTx("TRANSFER", c.user, t.from, amount, t.asset, c.str("message"), "COMPLETED"), t.from);
    }

    // wallets: the main wallet is the user's balance; other wallets keep their own "balance" (minor units)

    private JsonObject wallet(User u, String id) throws ApiException {
        for (JsonObject w : u.wallets) if (w.get("id").getAsString().equals(id)) return w;
        if (("main-" + u.id).equals(id)) return obj("id", id, "alias", "Main", "currency", "EUR", "is_default_wallet", true);
        throw new ApiException(404, "ERR_WALLET_NOT_FOUND", "No wallet " + id);
    }

    private JsonObject walletJson(User u, JsonObject w) {
        JsonObject o = w.deepCopy();
        boolean main = o.has("is_default_wallet") && o.get("is_default_wallet").getAsBoolean();
        o.add("balance", obj("balance", main ? u.balance : w.get("balance").getAsLong(), "asset", "EUR"));
        if (!o.has("currency") || o.get("currency").isJsonNull()) o.addProperty("currency", "EUR");
        if (!main) o.addProperty("is_default_wallet", false);
        return o;
    }

    private JsonObject walletsJson(User u) throws ApiException {
        JsonArray list = new JsonArray();
        list.add(walletJson(u, wallet(u, "main-" + u.id)));
        long sub = 0;
        for (JsonObject w : u.wallets) { list.add(walletJson(u, w)); sub += w.get("balance").getAsLong(); }
        return obj("total_balance", obj("balance", u.balance + sub, "asset", "EUR"), "subwallets_balance", obj("balance", sub, "asset", "EUR"), "wallets", list);
    }

    private Object editWallet(Call c) throws ApiException {
        JsonObject w = wallet(c.user, c.param(0));
        if (!c.user.wallets.contains(w)) throw new ApiException(400, "ERR_WALLET_NOT_EDITABLE", "The main wallet can't be edited");
        for (String k : new String[]{"alias", "emoji", "round_up"}) if (c.body.has(k)) w.add(k, c.body.get(k));
        return walletJson(c.user, w);
    }

    private JsonObject walletOrMain(User u, String id) throws ApiException { return wallet(u, id == null || id.isEmpty() ? "main-" + u.id : id); }

    private long walletBalance(User u, JsonObject w) { return w.has("balance") ? w.get("balance").getAsLong() : u.balance; }

    private void setWalletBalance(User u, JsonObject w, long balance) { if (w.has("balance")) w.addProperty("balance", balance); else u.balance = balance; }

    /** Moves money between two wallets of the user (the main wallet is the balance); it stays the user's, so no PIN is asked. */
    private Object walletTransfer(Call c) throws ApiException {
        JsonObject from = walletOrMain(c.user, c.str("from_wallet_id")), to = walletOrMain(c.user, c.str("to_wallet_id"));
        long amount = c.num("amount");
        if (from.get("id").equals(to.get("id"))) throw new ApiException(400, "ERR_SAME_WALLET", "Pick another wallet");
        if (amount <= 0) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount must be positive");
        if (walletBalance(c.user, from) < amount) throw new ApiException(400, "ERR_NOT_ENOUGH_BALANCE", "Not enough balance in the wallet");
        if (quote(c)) return quoteResponse(c.user, "TRANSFER", null, amount, c.str("asset"), c.str("message"), false);
        setWalletBalance(c.user, from, walletBalance(c.user, from) - amount);
        setWalletBalance(c.user, to, walletBalance(c.user, to) + amount);
        Tx t = newTx("TRANSFER", c.user, c.user, amount, c.str("asset"), c.str("message"), "COMPLETED");
        // listed in the sub-wallet's history: money leaves it when it is the source, and its balance after is the partial balance
        JsonObject listed = from.has("balance") ? from : to;
        t.walletId = listed.get("id").getAsString();
        t.walletOut = listed == from;
        t.balanceAfter.put(c.user, walletBalance(c.user, listed));
        return txResponse(c.user, t, null);
    }

    /** A wallet is deleted only once empty (the app moves its balance out first). */
    private Object deleteWallet(Call c) throws ApiException {
        JsonObject w = wallet(c.user, c.param(0));
        if (!c.user.wallets.contains(w)) throw new ApiException(400, "ERR_WALLET_NOT_DELETABLE", "The main wallet can't be deleted");
        if (w.get("balance").getAsLong() != 0) throw new ApiException(400, "ERR_WALLET_NOT_EMPTY", "Move the wallet's money out first");
        c.user.wallets.remove(w);
        return obj();
    }

    private Object txList(Call c, boolean pendingOnly, String walletId) {
        String type = c.query.get("transaction_type");
        int count = c.query.containsKey("count") ? Integer.parseInt(c.query.get("count")) : 30;
        int start = c.query.containsKey("cursor") ? Integer.parseInt(c.query.get("cursor")) : 0;
        List<Tx> mine = new ArrayList<>();
        for (int i = txs.size() - 1; i >= 0; i--) {
            Tx t = txs.get(i);
            if (t.from != c.user && t.to != c.user) continue;
            if (pendingOnly && !"PENDING".equals(t.status)) continue;
            if (type != null && !type.isEmpty() && !type.equalsIgnoreCase(t.type)) continue;
            if (walletId != null && !walletId.equals(t.walletId) && !(walletId.equals("main-" + c.user.id) && t.walletId == null)) continue;
            mine.add(t);
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(mine.size(), start + count); i++) list.add(txJson(mine.get(i), c.user));
        String next = start + count < mine.size() ? String.valueOf(start + count) : null;
        return obj("cursor", next, "count", list.size(), "transactions", list, "users", new JsonArray());
    }

    // ---------------------------------------------------------------- groups

    private Group group(String id, User me) throws ApiException {
        Group g = groups.get(id);
        if (g == null || !g.members.contains(me)) throw new ApiException(404, "ERR_GROUP_NOT_FOUND", "No group " + id);
        return g;
    }

    private Object createGroup(Call c) throws ApiException {
        Group g = new Group();
        g.id = newId("g"); g.name = c.str("name"); g.description = c.str("description");
        g.currency = c.str("currency") == null ? "EUR" : c.str("currency"); g.admin = c.user;
        g.token = UUID.randomUUID().toString().substring(0, 8);
        g.members.add(c.user);
        addMembersFrom(g, c.body.get("members"));
        groups.put(g.id, g);
        return groupJson(g, c.user);
    }

    private void addMembersFrom(Group g, JsonElement members) throws ApiException {
        if (members == null || !members.isJsonArray()) return;
        for (JsonElement e : members.getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            String dest = m.has("user_id") && !m.get("user_id").isJsonNull() ? m.get("user_id").getAsString() : m.get("phone_number").getAsString();
            User u = findUser(dest);
            if (!g.members.contains(u)) g.members.add(u);
        }
    }

    private Object addMembers(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        addMembersFrom(g, c.body.has("members") ? c.body.get("members") : c.rawBody);
        JsonArray out = new JsonArray();
        for (User u : g.members) out.add(obj("member_id", u.id, "user_id", u.id));
        return out;
    }

    /** archived null: every group of the user, archived or not. */
    private JsonArray groupList(User me, Boolean archived) {
        JsonArray a = new JsonArray();
        for (Group g : groups.values()) if (g.members.contains(me) && (archived == null || g.archived == archived)) a.add(groupJson(g, me));
        return a;
    }

    private long spentBy(Group g, User u) {
        long s = 0;
        for (Expense e : g.expenses) if (e.payer == u) s += e.amount;
        return s;
    }

    private long owedBy(Group g, User u) {
        long s = 0;
        for (Expense e : g.expenses) s += e.shares.getOrDefault(u, 0L);
        return s;
    }

    private JsonObject groupJson(Group g, User me) {
        long total = 0;
        for (Expense e : g.expenses) if (!payments.contains(e)) total += e.amount;
        return obj("id", g.id, "name", g.name, "description", g.description, "currency", g.currency, "archived", g.archived,
                "token", g.token, "number_of_members", g.members.size(), "total_spent", total,
                "member_balance", -balanceOf(g, me), "member_total_spent", spentBy(g, me),
                "member_is_admin", g.admin == me, "magic_link", "group/" + g.token, "image_url", g.imageUrl);
    }

    private JsonArray membersJson(Group g) {
        JsonArray a = new JsonArray();
        for (User u : g.members) { JsonObject o = contact(u); o.addProperty("member_id", u.id); o.addProperty("balance", -balanceOf(g, u)); a.add(o); }
        return a;
    }

    private Object addExpense(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        Expense e = new Expense();
        e.id = newId("e"); e.message = c.str("message"); e.amount = c.num("amount");
        if (e.amount <= 0) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount must be positive");
        e.currency = c.str("currency") == null ? g.currency : c.str("currency");
        e.payer = c.str("payer_id") == null ? c.user : findUser(c.str("payer_id"));
        e.owner = c.user; e.createdAt = System.currentTimeMillis() / 1000;
        long sum = 0;
        JsonElement parts = c.body.get("participations");
        if (parts != null && parts.isJsonArray()) for (JsonElement p : parts.getAsJsonArray()) {
            User u = findUser(p.getAsJsonObject().get("member_id").getAsString());
            if (!g.members.contains(u)) throw new ApiException(400, "ERR_NOT_A_MEMBER", "Not a member: " + u.id);
            long a = p.getAsJsonObject().get("amount").getAsLong();
            e.shares.put(u, a); sum += a;
        }
        if (e.shares.isEmpty()) { for (User u : g.members) e.shares.put(u, e.amount / g.members.size()); sum = e.amount / g.members.size() * g.members.size(); }
        if (sum > e.amount) throw new ApiException(400, "ERR_EXPENSE_SPLIT", "Shares exceed the amount");
        g.expenses.add(e);
        return expenseJson(g, e);
    }

    private Expense expense(Group g, String id) throws ApiException {
        for (Expense e : g.expenses) if (e.id.equals(id)) return e;
        throw new ApiException(404, "ERR_EXPENSE_NOT_FOUND", "No expense " + id);
    }

    private JsonObject expenseJson(Group g, Expense e) {
        JsonArray parts = new JsonArray();
        for (Map.Entry<User, Long> s : e.shares.entrySet())
            parts.add(obj("member", obj("id", s.getKey().id, "member_id", s.getKey().id, "name", s.getKey().firstName), "amount", s.getValue(), "group_amount", s.getValue(),
                    "amount_rejected", rejections.getOrDefault(e, Set.of()).contains(s.getKey()) ? s.getValue() : 0, "group_amount_rejected", rejections.getOrDefault(e, Set.of()).contains(s.getKey()) ? s.getValue() : 0,
                    "is_rejected", rejections.getOrDefault(e, Set.of()).contains(s.getKey()), "is_rejected_confirmed", confirmedRejections.getOrDefault(e, Set.of()).contains(s.getKey())));
        JsonObject payer = contact(e.payer);
        payer.addProperty("member_id", e.payer.id); // the payer is a member of the group, named as the participations name members
        return obj("id", e.id, "message", e.message, "amount", e.amount, "currency", e.currency, "group_amount", e.amount,
                "group_currency", g.currency, "created_at", e.createdAt, "conversion_rate", 1.0, "participations", parts,
                "payer", payer, "owner", contact(e.owner), "modified", !rejections.getOrDefault(e, Set.of()).isEmpty());
    }

    private Object expensesJson(Group g) {
        JsonArray a = new JsonArray();
        JsonArray pays = new JsonArray();
        for (int i = g.expenses.size() - 1; i >= 0; i--) {
            Expense e = g.expenses.get(i);
            if (!payments.contains(e)) { a.add(expenseJson(g, e)); continue; }
            User to = e.shares.keySet().iterator().next();
            pays.add(obj("id", e.id, "amount", e.amount, "currency", e.currency, "type", e.paymentType, "created_at", e.createdAt,
                    "member", contact(e.payer), "destination_member", contact(to)));
        }
        return obj("expenses", a, "payments", pays);
    }

    private final Map<Expense, Set<User>> rejections = new HashMap<>();       // expense -> members who rejected their share
    private final Map<Expense, Set<User>> confirmedRejections = new HashMap<>();
    private final Map<Expense, List<JsonObject>> editions = new HashMap<>();   // expense -> edits, oldest first
    private final Set<Expense> payments = new LinkedHashSet<>();                // expenses that are debt payments (mark as paid)
    private final Map<Group, Set<User>> reminded = new HashMap<>();

    private Group publicGroupByToken(String token) throws ApiException {
        for (Group g : groups.values()) if (token.equals(g.token) || token.equals(g.id)) return g;
        throw new ApiException(404, "ERR_GROUP_NOT_FOUND", "No group " + token);
    }

    private Object publicGroup(String token) throws ApiException {
        Group g = publicGroupByToken(token);
        return obj("id", g.id, "name", g.name, "description", g.description, "image_url", g.imageUrl, "admin_user_id", g.admin.id, "number_of_members", g.members.size());
    }

    private Object editGroup(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        if (g.admin != c.user) throw new ApiException(403, "ERR_NOT_GROUP_ADMIN", "Only the admin edits the group");
        if (c.str("name") == null || c.str("name").trim().isEmpty()) throw new ApiException(400, "ERR_INVALID_NAME", "Name required");
        g.name = c.str("name"); g.description = c.str("description"); g.imageUrl = c.str("image_url");
        return groupJson(g, c.user);
    }

    private Object removeMember(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        if (g.admin != c.user) throw new ApiException(403, "ERR_NOT_GROUP_ADMIN", "Only the admin removes members");
        User u = findUser(c.param(1));
        if (!g.members.remove(u)) throw new ApiException(404, "ERR_NOT_A_MEMBER", "Not a member: " + u.id);
        return NO_CONTENT;
    }

    private Object editExpense(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        Expense e = expense(g, c.param(1));
        long old = e.amount;
        if (c.body.has("amount") && !c.body.get("amount").isJsonNull()) {
            if (c.num("amount") <= 0) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount must be positive");
            e.amount = c.num("amount");
        }
        if (c.str("message") != null) e.message = c.str("message");
        if (c.str("payer_id") != null) e.payer = findUser(c.str("payer_id"));
        JsonElement parts = c.body.get("participations");
        if (parts != null && parts.isJsonArray()) {
            Map<User, Long> shares = new LinkedHashMap<>(); long sum = 0;
            for (JsonElement p : parts.getAsJsonArray()) {
                User u = findUser(p.getAsJsonObject().get("member_id").getAsString());
                long a = p.getAsJsonObject().get("amount").getAsLong(); shares.put(u, a); sum += a;
            }
            if (sum > e.amount) throw new ApiException(400, "ERR_EXPENSE_SPLIT", "Shares exceed the amount");
            e.shares = shares;
        }
        editions.computeIfAbsent(e, k -> new ArrayList<>()).add(obj("edited_by", c.user.id, "updated_at", String.valueOf(System.currentTimeMillis() / 1000),
                "old_amount", old, "new_amount", e.amount, "is_rejection", false, "participations", new JsonArray()));
        return expenseJson(g, e);
    }

    private Object expenseHistory(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        Expense e = expense(g, c.param(1));
        JsonArray a = new JsonArray();
        for (JsonObject o : editions.getOrDefault(e, List.of())) {
            JsonObject x = o.deepCopy(); x.addProperty("is_myself", c.user.id.equals(o.get("edited_by").getAsString()));
            x.addProperty("edited_by", users.get(o.get("edited_by").getAsString()).firstName); a.add(x);
        }
        return obj("currency", e.currency, "editions", a);
    }

    private Object rejectExpense(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        Expense e = expense(g, c.param(1));
        if (!e.shares.containsKey(c.user) || e.payer == c.user) throw new ApiException(400, "ERR_EXPENSE_NOT_REJECTABLE", "Nothing to reject");
        rejections.computeIfAbsent(e, k -> new LinkedHashSet<>()).add(c.user);
        editions.computeIfAbsent(e, k -> new ArrayList<>()).add(obj("edited_by", c.user.id, "updated_at", String.valueOf(System.currentTimeMillis() / 1000),
                "old_amount", e.amount, "new_amount", e.amount, "is_rejection", true, "participations", new JsonArray()));
        return expenseJson(g, e);
    }

    /** The payer answers the rejections: split them among the others, revert them (share back), or leave them (the payer takes them). */
    private Object manageRejection(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        Expense e = expense(g, c.param(1));
        Set<User> rejected = new LinkedHashSet<>(rejections.getOrDefault(e, Set.of()));
        rejected.removeAll(confirmedRejections.getOrDefault(e, Set.of()));
        if (rejected.isEmpty()) throw new ApiException(400, "ERR_NO_REJECTIONS", "No rejections to manage");
        String type = String.valueOf(c.str("type"));
        if (type.equals("revert_rejections")) { rejections.get(e).removeAll(rejected); return expenseJson(g, e); }
        long moved = 0;
        for (User u : rejected) { moved += e.shares.get(u); e.shares.put(u, 0L); }
        if (type.equals("split_rejections")) {
            List<User> rest = new ArrayList<>();
            for (User u : e.shares.keySet()) if (!rejected.contains(u) && !rejections.getOrDefault(e, Set.of()).contains(u)) rest.add(u);
            if (rest.isEmpty()) rest.add(e.payer);
            for (User u : rest) e.shares.merge(u, moved / rest.size(), Long::sum);
        } else if (type.equals("leave_it_as_it_is")) {
            e.shares.merge(e.payer, moved, Long::sum);
        } else throw new ApiException(400, "ERR_BAD_REQUEST", "Unknown type " + type);
        confirmedRejections.computeIfAbsent(e, k -> new LinkedHashSet<>()).addAll(rejected);
        return expenseJson(g, e);
    }

    private long balanceOf(Group g, User u) { return spentBy(g, u) - owedBy(g, u); }

    /** Who pays whom to settle: the biggest debtor pays the biggest creditor, until all are even. */
    private JsonArray debtsJson(Group g) {
        Map<User, Long> bal = new LinkedHashMap<>();
        for (User u : g.members) bal.put(u, balanceOf(g, u));
        JsonArray a = new JsonArray();
        while (true) {
            User debtor = null, creditor = null;
            for (Map.Entry<User, Long> b : bal.entrySet()) {
                if (b.getValue() < 0 && (debtor == null || b.getValue() < bal.get(debtor))) debtor = b.getKey();
                if (b.getValue() > 0 && (creditor == null || b.getValue() > bal.get(creditor))) creditor = b.getKey();
            }
            if (debtor == null || creditor == null) return a;
            long amount = Math.min(-bal.get(debtor), bal.get(creditor));
            a.add(obj("amount", amount, "currency", g.currency, "creditor", contact(creditor), "debtor", contact(debtor)));
            bal.put(debtor, bal.get(debtor) + amount); bal.put(creditor, bal.get(creditor) - amount);
        }
    }

    /** The creditor marks a debtor's debt to them (or a part of it) as paid outside the app. */
    private Object markPaid(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        User debtor = findUser(c.str("debtor"));
        long owed = 0;
        for (JsonElement d : debtsJson(g)) {
            JsonObject o = d.getAsJsonObject();
            if (o.getAsJsonObject("debtor").get("id").getAsString().equals(debtor.id) && o.getAsJsonObject("creditor").get("id").getAsString().equals(c.user.id)) owed += o.get("amount").getAsLong();
        }
        if (owed == 0) throw new ApiException(400, "ERR_NO_DEBT", "No debt to mark as paid");
        long amount = c.body.has("amount") && !c.body.get("amount").isJsonNull() ? c.num("amount") : owed;
        if (amount <= 0 || amount > owed) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount over the debt");
        Expense p = new Expense();
        p.id = newId("p"); p.amount = amount; p.currency = g.currency; p.payer = debtor; p.owner = c.user; p.createdAt = System.currentTimeMillis() / 1000;
        p.shares.put(c.user, amount); p.paymentType = "MARKASPAID";
        g.expenses.add(p); payments.add(p);
        return NO_CONTENT;
    }

    /** What settling the caller's debts in a group would pay: a transfer to each creditor, up to [amount] in all, from the balance (a card is charged what the balance lacks). */
    private JsonObject settleSimulation(Group g, User me, long amount) throws ApiException {
        JsonArray transfers = new JsonArray();
        long total = 0;
        for (JsonElement d : debtsJson(g)) {
            JsonObject o = d.getAsJsonObject();
            if (!o.getAsJsonObject("debtor").get("id").getAsString().equals(me.id) || total >= amount) continue;
            JsonObject money = obj("value", Math.min(amount - total, o.get("amount").getAsLong()), "currency", g.currency);
            total += money.get("value").getAsLong();
            transfers.add(obj("source_amount", money, "destination_amount", money, "original_amount", money, "privacy", "PRIVATE", "contact", o.get("creditor"), "group_id", g.id));
        }
        if (total == 0) throw new ApiException(400, "ERR_NO_DEBT", "Nothing to settle");
        JsonObject sim = obj("id", newId("s"), "idempotency_key", UUID.randomUUID().toString(), "total_amount", obj("value", total, "currency", g.currency),
                "fee", obj("value", 0, "currency", g.currency), "is_pin_required", true, "message_requirement", "OPTIONAL", "transfers", transfers);
        if (total > me.balance) sim.add("charge", obj("amount", obj("value", total - me.balance, "currency", g.currency)));
        return sim;
    }

    /** Pays the simulated transfers from the balance (PIN checked); each one settles that much of the caller's debt to that member. */
    private Object settle(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        requirePin(c);
        JsonArray transfers = c.body.getAsJsonObject("transactions").getAsJsonArray("transfers");
        Map<String, Long> owed = new HashMap<>();
        for (JsonElement t : settleSimulation(g, c.user, Long.MAX_VALUE).getAsJsonArray("transfers"))
            owed.put(t.getAsJsonObject().getAsJsonObject("contact").get("id").getAsString(), t.getAsJsonObject().getAsJsonObject("source_amount").get("value").getAsLong());
        long sum = 0;
        for (JsonElement t : transfers) {
            long a = t.getAsJsonObject().getAsJsonObject("source_amount").get("value").getAsLong();
            if (a <= 0 || a > owed.getOrDefault(t.getAsJsonObject().getAsJsonObject("contact").get("id").getAsString(), 0L)) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount over the debt");
            sum += a;
        }
        if (sum > c.user.balance) throw new ApiException(400, "ERR_NOT_ENOUGH_BALANCE", "Not enough balance");
        for (JsonElement t : transfers) {
            User to = findUser(t.getAsJsonObject().getAsJsonObject("contact").get("id").getAsString());
            long a = t.getAsJsonObject().getAsJsonObject("source_amount").get("value").getAsLong();
            move(c.user, to, a);
            newTx("TRANSFER", c.user, to, a, g.currency, g.name, "COMPLETED");
            Expense p = new Expense();
            p.id = newId("p"); p.amount = a; p.currency = g.currency; p.payer = c.user; p.owner = c.user; p.createdAt = System.currentTimeMillis() / 1000;
            p.shares.put(to, a); p.paymentType = "SETTLE";
            g.expenses.add(p); payments.add(p);
        }
        return obj("webview", null);
    }

    private Object debtorsJson(Group g) {
        JsonArray a = new JsonArray();
        for (User u : g.members) {
            long b = balanceOf(g, u);
            if (b >= 0) continue;
            JsonObject o = contact(u); o.addProperty("member_id", u.id); o.addProperty("debt", -b); o.addProperty("currency", g.currency);
            o.addProperty("is_remindable", !reminded.getOrDefault(g, Set.of()).contains(u)); a.add(o);
        }
        return obj("members", a);
    }

    private Object remind(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        JsonElement d = c.body.get("destinations");
        if (d == null || !d.isJsonArray() || d.getAsJsonArray().size() == 0) throw new ApiException(400, "ERR_NO_DESTINATIONS", "Nobody to remind");
        for (JsonElement e : d.getAsJsonArray()) {
            User u = findUser(e.getAsString());
            if (!g.members.contains(u) || balanceOf(g, u) >= 0) throw new ApiException(400, "ERR_NOT_A_DEBTOR", "Not a debtor: " + u.id);
            reminded.computeIfAbsent(g, k -> new LinkedHashSet<>()).add(u);
        }
        return debtorsJson(g);
    }

    /** A debt payment (mark as paid): who paid, how much, and whom it settled. */
    private Object payment(Call c) throws ApiException {
        Group g = group(c.param(0), c.user);
        for (Expense p : g.expenses) {
            if (!payments.contains(p) || !p.id.equals(c.param(1))) continue;
            JsonArray details = new JsonArray();
            for (Map.Entry<User, Long> s : p.shares.entrySet()) details.add(obj("creditor_member", contact(s.getKey()), "amount", s.getValue(), "currency", p.currency));
            return obj("payer_member", contact(p.payer), "amount", p.amount, "currency", p.currency, "payment_details", details,
                    "created_at", p.createdAt, "image_url", g.imageUrl);
        }
        throw new ApiException(404, "ERR_PAYMENT_NOT_FOUND", "No such payment");
    }

    // ---------------------------------------------------------------- events

    private Object createEvent(Call c) throws ApiException {
        JsonObject e = c.body.deepCopy();
        if (!e.has("name") || e.get("name").isJsonNull() || e.get("name").getAsString().trim().isEmpty()) throw new ApiException(400, "ERR_EVENT_TITLE_REQUIRED", "An event needs a title");
        e.addProperty("id", newId("ev"));
        e.addProperty("owner_id", c.user.id);
        e.addProperty("status", "ACTIVE");
        e.addProperty("version", c.path.contains("/v2") ? "V2" : "V1");
        e.addProperty("creation_timestamp", System.currentTimeMillis() / 1000);
        // The magic link is a fixed example address plus the event id; no route on this server
        // resolves it.
        e.addProperty("magic_link", "https://event-links.example/" + e.get("id").getAsString());
        // a price sent without its currency (the v1 form sends none) is in the host's currency, euros here
        if (!e.has("ticket_price_asset") || e.get("ticket_price_asset").isJsonNull()) e.addProperty("ticket_price_asset", "EUR");
        int typeId = 1;
        if (e.has("ticket_types")) for (JsonElement t : e.getAsJsonArray("ticket_types")) t.getAsJsonObject().addProperty("id", typeId++);
        e.add("_invited", new JsonArray()); e.add("_tickets", new JsonArray()); e.add("_organizers", new JsonArray());
        events.put(e.get("id").getAsString(), e);
        return eventView(e, c.user);
    }

    private Object updateEvent(Call c) throws ApiException {
        JsonObject e = ownEvent(c);
        for (Map.Entry<String, JsonElement> f : c.body.entrySet()) if (!f.getKey().startsWith("_") && !f.getKey().equals("id")) e.add(f.getKey(), f.getValue().deepCopy());
        int typeId = 1;
        if (e.has("ticket_types")) for (JsonElement t : e.getAsJsonArray("ticket_types")) {
            JsonObject o = t.getAsJsonObject();
            if (!o.has("id") || o.get("id").isJsonNull()) o.addProperty("id", 100 + typeId);
            typeId++;
        }
        return eventView(e, c.user);
    }

    private Object cancelEvent(Call c) throws ApiException {
        JsonObject e = ownEvent(c);
        // a v2 event's tickets are refunded as it is cancelled; a v1 event's wait for the host's mass refund (can_mass_refund)
        if ("V2".equals(e.get("version").getAsString())) for (JsonElement t : e.getAsJsonArray("_tickets")) {
            JsonObject o = t.getAsJsonObject();
            if (!o.get("is_refunded").getAsBoolean()) { refund(e, o); }
        }
        e.addProperty("status", "CANCELLED");
        e.addProperty("cancel_timestamp", System.currentTimeMillis() / 1000);
        return eventView(e, c.user);
    }

    private JsonObject event(String id) throws ApiException {
        JsonObject e = events.get(id);
        if (e == null) throw new ApiException(404, "ERR_EVENT_NOT_FOUND", "No event " + id);
        return e;
    }

    private JsonObject ownEvent(Call c) throws ApiException {
        JsonObject e = event(c.param(0));
        if (!c.user.id.equals(e.get("owner_id").getAsString()) && !e.getAsJsonArray("_organizers").contains(new JsonPrimitive(c.user.id)))
            throw new ApiException(403, "ERR_NOT_EVENT_ORGANIZER", "Not your event");
        return e;
    }

    private static JsonObject page(JsonArray data) { return obj("data", data, "cursor", null, "total", data.size()); }

    /** The event as the user sees it: hidden state (fields starting with "_") left out, counts and the user's role added. */
    private JsonObject eventView(JsonObject e, User me) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> f : e.entrySet()) if (!f.getKey().startsWith("_")) v.add(f.getKey(), f.getValue().deepCopy());
        boolean owner = me.id.equals(e.get("owner_id").getAsString()), cancelled = "CANCELLED".equals(e.get("status").getAsString());
        int joined = 0, mine = 0;
        JsonArray purchased = new JsonArray();
        for (JsonElement t : e.getAsJsonArray("_tickets")) {
            JsonObject o = t.getAsJsonObject();
            if (o.get("is_refunded").getAsBoolean()) continue;
            joined++;
            if (!o.get("user").getAsString().equals(me.id)) continue;
            mine++;
            JsonObject row = null;
            for (JsonElement r : purchased) if (r.getAsJsonObject().get("id").equals(o.get("type_id"))) row = r.getAsJsonObject();
            if (row == null) purchased.add(obj("id", o.get("type_id"), "num_tickets", 1));
            else row.addProperty("num_tickets", row.get("num_tickets").getAsInt() + 1);
        }
        boolean invited = e.getAsJsonArray("_invited").contains(new JsonPrimitive(me.id));
        String state = owner ? "HOSTING" : e.getAsJsonArray("_organizers").contains(new JsonPrimitive(me.id)) ? "ORGANIZER" : mine > 0 ? "JOINED" : invited ? "INVITED" : null;
        v.addProperty("state", state);
        v.addProperty("num_joined", joined);
        v.addProperty("num_invited", e.getAsJsonArray("_invited").size());
        v.addProperty("num_tickets", mine);
        v.addProperty("is_cancelled", cancelled);
        v.addProperty("can_join", !cancelled && !owner);
        v.addProperty("can_ignore", !cancelled && invited && mine == 0);
        v.addProperty("can_invite", !cancelled && (owner || v.has("guests_can_invite") && v.get("guests_can_invite").getAsBoolean()));
        v.addProperty("can_mass_refund", cancelled && joined > 0 && state != null && !state.equals("JOINED") && !state.equals("INVITED"));
        v.add("purchased_tickets", purchased);
        if (e.has("ticket_types")) for (JsonElement t : v.getAsJsonArray("ticket_types")) {
            JsonObject o = t.getAsJsonObject();
            int sold = 0;
            for (JsonElement k : e.getAsJsonArray("_tickets")) if (!k.getAsJsonObject().get("is_refunded").getAsBoolean() && k.getAsJsonObject().get("type_id").equals(o.get("id"))) sold++;
            o.addProperty("tickets_sold", sold);
            o.addProperty("sold_out", o.has("max_tickets_available") && o.get("max_tickets_available").getAsInt() > 0 && sold >= o.get("max_tickets_available").getAsInt());
        }
        v.add("host", contact(users.get(e.get("owner_id").getAsString())));
        return v;
    }

    /** The lists of the events tabs: hosting_actives, hosting_past, attending_pending, attending_upcoming, attending_past. */
    private JsonArray eventList(User me, String key) {
        JsonArray a = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject e : events.values()) {
            JsonObject v = eventView(e, me);
            String state = v.get("state").isJsonNull() ? "" : v.get("state").getAsString();
            boolean past = (e.has("event_timestamp") ? e.get("event_timestamp").getAsLong() : 0) < now || v.get("is_cancelled").getAsBoolean();
            boolean hosting = state.equals("HOSTING") || state.equals("ORGANIZER"), attending = state.equals("JOINED"), pending = state.equals("INVITED");
            boolean in;
            switch (String.valueOf(key)) {
                case "hosting_actives": in = hosting && !past; break;
                case "hosting_past": in = hosting && past; break;
                case "attending_pending": in = pending && !past; break;
                case "attending_upcoming": in = (attending || hosting) && !past; break;
                case "attending_past": in = (attending || hosting) && past; break;
                default: in = v.get("name").getAsString().toLowerCase().contains(String.valueOf(key).toLowerCase()); break;
            }
            if (in) a.add(v);
        }
        return a;
    }

    private JsonArray pastAttendeesEvents(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject e : events.values()) {
            if (!c.user.id.equals(e.get("owner_id").getAsString()) || e.get("id").getAsString().equals(c.query.get("exclude_event_id"))) continue;
            a.add(obj("id", e.get("id"), "name", e.get("name"), "people_joined", eventView(e, c.user).get("num_joined")));
        }
        return a;
    }

    private JsonObject guest(User u, String id) { return obj("id", id, "contact", contact(u), "timestamp", System.currentTimeMillis() / 1000); }

    private static boolean matches(User u, String search) {
        return search == null || search.isEmpty() || (u.firstName + " " + u.lastName).toLowerCase().contains(search.toLowerCase()) || u.phone.contains(search);
    }

    private JsonArray invitedJson(JsonObject e, String search) {
        JsonArray a = new JsonArray();
        for (JsonElement id : e.getAsJsonArray("_invited")) { User u = users.get(id.getAsString()); if (matches(u, search)) a.add(guest(u, u.id)); }
        return a;
    }

    private JsonObject ticketJson(JsonObject e, JsonObject t) {
        JsonObject g = guest(users.get(t.get("user").getAsString()), t.get("id").getAsString());
        g.addProperty("num_tickets", 1);
        g.addProperty("num_checkedin_tickets", t.get("is_checkedin").getAsBoolean() ? 1 : 0);
        g.add("price_amount", t.get("price")); g.add("price_asset", t.get("asset"));
        g.add("ticket_type_id", t.get("type_id")); g.add("ticket_type_name", t.get("type_name"));
        g.add("is_checkedin", t.get("is_checkedin")); g.add("is_refunded", t.get("is_refunded"));
        return g;
    }

    private JsonArray ticketsJson(JsonObject e, String search) {
        JsonArray a = new JsonArray();
        for (JsonElement t : e.getAsJsonArray("_tickets")) {
            JsonObject o = t.getAsJsonObject();
            if (!o.get("is_refunded").getAsBoolean() && matches(users.get(o.get("user").getAsString()), search)) a.add(ticketJson(e, o));
        }
        return a;
    }

    private Object inviteGuests(Call c) throws ApiException {
        JsonObject e = event(c.param(0));
        if (!eventView(e, c.user).get("can_invite").getAsBoolean()) throw new ApiException(403, "ERR_CANNOT_INVITE", "You cannot invite to this event");
        JsonArray invited = e.getAsJsonArray("_invited");
        for (JsonElement d : c.body.getAsJsonArray("destinations")) {
            User u = findUser(d.getAsString());
            if (!u.id.equals(e.get("owner_id").getAsString()) && !invited.contains(new JsonPrimitive(u.id))) invited.add(u.id);
        }
        return eventView(e, c.user);
    }

    private Object uninviteGuests(Call c) throws ApiException {
        JsonObject e = ownEvent(c);
        for (JsonElement id : c.body.getAsJsonArray("ids")) e.getAsJsonArray("_invited").remove(id);
        return eventView(e, c.user);
    }

    private Object inviteFrom(Call c) throws ApiException {
        JsonObject e = ownEvent(c);
        JsonObject from = event(c.str("from_event_id") != null ? c.str("from_event_id") : c.str("event_id"));
        for (JsonElement t : from.getAsJsonArray("_tickets")) {
            JsonElement u = t.getAsJsonObject().get("user");
            if (!e.getAsJsonArray("_invited").contains(u) && !u.getAsString().equals(e.get("owner_id").getAsString())) e.getAsJsonArray("_invited").add(u);
        }
        return obj();
    }

    /** v2 purchase: tickets_purchase names each ticket type and how many; "real": false quotes it (the PIN is asked on the purchase). */
    private Object buyTickets(Call c) throws ApiException {
        JsonObject e = event(c.param(0));
        if ("CANCELLED".equals(e.get("status").getAsString())) throw new ApiException(400, "ERR_EVENT_CANCELLED", "The event is cancelled");
        User owner = users.get(e.get("owner_id").getAsString());
        List<JsonObject> bought = new ArrayList<>();
        long total = 0;
        JsonObject view = eventView(e, c.user);
        for (JsonElement p : c.body.getAsJsonArray("tickets_purchase")) {
            JsonObject purchase = p.getAsJsonObject();
            JsonObject type = null;
            for (JsonElement t : view.getAsJsonArray("ticket_types")) if (t.getAsJsonObject().get("id").equals(purchase.get("type_id"))) type = t.getAsJsonObject();
            if (type == null) throw new ApiException(404, "ERR_TICKET_TYPE_NOT_FOUND", "No ticket type " + purchase.get("type_id"));
            int quantity = purchase.get("quantity").getAsInt(), max = type.has("max_tickets_available") ? type.get("max_tickets_available").getAsInt() : 0;
            if (quantity <= 0) throw new ApiException(400, "ERR_INVALID_QUANTITY", "Pick at least one ticket");
            if (max > 0 && type.get("tickets_sold").getAsInt() + quantity > max) throw new ApiException(400, "ERR_EVENT_SOLD_OUT", "Not enough tickets left");
            for (int i = 0; i < quantity; i++) {
                long price = type.get("price_amount").getAsLong();
                total += price;
                bought.add(obj("id", newId("tk"), "user", c.user.id, "type_id", type.get("id"), "type_name", type.get("name"), "price", price,
                        "asset", type.has("price_asset") && !type.get("price_asset").isJsonNull() ? type.get("price_asset").getAsString() : "EUR", "is_checkedin", false, "is_refunded", false));
            }
        }
        JsonObject r;
        if (quote(c)) r = quoteResponse(c.user, "EVENT_PAYMENT", owner, total, "EUR", e.get("name").getAsString(), true);
        else {
            requirePin(c);
            if (total > 0) move(c.user, owner, total);
            for (JsonObject t : bought) e.getAsJsonArray("_tickets").add(t);
            e.getAsJsonArray("_invited").remove(new JsonPrimitive(c.user.id));
            r = txResponse(c.user, newTx("EVENT_PAYMENT", c.user, owner, total, "EUR", e.get("name").getAsString(), "COMPLETED"), owner);
        }
        r.add("event", eventView(e, c.user));
        return r;
    }

    /** v1 join: num_tickets tickets at the event's one price (ticket_price_amount, else its first ticket type's); "real": false quotes it. */
    private Object joinEvent(Call c) throws ApiException {
        JsonObject e = event(c.param(0)), view = eventView(e, c.user);
        if ("CANCELLED".equals(e.get("status").getAsString())) throw new ApiException(400, "ERR_EVENT_CANCELLED", "The event is cancelled");
        JsonObject type = e.has("ticket_types") && e.getAsJsonArray("ticket_types").size() > 0 ? view.getAsJsonArray("ticket_types").get(0).getAsJsonObject() : obj("id", 0, "price_amount", 0);
        long n = c.body.has("num_tickets") ? c.num("num_tickets") : 1, price = e.has("ticket_price_amount") ? e.get("ticket_price_amount").getAsLong() : type.get("price_amount").getAsLong();
        if (n <= 0) throw new ApiException(400, "ERR_INVALID_QUANTITY", "Pick at least one ticket");
        long limit = e.has("is_limited") && e.get("is_limited").getAsBoolean() ? e.get("ticket_limit").getAsLong() : type.has("max_tickets_available") ? type.get("max_tickets_available").getAsLong() : 0;
        if (limit > 0 && view.get("num_joined").getAsLong() + n > limit) throw new ApiException(400, "ERR_EVENT_SOLD_OUT", "Not enough tickets left");
        User owner = users.get(e.get("owner_id").getAsString());
        JsonObject r;
        if (quote(c)) r = quoteResponse(c.user, "EVENT_PAYMENT", owner, price * n, "EUR", e.get("name").getAsString(), true);
        else {
            requirePin(c);
            if (price * n > 0) move(c.user, owner, price * n);
            for (int i = 0; i < n; i++) e.getAsJsonArray("_tickets").add(obj("id", newId("tk"), "user", c.user.id, "type_id", type.get("id"), "type_name", type.get("name"),
                    "price", price, "asset", "EUR", "is_checkedin", false, "is_refunded", false));
            e.getAsJsonArray("_invited").remove(new JsonPrimitive(c.user.id));
            r = txResponse(c.user, newTx("EVENT_PAYMENT", c.user, owner, price * n, "EUR", e.get("name").getAsString(), "COMPLETED"), owner);
        }
        r.add("event", eventView(e, c.user));
        return r;
    }

    private Object myTickets(Call c) throws ApiException {
        JsonObject e = event(c.param(0));
        JsonArray mine = new JsonArray();
        for (JsonElement t : e.getAsJsonArray("_tickets")) {
            JsonObject o = t.getAsJsonObject();
            if (o.get("user").getAsString().equals(c.user.id)) mine.add(obj("id", o.get("id"), "ticket_type_id", o.get("type_id"), "price_amount", o.get("price"),
                    "price_asset", o.get("asset"), "is_refunded", o.get("is_refunded"), "is_checkedin", o.get("is_checkedin"),
                    "deeplink", "applink://event_ticket?event_id=" + e.get("id").getAsString() + "&ticket_id=" + o.get("id").getAsString()));
        }
        return obj("tickets", mine, "ticket_types", eventView(e, c.user).get("ticket_types"));
    }

    private JsonObject ticket(JsonObject e, String id) throws ApiException {
        for (JsonElement t : e.getAsJsonArray("_tickets")) if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject();
        throw new ApiException(404, "ERROR_EVENT_TICKET_NOT_FOUND", "No ticket " + id);
    }

    private Object checkTicket(Call c, boolean in) throws ApiException {
        JsonObject e = ownEvent(c), t = ticket(e, c.param(1));
        if (t.get("is_refunded").getAsBoolean()) throw new ApiException(400, "ERR_TICKET_REFUNDED", "The ticket was refunded");
        if (in && t.get("is_checkedin").getAsBoolean()) throw new ApiException(400, "ERR_ALREADY_CHECKED_IN", "The ticket is already checked in");
        t.addProperty("is_checkedin", in);
        return ticketJson(e, t);
    }

    /** v1 check-in / check-out: the body names a joined guest (here one ticket a row) and how many of its tickets to check in or out. */
    private Object checkGuest(Call c, boolean in) throws ApiException {
        JsonObject e = ownEvent(c), t = ticket(e, c.str("id"));
        if (t.get("is_refunded").getAsBoolean()) throw new ApiException(400, "ERR_TICKET_REFUNDED", "The ticket was refunded");
        long n = c.num("num_tickets"), after = (t.get("is_checkedin").getAsBoolean() ? 1 : 0) + (in ? n : -n);
        if (n <= 0 || after < 0 || after > 1) throw new ApiException(400, "ERR_INVALID_QUANTITY", "Cannot check " + (in ? "in " : "out ") + n + " tickets");
        t.addProperty("is_checkedin", after == 1);
        return ticketJson(e, t);
    }

    private void refund(JsonObject e, JsonObject t) throws ApiException {
        long price = t.get("price").getAsLong();
        User owner = users.get(e.get("owner_id").getAsString()), guest = users.get(t.get("user").getAsString());
        if (price > 0) move(owner, guest, price);
        t.addProperty("is_refunded", true);
    }

    private Object refundTicket(Call c) throws ApiException {
        // the app sends the refund without a PIN (EventService.singleRefund3)
        JsonObject e = ownEvent(c), t = ticket(e, c.param(1));
        if (t.get("is_refunded").getAsBoolean()) throw new ApiException(400, "ERR_TICKET_REFUNDED", "The ticket was refunded");
        User owner = users.get(e.get("owner_id").getAsString()), guest = users.get(t.get("user").getAsString());
        if (quote(c)) return quoteResponse(c.user, "EVENT_REFUND", guest, t.get("price").getAsLong(), t.get("asset").getAsString(), e.get("name").getAsString(), true);
        refund(e, t);
        JsonObject r = txResponse(c.user, newTx("EVENT_REFUND", owner, guest, t.get("price").getAsLong(), t.get("asset").getAsString(), e.get("name").getAsString(), "COMPLETED"), guest);
        r.add("event", eventView(e, c.user));
        return r;
    }

    /** v1 refund: the body names the joined guest (here one ticket a row, as v1 check-in); "real": false quotes it. */
    private Object refundGuest(Call c) throws ApiException {
        JsonObject e = ownEvent(c), t = ticket(e, c.str("id"));
        if (t.get("is_refunded").getAsBoolean()) throw new ApiException(400, "ERR_TICKET_REFUNDED", "The ticket was refunded");
        User owner = users.get(e.get("owner_id").getAsString()), guest = users.get(t.get("user").getAsString());
        JsonObject r;
        if (quote(c)) r = quoteResponse(c.user, "EVENT_REFUND", guest, t.get("price").getAsLong(), t.get("asset").getAsString(), e.get("name").getAsString(), true);
        else {
            requirePin(c);
            refund(e, t);
            r = txResponse(c.user, newTx("EVENT_REFUND", owner, guest, t.get("price").getAsLong(), t.get("asset").getAsString(), e.get("name").getAsString(), "COMPLETED"), guest);
        }
        r.add("event", eventView(e, c.user));
        return r;
    }

    /** Refunds every ticket of the event not refunded yet (v1 with the PIN); "real": false quotes how much and how many. */
    private Object massRefund(Call c) throws ApiException {
        JsonObject e = ownEvent(c);
        User owner = users.get(e.get("owner_id").getAsString());
        List<JsonObject> open = new ArrayList<>();
        long total = 0;
        for (JsonElement t : e.getAsJsonArray("_tickets")) if (!t.getAsJsonObject().get("is_refunded").getAsBoolean()) { open.add(t.getAsJsonObject()); total += t.getAsJsonObject().get("price").getAsLong(); }
        if (open.isEmpty()) throw new ApiException(400, "ERR_TICKET_REFUNDED", "Every ticket was refunded");
        if (owner.balance < total) throw new ApiException(400, "ERR_NOT_ENOUGH_BALANCE", "Not enough balance");
        JsonObject r;
        if (quote(c)) r = quoteResponse(c.user, "EVENT_REFUND", null, total, "EUR", e.get("name").getAsString(), true);
        else {
            if (!c.path.contains("/v2")) requirePin(c);
            Tx last = null;
            for (JsonObject t : open) {
                refund(e, t);
                last = newTx("EVENT_REFUND", owner, users.get(t.get("user").getAsString()), t.get("price").getAsLong(), t.get("asset").getAsString(), e.get("name").getAsString(), "COMPLETED");
            }
            r = txResponse(c.user, last, null);
            e.addProperty("mass_refunded", true);
        }
        r.addProperty("mass_refund_amount", total);
        r.addProperty("mass_refund_tickets", open.size());
        r.add("event", eventView(e, c.user));
        return r;
    }

    private final Map<String, List<String>> guestlists = new HashMap<>();   // event id -> guest lists mailed, as "email: name xN, ..."

    /** The host has the guest list mailed: each guest's name and tickets, to an e-mail address. */
    private Object sendGuestlist(Call c) throws ApiException {
        JsonObject e = event(c.param(0));
        if (!c.user.id.equals(e.get("owner_id").getAsString())) throw new ApiException(403, "ERR_NOT_EVENT_HOST", "Only the host gets the guest list");
        String email = c.str("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiException(400, "ERR_INVALID_EMAIL", "Invalid e-mail");
        Map<String, Integer> tickets = new LinkedHashMap<>();
        for (JsonElement t : e.getAsJsonArray("_tickets"))
            if (!t.getAsJsonObject().get("is_refunded").getAsBoolean()) tickets.merge(contact(users.get(t.getAsJsonObject().get("user").getAsString())).get("name").getAsString(), 1, Integer::sum);
        List<String> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> g : tickets.entrySet()) rows.add(g.getKey() + " x" + g.getValue());
        // The guest list is only recorded for guestlistsSent; nothing is mailed.
        guestlists.computeIfAbsent(e.get("id").getAsString(), k -> new ArrayList<>()).add(email + ": " + String.join(", ", rows));
        return obj();
    }

    /** The guest lists mailed for an event, as "email: name xN, ...". */
    public synchronized List<String> guestlistsSent(String eventId) {
        return guestlists.getOrDefault(eventId, List.of());
    }

    private Object salesInfo(Call c) throws ApiException {
        JsonObject e = ownEvent(c), v = eventView(e, c.user);
        JsonArray types = new JsonArray();
        int available = 0, sold = 0; long revenue = 0;
        for (JsonElement t : v.getAsJsonArray("ticket_types")) {
            JsonObject o = t.getAsJsonObject();
            int s = o.get("tickets_sold").getAsInt(), max = o.has("max_tickets_available") ? o.get("max_tickets_available").getAsInt() : 0;
            available += max; sold += s; revenue += s * o.get("price_amount").getAsLong();
            int checkedIn = 0;
            for (JsonElement k : e.getAsJsonArray("_tickets")) if (k.getAsJsonObject().get("type_id").equals(o.get("id")) && k.getAsJsonObject().get("is_checkedin").getAsBoolean()) checkedIn++;
            types.add(obj("id", o.get("id").getAsString(), "name", o.get("name"), "tickets_sold", s, "tickets_checked_in", checkedIn, "max_tickets_available", max,
                    "price_amount", o.get("price_amount"), "price_asset", "EUR", "ticket_revenue", s * o.get("price_amount").getAsLong(), "sold_out", o.get("sold_out")));
        }
        return obj("total_tickets_available", available, "total_tickets_sold", sold, "price_asset", "EUR", "total_revenue", revenue, "ticket_types", types);
    }

    private JsonArray organizersJson(JsonObject e) {
        JsonArray a = new JsonArray();
        for (JsonElement id : e.getAsJsonArray("_organizers")) a.add(contact(users.get(id.getAsString())));
        return a;
    }

    private Object addOrganizers(Call c) throws ApiException {
        JsonObject e = ownEvent(c);
        for (JsonElement d : c.body.getAsJsonArray("organizers")) {
            User u = findUser(d.getAsString());
            if (!e.getAsJsonArray("_organizers").contains(new JsonPrimitive(u.id))) e.getAsJsonArray("_organizers").add(u.id);
        }
        return obj("organizers", organizersJson(e));
    }

    // contacts: the last address book each user uploaded
    private final Map<String, JsonObject> addressBooks = new HashMap<>();

    public synchronized String addressBook(String userId) { return String.valueOf(addressBooks.get(userId)); }

    // ---------------------------------------------------------------- PIN reset, verification, consent

    /** A user's verification data (residence, documents, compliance answers) as the server holds it. */
    public String verificationData(String userId) { return users.get(userId).verification.toString(); }

    private Object startPinReset(Call c) {
        Verification v = new Verification();
        v.id = newId("pr"); v.phone = c.user.phone; v.code = String.format("%06d", random.nextInt(1_000_000));
        verifications.put(v.id, v);
        return obj("verification_id", v.id);
    }

    /** The PIN reset a request names, once its SMS code matches. */
    private Verification pinReset(Call c) throws ApiException {
        Verification v = verifications.get(c.str("verification_id"));
        if (v == null || !v.phone.equals(c.user.phone)) throw new ApiException(404, "ERR_VERIFICATION_NOT_FOUND", "No PIN reset " + c.str("verification_id"));
        if (!v.code.equals(c.str("code"))) throw new ApiException(400, "ERR_VERIFICATION_CODE_WRONG", "Wrong code");
        return v;
    }

    private Object finishPinReset(Call c) throws ApiException {
        Verification v = pinReset(c);
        String pin = c.str("pin");
        if (pin == null || !pin.matches("\\d{4}")) throw new ApiException(400, "ERR_USER_PIN_INVALID", "A PIN has four digits");
        c.user.pin = pin;
        verifications.remove(v.id);
        return obj();
    }

    private Object updateVerification(Call c) throws ApiException {
        for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            String[][] choices = e.getKey().equals("employment") ? EMPLOYMENTS : e.getKey().equals("source_of_income") ? SOURCES_OF_INCOME
                    : e.getKey().equals("nature_of_relationship") ? RELATIONSHIPS : null;
            c.user.verification.add(e.getKey(), choices != null && e.getValue().isJsonPrimitive() ? idName(choices, e.getValue().getAsString()) : e.getValue().deepCopy());
        }
        return obj();
    }

    /** An identity check with a name, a document type and at least one document passes and raises the tier. */
    private Object submitVerification(Call c) throws ApiException {
        updateVerification(c);
        JsonElement docs = c.body.get("documents");
        boolean complete = c.str("first_name") != null && c.str("last_name") != null && c.str("document_type") != null
                && docs != null && docs.isJsonArray() && docs.getAsJsonArray().size() > 0;
        if (!complete) { c.user.failReason = "Name, document type and documents are needed"; return obj("status", "FAILED", "fail_reason_description", c.user.failReason); }
        c.user.failReason = null;
        if (c.str("document_type") != null) c.user.verification.addProperty("main_document_type", c.str("document_type"));
        if (c.str("document_country") != null) c.user.verification.addProperty("main_document_country_code", c.str("document_country"));
        // The tier rises because the fields are present; no document content is read or checked,
        // and the documents sent are not kept apart from the verification data.
        c.user.tier = Math.max(c.user.tier, 2);
        return obj("status", "COMPLETED");
    }

    /** The document read for the documents the user picked; it needs an OCR token handed out before. */
    private Object ocrReport(Call c) throws ApiException {
        if (c.user.ocrToken == null) throw new ApiException(400, "ERR_OCR_TOKEN_MISSING", "No OCR session was started");
        String docs = c.query.getOrDefault("selected_documents", "");
        boolean failed = docs.isEmpty();
        JsonArray issues = new JsonArray();
        if (failed) issues.add(obj("type", "failure_reason"));
        String country = c.user.verification.get("address_country").getAsString();
        boolean freeze = false;
        JsonElement selected = failed ? JsonNull.INSTANCE : JsonParser.parseString(docs);
        if (selected.isJsonArray()) for (JsonElement d : selected.getAsJsonArray()) {
            JsonObject o = d.getAsJsonObject();
            if (o.has("type") && "ID_CARD".equals(o.get("type").getAsString()) && o.has("country") && !o.get("country").isJsonNull()) {
                freeze = true;
                country = o.get("country").getAsString();
                for (String[] k : COUNTRIES) if (k[2].equals(country)) country = k[1];
            }
        }
        // Only the country can come from the documents picked: the last ID_CARD with a country,
        // turned from alpha-3 to alpha-2. The names are the profile's own and the other fields are
        // null, because no document is read.
        return obj("names", c.user.firstName, "surname", c.user.lastName, "date_of_birth", null, "address", null, "city", null,
                "country", country, "freeze_country", freeze, "issues", issues, "failed", failed);
    }

    private JsonObject documentTypes() {
        JsonObject m = new JsonObject();
        JsonArray docs = new JsonArray();
        docs.add(obj("id", "ID_CARD", "name", "ID card", "pics", 2, "auxiliary_documents", new JsonArray()));
        docs.add(obj("id", "PASSPORT", "name", "Passport", "pics", 1, "auxiliary_documents", new JsonArray()));
        for (String[] k : COUNTRIES) m.add(k[1], obj("name", k[0], "code", k[1], "alpha3", k[2], "phone_code", k[3], "docs", docs.deepCopy()));
        return m;
    }

    private JsonObject consent(User u) {
        // The share link points at this server, which has no route for it, so opening it gets the
        // 404 ERR_NOT_FOUND JSON instead of a consent page.
        return obj("state", u.consentState, "share_link", "PENDING".equals(u.consentState) ? baseUrl() + "parental_consent/" + u.id : null);
    }

    private Object acceptConsent(Call c) throws ApiException {
        if (!"PENDING".equals(c.user.consentState)) throw new ApiException(400, "ERR_CONSENT_NOT_REQUESTED", "No parental consent was requested");
        c.user.consentState = "ACCEPTED";
        return obj();
    }

    // ---------------------------------------------------------------- feed

    private Tx feedTx(String id) throws ApiException {
        for (Tx t : txs) if (t.id.equals(id) && t.publicVisible) return t;
        throw new ApiException(404, "ERR_FEED_ENTRY_NOT_FOUND", "No feed entry " + id);
    }

    private JsonArray likers(Tx t) {
        JsonArray a = new JsonArray();
        for (User u : t.likes) a.add(obj("id", u.id, "name", u.firstName + " " + u.lastName, "verse_name", u.username, "destination", u.phone, "phone", u.phone));
        return a;
    }

    /**
     * Public transfers, newest first, a page of "count" after the entry named by "cursor". Scope USER is one user's
     * public profile (by "id", else "username"): the profile first, and none of the user's payments when the user
     * blocked the caller.
     */
    private Object feed(Call c) throws ApiException {
        String scope = c.query.getOrDefault("scope", "FRIENDS");
        int count = Integer.parseInt(c.query.getOrDefault("count", "20"));
        String cursor = c.query.get("cursor"), hashtag = c.query.get("hashtag");
        String id = c.query.get("id");
        User owner = "USER".equalsIgnoreCase(scope) ? findUser(id != null && !id.isEmpty() ? id : c.query.get("username")) : null;
        boolean blockedByOwner = owner != null && blocked(owner).contains(c.user.id);
        List<Tx> list = new ArrayList<>();
        for (int i = txs.size() - 1; i >= 0; i--) {
            Tx t = txs.get(i);
            if (!t.publicVisible || !"TRANSFER".equals(t.type)) continue;
            if ("ME".equalsIgnoreCase(scope) && t.from != c.user && t.to != c.user) continue;
            if (owner != null && (blockedByOwner || t.from != owner && t.to != owner)) continue;
            if (hashtag != null && (t.message == null || !t.message.contains("#" + hashtag))) continue;
            list.add(t);
        }
        int start = 0;
        if (cursor != null) for (int i = 0; i < list.size(); i++) if (list.get(i).id.equals(cursor)) start = i + 1;
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + count); i++) {
            Tx t = list.get(i);
            data.add(obj("id", t.id, "type", t.type, "title", obj("text", t.from.firstName + " paid " + t.to.firstName), "message", obj("text", t.message),
                    "timestamp", t.timestamp, "like_count", t.likes.size(), "liked_by_me", t.likes.contains(c.user), "likeable", true, "has_galvoria", false));
        }
        String next = start + count < list.size() ? list.get(start + count - 1).id : null;
        JsonObject o = obj("data", data, "cursor", next);
        if (owner != null) {
            boolean blockedByMe = blocked(c.user).contains(owner.id), payable = owner != c.user && !blockedByMe && !blockedByOwner;
            o.add("profile", obj("id", owner.id, "name", (owner.firstName + " " + owner.lastName).trim(), "username", owner.username, "destination", owner.phone,
                    "image_url", null, "image_thumbnail_url", null, "primary_action", obj("type", "PAY", "enabled", payable),
                    "secondary_action", obj("type", "REQUEST", "enabled", payable), "is_blocked_by_user", blockedByOwner, "is_blocked_by_me", blockedByMe,
                    "has_galvoria", virtualCards.containsKey(owner)));
        }
        return o;
    }

    // ---------------------------------------------------------------- home

    private static final int REFERRAL_DAYS = 30;

    private static boolean referralExpired(User u) { return System.currentTimeMillis() / 1000 > u.createdAt + REFERRAL_DAYS * 86400L; }

    private boolean hasTx(String type, User from, User to) {
        for (Tx t : txs) if (t.type.equals(type) && (from == null || t.from == from) && (to == null || t.to == to)) return true;
        return false;
    }

    /** A user who redeemed a friend's code gets the MGM box with its steps done so far; anyone else an empty answer (no box). */
    private Object gamification(User u) {
        if (!redeemedBy.containsKey(u.id)) return obj();
        JsonArray steps = new JsonArray();
        steps.add(obj("step_id", "PROMOCODE", "is_completed", true));
        steps.add(obj("step_id", "KYC", "is_completed", u.tier > 1));
        steps.add(obj("step_id", "DEPOSIT", "is_completed", hasTx("DEPOSIT", null, u)));
        steps.add(obj("step_id", "TRANSFER", "is_completed", hasTx("TRANSFER", u, null)));
        boolean done = true;
        for (JsonElement s : steps) done &= s.getAsJsonObject().get("is_completed").getAsBoolean();
        return obj("type", "MGM_GAMIFICATION", "row_title", users.get(redeemedBy.get(u.id)).firstName + " invited you", "row_amount", REFERRAL_REWARD,
                "row_asset", "EUR", "row_steps", steps, "referral_expiration_days", REFERRAL_DAYS, "referral_threshold_amount", 1000,
                "referral_threshold_currency", "EUR", "referral_min_users_to_transact_to", 1, "reward_granted_date", rewardsGranted.get(u.id),
                "state", done && !rewardsGranted.containsKey(u.id) ? "CLAIMABLE" : null);
    }

    // ---------------------------------------------------------------- cards and banks

    private Object updateCard(Call c) throws ApiException {
        JsonObject k = card(c.user, c.param(0));
        for (String f : new String[]{"alias", "name", "active"}) if (c.body.has(f) && !c.body.get(f).isJsonNull()) k.add(f, c.body.get(f).deepCopy());
        return cardsJson(c.user, null);
    }

    /** Auto top-up: a card of this user (by its id), the balance below which it tops up, and the amount. */
    private Object setAutoTopUp(Call c) throws ApiException {
        JsonObject a = c.user.autoTopUp;
        if (c.body.has("card_id") && !c.body.get("card_id").isJsonNull()) {
            String id = c.body.get("card_id").getAsString();
            JsonObject k = null;
            for (JsonObject o : c.user.cards) if (o.get("id").getAsString().equals(id) || o.get("id").getAsString().equals("c" + id)) k = o;
            if (k == null) throw new ApiException(404, "ERR_CARD_NOT_FOUND", "No card " + id);
            a.add("card", k);
        }
        for (String f : new String[]{"min_balance_amount", "asset", "amount", "active"}) if (c.body.has(f) && !c.body.get(f).isJsonNull()) a.add(f, c.body.get(f).deepCopy());
        if (c.body.has("amount") && a.get("amount").getAsLong() <= 0) throw new ApiException(400, "ERR_INVALID_AMOUNT", "Amount must be positive");
        if (a.has("active") && a.get("active").getAsBoolean() && !a.has("card")) throw new ApiException(400, "ERR_CARD_REQUIRED", "Auto top-up needs a card");
        return a;
    }

    /** Auto top-up needs a verified card of this user. */
    private Object tokenizeCard(Call c) throws ApiException {
        JsonObject k = card(c.user, c.str("card_id"));
        if (!k.get("verified").getAsBoolean()) throw new ApiException(400, "ERR_CARD_NOT_VERIFIED", "The card is not verified");
        return obj("cards", GSON.toJsonTree(c.user.cards), "card", k);
    }

    private Object addCard(Call c) throws ApiException {
        String pan = c.str("pan");
        if (pan == null || !luhn(pan)) throw new ApiException(400, "ERR_INVALID_CARD", "Invalid card number");
        JsonObject card = obj("id", newId(""), "card_network", pan.startsWith("4") ? "VISA" : "MASTERCARD",
                "cardholder_name", c.str("cardholder_name"), "expiration_month", c.num("expiration_month"),
                "expiration_year", c.num("expiration_year"), "pan_masked", "**** " + pan.substring(pan.length() - 4),
                "default", c.user.cards.isEmpty(), "active", true, "verified", !needs3ds(pan), "name", "Card " + pan.substring(pan.length() - 4),
                "auto_top_up_active", false, "auto_top_up_tokenized", false);
        c.user.cards.add(card);
        JsonObject o = (JsonObject) cardsJson(c.user, card);
        if (needs3ds(pan)) { threeDsCards.add(card.get("id").getAsString()); o.add("webview", secureWeb(card.get("id").getAsString())); }
        if (declineOf(pan) >= 0) declinedCards.put(card.get("id").getAsString(), declineOf(pan));
        return o;
    }

    private static boolean luhn(String pan) {
        if (!pan.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private JsonObject card(User u, String id) throws ApiException {
        for (JsonObject o : u.cards) if (o.get("id").getAsString().equals(id)) return o;
        throw new ApiException(404, "ERR_CARD_NOT_FOUND", "No card " + id);
    }

    private Object cardsJson(User u, JsonObject added) {
        return obj("cards", GSON.toJsonTree(u.cards), "new_card", added);
    }

    private static void iban(String iban) throws ApiException {
        String s = iban == null ? "" : iban.replace(" ", "").toUpperCase();
        if (!s.matches("[A-Z]{2}\\d{2}[A-Z0-9]{10,30}")) throw new ApiException(400, "ERR_INVALID_IBAN", "Invalid IBAN");
        String r = s.substring(4) + s.substring(0, 4);
        int mod = 0;
        for (char ch : r.toCharArray()) {
            String v = Character.isDigit(ch) ? String.valueOf(ch) : String.valueOf(ch - 'A' + 10);
            for (char d : v.toCharArray()) mod = (mod * 10 + (d - '0')) % 97;
        }
        if (mod != 1) throw new ApiException(400, "ERR_INVALID_IBAN", "Invalid IBAN");
    }

    private Object addBank(Call c) throws ApiException {
        String number = c.str("account_number");
        iban(number);
        String n = number.replace(" ", "");
        JsonObject b = obj("id", Long.parseLong(newId("")), "account_number_masked", n.substring(0, 4) + " **** " + n.substring(n.length() - 4),
                "active", true, "alias", c.str("alias"), "bank_account_type", c.num("bank_account_type"),
                "beneficiary", c.str("beneficiary"), "currency", c.str("currency") == null ? "EUR" : c.str("currency"),
                "default", c.user.banks.isEmpty(), "name", "Bank " + n.substring(4, 8));
        c.user.banks.add(b);
        return banksJson(c.user, b);
    }

    private JsonObject bank(User u, String id) throws ApiException {
        for (JsonObject o : u.banks) if (o.get("id").getAsString().equals(id)) return o;
        throw new ApiException(404, "ERR_BANK_ACCOUNT_NOT_FOUND", "No bank account " + id);
    }

    /** IBAN countries: code, name, IBAN length and where the bank code sits in it. */
    private static final Object[][] IBAN_COUNTRIES = {{"ES", "Spain", 24, 4, 7, true}, {"PT", "Portugal", 25, 4, 7, false},
            {"FR", "France", 27, 4, 8, false}, {"DE", "Germany", 22, 4, 11, true}, {"IT", "Italy", 27, 5, 9, false}};
    private static final Map<String, String> BANK_NAMES = Map.of("ES2100", "CaixaBank", "ES0049", "Banco Santander",
            "ES0182", "BBVA", "DE37040044", "Commerzbank");

    private Object ibanCountries() {
        JsonArray a = new JsonArray();
        for (Object[] r : IBAN_COUNTRIES) a.add(obj("code", r[0], "name", r[1], "length", r[2], "bank_start", r[3], "bank_end", r[4], "check_bank_name", r[5]));
        return obj("countries", a);
    }

    private Object bankName(Call c) throws ApiException {
        String name = BANK_NAMES.get(c.str("country") + c.str("bank_code"));
        if (name == null) throw new ApiException(404, "ERR_BANK_NOT_FOUND", "Unknown bank code");
        return obj("bank_name", name);
    }

    /** Renames a bank account of this user (alias only; the number stays). */
    private Object updateBank(Call c) throws ApiException {
        JsonObject b = bank(c.user, c.param(0));
        if (c.body.has("alias")) b.add("alias", c.body.get("alias").deepCopy());
        return banksJson(c.user, null);
    }

    private Object banksJson(User u, JsonObject added) {
        JsonArray sections = new JsonArray();
        sections.add(obj("title", "Bank accounts", "bank_accounts", GSON.toJsonTree(u.banks)));
        return obj("sections", sections, "new_bank_account", added);
    }

    // the app's own card: state kept per user; the PIN travels as an RSA-encrypted ISO PIN block
    private static final long VIRTUAL_CARD_PRICE = 100, PLASTIC_CARD_PRICE = 500;
    private static final String[] PLASTIC_COUNTRIES = {"ES", "PT", "FR", "IT", "DE"};
    private final Map<User, JsonObject> virtualCards = new HashMap<>();
    private final Map<User, String> cardPins = new HashMap<>();
    private final Map<User, Long> cardDebts = new HashMap<>();
    private final Map<String, JsonObject> scaRequests = new LinkedHashMap<>();
    private java.security.KeyPair pinKey;

    private final Map<User, String[]> cardNumbers = new HashMap<>();   // the user's card: {PAN, CVC2}

    private Object newVirtualCard(User u, long price) throws ApiException {
        if (virtualCards.containsKey(u)) throw new ApiException(409, "ERR_CARD_ALREADY_EXISTS", "The card exists");
        if (u.balance < price) throw new ApiException(400, "ERR_CARDINAL_NOT_ENOUGH_FUNDS", "Not enough funds");
        u.balance -= price;
        // The card number is random digits after a fixed prefix, finished with the one Luhn check
        // digit that fits (the loop tries 0 to 9), not a number issued by a card scheme. Fifteen
        // digits plus the check digit make sixteen, and the last four become masked_pan.
        String pan = "535522" + String.format("%09d", random.nextInt(1_000_000_000));
        for (int d = 0; d <= 9; d++) if (luhn(pan + d)) { pan += d; break; }
        String digits = pan.substring(12);
        JsonObject k = obj("card_id", newId("vc"), "account_id", "acc-" + u.id, "masked_pan", "**** " + digits, "status", "ACTIVE",
                "cardholder_first_name", u.firstName, "cardholder_last_name", u.lastName, "expiration_month", "12",
                "expiration_year", "2030", "has_plastic", false, "alias", null, "plastic_card_order", null);
        virtualCards.put(u, k);
        // The CVC2 is three random zero-padded digits kept beside the number, with no card network
        // behind it; pan and cvc2 hand it out encrypted for the device.
        cardNumbers.put(u, new String[]{pan, String.format("%03d", random.nextInt(1000))});
        return k;
    }

    private String[] cardNumbers(Call c) throws ApiException { virtualCard(c); return cardNumbers.get(c.user); }

    /** A card secret (PAN, CVC2) for the device only: RSA-encrypted (PKCS#1) with the public key it sent (publicKeyOrCertificate, X.509 key or certificate, Base64). */
    private static String encryptForDevice(Call c, String secret) throws ApiException {
        try {
            byte[] der = java.util.Base64.getMimeDecoder().decode(String.valueOf(c.str("publicKeyOrCertificate")).replaceAll("-----[A-Z ]+-----", ""));
            java.security.PublicKey key;
            try { key = java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.X509EncodedKeySpec(der)); }
            catch (java.security.GeneralSecurityException notAKey) { key = java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(der)).getPublicKey(); }
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(secret.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new ApiException(400, "ERR_INVALID_PUBLIC_KEY", "Unreadable public key"); }
    }

    /** The profile's card state (mc_card_state), by which the card tab routes: a card debt blocks, a card is available, else one can be ordered. */
    private String mcCardState(User u) {
        if (cardDebts.getOrDefault(u, 0L) > 0) return "BLOCKED_BY_DEBT";
        return virtualCards.containsKey(u) ? "AVAILABLE" : "READY_TO_ORDER";
    }

    private JsonObject virtualCard(Call c) throws ApiException {
        JsonObject k = virtualCards.get(c.user);
        if (k == null || !k.get("card_id").getAsString().equals(c.param(0))) throw new ApiException(404, "ERR_CARD_NOT_FOUND", "No card " + c.param(0));
        return k;
    }

    /** A plastic copy of the virtual card, paid from the balance, sent to an address in a supported country. */
    private Object orderPlastic(Call c) throws ApiException {
        JsonObject k = virtualCard(c);
        JsonObject address = c.body.has("address") ? c.body.getAsJsonObject("address") : new JsonObject();
        String country = address.has("country") ? address.get("country").getAsString() : null;
        if (!k.get("plastic_card_order").isJsonNull()) return obj("status", "NOT_ALLOWED");
        if (country == null || !List.of(PLASTIC_COUNTRIES).contains(country)) return obj("status", "COUNTRY_NOT_SUPPORTED");
        if (!cardPins.containsKey(c.user)) return obj("status", "NEEDS_PIN");
        if (c.user.balance < PLASTIC_CARD_PRICE) return obj("status", "NOT_ENOUGH_FUNDS");
        c.user.balance -= PLASTIC_CARD_PRICE;
        String now = java.time.Instant.now().toString();
        k.add("plastic_card_order", obj("id", newId("po"), "card_id", k.get("card_id"), "plastic_card_provider_id", "stub",
                "amount_paid", obj("currency", "EUR", "amount", PLASTIC_CARD_PRICE), "status", "READY_TO_ACTIVATE",
                "created_at", now, "updated_at", now, "address", obj("country", address.get("country"), "address_line_1", address.get("addressLine1"),
                        "address_line_2", address.get("addressLine2"), "postal_code", address.get("postalCode"), "city", address.get("city"), "province", address.get("province"))));
        return obj("status", "OK");
    }

    private Object activatePlastic(Call c) throws ApiException {
        JsonObject k = virtualCard(c);
        JsonElement order = k.get("plastic_card_order");
        if (order.isJsonNull() || !"READY_TO_ACTIVATE".equals(order.getAsJsonObject().get("status").getAsString()))
            throw new ApiException(400, "ERR_PLASTIC_NOT_READY", "No plastic card to activate");
        order.getAsJsonObject().addProperty("status", "DELIVERED");
        k.addProperty("has_plastic", true);
        return NO_CONTENT;
    }

    private synchronized JsonObject pinKeyJson() throws ApiException {
        try {
            if (pinKey == null) {
                java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
                // The PIN key is made on first use and kept per server, so after a restart or a
                // new start a PIN block encrypted with the old key is refused with
                // ERR_INVALID_PIN_BLOCK.
                g.initialize(2048);
                pinKey = g.generateKeyPair();
            }
        } catch (java.security.GeneralSecurityException e) { throw new ApiException(500, "ERR_UNKNOWN", e.getMessage()); }
        String pem = "-----BEGIN PUBLIC KEY-----\n" + java.util.Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(pinKey.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----";
        // The key index is always k1, and setCardPin and googlePayEnrollment accept no other.
        return obj("public_rsa_key_pem", pem, "key_index", "k1");
    }

    /** Decrypts the PIN block ("1", the PIN's length, its digits, F padding) with the key handed out; a bad block is refused. */
    private Object setCardPin(Call c) throws ApiException {
        virtualCard(c);
        String block;
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            pinKeyJson();
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, pinKey.getPrivate());
            block = new java.math.BigInteger(1, cipher.doFinal(java.util.HexFormat.of().parseHex(c.str("encrypted_pin_block")))).toString(16).toUpperCase();
        } catch (Exception e) { throw new ApiException(400, "ERR_INVALID_PIN_BLOCK", "Unreadable PIN block"); }
        if (!"k1".equals(c.str("key_index")) || !block.matches("1[4-9A-C]\\d+F*") || block.length() < 2 + Character.digit(block.charAt(1), 16))
            throw new ApiException(400, "ERR_INVALID_PIN_BLOCK", "Bad PIN block");
        String pin = block.substring(2, 2 + Character.digit(block.charAt(1), 16));
        if (!pin.matches("\\d+")) throw new ApiException(400, "ERR_INVALID_PIN_BLOCK", "Bad PIN block");
        cardPins.put(c.user, pin);
        return NO_CONTENT;
    }

    /** The PIN last set on this user's card (as a card terminal would check it). */
    public String cardPin(String userId) {
        return cardPins.get(users.get(userId));
    }

    /** An offline card payment (no approval asked): charged even past the balance; what the balance lacks becomes card debt. */
    public void offlineCardPayment(String userId, long amount) {
        User u = users.get(userId);
        // No route calls this: a test plays an offline payment. The part the balance lacks becomes
        // card debt, which payIn clears first and which turns mc_card_state to BLOCKED_BY_DEBT.
        if (!virtualCards.containsKey(u)) throw new IllegalStateException("user " + userId + " has no card");
        long paid = Math.min(u.balance, amount);
        u.balance -= paid;
        if (amount > paid) cardDebts.merge(u, amount - paid, Long::sum);
    }

    /** A merchant asks the user to approve a payment with the user's card; it lapses after ttlSeconds. Returns the request id. */
    public String cardPaymentRequest(String userId, String merchant, long amount, long ttlSeconds) {
        // No route calls this: a test plays the merchant. The expiry is checked only when the user
        // answers; listing does not drop lapsed requests.
        User u = users.get(userId);
        JsonObject k = virtualCards.get(u);
        if (k == null) throw new IllegalStateException("user " + userId + " has no card");
        long now = System.currentTimeMillis() / 1000;
        JsonObject r = obj("request_id", newId("sca"), "masked_pan", k.get("masked_pan"), "amount", amount, "currency", "EUR",
                "created_at", now, "merchant_name", merchant, "expired_at", now + ttlSeconds, "_user", userId);
        scaRequests.put(r.get("request_id").getAsString(), r);
        return r.get("request_id").getAsString();
    }

    private JsonObject scaRequest(Call c) throws ApiException {
        JsonObject r = scaRequests.get(c.param(0));
        if (r == null || !r.get("_user").getAsString().equals(c.user.id)) throw new ApiException(404, "ERR_NOT_FOUND", "No request " + c.param(0));
        return r;
    }

    private static JsonObject scaJson(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("_user");
        o.remove("_answer");
        return o;
    }

    /** Approving pays the merchant from the balance; declining leaves it; a lapsed or answered request is refused. */
    private Object answerScaRequest(Call c) throws ApiException {
        JsonObject r = scaRequest(c);
        if (r.has("_answer")) throw new ApiException(409, "ERR_SCA_ALREADY_ANSWERED", "Already answered");
        if (r.get("expired_at").getAsLong() < System.currentTimeMillis() / 1000) throw new ApiException(410, "ERR_CARDINAL_AUTH_TX_TOKEN_EXPIRED", "The request has expired");
        boolean accepted = c.body.has("accepted") && c.body.get("accepted").getAsBoolean();
        long amount = r.get("amount").getAsLong();
        if (accepted && c.user.balance < amount) throw new ApiException(400, "ERR_CARDINAL_NOT_ENOUGH_FUNDS", "Not enough funds");
        // Approving takes the amount straight from the balance; no merchant is paid and no card
        // debt can arise, since a shortfall is refused instead.
        if (accepted) c.user.balance -= amount;
        r.addProperty("_answer", accepted ? "ACCEPTED" : "DECLINED");
        return NO_CONTENT;
    }

    // ---------------------------------------------------------------- settings

    private static final String[][] COUNTRIES = {{"Spain", "ES", "ESP", "34"}, {"Portugal", "PT", "PRT", "351"},
            {"France", "FR", "FRA", "33"}, {"Germany", "DE", "DEU", "49"}, {"Italy", "IT", "ITA", "39"}};
    private static final String[][] CURRENCIES = {{"EUR", "€", "Euro"}, {"USD", "$", "US Dollar"}, {"GBP", "£", "Pound Sterling"}};
    /**
     * The rates are fixed, so exchangeRate gives the same ratio at any moment although it reports
     * mode MARKET. For example, USD to GBP gives 0.85 / 1.08, about 0.787.
     */
    private static final Map<String, Double> EUR_RATES = Map.of("EUR", 1.0, "USD", 1.08, "GBP", 0.85);

    private JsonArray countries() {
        JsonArray a = new JsonArray();
        for (String[] c : COUNTRIES) a.add(obj("name", c[0], "code", c[1], "alpha3", c[2], "phone_code", c[3], "docs", new JsonArray()));
        return a;
    }

    private JsonObject constants() {
        // These pages are given at this server's address, but no route serves them, so opening one
        // gets the 404 ERR_NOT_FOUND JSON instead of a page.
        return obj("event_max_price", 100000, "group_constants", obj("max_members_per_group", 50),
                "webview_terms", baseUrl() + "legal/terms", "webview_privacy", baseUrl() + "legal/privacy", "webview_help", baseUrl() + "help",
                "webview_events_faq", baseUrl() + "help/events", "webview_contact", baseUrl() + "help/contact",
                "webview_terms_vpl", baseUrl() + "legal/card_terms", "webview_mgm_help", baseUrl() + "help/referrals");
    }

    private Object settings() {
        JsonArray cur = new JsonArray();
        for (String[] c : CURRENCIES) cur.add(obj("code", c[0], "symbol", c[1], "name", c[2]));
        return obj("countries", countries(), "currencies", cur, "employments", idNames(EMPLOYMENTS), "sources_of_income", idNames(SOURCES_OF_INCOME),
                "nature_of_relationships", idNames(RELATIONSHIPS), "constants", constants());
    }

    // the compliance form's choices: {id, name}
    private static final String[][] EMPLOYMENTS = {{"EMPLOYED", "Employed"}, {"SELF_EMPLOYED", "Self-employed"}, {"STUDENT", "Student"},
            {"UNEMPLOYED", "Unemployed"}, {"RETIRED", "Retired"}};
    private static final String[][] SOURCES_OF_INCOME = {{"SALARY", "Salary"}, {"SAVINGS", "Savings"}, {"PENSION", "Pension"}, {"FAMILY", "Family"}};
    private static final String[][] RELATIONSHIPS = {{"PERSONAL", "Payments with friends"}, {"SAVINGS", "Saving"}, {"BUSINESS", "Business payments"}};
    private static final String[][] TRANSACTION_TYPES = {{"TRANSFER", "Payments"}, {"REQUEST", "Requests"}, {"DEPOSIT", "Money added"}, {"WITHDRAWAL", "Withdrawals"}};
    /** Annual income bands in minor units: under the first, between each two, over the last. */
    private static final long[] INCOME_BANDS = {1200000, 3000000, 6000000};

    private static JsonArray idNames(String[][] list) {
        JsonArray a = new JsonArray();
        for (String[] e : list) a.add(obj("id", e[0], "name", e[1]));
        return a;
    }

    private static JsonObject idName(String[][] list, String id) throws ApiException {
        for (String[] e : list) if (e[0].equals(id)) return obj("id", e[0], "name", e[1]);
        throw new ApiException(400, "ERR_BAD_REQUEST", "Unknown choice " + id);
    }

    private static JsonArray incomeThresholds() {
        JsonArray a = new JsonArray();
        for (int i = 0; i <= INCOME_BANDS.length; i++)
            a.add(obj("more_than", i == 0 ? null : obj("value", INCOME_BANDS[i - 1], "currency", "EUR"), "less_than", i == INCOME_BANDS.length ? null : obj("value", INCOME_BANDS[i], "currency", "EUR")));
        return a;
    }

    private Object exchangeRate(Call c) throws ApiException {
        String src = c.query.getOrDefault("src_currency", c.query.get("src"));
        String dst = c.query.getOrDefault("dst_currency", c.query.get("dst"));
        if (src == null || dst == null) { // the query names differ between versions: take the first two values
            List<String> v = new ArrayList<>(c.query.values());
            if (v.size() >= 2) { src = v.get(0); dst = v.get(1); }
        }
        if (!EUR_RATES.containsKey(src) || !EUR_RATES.containsKey(dst)) throw new ApiException(400, "ERR_CURRENCY_NOT_SUPPORTED", "Unsupported currency");
        return obj("sell", src, "buy", dst, "rate", EUR_RATES.get(dst) / EUR_RATES.get(src), "mode", "MARKET", "last_update", System.currentTimeMillis() / 1000);
    }

    private final List<Integer> ratings = new ArrayList<>();

    /** A user's notification settings as the server holds them. */
    public String profileSettings(String userId) { return users.get(userId).settings.toString(); }

    /** A user's default payment privacy as the server holds it. */
    public String privacy(String userId) { return users.get(userId).privacy.toString(); }

    /** Whether a user has accepted the terms (v17/profile/accept_terms); a test may withdraw the acceptance. */
    public boolean termsAccepted(String userId) { return users.get(userId).termsAccepted; }
    public void setTermsAccepted(String userId, boolean accepted) { users.get(userId).termsAccepted = accepted; }

    /** The app ratings v17/rateapp received, in order. */
    public List<Integer> ratings() { return new ArrayList<>(ratings); }

    private final Map<String, Set<String>> blockedUsers = new HashMap<>();   // user id -> blocked user ids
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, String> redeemedBy = new HashMap<>();          // user id -> the inviter whose code it redeemed

    private Set<String> blocked(User u) { return blockedUsers.computeIfAbsent(u.id, k -> new LinkedHashSet<>()); }

    /** Whether a user is blocked by another (test check of the server state). */
    public boolean isBlocked(String userId, String blockedId) { return blockedUsers.getOrDefault(userId, Set.of()).contains(blockedId); }

    /** Deleting an account with money left needs renounce_balance=true; the user and its sessions go. */
    private Object deleteAccount(Call c) throws ApiException {
        requirePin(c);
        if (c.user.balance != 0 && !"true".equals(c.query.get("renounce_balance"))) throw new ApiException(400, "ERR_ACCOUNT_HAS_BALANCE", "Withdraw the balance first");
        users.remove(c.user.id);
        sessions.values().removeIf(c.user.id::equals);
        return obj("webview", null);
    }

    private static String referralCode(User u) { return u.referralCode != null ? u.referralCode : u.username.toUpperCase(); }

    /** A user picks an own referral code: letters and digits, not another user's. */
    private Object editReferralCode(Call c) throws ApiException {
        String code = c.str("referral_code");
        if (code == null || !code.trim().matches("[A-Za-z0-9]{3,20}")) throw new ApiException(400, "ERR_REFERRAL_CODE_INVALID", "3 to 20 letters or digits");
        for (User u : users.values()) if (u != c.user && referralCode(u).equalsIgnoreCase(code.trim())) throw new ApiException(409, "ERR_REFERRAL_CODE_TAKEN", "Code taken");
        c.user.referralCode = code.trim().toUpperCase();
        return NO_CONTENT;
    }

    /** Numbers that can't be referred: already users, or from a country not served. */
    private Object validateReferable(Call c) {
        JsonArray errors = new JsonArray();
        JsonElement d = c.body.get("destinations");
        if (d != null && d.isJsonArray()) for (JsonElement e : d.getAsJsonArray()) {
            String phone = e.getAsString();
            boolean supported = false;
            for (String[] country : COUNTRIES) supported |= phone.startsWith("+" + country[3]);
            if (users.values().stream().anyMatch(u -> phone.equals(u.phone))) errors.add(obj("destination", phone, "reason", "ERR_REFERRAL_USER_ALREADY_REGISTERED"));
            else if (!supported) errors.add(obj("destination", phone, "reason", "ERR_PHONE_NUMBER_COUNTRY_NOT_SUPPORTED"));
        }
        return obj("errors", errors);
    }

    private final Map<String, Long> rewardsGranted = new HashMap<>();   // user id -> when the MGM reward was claimed

    /** The invited user claims the MGM reward once every step is done. */
    private Object claimReward(Call c) throws ApiException {
        JsonObject g = (JsonObject) gamification(c.user);
        if (!g.has("state") || g.get("state").isJsonNull()) throw new ApiException(400, "ERR_REWARD_NOT_CLAIMABLE", "Finish the steps first");
        rewardsGranted.put(c.user.id, System.currentTimeMillis() / 1000);
        return obj();
    }

    /** Invites sent to numbers that are no user yet. */
    private JsonArray pendingInvites(User u) {
        JsonArray a = new JsonArray();
        for (String phone : pending(u).keySet())
            a.add(obj("id", "p-" + phone, "referrer", contact(u), "referred", obj("name", phone, "destination", phone, "phone", phone), "state", "PENDING", "reward", REFERRAL_REWARD));
        return a;
    }

    private static final long REFERRAL_REWARD = 500;

    private JsonArray referralsOf(User u) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, String> e : redeemedBy.entrySet()) if (e.getValue().equals(u.id) && users.containsKey(e.getKey()))
            a.add(obj("id", "r-" + e.getKey(), "referrer", contact(u), "referred", contact(users.get(e.getKey())), "state", "COMPLETED", "reward", REFERRAL_REWARD));
        return a;
    }

    private JsonObject referralStatus(User u) {
        int done = referralsOf(u).size();
        return obj("referral_code", referralCode(u), "can_refer", done < 10, "max_referrals_allowed", 10, "referrals_completed", done,
                "referral_reward_amount_inviter_formatted", "5,00 €", "referral_reward_amount_invited_formatted", "5,00 €",
                "referral_threshold_amount_formatted", "10,00 €", "edit_promocode_enabled", true);
    }

    /** Campaign promo codes (not referral codes): the reward (minor units) each grants a user once, and when the campaign ends (seconds). */
    private final Map<String, long[]> campaignCodes = new LinkedHashMap<>();
    private final Map<String, Set<String>> campaignRedeemers = new HashMap<>();   // code -> ids of the users who redeemed it
    {
        long now = System.currentTimeMillis() / 1000;
        // The campaigns are set when the server is built. WELCOME runs for 30 days from then, and
        // SUMMER ended a day before it, so redeeming SUMMER always gives ERR_PROMO_CODE_DISABLED.
        campaignCodes.put("WELCOME", new long[]{300, now + 30 * 86400});
        campaignCodes.put("SUMMER", new long[]{200, now - 86400});
    }

    /**
     * A promo code is a campaign's code (type PROMOCODE: its reward, once a user, while the campaign runs) or another
     * user's referral code (type MGM: once a user, both get the reward); the rewards are the users' rewards.
     */
    private Object redeemPromoCode(Call c) throws ApiException {
        String code = c.str("code");
        if (code == null || code.trim().isEmpty()) throw new ApiException(404, "ERR_VOUCHER_CODE_NOT_FOUND", "Empty code");
        long[] campaign = campaignCodes.get(code.trim().toUpperCase());
        if (campaign != null) {
            if (campaign[1] < System.currentTimeMillis() / 1000) throw new ApiException(400, "ERR_PROMO_CODE_DISABLED", "The campaign has ended");
            if (!campaignRedeemers.computeIfAbsent(code.trim().toUpperCase(), k -> new HashSet<>()).add(c.user.id)) throw new ApiException(400, "ERR_PROMO_CODE_USER_ALREADY_USED", "Already redeemed");
            c.user.rewards += campaign[0];
            return obj("type", "PROMOCODE", "emotional", obj("title", "Code redeemed", "message", String.format("%d,%02d \u20ac added to your rewards", campaign[0] / 100, campaign[0] % 100), "picture", ""),
                    "reward", null);
        }
        User inviter = null;
        for (User u : users.values()) if (referralCode(u).equalsIgnoreCase(code.trim())) inviter = u;
        if (inviter == null) throw new ApiException(404, "ERR_VOUCHER_CODE_NOT_FOUND", "Unknown code " + code);
        if (inviter == c.user) throw new ApiException(400, "ERR_REFERRAL_CODE_USER_INVITING_ITSELF", "That is your own code");
        if (redeemedBy.containsKey(c.user.id)) throw new ApiException(400, "ERR_REFERRAL_CODE_USER_REFERRAL_COMPLETED", "A code was redeemed already");
        redeemedBy.put(c.user.id, inviter.id);
        inviter.rewards += REFERRAL_REWARD; c.user.rewards += REFERRAL_REWARD;
        return obj("type", "MGM", "emotional", obj("title", "Code redeemed", "message", inviter.firstName + " invited you: 5,00 € for both", "picture", ""),
                "reward", obj("amount", "5,00 €", "threshold", "10,00 €", "referrer_name", inviter.firstName, "referral_exclude_referrer_to_transact_to", false, "referral_min_users_to_transact_to", 1));
    }

    private final Map<String, Set<String>> excludedSuggestions = new HashMap<>();       // user id -> numbers left out of the suggestions
    private final Map<String, Map<String, String>> pendingReferrals = new HashMap<>(); // user id -> invited number -> channel

    private Set<String> excluded(User u) { return excludedSuggestions.computeIfAbsent(u.id, k -> new LinkedHashSet<>()); }
    private Map<String, String> pending(User u) { return pendingReferrals.computeIfAbsent(u.id, k -> new LinkedHashMap<>()); }

    /** Invites sent by a user, number -> channel (test check of the server state). */
    public Map<String, String> pendingReferrals(String userId) { return new LinkedHashMap<>(pendingReferrals.getOrDefault(userId, Map.of())); }

    /** Numbers of the user's uploaded address book that are no user, not invited and not left out; with how many other users know them. */
    private JsonArray suggestedFriends(User me) {
        JsonArray a = new JsonArray();
        JsonObject book = addressBooks.get(me.id);
        if (book == null || !book.has("contacts")) return a;
        for (JsonElement e : book.getAsJsonArray("contacts")) {
            JsonObject pc = e.getAsJsonObject();
            if (!pc.has("phone_numbers")) continue;
            for (JsonElement n : pc.getAsJsonArray("phone_numbers")) {
                String phone = n.getAsString();
                boolean isUser = users.values().stream().anyMatch(u -> phone.equals(u.phone));
                if (isUser || excluded(me).contains(phone) || pending(me).containsKey(phone)) continue;
                long known = addressBooks.entrySet().stream().filter(b -> !b.getKey().equals(me.id) && b.getValue().toString().contains("\"" + phone + "\"")).count();
                String name = pc.has("name") ? pc.get("name").getAsString() : phone;
                a.add(obj("id", "s-" + phone, "name", name, "destination", phone, "phone", phone, "addressbook_name", name, "is_in_addressbook", true,
                        "has_verse", false, "can_refer", true, "formatted_number_of_verse_friends", String.valueOf(known)));
            }
        }
        return a;
    }

    /** An invite by WhatsApp or SMS to a number that is no user yet; it leaves the suggestions. */
    private Object createPendingReferral(Call c) throws ApiException {
        String phone = c.str("phone_number_referred");
        if (phone == null || phone.trim().isEmpty()) throw new ApiException(400, "ERR_PHONE_NUMBER_INVALID", "No phone number");
        if (users.values().stream().anyMatch(u -> phone.equals(u.phone))) throw new ApiException(400, "ERR_REFERRAL_USER_ALREADY_REGISTERED", "Already a user");
        pending(c.user).put(phone, c.str("type"));
        return NO_CONTENT;
    }

    /** Promotions by id; the list reaches the app as content cards, the detail from here. One has expired. */
    private final Map<String, JsonObject> promotions = new LinkedHashMap<>();
    {
        long now = System.currentTimeMillis() / 1000;
        JsonArray actions = new JsonArray();
        actions.add(obj("title", "Invite friends", "url", "exampleapp://invite"));
        actions.add(obj("title", "See rewards", "url", "exampleapp://rewards"));
        promotions.put("p1", obj("id", "p1", "avatar_image_url", "", "header_image_url", "", "caption", "Referral", "title", "Invite and earn",
                "subtitle", "5,00 \u20ac for each friend", "description", "Each friend who joins with your code earns you both 5,00 \u20ac.",
                "tag", "Referral", "actions", actions, "expires_at", now + 30 * 86400, "reward_delivery", "Within 48 hours"));
        promotions.put("p2", obj("id", "p2", "avatar_image_url", "", "header_image_url", "", "caption", "Cards", "title", "Summer cashback",
                "subtitle", "2% back on card payments", "description", "Pay with your card and get 2% back.", "expires_at", now - 86400));
    }

    private JsonObject promotion(String id) throws ApiException {
        JsonObject p = promotions.get(id);
        if (p == null) throw new ApiException(404, "ERR_PROMOTION_NOT_FOUND", "This promotion does not exist");
        return p;
    }

    /** Rewards (minor units) a user has earned. */
    public long rewards(String userId) { return users.get(userId).rewards; }

    public boolean hasUser(String userId) { return users.containsKey(userId); }

    // rewards: loyalty programs of merchants (seeded data). A user's progress is what the user's card paid at the
    // merchant (cardCharge), counting payments from the program's min_amount up: each time the counted payments reach
    // balance_for_reward the user earns return_percentage of it (at most max_cashback) and the progress starts again;
    // a direct-cashback program (balance_for_reward 0) pays return_percentage of each counted payment (at most max_cashback).

    private static final class Program {
        String id, name, category, percentage, website, description, eligibility; long forReward, maxCashback, minAmount; String[][] locations;
    }

    private final Map<String, Program> loyaltyPrograms = new LinkedHashMap<>();
    {
        // The programs are fixed at construction, and their progress comes only from charges a
        // test adds through cardCharge; there is no merchant feed behind them.
        addProgram("Cafe Sol", "FOOD", 3000, "10", 300, 200, "offline_only", "https://cafe-sol.example", "Coffee and breakfast",
                new String[][]{{"Calle Mayor 1", "28013", "Madrid", "8CGRC7X9+2V"}, {"Carrer Gran 5", "08001", "Barcelona", "8FH495PF+Q4"}});
        addProgram("Libros Mar", "SHOPPING", 0, "5.00", 500, 1000, "online_only", "https://libros-mar.example", "Books online", new String[0][]);
        addProgram("Gym Norte", "SPORTS", 5000, "10", 500, 2000, "both", "https://gym-norte.example", "Gyms in the north",
                new String[][]{{"Avenida Norte 20", "28035", "Madrid", "8CGRF6C2+7R"}});
    }

    private void addProgram(String name, String category, long forReward, String percentage, long maxCashback, long minAmount,
                            String eligibility, String website, String description, String[][] locations) {
        Program p = new Program();
        p.id = merchantId(name); p.name = name; p.category = category; p.forReward = forReward; p.percentage = percentage;
        p.maxCashback = maxCashback; p.minAmount = minAmount; p.eligibility = eligibility; p.website = website;
        p.description = description; p.locations = locations;
        loyaltyPrograms.put(p.id, p);
    }

    private Program program(String id) throws ApiException {
        Program p = loyaltyPrograms.get(id);
        if (p == null) throw new ApiException(404, "ERR_PROGRAM_NOT_FOUND", "No rewards program " + id);
        return p;
    }

    private static JsonObject money(long value) { return obj("value", value, "currency", "EUR"); }

    /** The user's card payments at the program's merchant that count (min_amount and up), oldest first. */
    private List<JsonObject> countedCharges(User u, Program p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject k : cardCharges.getOrDefault(u, List.of()))
            if (merchantId(k.get("merchant").getAsString()).equals(p.id) && k.get("amount").getAsLong() >= p.minAmount) list.add(k);
        list.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
        return list;
    }

    private long reward(Program p, long base) {
        return Math.min(p.maxCashback, Math.round(base * Double.parseDouble(p.percentage) / 100));
    }

    /** The counted payments, newest first, each with the cashback it earned (cashback_amount) where it earned one. */
    private JsonArray programTransactions(User u, Program p) {
        List<JsonObject> list = new ArrayList<>();
        long progress = 0;
        for (JsonObject k : countedCharges(u, p)) {
            long amount = k.get("amount").getAsLong(), earned = 0;
            if (p.forReward == 0) earned = reward(p, amount);
            else for (progress += amount; progress >= p.forReward; progress -= p.forReward) earned += reward(p, p.forReward);
            long ts = java.time.LocalDateTime.parse(k.get("date").getAsString(), CHARGE_DATE).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
            JsonObject t = obj("id", k.get("id"), "type", "VERSE_CARD_PAYMENT", "action", "SENT", "status", "COMPLETED", "title", obj("text", p.name),
                    "merchant_name", p.name, "amount", amount, "asset", "EUR", "timestamp", ts, "amount_sign", "-", "pending", false, "cancelable", false);
            if (earned > 0) { t.addProperty("cashback_amount", String.valueOf(earned)); t.addProperty("_earned", earned); }
            list.add(0, t);
        }
        JsonArray a = new JsonArray();
        for (JsonObject t : list) a.add(t);
        return a;
    }

    /** Progress towards the next reward: counted payments since the last one (0 for direct cashback). */
    private long progress(User u, Program p) {
        if (p.forReward == 0) return 0;
        long sum = 0;
        for (JsonObject k : countedCharges(u, p)) sum += k.get("amount").getAsLong();
        return sum % p.forReward;
    }

    private long totalEarned(User u) {
        long total = u.rewards;
        for (Program p : loyaltyPrograms.values()) for (JsonElement t : programTransactions(u, p)) if (t.getAsJsonObject().has("_earned")) total += t.getAsJsonObject().get("_earned").getAsLong();
        return total;
    }

    private JsonObject programJson(Program p, User u) {
        return obj("id", p.id, "name", p.name, "logo_url", "", "category", p.category, "balance", money(progress(u, p)), "balance_for_reward", money(p.forReward),
                "return_percentage", p.percentage, "max_cashback", money(p.maxCashback), "min_amount", money(p.minAmount), "max_hits", 0, "min_recurrence_days", 0,
                "approved_at", 1700000000L, "website", p.website, "description", p.description, "country", "ES", "version_id", 1, "is_new", false,
                "has_reward_pending", false, "is_direct_cashback", p.forReward == 0, "eligibility", p.eligibility, "limited_eligible_locations", p.locations.length);
    }

    /** The user's loyalty cards: programs with a reward to reach where the user has paid with the card. */
    private JsonArray loyaltyCards(User u) {
        JsonArray a = new JsonArray();
        for (Program p : loyaltyPrograms.values()) if (p.forReward > 0 && !countedCharges(u, p).isEmpty())
            a.add(obj("id", "lc-" + p.id, "balance", money(progress(u, p)), "balance_for_reward", money(p.forReward), "name", p.name, "logo_url", "",
                    "program_id", p.id, "category", p.category, "has_reward_pending", false));
        return a;
    }

    /** Programs the user has not paid at yet. */
    private JsonArray trending(User u) {
        JsonArray a = new JsonArray();
        for (Program p : loyaltyPrograms.values()) if (countedCharges(u, p).isEmpty()) a.add(programJson(p, u));
        return a;
    }

    private JsonObject loyaltySummary(User u) {
        JsonArray cards = loyaltyCards(u), first = new JsonArray();
        for (int i = 0; i < Math.min(3, cards.size()); i++) first.add(cards.get(i));
        return obj("total_earned", money(totalEarned(u)), "in_progress", first, "show_see_all", cards.size() > 3, "featured", new JsonArray(), "trending", trending(u));
    }

    /** One page of a list: the cursor is the index of its first item; limit 30 when not given. */
    private static JsonObject loyaltyPage(JsonArray all, Call c) {
        int from = c.query.get("cursor") == null ? 0 : Integer.parseInt(c.query.get("cursor"));
        int limit = c.query.get("limit") == null ? 30 : Math.max(1, Integer.parseInt(c.query.get("limit")));
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + limit); i++) page.add(all.get(i));
        return obj("results", page, "previous_cursor", from > 0 ? String.valueOf(Math.max(0, from - limit)) : null,
                "next_cursor", from + limit < all.size() ? String.valueOf(from + limit) : null);
    }

    /** The uploaded address book's numbers that are no user, to refer; an invited one can't be referred again, one abroad is not supported. */
    private JsonObject referableContacts(User me) {
        JsonArray list = new JsonArray();
        JsonObject book = addressBooks.get(me.id);
        if (book != null && book.has("contacts")) for (JsonElement e : book.getAsJsonArray("contacts")) {
            JsonObject pc = e.getAsJsonObject();
            if (!pc.has("phone_numbers")) continue;
            for (JsonElement n : pc.getAsJsonArray("phone_numbers")) {
                String phone = n.getAsString();
                if (users.values().stream().anyMatch(u -> phone.equals(u.phone))) continue;
                boolean supported = false;
                for (String[] country : COUNTRIES) supported |= phone.startsWith("+" + country[3]);
                String name = pc.has("name") ? pc.get("name").getAsString() : phone;
                list.add(obj("id", "r-" + phone, "name", name, "destination", phone, "phone", phone, "addressbook_name", name, "is_in_addressbook", true,
                        "has_verse", false, "can_refer", !pending(me).containsKey(phone), "supported_country", supported));
            }
        }
        JsonArray sections = new JsonArray();
        sections.add(obj("title", "Address book", "contacts", list));
        return obj("is_facebook_linked", false, "has_facebook_friends_permission", false, "sections", sections);
    }

    /** Sets or clears a feature flag of a user (the backend's per-user flags, such as request_in_app_review). */
    public synchronized void setFlag(String userId, String flag, boolean on) {
        List<String> flags = users.get(userId).flags;
        flags.remove(flag);
        if (on) flags.add(flag);
    }

    /** Moves a user's sign-up date (seconds), as for an account opened some time ago. */
    public synchronized void setCreatedAt(String userId, long createdAtSeconds) { users.get(userId).createdAt = createdAtSeconds; }

    // ---------------------------------------------------------------- core, navigation, backend and views

    /** A body sent as it is (not JSON), with its content type. */
    private static final class Raw {
        final String type; final String body;
        Raw(String type, String body) { this.type = type; this.body = body; }
    }

    /** UI strings of one language: an Android string-resource file and when it was last published. */
    private static final class Translation { String xml; long publishedAt; }
    private final Map<String, Translation> translations = new HashMap<>();

    /** Publishes new UI strings for a language (what the translators upload); the app downloads them at start-up. */
    public synchronized void publishStrings(String language, String xml) {
        Translation t = new Translation();
        t.xml = xml; t.publishedAt = System.currentTimeMillis();
        // publishedAt is read from this server's clock; translationUpdated compares it with the
        // app's last_update, so strings published after the app's last download come back as
        // must_update.
        translations.put(language, t);
    }

    private Translation translation(String language) throws ApiException {
        Translation t = translations.get(language);
        if (t == null) throw new ApiException(404, "ERR_NOT_FOUND", "No strings for " + language);
        return t;
    }

    /** must_update when the strings were published at or after the app's last download (last_update, UTC). */
    private Object translationUpdated(Call c) throws ApiException {
        Translation t = translation(c.param(0));
        long last;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
            f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            last = f.parse(String.valueOf(c.query.get("last_update"))).getTime();
        } catch (java.text.ParseException e) {
            last = Long.MIN_VALUE;
        }
        boolean must = t.publishedAt >= last;
        return obj("must_update", must, "message", must ? "New strings" : "Up to date");
    }

    private final Map<String, byte[]> images = new HashMap<>();

    /** A picture uploaded as the multipart part "image"; answered with where it is served. */
    private Object uploadImage(Call c) throws ApiException {
        byte[] image = null;
        for (byte[] part : parts(c).values()) image = part;
        if (image == null || image.length == 0) throw new ApiException(400, "ERR_NO_IMAGE", "No image");
        String id = newId("img");
        images.put(id, image);
        return obj("image_id", id, "image_url", baseUrl() + "v17/image/" + id, "image_url_thumbnail", baseUrl() + "v17/image/" + id);
    }

    /** The opaque card data Google Pay provisions: the user's card with what the app sent, readable only with the card's RSA key. */
    private Object googlePayEnrollment(Call c) throws ApiException {
        JsonObject k = virtualCard(c);
        JsonElement data;
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            pinKeyJson();
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, pinKey.getPrivate());
            data = JsonParser.parseString(new String(cipher.doFinal(java.util.Base64.getDecoder().decode(c.str("initiate_digitization_data"))), StandardCharsets.UTF_8));
        } catch (Exception e) { throw new ApiException(400, "ERR_INVALID_ENROLLMENT_DATA", "Unreadable enrollment data"); }
        if (!"k1".equals(c.str("key_index"))) throw new ApiException(400, "ERR_INVALID_ENROLLMENT_DATA", "Unknown key " + c.str("key_index"));
        JsonObject opc = obj("card_id", k.get("card_id"), "masked_pan", k.get("masked_pan"), "expiration_month", k.get("expiration_month"),
                "expiration_year", k.get("expiration_year"), "cardholder_name", c.user.firstName + " " + c.user.lastName, "device", data);
        return obj("iidd_data", java.util.Base64.getEncoder().encodeToString(opc.toString().getBytes(StandardCharsets.UTF_8)));
    }

    // ---------------------------------------------------------------- helpers

    /** A JSON object from alternating names and values. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static final class User {
        String id, phone, firstName, lastName, username, email, pin, passcode, iban, registrationId, firebaseId, failReason, referralCode, badge;
        String authKeyId = UUID.randomUUID().toString(), salt = UUID.randomUUID().toString().replace("-", "");
        long balance, rewards, createdAt = System.currentTimeMillis() / 1000;
        int tier = 1;
        boolean termsAccepted = true;
        List<String> flags = new ArrayList<>(List.of("groups_enabled", "pin_enabled", "passcode_enabled", "events_tabs",
                "events_tickets_tab", "activities_tab_transactions", "activities_tab_following", "following_tab", "galvoria_tab", "mgm_enabled", "android_verse_card_enabled",
                "withdrawal_instant_fees"));
        List<JsonObject> cards = new ArrayList<>(), banks = new ArrayList<>(), wallets = new ArrayList<>();
        JsonObject settings = new JsonObject(), privacy = obj("privacy", "PRIVATE");
        JsonObject verification = obj("address_country", "ES", "main_document_type", "ID_CARD", "main_document_country_code", "ESP",
                "self_declared_as_pep", false, "is_nationality_country_inside_eu_or_eea", true);
        String consentState = "NOT_REQUESTED";
        JsonObject browserInfo;
        String ocrToken;
        JsonObject autoTopUp = obj("active", false, "asset", "EUR");
    }

    static final class Tx {
        String id, type, asset, message, status, walletId, privacy, feeType, bankAccount; User from, to; long amount, timestamp, fee; boolean publicVisible, refunded, instant, walletOut;
        Set<User> likes = new LinkedHashSet<>();
        Map<User, Long> balanceAfter = new HashMap<>();   // each party's balance once the transaction was done
    }

    static final class Verification { String id, phone, code; }

    static final class Group {
        String id, name, description, currency, token, imageUrl; User admin; boolean archived;
        List<User> members = new ArrayList<>(); List<Expense> expenses = new ArrayList<>();
    }

    static final class Expense { String id, message, currency, paymentType; long amount, createdAt; User payer, owner; Map<User, Long> shares = new LinkedHashMap<>(); }
}

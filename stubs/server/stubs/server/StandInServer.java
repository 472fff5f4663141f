// Stand-in for the services the app calls that cannot be had here (the app's backend and the
// SDKs' servers): one small HTTP server on this machine. Each endpoint answers from what its
// request carries. Runs and tests point the app's URL settings at it.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer implements AutoCloseable {

    /** The port the bundled environment file names. */
    public static final int DEFAULT_PORT = 8089;

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final String clientAddress;
        public final com.sun.net.httpserver.Headers headers;
        /** What the server answered. */
        public volatile String response;

        Request(String method, String path, String query, String body, String clientAddress,
                com.sun.net.httpserver.Headers headers) {
            this.headers = headers;
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.clientAddress = clientAddress;
        }
    }

    /** An endpoint: the status and JSON body it answers a request with. */
    interface Endpoint {
        Object[] answer(Request request) throws JSONException;
    }

    /** Endpoints by the path they end with. */
    private final Map<String, Endpoint> endpoints = new java.util.concurrent.ConcurrentHashMap<>();

    private final HttpServer server;
    /** Every request received, in order. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        endpoints.put("/CreateSession", this::createSession);
        endpoints.put("/GwpCreateSession", this::createSession);
        endpoints.put("/wuconnect/prices/catalog", this::priceCatalog);
        endpoints.put("/support/config", this::supportConfig);
        endpoints.put("/support/poll", this::supportPoll);
        endpoints.put("/zumigo/identifyMdn", this::identifyMdn);
        server.start();
    }

    /** Starts the server on the given port, or on a free one when the port is 0. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** Makes the endpoint for a path answer the given status and body, for a test's own call. */
    public void answer(String path, int status, String body) {
        endpoints.put(path, request -> new Object[]{status, body});
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL of the server, with no trailing slash. */
    public String url() {
        return "http://localhost:" + port();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toString(StandardCharsets.UTF_8);
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), body, exchange.getRemoteAddress().getAddress().getHostAddress(),
                exchange.getRequestHeaders());
        requests.add(request);
        Object[] answer = {404, "{\"error\":\"No stand-in for " + request.path + "\"}"};
        for (Map.Entry<String, Endpoint> endpoint : endpoints.entrySet()) {
            if (request.path.endsWith(endpoint.getKey())) {
                try {
                    answer = endpoint.getValue().answer(request);
                } catch (JSONException | RuntimeException e) {
                    answer = new Object[]{400, JSONObject.quote(String.valueOf(e.getMessage()))};
                }
                break;
            }
        }
        request.response = (String) answer[1];
        respond(exchange, (Integer) answer[0], request.response);
    }

    /** The query parameters of a request. */
    static Map<String, String> query(Request request) {
        Map<String, String> values = new java.util.HashMap<>();
        if (request.query != null) {
            for (String pair : request.query.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(java.net.URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? java.net.URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    /** The support service's refusal of a request whose token is not its app's, or null. */
    private static Object[] supportRefusal(Request request) {
        String token = request.headers.getFirst("Authorization");
        if (token == null || token.isEmpty()) {
            return new Object[]{401, "missing user auth token"};
        }
        if (!token.equals("Bearer " + query(request).get("app_id"))) {
            return new Object[]{401, "invalid user auth token"};
        }
        return null;
    }

    /** Unread support messages, by app id; none until a message is left for an app. */
    public final Map<String, Integer> unreadSupportMessages = new java.util.concurrent.ConcurrentHashMap<>();

    /** The support service's configuration for the app in the request. */
    private Object[] supportConfig(Request request) throws JSONException {
        Object[] refusal = supportRefusal(request);
        return refusal != null ? refusal : new Object[]{200, new JSONObject().put("app_id", query(request).get("app_id"))
                .put("polling_disabled", false).put("poll_interval_ms", 30_000).toString()};
    }

    /** The support service's unread messages for the app in the request. */
    private Object[] supportPoll(Request request) throws JSONException {
        Object[] refusal = supportRefusal(request);
        return refusal != null ? refusal : new Object[]{200, new JSONObject()
                .put("unread_count", unreadSupportMessages.getOrDefault(query(request).get("app_id"), 0)).toString()};
    }

    /** The cellular identity service: the number of the line behind the session in the request. */
    private Object[] identifyMdn(Request request) throws JSONException {
        String sessionId = query(request).get("sessionId");
        if (sessionId == null || sessionId.isEmpty()) {
            return new Object[]{400, new JSONObject().put("status", "MISSING_SESSION").toString()};
        }
        long line = Math.floorMod(sessionId.hashCode(), 10_000_000_000L);
        return new Object[]{200, new JSONObject().put("sessionId", sessionId).put("status", "IDENTIFIED")
                .put("mdn", String.format("1%010d", line)).toString()};
    }

    /** US dollar exchange rates of the price catalog, by currency. */
    private static final Map<String, String> USD_RATES = Map.of("MXN", "17.0525", "INR", "83.1200",
            "PHP", "56.1000", "EUR", ".9234", "GBP", ".7912");

    /** The delivery kinds (fund_out) that every corridor offers. */
    private static final String[] DELIVERY_KINDS = {"000", "500", "600", "800"};

    /** The backend's price catalog: the corridor of the request, priced from the rate table. */
    private Object[] priceCatalog(Request request) throws JSONException {
        JSONObject catalog = new JSONObject(request.body);
        String currency = catalog.getJSONObject("receiver").getString("currency_iso_code");
        String rate = USD_RATES.get(currency);
        if (rate == null) {
            return new Object[]{400, new JSONObject().put("error", "No rate for " + currency).toString()};
        }
        org.json.JSONArray groups = new org.json.JSONArray();
        for (String delivery : DELIVERY_KINDS) {
            groups.put(new JSONObject().put("fund_out", delivery).put("pay_groups", new org.json.JSONArray()
                    .put(new JSONObject().put("fund_in", catalog.getJSONObject("origination").getString("fund_in"))
                            .put("fx_rate", rate))));
        }
        return new Object[]{200, new JSONObject().put("services_groups", groups).toString()};
    }

    /** The backend's session: a new id for the device in the request, seen from the caller's address. */
    private Object[] createSession(Request request) throws JSONException {
        JSONObject device = new JSONObject(request.body).getJSONObject("device");
        String id = UUID.randomUUID().toString();
        JSONObject session = new JSONObject().put("id", id)
                .put("encryptedSessionId", java.util.Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8)));
        JSONObject security = new JSONObject().put("session", session)
                .put("client_ip", request.clientAddress)
                .put("data_center", "stand-in")
                .put("requestHeader", new JSONObject().put("deviceId", device.getString("id")).put("sessionId", id));
        return new Object[]{200, new JSONObject().put("security", security).toString()};
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

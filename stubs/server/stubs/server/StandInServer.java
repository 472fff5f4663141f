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

    private StandInServer(int port, boolean tls) throws IOException {
        try {
            Object[] keys = newSigningKeys();
            signingKeys = (java.security.KeyPair) keys[0];
            signingCertificate = (String) keys[1];
            InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
            if (tls) {
                javax.net.ssl.KeyManagerFactory keyManagers = javax.net.ssl.KeyManagerFactory.getInstance(
                        javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(tlsKeys(), TLS_PASSWORD);
                javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
                context.init(keyManagers.getKeyManagers(), null, null);
                com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(address, 0);
                https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(context));
                server = https;
            } else {
                server = HttpServer.create(address, 0);
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/", this::handle);
        endpoints.put("/CreateSession", this::createSession);
        endpoints.put("/GwpCreateSession", this::createSession);
        endpoints.put("/wuconnect/prices/catalog", this::priceCatalog);
        endpoints.put("/support/config", this::supportConfig);
        endpoints.put("/support/poll", this::supportPoll);
        endpoints.put("/zumigo/identifyMdn", this::identifyMdn);
        endpoints.put("/identitytoolkit/v3/createAuthUri", this::createAuthUri);
        endpoints.put("/identitytoolkit/v3/verifyAssertion", this::verifyAssertion);
        endpoints.put("/identitytoolkit/v3/publicKeys", request -> new Object[]{200, new JSONObject().put(SIGNING_KEY_ID, signingCertificate).toString()});
        endpoints.put("/identitytoolkit/auth", this::providerSignIn);
        endpoints.put("/paymentApi/payment/payAuth", this::payAuth);
        endpoints.put("/track/kvinit", this::trackerInit);
        for (String kind : new String[]{"install", "event", "push_token_add", "push_token_remove", "click"}) {
            endpoints.put("/track/" + kind, this::trackerCollect);
        }
        endpoints.put("/track/smartlink", this::trackerSmartlink);
        endpoints.put("/track/get_attribution", this::trackerAttribution);
        server.start();
    }

    /** Starts the server on the given port, or on a free one when the port is 0. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, false);
    }

    /**
     * Starts the server over HTTPS, for services whose host names the code gives (see hosts), and
     * makes this machine trust its certificate.
     */
    public static StandInServer startTls(int port) throws IOException {
        try {
            java.security.KeyStore trust = java.security.KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stand-in", tlsKeys().getCertificate("stand-in"));
            java.io.File file = java.io.File.createTempFile("stand-in-trust", ".p12");
            file.deleteOnExit();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                trust.store(out, TLS_PASSWORD);
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(TLS_PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        return new StandInServer(port, true);
    }

    private static final char[] TLS_PASSWORD = "stand-in".toCharArray();
    private static java.security.KeyStore tlsKeys;

    /** The HTTPS key and certificate, one for the life of the process, for the stand-in's host names. */
    private static synchronized java.security.KeyStore tlsKeys() throws java.security.GeneralSecurityException, IOException {
        if (tlsKeys == null) {
            java.security.KeyPair keys = newKeyPair();
            java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry("stand-in", keys.getPrivate(), TLS_PASSWORD, new java.security.cert.Certificate[]{
                    selfSigned(keys, "CN=stand-in", "gateway.sandbox.payment.example", "gateway.payment.example", "localhost")});
            tlsKeys = store;
        }
        return tlsKeys;
    }

    private static java.security.KeyPair newKeyPair() throws java.security.GeneralSecurityException {
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** A certificate of the key pair signed by itself, valid for a day, for the given host names. */
    private static java.security.cert.X509Certificate selfSigned(java.security.KeyPair keys, String subject, String... hosts)
            throws java.security.GeneralSecurityException, IOException {
        org.bouncycastle.asn1.x500.X500Name name = new org.bouncycastle.asn1.x500.X500Name(subject);
        long now = System.currentTimeMillis();
        try {
            org.bouncycastle.cert.X509v3CertificateBuilder builder = new org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder(
                    name, java.math.BigInteger.valueOf(now), new java.util.Date(now - 60_000), new java.util.Date(now + 86_400_000L),
                    name, keys.getPublic());
            if (hosts.length > 0) {
                org.bouncycastle.asn1.x509.GeneralName[] names = new org.bouncycastle.asn1.x509.GeneralName[hosts.length];
                for (int i = 0; i < hosts.length; i++) {
                    names[i] = new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x509.GeneralName.dNSName, hosts[i]);
                }
                builder.addExtension(org.bouncycastle.asn1.x509.Extension.subjectAlternativeName, false,
                        new org.bouncycastle.asn1.x509.GeneralNames(names));
            }
            return new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().getCertificate(builder.build(
                    new org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        } catch (org.bouncycastle.operator.OperatorCreationException e) {
            throw new java.security.GeneralSecurityException(e);
        }
    }

    /** The last request received for a path ending with the suffix, or null. */
    public Request last(String pathSuffix) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(pathSuffix)) {
                return requests.get(i);
            }
        }
        return null;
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
        if (answer.length > 2) {
            exchange.getResponseHeaders().set("Location", (String) answer[2]);
        }
        respond(exchange, (Integer) answer[0], request.response);
    }

    /** The query parameters of a request. */
    public static Map<String, String> query(Request request) {
        return decodeForm(request.query);
    }

    /** The fields of URL-encoded text (a query string or a form body), sorted by name. */
    static Map<String, String> decodeForm(String text) {
        Map<String, String> values = new java.util.TreeMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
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
    /**
     * The tracker's init: a remote config whose collection URLs point back at this server, on the
     * host and port the request came to, for the app GUID the payload names.
     */
    private Object[] trackerInit(Request request) throws JSONException {
        JSONObject payload = new JSONObject(request.body);
        String guid = payload.optString("kochava_app_id", "");
        if (guid.isEmpty()) {
            return new Object[]{400, "{\"error\":\"No app GUID\"}"};
        }
        String base = "http://" + request.headers.getFirst("Host") + "/track/";
        JSONObject urls = new JSONObject();
        for (String kind : new String[]{"install", "event", "push_token_add", "push_token_remove", "get_attribution", "smartlink"}) {
            urls.put(kind, base + kind);
        }
        JSONObject answer = new JSONObject()
                .put("config", new JSONObject().put("init_token", "init-" + guid))
                .put("general", new JSONObject().put("sdk_disabled", false))
                .put("push_notifications", new JSONObject().put("enabled", true))
                .put("networking", new JSONObject().put("urls", urls).put("tracking_wait", 0));
        return new Object[]{200, answer.toString()};
    }

    /** A tracker payload: kept as received (in requests) and acknowledged with its id. */
    private Object[] trackerCollect(Request request) throws JSONException {
        JSONObject payload = request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
        if (!request.body.isEmpty() && payload.optString("kochava_device_id").isEmpty()) {
            return new Object[]{400, "{\"error\":\"No device id\"}"};
        }
        return new Object[]{200, new JSONObject().put("success", "1").put("nt_id", payload.optString("nt_id")).toString()};
    }

    /**
     * The smartlink service: the app destination of the link path the request carries
     * ("moneytransfer:" and the path's own path), and the click URL the tracker reports it with.
     */
    private Object[] trackerSmartlink(Request request) throws JSONException {
        String path = query(request).get("path");
        if (path == null || path.isEmpty()) {
            return new Object[]{400, "{\"error\":\"No path\"}"};
        }
        String base = "http://" + request.headers.getFirst("Host") + "/track/";
        String clickUrl = base + "click?path=" + java.net.URLEncoder.encode(path, StandardCharsets.UTF_8) + "&device_id={device_id}";
        JSONObject answer = new JSONObject()
                .put("deeplink", new JSONObject().put("destination", "moneytransfer:" + java.net.URI.create(path).getPath()))
                .put("app_link", new JSONObject().put("click_url", clickUrl));
        return new Object[]{200, answer.toString()};
    }

    /**
     * The attribution service: a device's first install when the server has seen one install from
     * it, with the deferred deep link of the last link click the server counted.
     */
    private Object[] trackerAttribution(Request request) throws JSONException {
        String device = new JSONObject(request.body).optString("kochava_device_id");
        long installs = requests.stream().filter(r -> r.path.endsWith("/track/install") && r.body.contains(device)).count();
        JSONObject answer = new JSONObject().put("first_install", installs <= 1);
        Request click = last("/track/click");
        if (click != null) {
            answer.put("deferred_deeplink", new JSONObject().put("destination",
                    "moneytransfer:" + java.net.URI.create(query(click).get("path")).getPath()));
        }
        return new Object[]{200, answer.toString()};
    }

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

    /** The sign-in service's key id, and its key pair and certificate, made at start. */
    static final String SIGNING_KEY_ID = "stand-in-key-1";
    /**
     * Made afresh for each server instance, unlike the real sign-in service's published keys, so a
     * token signed by one instance fails verifyAssertion on another.
     */
    private final java.security.KeyPair signingKeys;
    private final String signingCertificate;

    /** A signing key pair and its self-signed certificate in PEM. */
    private static Object[] newSigningKeys() throws java.security.GeneralSecurityException, IOException {
        java.security.KeyPair keys = newKeyPair();
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + java.util.Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
                        .encodeToString(selfSigned(keys, "CN=Sign-in stand-in").getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        return new Object[]{keys, pem};
    }

    /** An ID token with these claims, signed as the sign-in service signs them (for a test's own call too). */
    public String idToken(JSONObject claims) {
        java.util.Base64.Encoder base64 = java.util.Base64.getUrlEncoder().withoutPadding();
        try {
            String signed = base64.encodeToString(new JSONObject().put("alg", "RS256").put("kid", SIGNING_KEY_ID)
                    .toString().getBytes(StandardCharsets.UTF_8)) + "." + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
            java.security.Signature signer = java.security.Signature.getInstance("SHA256withRSA");
            signer.initSign(signingKeys.getPrivate());
            signer.update(signed.getBytes(StandardCharsets.US_ASCII));
            return signed + "." + base64.encodeToString(signer.sign());
        } catch (JSONException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The sign-in service's createAuthUri: the provider's page for the request's provider or identifier. */
    private Object[] createAuthUri(Request request) throws JSONException {
        JSONObject create = new JSONObject(request.body);
        if (create.optString("continueUri").isEmpty() || create.optString("clientId").isEmpty()) {
            return new Object[]{400, new JSONObject().put("error", "MISSING_CONTINUE_URI_OR_CLIENT_ID").toString()};
        }
        String providerId = create.optString("providerId", "google.com");
        String authUri = url() + "/identitytoolkit/auth?providerId=" + encode(providerId) + "&clientId=" + encode(create.getString("clientId"))
                + "&continueUri=" + encode(create.getString("continueUri")) + "&context=" + encode(create.optString("context"))
                + (create.has("identifier") ? "&login_hint=" + encode(create.getString("identifier")) : "");
        return new Object[]{200, new JSONObject().put("authUri", authUri).put("providerId", providerId).toString()};
    }

    private static String encode(String value) {
        return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /**
     * The provider's sign-in page: the user who signs in there (the email parameter, or the login
     * hint) goes back to the continue URI with an ID token; with no user, the sign-in is cancelled.
     */
    private Object[] providerSignIn(Request request) throws JSONException {
        Map<String, String> query = query(request);
        String email = query.getOrDefault("email", query.get("login_hint"));
        String back = query.get("continueUri") + "?context=" + encode(query.getOrDefault("context", ""));
        if (email == null || email.isEmpty()) {
            return new Object[]{302, "", back + "&error=cancelled"};
        }
        long now = System.currentTimeMillis() / 1000;
        String token = idToken(new JSONObject().put("iss", url()).put("aud", query.get("clientId")).put("iat", now)
                .put("exp", now + 3600).put("email", email).put("provider_id", query.get("providerId"))
                .put("user_id", Integer.toHexString(email.toLowerCase(java.util.Locale.ROOT).hashCode())));
        return new Object[]{302, "", back + "&idToken=" + encode(token) + "&displayName=" + encode(email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')))};
    }

    /** The sign-in service's verifyAssertion: the user of an ID token this service signed. */
    private Object[] verifyAssertion(Request request) throws JSONException {
        String postBody = new JSONObject(request.body).optString("postBody");
        String token = null;
        for (String pair : postBody.split("&")) {
            if (pair.startsWith("id_token=")) {
                token = pair.substring("id_token=".length());
            }
        }
        String[] parts = token == null ? new String[0] : token.split("\\.");
        try {
            java.security.Signature verifier = java.security.Signature.getInstance("SHA256withRSA");
            verifier.initVerify(signingKeys.getPublic());
            verifier.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!verifier.verify(java.util.Base64.getUrlDecoder().decode(parts[2]))) {
                throw new java.security.SignatureException("bad signature");
            }
        } catch (java.security.GeneralSecurityException | RuntimeException e) {
            return new Object[]{400, new JSONObject().put("error", "INVALID_ID_TOKEN").toString()};
        }
        JSONObject claims = new JSONObject(new String(java.util.Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        return new Object[]{200, new JSONObject().put("email", claims.optString("email")).put("localId", claims.optString("user_id"))
                .put("providerId", claims.optString("provider_id")).put("idToken", token).toString()};
    }

    /** Whether the wallet gateway authorises payments: no, until a test's own call says yes. */
    public volatile boolean authoriseWalletPayments;

    /** The wallet gateway's merchant, as registered: app id, API key and private key. */
    private static java.util.Properties merchant() throws IOException {
        java.util.Properties merchant = new java.util.Properties();
        try (InputStream in = new java.io.FileInputStream(new java.io.File(System.getProperty("standin.dir", "stubs/server"),
                "tapngo-merchant.properties"))) {
            merchant.load(in);
        }
        return merchant;
    }

    private static String hmacSha512(String key, String text) throws java.security.GeneralSecurityException {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA512");
        mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
        return java.util.Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The wallet payment gateway's payAuth: checks the merchant's signature over the sorted form
     * fields, decrypts the order payload with the merchant's key, and answers signed XML: the
     * payment authorised (result 0, with a payment id) or not (461), or the request refused (API998).
     */
    private Object[] payAuth(Request request) throws JSONException {
        Map<String, String> form = decodeForm(request.body);
        String resultCode;
        String message;
        JSONObject order = new JSONObject();
        java.util.Properties merchant;
        try {
            merchant = merchant();
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (!field.getKey().equals("sign") && !field.getValue().isEmpty()) {
                    signed.append(signed.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
                }
            }
            if (!merchant.getProperty("appId").equals(form.get("appId"))
                    || !hmacSha512(merchant.getProperty("apiKey"), signed.toString()).equals(form.get("sign"))) {
                throw new java.security.SignatureException("Request not signed by the merchant");
            }
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, java.security.KeyFactory.getInstance("RSA").generatePrivate(
                    new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(merchant.getProperty("privateKey")))));
            order = new JSONObject(new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(form.get("payload"))), StandardCharsets.UTF_8));
            resultCode = authoriseWalletPayments ? "0" : "461";
            message = authoriseWalletPayments ? "Payment authorised" : "Payment not authorised";
        } catch (java.security.GeneralSecurityException | IOException | JSONException | RuntimeException e) {
            return new Object[]{200, "<response><content><resultCode>API998</resultCode><engMessage>" + e.getClass().getSimpleName()
                    + "</engMessage></content></response>"};
        }
        String content = "<content><chiMessage>" + message + "</chiMessage><engMessage>" + message + "</engMessage>"
                + "<appId>" + form.get("appId") + "</appId><merTradeNo>" + order.optString("merTradeNo") + "</merTradeNo>"
                + (resultCode.equals("0") ? "<paymentInfoId>" + UUID.randomUUID() + "</paymentInfoId>" : "")
                + "<resultCode>" + resultCode + "</resultCode></content>";
        try {
            return new Object[]{200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + content + "<sign>"
                    + hmacSha512(merchant.getProperty("apiKey"), content) + "</sign></response>"};
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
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

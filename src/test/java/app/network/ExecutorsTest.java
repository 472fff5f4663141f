package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.network.error.ApiErrorType;
import app.network.error.ApiException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;

public class ExecutorsTest {

    private final List<HttpRequest> sent = new ArrayList<>();
    /**
     * Stores each request it is given and answers 200 "ok" with no headers.
     */
    private final HttpTransport recording = request -> {
        sent.add(request);
        return new HttpResponse(200, "ok", Collections.emptyMap());
    };

    /**
     * Builds an insertion-ordered map from alternating keys and values, so the order of parameters
     * in the expected query is fixed; an odd number of arguments throws on the missing value.
     */
    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void getAndPostRequestsAreBuiltFromTheSpec() {
        Map<String, String> headers = map("Authorization", "Bearer a");
        // Parameters with a null value are dropped, and values are form-encoded: "a b&c" becomes
        // a+b%26c, giving ?q=a+b%26c&lang=en. Headers are passed as given, and the timeout is 5000
        // ms.
        new GetExecutor(recording, "http://host/faq").execute(new RequestSpec(map("q", "a b&c", "page", null, "lang", "en"), headers));
        Map<String, String> form = map("message", "hello there", "empty", null);
        // The POST puts the encoded parameters in the body and leaves the URL without a query;
        // "empty" is dropped because its value is null, leaving message=hello+there.
        new PostExecutor(recording, "http://host/issue").execute(new RequestSpec(form, headers));

        HttpRequest get = sent.get(0);
        assertEquals(HttpRequest.HttpMethod.GET, get.getMethod());
        assertEquals("http://host/faq?q=a+b%26c&lang=en", get.getUrl());
        assertEquals(headers, get.getHeaders());
        assertEquals(5000, get.getTimeoutMillis());
        HttpRequest post = sent.get(1);
        assertEquals(HttpRequest.HttpMethod.POST, post.getMethod());
        assertEquals("http://host/issue", post.getUrl());
        assertEquals("message=hello+there", post.getBody());
    }

    @Test
    public void theTwoAuthTokenRefusalsBecomeApiExceptionsWithTheirCodes() throws Exception {
        try (StandInServer server = StandInServer.start(0)) {
            RequestExecutor config = new AuthCheckingExecutor(new GetExecutor(new UrlConnectionTransport(), server.url() + "/support/config"));

            // Without an Authorization header the server answers 441, which maps to
            // AUTH_TOKEN_NOT_PROVIDED. A bearer token for another app id gets 443, which maps to
            // INVALID_AUTH_TOKEN.
            ApiException missing = assertThrows(ApiException.class,
                    () -> config.execute(new RequestSpec(map("app_id", "app-1"), map())));
            assertEquals(ApiErrorType.AUTH_TOKEN_NOT_PROVIDED, missing.errorType);
            assertEquals(441, (int) missing.errorType.statusCode);
            ApiException invalid = assertThrows(ApiException.class,
                    () -> config.execute(new RequestSpec(map("app_id", "app-1"), map("Authorization", "Bearer app-2"))));
            assertEquals(ApiErrorType.INVALID_AUTH_TOKEN, invalid.errorType);
            assertEquals(443, (int) invalid.errorType.statusCode);

            // A token that matches the app id passes, and the 200 response is returned.
            HttpResponse answer = config.execute(new RequestSpec(map("app_id", "app-1"), map("Authorization", "Bearer app-1")));
            assertEquals(200, answer.getStatusCode());
            // Any other refusal, such as a 401, is not turned into an exception; the wrapped
            // response comes back as is.
            HttpResponse otherRefusal = new AuthCheckingExecutor(spec -> new HttpResponse(401, "expired", Collections.emptyMap()))
                    .execute(new RequestSpec(map(), map()));
            assertEquals("expired", otherRefusal.getBody());
        }
    }
}

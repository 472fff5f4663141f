/*
 * Holds a transport's reply: status code, body text and multi-valued headers. ResponseCodes pairs
 * the standard 401 with codes 441 and 443, which AuthCheckingExecutor assigns to specific 401
 * bodies.
 */
package app.network;

import java.util.List;
import java.util.Map;

public class HttpResponse {
    private final int statusCode;
    private final String body;
    private final Map<String, List<String>> headers;

    public HttpResponse(int statusCode, String body, Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public interface ResponseCodes {
        Integer unauthorized = 401;
        Integer authTokenNotProvided = 441;
        Integer invalidAuthToken = 443;
    }
}

/*
 * Holds one HTTP request as the executors build it: method, full URL, headers, form or empty body
 * and timeout in milliseconds, all fixed at construction and read back through getters. The
 * headers field keeps the passed map reference.
 */
package app.network;

import java.util.Map;

/**
 * Immutable request description.
 */
public class HttpRequest {
    private final HttpMethod method;
    private final String url;
    private final Map<String, String> headers;
    private final String body;
    private final int timeoutMillis;

    public HttpRequest(HttpMethod method, String url, Map<String, String> headers, String body, int timeoutMillis) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * The two methods that the GET and POST executors build.
     */
    enum HttpMethod {
        POST,
        GET,
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public String getUrl() {
        return url;
    }
}

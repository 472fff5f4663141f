package app.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends requests over HttpURLConnection. A failure to reach the server is thrown as
 * UncheckedIOException.
 */
public class UrlConnectionTransport implements HttpTransport {
    private final UrlFactory urlFactory = new UrlFactory();

    @Override
    public HttpResponse send(HttpRequest request) {
        try {
            // The cast assumes an http or https URL.
            HttpURLConnection connection = (HttpURLConnection) urlFactory.toUrl(request.getUrl()).openConnection();
            try {
                connection.setRequestMethod(request.getMethod().name());
                // One timeout bounds both the connect and each read.
                connection.setConnectTimeout(request.getTimeoutMillis());
                connection.setReadTimeout(request.getTimeoutMillis());
                if (request.getHeaders() != null) {
                    for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // Only POST sends a body, as form-encoded UTF-8, so a POST needs a non-null body.
                if (request.getMethod() == HttpRequest.HttpMethod.POST) {
                    connection.setDoOutput(true);
                    // Set after the caller's headers, so it replaces any Content-Type they gave.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                // Statuses of 400 and up read the error stream. It may be null, and the body is
                // then "".
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        stream.transferTo(body);
                    }
                }
                // The body is decoded as UTF-8 whatever charset the response names.
                return new HttpResponse(status, body.toString("UTF-8"), connection.getHeaderFields());
            } finally {
                // Runs on every path, failures included.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Callers catch UncheckedIOException, not IOException.
            throw new UncheckedIOException(e);
        }
    }
}

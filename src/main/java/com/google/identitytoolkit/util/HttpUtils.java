/*
 * Sends a blocking HTTP request through HttpURLConnection and returns the whole response body as
 * bytes. get and post both route to request, which applies the caller's headers, writes a JSON
 * body for POST, reads the normal or error stream by status code and disconnects in finally.
 */
package com.google.identitytoolkit.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpUtils {

  public static final String HTTP_METHOD_GET = "GET";
  public static final String HTTP_METHOD_POST = "POST";

  private HttpUtils() {}

  public static byte[] get(String url, Map<String, String> headers) throws IOException {
    return request(HTTP_METHOD_GET, url, headers, null);
  }

  public static byte[] post(String url, Map<String, String> headers, byte[] body)
      throws IOException {
    return request(HTTP_METHOD_POST, url, headers, body);
  }

  public static byte[] request(String method, String url, Map<String, String> headers, byte[] body)
      throws IOException {
    HttpURLConnection conn = null;
    BufferedInputStream in;
    OutputStream out;
    try {
      // Send out HTTP request.
      conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setDoInput(true);

      // headers must be non-null; an empty map adds no headers.
      for (Map.Entry<String, String> e : headers.entrySet()) {
        conn.setRequestProperty(e.getKey(), e.getValue());
      }

      // Other method values never call setRequestMethod, so the connection keeps its default GET.
      if (method.equals(HTTP_METHOD_POST)) {
        conn.setDoOutput(true);
        // body must be non-null here; a 42-byte body streams with a fixed length of 42 instead of
        // being buffered.
        conn.setFixedLengthStreamingMode(body.length);
        // Set after the caller's headers, so it overrides any Content-Type they passed.
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestMethod(HTTP_METHOD_POST);
        out = conn.getOutputStream();
        out.write(body);
        out.close();
      }

      // Error responses are read from the error stream and returned like success bodies, so
      // callers cannot tell them apart by the result alone. Any code below 400 has a body stream.
      if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
        in = new BufferedInputStream(conn.getInputStream());
      } else {
        in = new BufferedInputStream(conn.getErrorStream());
      }

      // Receive HTTP response.
      int bufSize = 1024;
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      int readBytes = 0;
      byte[] buf = new byte[bufSize];
      // Reads in 1024-byte chunks until -1, so a 2500-byte body arrives as 1024, 1024 and 452.
      while ((readBytes = in.read(buf)) != -1) {
        bos.write(buf, 0, readBytes);
      }
      in.close();
      return bos.toByteArray();
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
  }
}

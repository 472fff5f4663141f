/*
 * Sends one built HttpRequest and returns the reply; AbstractHttpExecutor.execute calls it.
 */
package app.network;

public interface HttpTransport {
    HttpResponse send(HttpRequest request);
}

/*
 * Base executor that builds an HttpRequest from a RequestSpec through the subclass's buildRequest,
 * sends it over the transport and returns that response unchanged; subclasses read the base URL
 * through getBaseUrl.
 */
package app.network;

public abstract class AbstractHttpExecutor implements RequestExecutor {
    private HttpTransport transport;
    private String baseUrl;

    public AbstractHttpExecutor(HttpTransport transport, String baseUrl) {
        this.transport = transport;
        this.baseUrl = baseUrl;
    }

    @Override
    public HttpResponse execute(RequestSpec spec) {
        HttpRequest request = buildRequest(spec);

        return transport.send(request);
    }

    String getBaseUrl() {
        return baseUrl;
    }

    abstract HttpRequest buildRequest(RequestSpec spec);
}

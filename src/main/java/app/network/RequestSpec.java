package app.network;

import java.util.Map;

/**
 * What a request carries: its parameters (the query string or form body) and its headers.
 */
public class RequestSpec {
    public final Map<String, String> params;
    public final Map<String, String> headers;

    /**
     * The maps are kept as given, so later changes to them show in the spec.
     */
    public RequestSpec(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }
}

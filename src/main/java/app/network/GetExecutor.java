package app.network;

import app.network.error.ApiErrorType;
import app.network.error.ApiException;
import app.util.StringUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetExecutor extends AbstractHttpExecutor implements RequestExecutor {

    public GetExecutor(HttpTransport transport, String baseUrl) {
        super(transport, baseUrl);
    }

    @Override
    HttpRequest buildRequest(RequestSpec spec) {
        // Appends "?" even when there are no params, giving a URL such as base "?".
        String url = getBaseUrl() + "?" + buildQueryString(spec.params);
        // The spec headers go with an empty body and a 5000 ms timeout.
        return new HttpRequest(HttpRequest.HttpMethod.GET, url, spec.headers, "", 5000);
    }

    private String buildQueryString(Map<String, String> params) {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out, as the POST path does, so the encoder never receives null.
            if (entry.getValue() == null) {
                continue;
            }
            try {
                // Only values are encoded, so a key containing "&" or "=" changes the query.
                list.add(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                //Shouldn't happen because we are using UTF-8 which is always available
                throw ApiException.create(e, ApiErrorType.UNSUPPORTED_ENCODING_EXCEPTION);
            }
        }

        return StringUtils.join("&", list);
    }
}

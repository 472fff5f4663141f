/*
 * Builds POST requests that send their parameters as a URL-encoded form body to the base URL
 * itself. Entries with a null key or value are dropped first, then each remaining key and value is
 * UTF-8 encoded and the pairs are joined with ampersands; headers come from the spec and the
 * timeout is 5000 ms.
 */
package app.network;

import app.network.error.ApiErrorType;
import app.network.error.ApiException;
import app.util.StringUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostExecutor extends AbstractHttpExecutor implements RequestExecutor {

    public PostExecutor(HttpTransport transport, String baseUrl) {
        super(transport, baseUrl);
    }

    @Override
    HttpRequest buildRequest(RequestSpec spec) {

        // Filtering first keeps nulls away from URLEncoder.encode, which throws on a null
        // argument.
        Map<String, String> params = copyNonNull(spec.params);
        return new HttpRequest(HttpRequest.HttpMethod.POST, getBaseUrl(), spec.headers, buildFormBody(params), 5000);
    }

    public static Map<String, String> copyNonNull(Map<String, String> map)
    {
        // Being a HashMap, the copy orders the body's pairs by hash, not by the spec's order.
        Map<String, String> result = new HashMap<String, String>();
        for (String key : map.keySet()) {
            if (key != null) {
                String value = map.get(key);
                if (value != null) {
                    result.put(key, value);
                }
            }
        }
        return result;
    }

    private String buildFormBody(Map<String, String> map) {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                // For example, key "a b" with value "x&y" becomes "a+b=x%26y".
                list.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                //Shouldn't happen because we are using UTF-8 which is always available
                throw ApiException.create(e, ApiErrorType.UNSUPPORTED_ENCODING_EXCEPTION);
            }
        }

        return StringUtils.join("&", list);
    }
}

/*
 * Wraps another RequestExecutor and turns two specific 401 responses into ApiExceptions, passing
 * every other response through unchanged. Only a body equal to one of two fixed phrases, ignoring
 * case, throws; a 401 with an empty or different body is returned.
 */
package app.network;

import app.network.error.ApiErrorType;
import app.network.error.ApiException;
import app.util.StringUtils;

public class AuthCheckingExecutor implements RequestExecutor {
    private final RequestExecutor delegate;

    public AuthCheckingExecutor(RequestExecutor delegate) {
        this.delegate = delegate;
    }

    @Override
    public HttpResponse execute(RequestSpec spec) {
        HttpResponse response = delegate.execute(spec);

        // ResponseCodes holds Integer objects, so the value is unboxed to compare it with the int
        // status.
        if (response.getStatusCode() == HttpResponse.ResponseCodes.unauthorized.intValue()) {
            if (!StringUtils.isEmpty(response.getBody())) {
                if ("missing user auth token".equalsIgnoreCase(response.getBody())) {
                    ApiErrorType type = ApiErrorType.AUTH_TOKEN_NOT_PROVIDED;
                    // Writes 441 into the shared enum constant's field, which stays set for every
                    // later user of that constant.
                    type.statusCode = HttpResponse.ResponseCodes.authTokenNotProvided;
                    throw ApiException.create(null, type);
                } else if ("invalid user auth token".equalsIgnoreCase(response.getBody())) {
                    ApiErrorType type = ApiErrorType.INVALID_AUTH_TOKEN;
                    type.statusCode = HttpResponse.ResponseCodes.invalidAuthToken;
                    throw ApiException.create(null, type);
                }
            }
        }

        return response;
    }
}

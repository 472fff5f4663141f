package app.network.error;

/**
 * The kinds of API failure; statusCode is the code given to an auth refusal.
 */
public enum ApiErrorType {
    AUTH_TOKEN_NOT_PROVIDED,
    INVALID_AUTH_TOKEN,
    UNSUPPORTED_ENCODING_EXCEPTION;

    /**
     * Shared by every use of a constant and null unless set.
     */
    public Integer statusCode;
}

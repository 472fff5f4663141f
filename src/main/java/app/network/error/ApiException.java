package app.network.error;

/**
 * An API failure of a known kind.
 */
public class ApiException extends RuntimeException {
    public final ApiErrorType errorType;

    private ApiException(Throwable cause, ApiErrorType errorType) {
        // The message is the kind's name, e.g. "INVALID_AUTH_TOKEN".
        super(errorType.name(), cause);
        this.errorType = errorType;
    }

    /**
     * The only way to build one.
     */
    public static ApiException create(Throwable cause, ApiErrorType errorType) {
        return new ApiException(cause, errorType);
    }
}

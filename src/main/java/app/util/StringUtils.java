package app.util;

import java.util.List;

/**
 * String helpers of the support SDK.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        // Null and "" count as empty; whitespace does not.
        return value == null || value.isEmpty();
    }

    /**
     * Example: "&" and [a=1, b=2] give "a=1&b=2".
     */
    public static String join(String delimiter, List<String> parts) {
        // An empty list gives "", and a null part becomes "null".
        return String.join(delimiter, parts);
    }
}

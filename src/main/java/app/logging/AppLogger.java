/*
 * Static facade that forwards debug, warn and error messages to one shared LogSink set by setSink;
 * while no sink is set, or it is set to null, every call returns without logging. The short forms
 * pass a null Throwable.
 */
package app.logging;

public class AppLogger {
    private static LogSink sink;

    public static void debug(String tag, String message) {
        debugWithError(tag, message, null);
    }

    public static void debugWithError(String tag, String message, Throwable e) {

        // Reading the field once keeps the null check and the call on the same sink even if
        // setSink runs in between.
        LogSink sink = AppLogger.sink;
        if (sink == null) {
            return;
        }

        sink.debug(tag, message, e);
    }

    public static void error(String tag, String message) {
        errorWithError(tag, message, null);
    }

    public static void errorWithError(String tag, String message, Throwable e) {
        LogSink sink = AppLogger.sink;
        if (sink == null) {
            return;
        }

        sink.error(tag, message, e);
    }

    public static void setSink(LogSink sink) {
        AppLogger.sink = sink;
    }

    public static void warn(String tag, String message) {
        warnWithError(tag, message, null);
    }

    public static void warnWithError(String tag, String message, Throwable e) {
        LogSink sink = AppLogger.sink;
        if (sink == null) {
            return;
        }

        sink.warn(tag, message, e);
    }
}

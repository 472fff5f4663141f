/*
 * Receives tagged messages with an optional Throwable at three levels, which LogLevel also names.
 */
package app.logging;

public interface LogSink {
    void warn(String tag, String message, Throwable e);
    void error(String tag, String message, Throwable e);
    void debug(String tag, String message, Throwable e);

    enum LogLevel {
        DEBUG,
        WARN,
        ERROR
    }
}

/*
 * Routes a WebView console message to AppLogger by level: errors and warnings keep their level,
 * while any other level, and a null level, is logged as debug.
 */
package app.logging;

import android.webkit.ConsoleMessage;

public class WebConsoleLogger {

    public static void logConsoleMessage(ConsoleMessage.MessageLevel level, String tag, String message) {
        /*
        Messages without a level are logged as debug.
         */
        if (level == null) {
            AppLogger.debug(tag, message);
        } else {
            switch (level) {
                case ERROR:
                    AppLogger.error(tag, message);
                    break;
                case WARNING:
                    AppLogger.warn(tag, message);
                    break;
                // Covers levels such as LOG, TIP and DEBUG.
                default:
                    AppLogger.debug(tag, message);
                    break;
            }
        }
    }
}

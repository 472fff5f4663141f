/*
 * Checks that AppLogger sends messages only to the sink given to setSink. The sink adds the hsft_
 * prefix to tags and cuts them to 23 characters, prefix included. AndroidLogSink's first flag lets
 * debug messages through; its second flag turns all output on or off.
 */
package app.logging;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

    /**
     * Keeps only entries whose tag has the hsft_ prefix, written as priority, tag and message, so
     * other Robolectric log lines do not enter the comparison.
     */
    private static List<String> logged() {
        return ShadowLog.getLogs().stream().filter(item -> item.tag.startsWith("hsft_"))
                .map(item -> item.type + " " + item.tag + " " + item.msg).collect(Collectors.toList());
    }

    @After
    public void tearDown() {
        // Clears the static sink, so the next test starts without one.
        AppLogger.setSink(null);
    }

    @Test
    public void messagesGoThroughTheSinkGiven() {
        // No sink is set yet, so this message is dropped; it does not appear in the expected list.
        AppLogger.debug("Poller", "ignored without a sink");
        AppLogger.setSink(new AndroidLogSink(true, true));
        AppLogger.debug("Poller", "polling");
        AppLogger.warn("AVeryLongTagNameForTheSink", "slow");
        AppLogger.setSink(new AndroidLogSink(false, true));
        AppLogger.debug("Poller", "quiet");
        AppLogger.error("Poller", "failed");
        AppLogger.setSink(new AndroidLogSink(true, false));
        AppLogger.error("Poller", "off");

        assertEquals(List.of(Log.DEBUG + " hsft_Poller polling", Log.WARN + " hsft_AVeryLongTagNameFo slow",
                Log.ERROR + " hsft_Poller failed"), logged());
    }
}

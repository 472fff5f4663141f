/*
 * Checks how SdkSettings parses remote config JSON into an SdkState. Sections missing from the
 * input fall back to defaults, a served config keeps the values it sets, and invalid entries are
 * dropped. The output of toJson must parse back to the same settings. The parsed URLs are also
 * handed to RetryPolicy, and lookups by value are checked.
 */
package com.kochava.tracker.remoteconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.tracker.backfill.RetryPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkSettingsTest {

    @Test
    public void missingSectionsGetTheirDefaults() {
        // Only sessions.window is given, in seconds: 120.5 becomes 120,500 ms, and every other
        // value asserted below comes from the defaults.
        SdkState settings = SdkSettings.fromJson(JsonObjectWrapper.parse("{\"sessions\":{\"window\":120.5}}", false));

        assertEquals(120_500L, settings.getSessions().getWindowMillis());
        assertEquals(30_000L, settings.getSessions().getMinimumMillis());
        assertTrue(settings.getAttribution().isEnabled());
        assertEquals(3_000L, settings.getAttribution().getWaitMillis());
        assertFalse(settings.getPushNotifications().isEnabled());
        assertEquals(250L, settings.getDeeplinks().getTimeoutMinimumMillis());
        assertNull(settings.getDeeplinks().getDeferredPrefetch());
        // The default retry steps in milliseconds are 7 s, 30 s, 5 min and 30 min.
        assertArrayEquals(new long[]{7_000L, 30_000L, 300_000L, 1_800_000L}, settings.getNetworking().getRetryWaterfallMillis());
        // A missing init URL becomes Uri.EMPTY, not null.
        assertEquals(Uri.EMPTY, settings.getNetworking().getUrls().getInitUrl());
        // Compared with createDefault instead of a literal, so the check follows whatever the
        // default staleness is.
        assertEquals(SdkSettings.createDefault().getConfig().getStalenessMillis(), settings.getConfig().getStalenessMillis());
    }

    @Test
    public void aServedConfigRoundTripsThroughToJsonAndSetsTheUrls() {
        JsonObject served = JsonObjectWrapper.parse("{\"general\":{\"sdk_disabled\":true},"
                + "\"networking\":{\"seconds_per_request\":-1,\"retry_waterfall\":[1.5,\"x\",3],"
                + "\"urls\":{\"init\":\"https://collect.example.com/init\",\"session\":\"https://collect.example.com/s\","
                + "\"smartlink\":\"not a url\"}},"
                + "\"deeplinks\":{\"deferred_prefetch\":{\"match\":true,\"deeplink\":{\"destination\":\"app://offer\"}}},"
                + "\"privacy\":{\"deny_event_names\":[\"secret\"],\"profiles\":[{\"name\":\"p\",\"sleep\":true,\"payloads\":[\"event\"]}]}}", false);
        SdkState settings = SdkSettings.fromJson(served);

        assertTrue(settings.getGeneral().isSdkDisabled());
        // The served -1 comes back unchanged, not scaled to milliseconds.
        assertEquals(-1L, settings.getNetworking().getSecondsPerRequestMillis());
        // The "x" entry is dropped and the numeric ones are seconds: 1.5 and 3 become 1,500 and
        // 3,000 ms.
        assertArrayEquals(new long[]{1_500L, 3_000L}, settings.getNetworking().getRetryWaterfallMillis());
        UrlSettings urls = settings.getNetworking().getUrls();
        // The served "session" key fills getSessionBeginUrl.
        assertEquals("https://collect.example.com/s", urls.getSessionBeginUrl().toString());
        // The smartlink value "not a url" is rejected and left as Uri.EMPTY.
        assertEquals(Uri.EMPTY, urls.getSmartlinkUrl());
        assertTrue(settings.getDeeplinks().getDeferredPrefetch().isMatch());
        assertEquals("app://offer", settings.getDeeplinks().getDeferredPrefetch().getDeeplink().getString("destination", null));
        assertEquals(java.util.List.of("secret"), settings.getPrivacy().getDenyEventNames());
        // The payload name "event" maps to the RetryPolicy.Event constant.
        assertEquals(java.util.List.of(RetryPolicy.Event), settings.getPrivacy().getProfiles().get(0).getPayloads());

        SdkState reread = SdkSettings.fromJson(settings.toJson());
        // Round trip: parsing the toJson output and writing it again must give equal JSON.
        assertEquals(settings.toJson(), reread.toJson());

        // setUrls is a static call on the enum, and the URIs it sets are read back through its
        // constants.
        RetryPolicy.setUrls(urls);
        assertEquals("https://collect.example.com/init", RetryPolicy.Init.getUri().toString());
        assertEquals(RetryPolicy.SessionEnd, RetryPolicy.fromValue("session_end"));
        // An unknown value gives null, not an exception.
        assertNull(RetryPolicy.fromValue("unknown"));
    }
}

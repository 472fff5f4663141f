package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;

/**
 * The state of the prefetched deeplink, if any.
 */
@SuppressWarnings({"InnerClassMayBeStatic", "unused"})
public final class DeeplinkPrefetchSettings
        implements DeeplinkPrefetchState
{
    private final static String kMatch = "match";
    private final static String kDetail = "detail";
    private final static String kDeeplink = "deeplink";

    /**
     * If the payload contains a valid deeplink.
     */
    private final boolean match;
    /**
     * Detail about the result, if any.
     */
    private final @Nullable String detail;
    /**
     * The deeplink payload, if any.
     */
    private final @Nullable JsonObject deeplink;

    /**
     * Private constructor.
     */
    private DeeplinkPrefetchSettings(final boolean match,
                                     @Nullable final String detail,
                                     @Nullable final JsonObject deeplink) {
        this.match = match;
        this.detail = detail;
        this.deeplink = deeplink;
    }

    /**
     * Deserializes a JSON object into a state.
     *
     * @param json        The JSON object to deserialize.
     * @return The de-serialized state.
     */
    public static @NonNull DeeplinkPrefetchState fromJson(@NonNull final JsonObject json) {
        final boolean match = json.getBoolean(kMatch, false);
        // A missing detail stays null here, unlike the empty-string fallbacks used elsewhere.
        final String detail = json.getString(kDetail, null);
        // With the flag set to false a missing deeplink stays null.
        final JsonObject deeplink = json.getJsonObject(kDeeplink, false);

        return new DeeplinkPrefetchSettings(match, detail, deeplink);
    }

    @Override
    public boolean isMatch() {
        return match;
    }

    @Override
    public @Nullable JsonObject getDeeplink() {
        return deeplink;
    }

    @Override
    public @NonNull JsonObject toJson() {
        final JsonObject json = JsonObjectWrapper.createEmpty();

        json.putBoolean(kMatch, match);

        // Null values are left out of the output instead of being written, so a round trip keeps
        // them null.
        if (detail != null) {
            json.putString(kDetail, detail);
        }
        if (deeplink != null) {
            json.putJsonObject(kDeeplink, deeplink);
        }
        return json;
    }
}

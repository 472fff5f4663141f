/*
 * Aggregates the remote configuration into thirteen sections. Each section is held as its own
 * settings object and exposed through a getter. Instances come from three places: createDefault,
 * which asks every section for its built-in values; fromJson, which hands each named sub-object to
 * that section's parser; or the public constructor, which takes sections already built. toJson
 * walks the same sections under the same keys that fromJson reads, so its output is laid out the
 * way fromJson expects. The key names are the constants inherited from SdkState.
 */
package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;

/**
 * Settings which are used to configure the SDK and retrieve SDK parameters.
 */
@SuppressWarnings({"InnerClassMayBeStatic", "unused"})
public final class SdkSettings
        implements SdkState
{
    /**
     * The settings sections.
     */
    private final @NonNull AttributionState attribution;
    // Every field is final and set once in a constructor, and there are no setters, so a changed
    // configuration means building a new SdkSettings.
    private final @NonNull ConfigState config;
    private final @NonNull DeeplinkState deeplinks;
    private final @NonNull GeneralState general;
    private final @NonNull LegacyRequestPolicy huaweiReferrer;
    private final @NonNull InstallSettings install;
    private final @NonNull RequestPolicy installReferrer;
    private final @NonNull InstantAppsSettings instantApps;
    private final @NonNull TrackingSettings networking;
    private final @NonNull PrivacySettings privacy;
    private final @NonNull ResendState pushNotifications;
    private final @NonNull NetworkState samsungReferrer;
    private final @NonNull SessionState sessions;

    /**
     * Creates settings from the given sections.
     */
    public SdkSettings(@NonNull final AttributionState attribution,
                       @NonNull final ConfigState config,
                       @NonNull final DeeplinkState deeplinks,
                       @NonNull final GeneralState general,
                       @NonNull final LegacyRequestPolicy huaweiReferrer,
                       @NonNull final InstallSettings install,
                       @NonNull final RequestPolicy installReferrer,
                       @NonNull final InstantAppsSettings instantApps,
                       @NonNull final TrackingSettings networking,
                       @NonNull final PrivacySettings privacy,
                       @NonNull final ResendState pushNotifications,
                       @NonNull final NetworkState samsungReferrer,
                       @NonNull final SessionState sessions) {
        // Sections are stored exactly as passed in; no defaults are substituted here, unlike
        // fromJson, where each section parser fills in keys it does not find.
        this.attribution = attribution;
        this.config = config;
        this.deeplinks = deeplinks;
        this.general = general;
        this.huaweiReferrer = huaweiReferrer;
        this.install = install;
        this.installReferrer = installReferrer;
        this.instantApps = instantApps;
        this.networking = networking;
        this.privacy = privacy;
        this.pushNotifications = pushNotifications;
        this.samsungReferrer = samsungReferrer;
        this.sessions = sessions;
    }

    /**
     * Instantiates default settings as defined by the SDK.
     */
    @SuppressWarnings("NullableProblems")
    private SdkSettings() {
        // Each section supplies its own built-in values. For example, attribution starts enabled
        // with a 3.0 second wait, and sessions start enabled with a 30.0 second minimum and a
        // 600.0 second window.
        attribution = AttributionSettings.createDefault();
        config = ConfigSettings.createDefault();
        deeplinks = DeeplinkSettings.createDefault();
        general = GeneralSettings.createDefault();
        huaweiReferrer = DefaultLegacyRequestPolicy.create();
        install = DefaultResendSettings.create();
        installReferrer = DefaultRequestPolicy.create();
        instantApps = DefaultDeeplinkSettings.create();
        networking = DefaultTrackingSettings.create();
        privacy = DefaultPrivacySettings.create();
        pushNotifications = ResendSettings.createDefault();
        samsungReferrer = NetworkSettings.createDefault();
        sessions = SessionSettings.createDefault();
    }

    /**
     * Returns a settings object with the default values.
     *
     * @return A default state. Never null.
     */
    public static @NonNull SdkState createDefault() {
        return new SdkSettings();
    }

    /**
     * Deserializes a JSON object into a state.
     *
     * @param json        The JSON object to deserialize.
     * @return The de-serialized state.
     */
    public static @NonNull SdkState fromJson(@NonNull final JsonObject json) {
        // Each section is fetched with the flag set to true and passed to its parser without a
        // null check, unlike the deferred prefetch lookup in DeeplinkSettings, which passes false
        // and tests for null. Keys missing inside a section fall back to that parser's defaults.
        // For input {"general": {"sdk_disabled": true}}, general reports the SDK disabled with
        // empty app and device overrides, and attribution keeps enabled true with a 3.0 second
        // wait.
        final AttributionState attribution = AttributionSettings.fromJson(json.getJsonObject(kAttribution, true));
        final ConfigState config = ConfigSettings.fromJson(json.getJsonObject(kConfig, true));
        final DeeplinkState deeplinks = DeeplinkSettings.fromJson(json.getJsonObject(kDeeplinks, true));
        final GeneralState general = GeneralSettings.fromJson(json.getJsonObject(kGeneral, true));
        final LegacyRequestPolicy huaweiReferrer = DefaultLegacyRequestPolicy.fromJson(json.getJsonObject(kHuaweiReferrer, true));
        final InstallSettings install = DefaultResendSettings.fromJson(json.getJsonObject(kInstall, true));
        final RequestPolicy installReferrer = DefaultRequestPolicy.fromJson(json.getJsonObject(kInstallReferrer, true));
        final InstantAppsSettings instantApps = DefaultDeeplinkSettings.fromJson(json.getJsonObject(kInstantApps, true));
        final TrackingSettings networking = DefaultTrackingSettings.fromJson(json.getJsonObject(kNetworking, true));
        final PrivacySettings privacy = DefaultPrivacySettings.fromJson(json.getJsonObject(kPrivacy, true));
        final ResendState pushNotifications = ResendSettings.fromJson(json.getJsonObject(kPushNotifications, true));
        final NetworkState samsungReferrer = NetworkSettings.fromJson(json.getJsonObject(kSamsungReferrer, true));
        final SessionState sessions = SessionSettings.fromJson(json.getJsonObject(kSessions, true));
        return new SdkSettings(
                attribution,
                config,
                deeplinks,
                general,
                huaweiReferrer,
                install,
                installReferrer,
                instantApps,
                networking,
                privacy,
                pushNotifications,
                samsungReferrer,
                sessions);
    }

    // Each getter returns the stored section object itself, so repeated calls yield the same
    // instance.
    @Override
    @NonNull
    public InstallSettings getInstall() {
        return install;
    }

    @Override
    @NonNull
    public AttributionState getAttribution() {
        return attribution;
    }

    // The Samsung referrer section reuses the network request shape. It defaults to enabled, 1
    // retry, a 1.0 second retry wait and a 10.0 second timeout, and getTimeoutMillis converts that
    // timeout to milliseconds.
    @Override
    @NonNull
    public NetworkState getSamsungReferrer() {
        return samsungReferrer;
    }

    // The config section's staleness defaults to 14400.0 seconds and its init token to an empty
    // string when those keys are absent.
    @Override
    @NonNull
    public ConfigState getConfig() {
        return config;
    }

    @Override
    @NonNull
    public RequestPolicy getInstallReferrer() {
        return installReferrer;
    }

    @Override
    @NonNull
    public LegacyRequestPolicy getHuaweiReferrer() {
        return huaweiReferrer;
    }

    @Override
    @NonNull
    public InstantAppsSettings getInstantApps() {
        return instantApps;
    }

    @Override
    @NonNull
    public PrivacySettings getPrivacy() {
        return privacy;
    }

    @Override
    @NonNull
    public GeneralState getGeneral() {
        return general;
    }

    @Override
    @NonNull
    public JsonObject toJson() {
        // Each section is written under the same key constant that fromJson reads it from. Every
        // section is written, even when it holds only default values.
        final JsonObject json = JsonObjectWrapper.createEmpty();

        json.putJsonObject(kAttribution, attribution.toJson());
        json.putJsonObject(kConfig, config.toJson());
        json.putJsonObject(kDeeplinks, deeplinks.toJson());
        json.putJsonObject(kGeneral, general.toJson());
        json.putJsonObject(kHuaweiReferrer, huaweiReferrer.toJson());
        json.putJsonObject(kInstall, install.toJson());
        json.putJsonObject(kInstallReferrer, installReferrer.toJson());
        json.putJsonObject(kInstantApps, instantApps.toJson());
        json.putJsonObject(kNetworking, networking.toJson());
        json.putJsonObject(kPrivacy, privacy.toJson());
        json.putJsonObject(kPushNotifications, pushNotifications.toJson());
        json.putJsonObject(kSamsungReferrer, samsungReferrer.toJson());
        json.putJsonObject(kSessions, sessions.toJson());
        return json;
    }

    @Override
    @NonNull
    public TrackingSettings getNetworking() {
        return networking;
    }

    // The deeplink section may carry a nested prefetch result; getDeferredPrefetch returns null
    // when the section had no deferred_prefetch object.
    @Override
    @NonNull
    public DeeplinkState getDeeplinks() {
        return deeplinks;
    }

    // Push notifications use the resend shape, which defaults to disabled with an empty resend
    // identifier when the section lacks those keys.
    @Override
    @NonNull
    public ResendState getPushNotifications() {
        return pushNotifications;
    }

    // Session durations are kept in seconds and converted through TimeUtils on each call to
    // getMinimumMillis or getWindowMillis.
    @Override
    @NonNull
    public SessionState getSessions() {
        return sessions;
    }
}

package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;

/**
 * Settings which are used to configure the SDK and retrieve SDK parameters.
 */
@SuppressWarnings("unused")
public interface SdkState
{
    /**
     * These key names are shared by fromJson and toJson of SdkSettings; changing one changes both
     * the server format read and the format persisted.
     */
    String kAttribution = "attribution";
    /**
     * Keys must stay distinct, since two sections under one key would overwrite each other in one
     * JSON object.
     */
    String kConfig = "config";
    String kDeeplinks = "deeplinks";
    String kGeneral = "general";
    String kHuaweiReferrer = "huawei_referrer";
    String kInstall = "install";
    String kInstallReferrer = "install_referrer";
    String kInstantApps = "instant_apps";
    String kNetworking = "networking";
    String kPrivacy = "privacy";
    String kPushNotifications = "push_notifications";
    String kSamsungReferrer = "samsung_referrer";
    /**
     * Interface fields are implicitly public, static and final, so these constants are visible to
     * every implementing class without qualification.
     */
    String kSessions = "sessions";

    /**
     * Returns the install settings.
     *
     * @return The state. Never null.
     */
    @NonNull InstallSettings getInstall();

    /**
     * Returns the attribution settings.
     *
     * @return The state. Never null.
     */
    @NonNull AttributionState getAttribution();

    /**
     * Returns the Samsung referrer settings.
     *
     * @return The state. Never null.
     */
    @NonNull NetworkState getSamsungReferrer();

    /**
     * Returns the config settings.
     *
     * @return The state. Never null.
     */
    @NonNull ConfigState getConfig();

    /**
     * Returns the install referrer settings.
     *
     * @return The state. Never null.
     */
    @NonNull RequestPolicy getInstallReferrer();

    /**
     * Returns the Huawei referrer settings.
     *
     * @return The state. Never null.
     */
    @NonNull LegacyRequestPolicy getHuaweiReferrer();

    /**
     * Returns the instant apps settings.
     *
     * @return The state. Never null.
     */
    @NonNull InstantAppsSettings getInstantApps();

    /**
     * Returns the privacy settings.
     *
     * @return The state. Never null.
     */
    @NonNull PrivacySettings getPrivacy();

    /**
     * Returns the general settings.
     *
     * @return The state. Never null.
     */
    @NonNull GeneralState getGeneral();

    /**
     * Serializes a state into a JSON object.
     *
     * @return The serialized object.
     */
    @NonNull JsonObject toJson();

    /**
     * Returns the networking settings.
     *
     * @return The state. Never null.
     */
    @NonNull TrackingSettings getNetworking();

    /**
     * Returns the deeplinks settings.
     *
     * @return The state. Never null.
     */
    @NonNull DeeplinkState getDeeplinks();

    /**
     * Returns the push notification settings.
     *
     * @return The state. Never null.
     */
    @NonNull ResendState getPushNotifications();

    /**
     * Returns the sessions settings.
     *
     * @return The state. Never null.
     */
    @NonNull SessionState getSessions();
}

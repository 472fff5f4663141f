/*
 * Contract for the tracker's persisted profile, which TrackerProfile implements. Callers obtain
 * queues and stores from it, ask whether privacy restricts tracking, and push the stored state
 * into a controller, network and sleep editor through fillPayload. The two reset methods clear
 * stored state, with resetDeviceId clearing more.
 */
package com.kochava.tracker.settings;

import androidx.annotation.NonNull;

import com.kochava.core.network.internal.NetworkApi;
import com.kochava.core.profile.internal.BaseProfileApi;
import com.kochava.tracker.backfill.ConsentStore;
import com.kochava.tracker.controller.TrackerConfigSource;
import com.kochava.tracker.modules.base.TrackerController;
import com.kochava.tracker.privacy.profile.internal.SleepConfigEditor;

public interface TrackerProfileApi
    extends BaseProfileApi
{
    @NonNull
    PushSettings getPushSettings();

    @NonNull
    ConsentStore getIdentityLinkQueue();

    @NonNull
    ConsentStore getTokenQueue();

    boolean isPrivacyRestricted();

    @NonNull
    ConsentStore getSessionQueue();

    /**
     * Returns the session state; in TrackerProfile this only hands back the loaded session store.
     */
    @NonNull
    SessionState init();

    @NonNull
    ConsentStore getClicksQueue();

    @NonNull
    ConsentStore getEventsQueue();

    @NonNull
    ConsentStore getUpdatesQueue();

    @NonNull
    ConsentManager getConsentManager();

    @NonNull
    IdentityState getIdentityStore();

    @NonNull
    PushStore getPushStore();

    @NonNull
    TrackerState getDeviceStore();

    /**
     * Copies stored and remote settings into the given controller, network and sleep editor.
     */
    void fillPayload( @NonNull final TrackerConfigSource config,
                      @NonNull final TrackerController controller,
                      @NonNull final SleepConfigEditor sleepConfigEditor,
                      @NonNull final NetworkApi network );

    void resetInstall();

    @NonNull
    DefaultParametersProvider getDefaultParameters();

    /**
     * Takes the same collaborators as fillPayload, because TrackerProfile's version ends by
     * calling it with them.
     */
    void resetDeviceId( @NonNull final TrackerConfigSource config,
                        @NonNull final TrackerController controller,
                        @NonNull final SleepConfigEditor sleepConfigEditor,
                        @NonNull final NetworkApi network );
}

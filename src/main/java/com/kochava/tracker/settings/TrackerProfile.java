/*
 * Holds the tracker's persisted state: six persistent consent queues plus identity, session,
 * device, push, consent and default-parameter stores. initQueues creates and loads all of them
 * over one key-value store. Every public instance method first calls waitUntilLoaded with
 * initialWaitMillis, then reads or changes that state under the static lock, so none of them
 * interleaves with initQueues or with another method. fillPayload copies the loaded state and the
 * remote session settings into a TrackerController, a NetworkApi, RetryPolicy's URLs and a
 * SleepConfigEditor. resetInstall and resetDeviceId clear progressively more stored state, and
 * resetDeviceId ends by running fillPayload so the controller receives the cleared values.
 */
package com.kochava.tracker.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.network.internal.NetworkApi;
import com.kochava.core.profile.internal.BaseProfile;
import com.kochava.core.storage.prefs.internal.KeyValueStore;
import com.kochava.core.storage.prefs.internal.KeyValueStoreApi;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.util.internal.ObjectUtil;
import com.kochava.core.util.internal.TimeUtils;
import com.kochava.tracker.attribution.internal.AttributionResult;
import com.kochava.tracker.backfill.ConsentStatus;
import com.kochava.tracker.backfill.ConsentStore;
import com.kochava.tracker.backfill.PersistentConsentStore;
import com.kochava.tracker.backfill.RetryPolicy;
import com.kochava.tracker.controller.TrackerConfigSource;
import com.kochava.tracker.modules.job.details.internal.JobDetails;
import com.kochava.tracker.modules.request.data.internal.CommandRequest;
import com.kochava.tracker.modules.result.data.internal.CommandResult;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.modules.base.TrackerController;
import com.kochava.tracker.privacy.consent.internal.ConsentAnswer;
import com.kochava.tracker.privacy.profile.internal.SleepConfigEditor;
import com.kochava.tracker.remoteconfig.SdkState;
import com.kochava.tracker.timer.internal.Timer;

import java.util.ArrayList;
import java.util.List;

public final class TrackerProfile
    extends BaseProfile
    implements TrackerProfileApi
{
    @NonNull
    private static final Logger logger =
            DiagnosticLog.getLogger().buildLogger( "Tracker", "Profile" );
    /**
     * The same value is passed to waitUntilLoaded by every public instance method before it
     * touches any field.
     */
    private static final long initialWaitMillis = 5000;

    /**
     * Each of the six queues is a PersistentConsentStore under its own storage name. They are
     * assigned in initQueues; resetInstall flushes two of them and resetDeviceId flushes all six.
     */
    @NonNull
    private ConsentStore eventsQueue;
    @NonNull
    private ConsentStore updatesQueue;
    @NonNull
    private ConsentStore identityLinkQueue;
    @NonNull
    private ConsentStore tokenQueue;
    @NonNull
    private ConsentStore sessionQueue;
    @NonNull
    private ConsentStore clicksQueue;

    /**
     * These stores all sit on the single key-value store built in initQueues, and are assigned and
     * loaded there inside the lock.
     */
    @NonNull
    private IdentityState identityStore;
    @NonNull
    private SessionState sessionStore;
    @NonNull
    private TrackerState deviceStore;
    @NonNull
    private PushStore pushStore;
    @NonNull
    private PushSettings pushSettings;
    @NonNull
    private ConsentManager consentManager;
    @NonNull
    private DefaultParametersProvider defaultParameters;
    /**
     * Start time given to create; it is passed on to the identity, session and consent stores and
     * to ProfileBootstrap.
     */
    private final long startTimeMillis;

    private TrackerProfile( @NonNull final Context context,
                            @NonNull final TaskManager taskManager,
                            final long startTimeMillis )
    {
        super( context, taskManager );
        this.startTimeMillis = startTimeMillis;
    }

    /**
     * Turns each feature that the remote state reports as disabled into the RetryPolicy values it
     * covers, checked in the order sessions, push, updates, attribution. For example, sessions and
     * attribution off gives [SessionBegin, SessionEnd, GetAttribution], and everything enabled
     * gives an empty list. fillPayload passes the result to controller.setFeatures.
     */
    @NonNull
    private List getDisabledEvents( @NonNull final SdkState sessionInfo )
    {
        final List<RetryPolicy> events = new ArrayList<>();

        if ( !sessionInfo.getSessions().isEnabled() )
        {
            events.add( RetryPolicy.SessionBegin );
            events.add( RetryPolicy.SessionEnd );
        }
        if ( !sessionInfo.getPushNotifications().isEnabled() )
        {
            events.add( RetryPolicy.PushTokenAdd );
            events.add( RetryPolicy.PushTokenRemove );
        }
        if ( !sessionInfo.getInstall().isUpdatesEnabled() )
        {
            events.add( RetryPolicy.Update );
        }
        if ( !sessionInfo.getAttribution().isEnabled() )
        {
            events.add( RetryPolicy.GetAttribution );
        }

        return events;
    }

    /**
     * Only way to build a profile; its fields stay unset until initQueues runs.
     */
    @NonNull
    public static TrackerProfileApi create( @NonNull final Context context,
                                            @NonNull final TaskManager taskManager,
                                            final long startTimeMillis )
    {
        return new TrackerProfile( context, taskManager, startTimeMillis );
    }

    /**
     * Builds every queue and store first, then assigns and loads them inside the lock the getters
     * also take. A getter that gets the lock after this block therefore sees every field assigned
     * and loaded.
     */
    @Override
    protected void initQueues()
    {
        final KeyValueStoreApi kvStore =
                KeyValueStore.build( context, storageManager, "com.kochava.tracker.tracker.profile" );

        // Each queue gets its own storage name under the profile prefix, so their contents are
        // kept apart.
        final ConsentStore eventsQueue = PersistentConsentStore.create( context, storageManager, "com.kochava.tracker.tracker.profile.events_queue", 100 );
        final ConsentStore updatesQueue = PersistentConsentStore.create( context, storageManager, "com.kochava.tracker.tracker.profile.updates_queue", 100 );
        final ConsentStore identityLinkQueue = PersistentConsentStore.create( context, storageManager, "com.kochava.tracker.tracker.profile.identitylink_queue", 100 );
        final ConsentStore tokenQueue = PersistentConsentStore.create( context, storageManager, "com.kochava.tracker.tracker.profile.token_queue", 100 );
        final ConsentStore sessionQueue = PersistentConsentStore.create( context, storageManager, "com.kochava.tracker.tracker.profile.session_queue", 100 );
        final ConsentStore clicksQueue = PersistentConsentStore.create( context, storageManager, "com.kochava.tracker.tracker.profile.clicks_queue", 100 );

        final IdentityState identityStore = new IdentityStateImpl( kvStore, startTimeMillis );
        final SessionState sessionStore = new SessionStateImpl( kvStore, startTimeMillis );
        final TrackerState deviceStore = new TrackerStateImpl( kvStore );
        final PushStore pushStore = new PushStoreImpl( kvStore );
        final PushSettings pushSettings = new PushSettingsImpl( kvStore );
        final ConsentManager consentManager = new ConsentManagerImpl( kvStore, startTimeMillis );
        final DefaultParametersProvider defaultParameters = new DefaultParametersStore( kvStore );

        synchronized ( lock )
        {
            this.eventsQueue = eventsQueue;
            this.updatesQueue = updatesQueue;
            this.identityLinkQueue = identityLinkQueue;
            this.tokenQueue = tokenQueue;
            this.sessionQueue = sessionQueue;
            this.clicksQueue = clicksQueue;

            this.identityStore = identityStore;
            this.sessionStore = sessionStore;
            this.deviceStore = deviceStore;
            this.pushStore = pushStore;
            this.pushSettings = pushSettings;
            this.consentManager = consentManager;
            this.defaultParameters = defaultParameters;

            // Loading runs after all assignments and before the bootstrap step, which reads the
            // loaded identityStore, deviceStore and pushSettings.
            this.identityStore.load();
            this.sessionStore.load();
            this.deviceStore.load();
            this.pushStore.load();
            this.pushSettings.load();
            this.consentManager.load();
            this.defaultParameters.load();

            // Bootstrap runs only when the loaded identity state reports ad tracking enabled;
            // otherwise the stores keep just what load read.
            if ( identityStore.isAdTrackingEnabled() )
            {
                ProfileBootstrap.bootstrap( context,
                                            startTimeMillis,
                                            identityStore,
                                            deviceStore,
                                            pushSettings );
            }
        }
    }

    @NonNull
    @Override
    public ConsentStore getEventsQueue()
    {
        // Waits for loading, then returns the shared queue reference under the lock; the other
        // getters in this class follow the same pattern.
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return eventsQueue;
        }
    }

    @NonNull
    @Override
    public PushSettings getPushSettings()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return pushSettings;
        }
    }

    @NonNull
    @Override
    public ConsentStore getUpdatesQueue()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return updatesQueue;
        }
    }

    @NonNull
    @Override
    public ConsentStore getIdentityLinkQueue()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return identityLinkQueue;
        }
    }

    @NonNull
    @Override
    public ConsentStore getTokenQueue()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return tokenQueue;
        }
    }

    @Override
    public boolean isPrivacyRestricted()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            // True only when GDPR is enabled, it applies, and the stored answer is DECLINED.
            // Unlike isGdprRestricted, NOT_ANSWERED gives false here. For example, enabled and
            // applies with NOT_ANSWERED returns false.
            final boolean privacyProfile = sessionStore.getSessionInfo().getPrivacy().getIntelligentConsent().getGdprEnabled();

            final boolean eula = sessionStore.getSessionInfo().getPrivacy().getIntelligentConsent().getGdprApplies();

            final boolean appConsent = consentManager.getConsentState() == ConsentAnswer.DECLINED;

            return privacyProfile && eula && appConsent;
        }
    }

    @NonNull
    @Override
    public ConsentStore getSessionQueue()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return sessionQueue;
        }
    }

    @NonNull
    @Override
    public SessionState init()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            // Returns the loaded session store itself; nothing beyond waiting for loading happens
            // in this method.
            return sessionStore;
        }
    }

    @NonNull
    @Override
    public ConsentStore getClicksQueue()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return clicksQueue;
        }
    }

    @NonNull
    @Override
    public ConsentManager getConsentManager()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return consentManager;
        }
    }

    @NonNull
    @Override
    public IdentityState getIdentityStore()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return identityStore;
        }
    }

    @Override
    public void fillPayload( @NonNull final TrackerConfigSource config,
                             @NonNull final TrackerController controller,
                             @NonNull final SleepConfigEditor sleepConfigEditor,
                             @NonNull final NetworkApi network )
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            // Everything below runs under one hold of the lock, so the controller receives values
            // from a single consistent view of the stores and session info.
            final SdkState sessionInfo = sessionStore.getSessionInfo();

            final String deviceIdentifier = identityStore.getDeviceId();

            controller.getDataPoints().setDeviceId( deviceIdentifier );

            controller.getDataPoints().setRegistrationToken( identityStore.getRegistrationToken() );

            final String retrievedDefaultParameters = ObjectUtil.optString( defaultParameters.getDefaultParameters().toString(), null );
            controller.getDataPoints().setDefaultParameters( retrievedDefaultParameters );

            controller.getDataPoints().setAttributionResult( deviceStore.getAttributionResult() );

            // The session info's privacy section supplies the allowed custom ids, the datapoint
            // and identity-link deny lists, and the denied event names.
            controller.setAllowedKeys( sessionInfo.getPrivacy().getAllowCustomIds() );

            controller.setBlacklist( sessionInfo.getPrivacy().getDenyDatapoints() );

            // Disabled features are worked out from the same session info snapshot read above.
            controller.setFeatures( getDisabledEvents( sessionInfo ) );

            controller.setDenyLists( sessionInfo.getPrivacy().getDenyDatapoints(), sessionInfo.getPrivacy().getDenyIdentityLinks() );

            controller.setDeniedEventNames( sessionInfo.getPrivacy().getDenyEventNames() );

            controller.getDataPoints().setLastOpenTime( identityStore.getLastOpenTime() );

            controller.getDataPoints().setPushToken( pushSettings.getPushToken() );

            controller.getDataPoints().setInstallParameters( deviceStore.getInstallParameters() );

            controller.getDataPoints().setReferrer( deviceStore.getReferrer() );

            controller.getDeviceInfo().setCommandResult( deviceStore.getCommandResult() );

            controller.getDeviceInfo().setCommandRequest( deviceStore.getCommandRequest() );

            controller.getDeviceInfo().setJobDetails( deviceStore.getJobDetails() );

            controller.getDeviceInfo().setDeviceParameters( deviceStore.getDeviceParameters() );

            controller.getDataPoints().setSessionParameters( deviceStore.getSessionParameters() );

            controller.getDeviceInfo().setFirstLaunch( deviceStore.isFirstLaunch() );

            network.setConnectionSettings( sessionInfo.getNetworking() );

            // RetryPolicy's URLs are updated through a static call rather than through the
            // controller.
            RetryPolicy.setUrls( sessionInfo.getNetworking().getUrls() );

            // Records are applied first, then the three flags, and only then are keys and payloads
            // read. This way the lists handed to the controller include this call's profiles and
            // flags.
            sleepConfigEditor.setRecords( sessionInfo.getPrivacy().getProfiles() );
            sleepConfigEditor.setFlag( "_alat", identityStore.isLimitAdTracking() );
            sleepConfigEditor.setFlag( "_dlat", controller.getDeviceInfo().isLimitAdTracking() );
            // isGdprRestricted takes the static lock already held here; Java monitors are
            // reentrant, so the call does not block.
            sleepConfigEditor.setFlag( "_gdpr", isGdprRestricted() );

            controller.setIgnored( sleepConfigEditor.getKeys() );
            controller.setRequests( sleepConfigEditor.getPayloads() );

            // setPaused follows only the GDPR-enabled flag. The ConsentStatus below also carries
            // whether GDPR applies, the stored answer and the time it was stored.
            controller.setPaused( sessionInfo.getPrivacy().getIntelligentConsent().getGdprEnabled() );

            controller.setState( ConsentStatus.create(
                    sessionInfo.getPrivacy().getIntelligentConsent().getGdprEnabled(),
                    sessionInfo.getPrivacy().getIntelligentConsent().getGdprApplies(),
                    consentManager.getConsentState(),
                    consentManager.getConsentStateTime() ) );

            // The init token is set only while a session is active; otherwise it is cleared to
            // null, so an earlier token is not left in the data points.
            if ( sessionStore.isSessionActive() )
            {
                controller.getDataPoints().setInitToken( sessionStore.getSessionInfo().getConfig().getInitToken() );
            }
            else
            {
                controller.getDataPoints().setInitToken( null );
            }

            controller.setEnabled( sessionStore.isBackgrounded() );
        }
    }

    @Override
    public void resetInstall()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            logger.debug( "Resetting the install such that it will be sent again" );
            // One timestamp is taken up front so all three expiry checks below compare against the
            // same instant.
            final long now = TimeUtils.nowMillis();

            // Zeroes the last session time, clears job data, turns off attribution and tracking,
            // resets the timer and empties device parameters. Only the updates and identity-link
            // queues are flushed here.
            deviceStore.setLastSessionTime( 0 );
            deviceStore.setJobData( null );
            deviceStore.setAttributionEnabled( false );
            deviceStore.setTimerState( Timer.createDefault() );
            updatesQueue.flush();

            deviceStore.setDeviceParameters( JsonObjectWrapper.createEmpty() );

            deviceStore.setTrackingEnabled( false );
            identityLinkQueue.flush();

            final CommandResult commandResult = deviceStore.getCommandResult();
            if ( commandResult != null )
            {
                // A stored command result is dropped when it is invalid or has a positive expiry
                // that has already passed. An expiry of 0 or less is never treated as expired, so
                // a valid entry with one is kept. For example, expiry 1000 with now 2000 is
                // dropped, and expiry 0 is kept. The request and job details below follow the same
                // rule.
                if ( !commandResult.isValid() ||
                     ( commandResult.getExpiryTimeMillis() > 0 && commandResult.getExpiryTimeMillis() < now ) )
                {
                    deviceStore.setCommandResult( null );
                }
            }

            final CommandRequest commandRequest = deviceStore.getCommandRequest();
            if ( commandRequest != null )
            {
                if ( !commandRequest.isValid() ||
                     ( commandRequest.getExpiryTimeMillis() > 0 && commandRequest.getExpiryTimeMillis() < now ) )
                {
                    deviceStore.setCommandRequest( null );
                }
            }

            final JobDetails jobDetails = deviceStore.getJobDetails();

            if ( jobDetails != null )
            {
                if ( !jobDetails.isValid() ||
                     ( jobDetails.getExpiryTimeMillis() > 0 && jobDetails.getExpiryTimeMillis() < now ) )
                {
                    deviceStore.setJobDetails( null );
                }
            }
        }
    }

    @NonNull
    @Override
    public DefaultParametersProvider getDefaultParameters()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return defaultParameters;
        }
    }

    @Override
    public void resetDeviceId( @NonNull final TrackerConfigSource config,
                               @NonNull final TrackerController controller,
                               @NonNull final SleepConfigEditor sleepConfigEditor,
                               @NonNull final NetworkApi network )
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            logger.debug( "Resetting the Kochava Device ID such that this will look like a new device" );

            // Clears identity and session state and resets the controller's data points before the
            // install reset.
            identityStore.setLimitAdTracking( false );
            identityStore.setAppInstanceId( null );
            sessionStore.setLastActiveTime( 0 );
            sessionStore.setSessionStartTime( 0 );
            sessionStore.setBackgrounded( false );
            controller.getDataPoints().reset();

            // resetInstall takes the same static lock again; reentrancy lets it run inside this
            // block.
            resetInstall();

            // Install time, attribution result, and session and install parameters go back to
            // defaults, on top of what resetInstall already cleared.
            deviceStore.setInstallTime( 0 );
            deviceStore.setAttributionResult( AttributionResult.createDefault() );
            deviceStore.setSessionParameters( JsonObjectWrapper.createEmpty() );
            deviceStore.setInstallParameters( JsonObjectWrapper.createEmpty() );

            // Flushes the token queue here, and the events, session and clicks queues below.
            // Together with the two queues resetInstall flushed, all six end up empty.
            tokenQueue.flush();
            pushSettings.setDefaultParameters( JsonObjectWrapper.createEmpty() );
            pushSettings.setPushEnabled( false );
            pushSettings.setPushTime( 0 );

            eventsQueue.flush();
            sessionQueue.flush();
            clicksQueue.flush();

            // Runs last so the controller, network and sleep editor receive the cleared values
            // instead of the old ones.
            fillPayload( config, controller, sleepConfigEditor, network );
        }
    }

    @NonNull
    @Override
    public PushStore getPushStore()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return pushStore;
        }
    }

    @NonNull
    @Override
    public TrackerState getDeviceStore()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            return deviceStore;
        }
    }

    /**
     * True when privacy profile and EULA are enabled and consent is declined or not answered.
     */
    public boolean isGdprRestricted()
    {
        waitUntilLoaded( initialWaitMillis );
        synchronized ( lock )
        {
            // Example: if GDPR is enabled and applies, GRANTED gives false while NOT_ANSWERED or
            // DECLINED gives true. If either flag is false, the answer has no effect. fillPayload
            // feeds this result to the _gdpr sleep flag.
            final boolean privacyProfile = sessionStore.getSessionInfo().getPrivacy().getIntelligentConsent().getGdprEnabled();

            final boolean eula = sessionStore.getSessionInfo().getPrivacy().getIntelligentConsent().getGdprApplies();

            final boolean declined = consentManager.getConsentState() == ConsentAnswer.DECLINED;

            final boolean notAnswered = consentManager.getConsentState() == ConsentAnswer.NOT_ANSWERED;

            return privacyProfile && eula && ( declined || notAnswered );
        }
    }

    /**
     * Static, so one monitor is shared by every TrackerProfile instance; initQueues and all public
     * instance methods synchronize on it.
     */
    @NonNull
    private static final Object lock = new Object();
}

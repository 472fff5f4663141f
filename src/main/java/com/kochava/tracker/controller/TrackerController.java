/*
 * Builds and drives the tracker: it wires the clock, session store, profile storage, dispatcher,
 * sleep config editor and job scheduler from one TrackerConfigSource, then loads modules and
 * records their details into the session settings. Callers build it, call start to attach it to
 * storage, then launch to fill the payload and start the dispatcher and scheduler. Its listener
 * callbacks then reach the scheduler and session store. The public state-changing methods
 * synchronize on the controller, so jobs scheduled from several threads and lifecycle callbacks
 * run one at a time.
 */
package com.kochava.tracker.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kochava.core.time.internal.Clock;
import com.kochava.core.job.host.JobHost;
import com.kochava.core.job.host.JobScheduler;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.profile.internal.ProfileLoadedListener;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.task.manager.internal.UncaughtExceptionListener;
import com.kochava.core.util.internal.TextUtil;
import com.kochava.tracker.dispatch.internal.AppStateListener;
import com.kochava.tracker.dispatch.internal.Dispatcher;
import com.kochava.tracker.dispatch.internal.DispatcherFactory;
import com.kochava.tracker.job.JobContext;
import com.kochava.tracker.job.TrackerHostJobContract;
import com.kochava.tracker.job.TrackerJobContract;
import com.kochava.tracker.log.diagnostic.DiagnosticLog;
import com.kochava.tracker.modules.internal.ModuleFactory;
import com.kochava.tracker.modules.internal.ModuleRegistry;
import com.kochava.tracker.privacy.profile.internal.PrivacyListener;
import com.kochava.tracker.privacy.profile.internal.SleepConfigEditor;
import com.kochava.tracker.privacy.profile.internal.SleepConfigEditorFactory;
import com.kochava.tracker.settings.TrackerProfile;
import com.kochava.tracker.settings.TrackerProfileApi;
import com.kochava.tracker.store.internal.SessionStore;

public final class TrackerController
        implements ControllerContract,
                   ProfileLoadedListener,
                   UncaughtExceptionListener,
                   AppStateListener,
                   PrivacyListener
{
    @NonNull
    private static final Logger logger = DiagnosticLog.getLogger().buildLogger( "Tracker", "Controller" );
    
    @NonNull
    final Clock clock;
    @NonNull
    private final TrackerConfigSource config;
    @NonNull
    final TrackerProfileApi storage;
    @NonNull
    final JobScheduler scheduler;
    @NonNull
    final Dispatcher dispatcher;
    @NonNull
    final SleepConfigEditor sleepConfigEditor;
    @NonNull
    final com.kochava.tracker.modules.base.TrackerController sessionStore;
    
    /**
     * The order of steps matters: config is assigned first because getContext and getTaskManager
     * read it, and the scheduler is built last among the core parts because its JobContext needs
     * storage, dispatcher, sleep editor and clock already created.
     */
    private TrackerController( @NonNull final TrackerConfigSource config )
    {
        this.config = config;
        
        // Registered before anything else is built, so exceptions from tasks started during the
        // rest of construction already reach onUncaughtException.
        config.getTaskManager().setUncaughtExceptionListener( this );
        
        clock = Clock.build();
        
        sessionStore = SessionStore.create();
        storage = TrackerProfile.create( getContext(), getTaskManager(), config.getStartTime() );
        
        dispatcher = DispatcherFactory.create( storage, config, sessionStore );
        sleepConfigEditor = SleepConfigEditorFactory.create( getTaskManager() );
        
        final JobContext jobContext = JobContext.create( storage, config, sessionStore, dispatcher, sleepConfigEditor, clock );
        scheduler = JobHost.create( getTaskManager(), jobContext );
        
        // Read remote settings and modules
        final ModuleRegistry modules = ModuleFactory.create( getContext() );
        // Remote Settings
        if( config.getRemoteSettings() != null ) {
            modules.setRemoteSettings( config.getRemoteSettings() );
        }
        // Modules
        modules.prepare();
        modules.load();
        modules.register();
        modules.verify();
        modules.addController( this );
        modules.addListener( this );
        modules.finish();
        logger.debug( "Registered Modules" );
        logger.debug( modules.getModuleNames() );
        
        // Save Data
        sessionStore.getSettings().setFeatures( modules.getModuleNames() );
        sessionStore.getSettings().setBlocked( modules.getBlockedModules() );
        sessionStore.getSettings().setAppName( config.getAppName() );
        sessionStore.getSettings().setInstallReferrer( config.getInstallReferrer() );
        sessionStore.getSettings().setSdkVersion( config.getSdkVersion() );
        sessionStore.getSettings().setPlatformVersion( "19" );
        sessionStore.getSettings().setAppKey( config.getAppKey() );
    }
    
    @NonNull
    public static ControllerContract create( @NonNull final TrackerConfigSource config )
    {
        return new TrackerController( config );
    }
    
    @Override
    public void onUncaughtException( @NonNull final Thread thread, @NonNull final Throwable throwable )
    {
        logger.error( "UncaughtException, " + thread.getName() );
        logger.error( throwable );
    }
    
    @Override
    public synchronized void addEventListener( @NonNull final TrackerJobContract job )
    {
        // Goes to scheduleTask, while addResponseListener uses scheduleJob for host jobs.
        scheduler.scheduleTask( job );
    }
    
    @Override
    public synchronized void launch()
    {
        // True only when an override exists, the identity store still shows an install pending,
        // and this is not a first launch; for example override set, pending true and firstLaunch
        // false resets the install, while firstLaunch true keeps it.
        final boolean resetInstall = config.hasAppGuidOverride() &&
                                     ( storage.getIdentityStore().isInstallPending() && ! config.isFirstLaunch() );
        
        if( config.hasAppGuidOverride() ) {
            if( resetInstall ) {
                storage.resetInstall();
            }
            // The first-launch flag is copied into the identity store only when an override
            // exists; without one, the stored flag stays as it is.
            storage.getIdentityStore().setFirstLaunch( config.isFirstLaunch() );
        }
        // The payload is filled before listeners are attached and before the dispatcher and
        // scheduler start.
        storage.fillPayload( config, sessionStore, sleepConfigEditor, dispatcher );
        sleepConfigEditor.setListener( this );
        dispatcher.addListener( this );
        // The dispatcher starts before the scheduler.
        dispatcher.start();
        scheduler.start();
        // Reads the first-launch flag from the identity store, so with an override it reflects the
        // value just set above.
        DiagnosticLog.logInfo( logger, "This " + ( storage.getIdentityStore().isFirstLaunch() ? "is" : "is not" ) + " the first tracker SDK launch" );
        DiagnosticLog.logWarn( logger, "The Trackco device id is " + TextUtil.combine( storage.getIdentityStore().getDeviceIdSeed(), storage.getIdentityStore().getDeviceId() ) );
    }
    
    @Override
    public synchronized void start()
    {
        // Must run before launch if storage is to know its controller during launch.
        storage.setController( this );
    }
    
    @Override
    public synchronized void onStart()
    {
    }
    
    @Override
    public synchronized void onAppActiveChanged( final boolean isAppActive )
    {
        // Any change in app activity, to active or inactive, makes the scheduler re-evaluate its
        // jobs; the flag value itself is not used.
        scheduler.recheck();
    }
    
    @Override
    public synchronized void onStop()
    {
        // On stop the sleep config editor's current keys and payloads are saved into the session store.
        sessionStore.setIgnored( sleepConfigEditor.getKeys() );
        // Copies the sleep editor's current state into the session store, overwriting what it held
        // before.
        sessionStore.setRequests( sleepConfigEditor.getPayloads() );
    }
    
    @Override
    public synchronized void addResponseListener( @NonNull final TrackerHostJobContract job )
    {
        scheduler.scheduleJob( job );
    }
    
    /**
     * Not synchronized, because it only reads the final config field.
     */
    @NonNull
    @Override
    public Context getContext()
    {
        return config.getContext();
    }
    
    @NonNull
    public TaskManager getTaskManager()
    {
        return config.getTaskManager();
    }
}

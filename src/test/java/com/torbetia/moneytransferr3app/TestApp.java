package com.torbetia.moneytransferr3app;

import android.content.Context;
import android.provider.Settings;

import com.kochava.tracker.Tracker;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.plugins.SessionPlugin;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.device.AndroidKeyStoreProvider;

/** What the host does before the app starts in a test: the device's key store and id, and the state of a new process. */
public final class TestApp {

    /**
     * Static helpers only; there is never an instance.
     */
    private TestApp() {
    }

    /**
     * Call at the start of each test, before the app starts, so each test begins as a new process
     * on a device with a key store and an id.
     */
    public static void prepare() throws ReflectiveOperationException {
        // This goes first, because Robolectric has no Android key store and the app's encrypted
        // preferences read through one.
        AndroidKeyStoreProvider.install();
        // A device has an ANDROID_ID; Robolectric's starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a1d2c3b4e5f6071");
        set(AppPreferences.class, "instance", null);
        // The process starts anew: the app's static state as a new process has it.
        SessionPlugin.sessionId = "";
        // 0 is the status before any session call. The tests see 1, 2 or 3 once a call ends.
        SessionPlugin.sessionStatus = 0;
        // Cleared so that idleUntil(() -> sessionCalled) waits for this test's session call and
        // not for the one a previous test made.
        SessionPlugin.sessionCalled = false;
        set(SessionPlugin.class, "deviceReady", false);
        MainActivity.appboyDeepLink = null;
        MainActivity.kochavaDeepLink = null;
        MainActivity.pendingMetadata = null;
        MainActivity.deepLinkHandled = false;
        MainActivity.intentHandled = false;
        MainActivity.sessionHandled = false;
        MainActivity.openedFromWidget = false;
        MainActivity.appStateReported = false;
        // An empty object, not null, as a new process starts with.
        MainActivity.appState = new JSONObject();
        MainActivity.pendingDeepLink = null;
    }

    /** Runs the Application's start again for a new process: the tracker starts anew with it. */
    public static void restartApplication() throws ReflectiveOperationException {
        // Tracker's instance outlives a test. With its controller cleared, onCreate below starts
        // the tracker again instead of finding it already running.
        Field controller = Tracker.class.getDeclaredField("controller");
        controller.setAccessible(true);
        controller.set(Tracker.getInstance(), null);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Sets a static field, private ones too. The null target in set works only for static fields.
     */
    private static void set(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts MainActivity, as the launcher does. */
    public static MainActivity startApp() {
        // setup() takes the activity through create, start and resume. Idling then runs what those
        // steps posted to the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The plugin that MainActivity's plugin manager made for a config.xml feature. */
    @SuppressWarnings("unchecked")
    public static <T extends CordovaPlugin> T plugin(String service) {
        // This is an unchecked cast, so a wrong T fails with ClassCastException where the caller
        // assigns the result.
        return (T) MainActivity.getWebView().getPluginManager().getPlugin(service);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 10 s of wall-clock time, because background threads run in real time and
        // not on Robolectric's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Condition not reached in time");
            }
            ShadowLooper.idleMainLooper();
            // Gives background threads real time to work between idles of the main looper.
            Thread.sleep(10);
        }
    }

    /** Writes the environment file, as the web app's updateFile does, with one environment a host. */
    public static void writeEnvironment(Context context, String json) throws IOException {
        // The file lives in the app's private "root" directory, under
        // MainActivity.ENVIRONMENT_FILE.
        File file = new File(context.getDir("root", Context.MODE_PRIVATE), MainActivity.ENVIRONMENT_FILE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An environment whose URLs all lead to the given server. */
    public static String environment(String serverUrl) {
        return "{\"urlDigital\":\"" + serverUrl + "/digital\",\"urlDigitalCS\":\"" + serverUrl
                + "/digital-cs\",\"urlRetail\":\"" + serverUrl + "/retail\",\"urlWuDomain\":\"" + serverUrl + "\"}";
    }
}

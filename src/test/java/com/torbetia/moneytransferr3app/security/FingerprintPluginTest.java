/*
 * Drives the fingerprint plugin end to end under Robolectric. setUp starts the app, grants the
 * fingerprint permission and makes the shadow fingerprint manager report hardware with one
 * enrolled finger. Each test then starts an authentication and plays a sensor outcome through that
 * shadow. Answers arrive in a RecordingCallback, whose last message and PluginResult the tests
 * read. The plugin's private dialog and handler fields are reached by reflection: the dialog to
 * check its helper text, and the handler to deliver a lockout error directly.
 */
package com.torbetia.moneytransferr3app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.RecordingCallback;
import com.torbetia.moneytransferr3app.TestApp;
import com.torbetia.moneytransferr3app.nz.R;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FingerprintPluginTest {

    private MainActivity activity;
    private ShadowFingerprintManager sensor;
    private FingerprintPlugin plugin;
    /**
     * One recorder per test instance; JUnit 4 builds a new test object for each test, so messages
     * from one test never reach the next.
     */
    private final RecordingCallback callback = new RecordingCallback();

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        activity = TestApp.startApp();
        // Granted on the application object, so any permission check made through the app context
        // sees it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // Shadow.extract returns the Robolectric shadow behind the activity's FingerprintManager,
        // which is the handle the tests use to set hardware, enrolment and sensor outcomes.
        sensor = org.robolectric.shadow.api.Shadow.extract(activity.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // With the detected hardware set above, this is the device state under which the first
        // test expects canUseFingerprint to be true.
        sensor.setDefaultFingerprints(1);
        // getInstance takes the started activity, so it has to come after startApp.
        plugin = FingerprintPlugin.getInstance(activity);
    }

    @Test
    public void aRecognisedFingerAnswersWithTheSavedCredentials() throws Exception {
        assertTrue(plugin.canUseFingerprint());
        plugin.saveCredentials("ana@example.com", "s3cret");
        plugin.startAuthentication(callback, false);
        // The dialog is open with the default prompt as soon as authentication starts, before any
        // sensor event.
        assertEquals(activity.getString(R.string.dialog_fingerprint_message),
                ((TextView) dialog().findViewById(R.id.textViewFingerDialogHelper)).getText().toString());

        sensor.authenticationSucceeds();
        // Success is handled through the main looper; idling for two seconds also runs work posted
        // with a delay of up to that long, such as the dismissal checked below.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // On a recognised finger the message is a JSON object with the saved username and password
        // and isTouched set to true.
        JSONObject answer = new JSONObject(callback.message());
        assertEquals("ana@example.com", answer.getString("username"));
        assertEquals("s3cret", answer.getString("password"));
        assertTrue(answer.getBoolean("isTouched"));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aFailedAttemptKeepsTheCallbackAndAnErrorCancels() throws Exception {
        plugin.startAuthentication(callback, true);
        sensor.authenticationFails();
        ShadowLooper.idleMainLooper();

        // A failed read answers with only isTouched false and keeps the callback, so the same
        // callback can still get the final result.
        assertEquals("{\"isTouched\":false}", callback.message());
        assertTrue(callback.last().getKeepCallback());
        // After the failure the dialog stays up, and its helper text switches to the failure
        // message.
        assertEquals(activity.getString(R.string.dialog_fingerprint_message_fail),
                ((TextView) dialog().findViewById(R.id.textViewFingerDialogHelper)).getText().toString());

        // The private handler is fetched by reflection so that a lockout error can be delivered to
        // it straight away.
        Field handler = FingerprintPlugin.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((FingerprintAuthHandler) handler.get(plugin)).onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // An error answers with the plain text cancelled under OK status, not an error status, and
        // a failure toast is also shown.
        assertEquals("cancelled", callback.message());
        // getStatus returns an int, so it is compared with the enum's ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), callback.last().getStatus());
        assertEquals(activity.getString(R.string.toast_fingerprint_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The plugin's own dialog. */
    private Dialog dialog() throws ReflectiveOperationException {
        // The field is read on each call, so the result is the dialog the plugin holds at that
        // moment.
        Field field = FingerprintPlugin.class.getDeclaredField("dialog");
        field.setAccessible(true);
        return (Dialog) field.get(plugin);
    }
}

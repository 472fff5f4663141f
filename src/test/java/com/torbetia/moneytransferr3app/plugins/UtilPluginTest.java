/*
 * Exercises the web app's UtilPlugin under Robolectric by calling its execute method with JSON
 * arguments and checking what the app then holds or does: preference values, intents started,
 * dialogs shown, SDK state, broadcasts and the requests a local HTTP server receives. setUp writes
 * an environment file whose PROD and QA entries point at that server, starts MainActivity and
 * takes the plugin instance that MainActivity's plugin manager created. The call helper wraps
 * execute with a RecordingCallback, so each test reads the plugin's answer from that callback,
 * either at once or after idling the looper when the plugin answers later. Actions that open a
 * screen for a result only answer after receiveResult hands them that screen's result.
 */
package com.torbetia.moneytransferr3app.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.provider.Settings;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.adobe.marketing.mobile.MobileCore;
import com.braze.Braze;
import com.braze.BrazeUser;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torbetia.moneytransferr3app.LoadUrlActivity;
import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.PlaidActivity;
import com.torbetia.moneytransferr3app.RecordingCallback;
import com.torbetia.moneytransferr3app.TestApp;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.nz.R;
import com.torbetia.moneytransferr3app.widget.TapnGoPayment;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;

import app.net.ShadowHostNetwork;
import com.helpshift.SupportScreen;
import siftscience.android.Sift;
import stubs.device.CardScannerActivity;
import stubs.server.StandInServer;

/** The web app's UtilPlugin, as MainActivity's plugin manager made it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostNetwork.class)
public class UtilPluginTest {

    /**
     * Local HTTP server that both environments point at; tests register canned answers on it and
     * read back the requests it received, and tearDown closes it.
     */
    private StandInServer server;
    private MainActivity activity;
    private UtilPlugin plugin;
    private AppPreferences prefs;
    /**
     * The default locale is captured when the test instance is built and restored in tearDown, so
     * a locale change made during one test does not carry into later tests in the same JVM.
     */
    private final java.util.Locale locale = java.util.Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
        // The environment is written before the app starts, with PROD at the server root and QA
        // under /qa, so a later switch to QA shows up as the /qa prefix in the digital URL.
        TestApp.writeEnvironment(org.robolectric.RuntimeEnvironment.getApplication(),
                "{\"PROD\":" + TestApp.environment(server.url()) + ",\"QA\":" + TestApp.environment(server.url() + "/qa") + "}");
        activity = TestApp.startApp();
        // Fetched after startApp because the tests need the instance the running MainActivity
        // registered, whose callbacks receive that activity's results.
        plugin = TestApp.plugin("UtilPlugin");
        prefs = AppPreferences.getInstance(activity);
    }

    @After
    public void tearDown() {
        server.close();
        java.util.Locale.setDefault(locale);
    }

    /**
     * Each action gets a fresh RecordingCallback, and execute must return true, which it does for
     * known actions; the varargs become the JSONArray positions the action reads, e.g.
     * call("getPersistValue", "senderState") sends ["senderState"]. The callback is returned
     * unread so asynchronous answers can be checked after idling.
     */
    private RecordingCallback call(String action, Object... args) throws Exception {
        RecordingCallback callback = new RecordingCallback();
        assertTrue(plugin.execute(action, new JSONArray(java.util.Arrays.asList(args)), callback));
        return callback;
    }

    /**
     * Pops the next intent started with startActivity from Robolectric's queue, so consecutive
     * calls see intents in the order they were started, and null once none is left.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the screen that the action opened for a result, as that screen does when it finishes. */
    private RecordingCallback finishScreen(RecordingCallback callback, Class<? extends Activity> screen, int result, Intent data) {
        // Taking the pending request consumes it, and the component check fails the test if the
        // action opened a different screen than expected.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // receiveResult delivers the result to the activity's onActivityResult with the request's
        // own code, which is what lets the plugin answer the waiting callback.
        shadowOf(activity).receiveResult(started, result, data);
        return callback;
    }

    @Test
    public void storedValuesReadBackWhatWasStored() throws Exception {
        // Five different setters are used here; each value is read back below through its matching
        // getter to prove the round trip.
        call("setRememberMeEmail", "ana@example.com");
        call("setKioskConfig", "{\"store\":\"12\"}");
        call("setPersistValue", "senderState", "CA");
        call("setSecuredPersistValue", "pin", "1234");
        call("setExtendedLoginData", "token-1");

        assertEquals("ana@example.com", call("getRememberMeEmail").message());
        // The getter returns the address unchanged while the raw preference under
        // keyRememberMeEmail differs from it, so that preference does not keep the plain text.
        assertNotEquals("ana@example.com", prefs.readString("keyRememberMeEmail"));
        assertEquals("{\"store\":\"12\"}", call("getKioskConfig").message());
        assertEquals("CA", call("getPersistValue", "senderState").message());
        // Unlike the remember-me email, a persist value is stored under its own key as given, so
        // the raw preference matches it.
        assertEquals("CA", prefs.readString("senderState"));
        assertEquals("1234", call("getSecuredPersistValue", "pin").message());
        // A secured key that was never set answers with an empty string rather than an error.
        assertEquals("", call("getSecuredPersistValue", "other").message());
        assertEquals("token-1", call("getExtendedLoginData").message());
        // After clearing, the extended login getter answers with an empty string again.
        call("clearExtendedLoginData");
        assertEquals("", call("getExtendedLoginData").message());
    }

    @Test
    public void environmentChangesReloadTheAppAndAPathOutsideTheRootIsRefused() throws Exception {
        // changeHostName takes effect on the main looper, so the looper is idled before the
        // digital URL is read; QA gives the server URL plus /qa/digital.
        call("changeHostName", "QA");
        ShadowLooper.idleMainLooper();
        assertEquals(server.url() + "/qa/digital", prefs.getUrlDigital());

        String type = prefs.getIsTransactional();
        // changeAppType takes no argument; the check is only that the transactional flag differs
        // from whatever it held before.
        call("changeAppType");
        assertNotEquals(type, prefs.getIsTransactional());

        // The language code passed is stored as the user language exactly as given.
        call("changeLanguage", "es");
        assertEquals("es", prefs.getUserLanguage());

        // updateFile writes fileContent to filePath taken under the app's private root directory,
        // so /extra.json ends up as root/extra.json and the answer is the fixed success text.
        assertEquals("Environment added successfully.", call("updateFile",
                new JSONObject().put("fileContent", "{}").put("filePath", "/extra.json")).message());
        assertTrue(new File(activity.getDir("root", Context.MODE_PRIVATE), "extra.json").exists());
        // A path that climbs out of the root with .. must answer with ERROR status, and no file
        // may appear beside the root directory.
        RecordingCallback outside = call("updateFile", new JSONObject().put("fileContent", "{}").put("filePath", "/../escape.json"));
        assertEquals(PluginResult.Status.ERROR.ordinal(), outside.last().getStatus());
        assertFalse(new File(activity.getDir("root", Context.MODE_PRIVATE).getParentFile(), "escape.json").exists());
    }

    @Test
    public void aRefusedCertificateLoadsOnOnlyWhileTheCheckIsOff() throws Exception {
        // The client checked below is the one attached to the running Cordova web view, so the
        // plugin's setting applies to it.
        WebView webView = (WebView) MainActivity.getWebView().getView();
        java.util.List<String> answers = new java.util.ArrayList<>();
        // Records each decision the web view client makes, in order, so the final list holds
        // exactly one cancel followed by one proceed.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // An untrusted-certificate error with no certificate object and a sample URL is enough to
        // make the client decide.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://digital.example.com");

        // With the check on, the first error is cancelled; changeCertificateCheck flips the check
        // on the main looper, so the looper is idled before the same error is sent again and this
        // time proceeds.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, error);
        call("changeCertificateCheck");
        ShadowLooper.idleMainLooper();
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, error);

        assertEquals(java.util.List.of("cancel", "proceed"), answers);
    }

    @Test
    public void analyticsEventsReachEachSdkTheMappingNamesOnceTheAppAllowsIt() throws Exception {
        // The application is restarted so SDK setup runs again with the current preferences, and
        // the Braze event count is taken so later checks look only at new events.
        TestApp.restartApplication();
        Braze braze = Braze.getInstance(activity);
        int brazeEvents = braze.customEvents.size();
        // values carries ordinary properties plus a KOCHAVA_ATTR object: the Braze event must get
        // amount but not the nested corridor, while the corridor must reach the tracker's
        // /track/event request on the server.
        String values = "{\"amount\":\"10\",\"KOCHAVA_ATTR\":{\"corridor\":\"US-MX\"}}";

        // Before the three flags are set, Braze gets no event while Firebase already logs it under
        // the name Send_Money_Complete.
        call("triggerSDKEvent", "SEND_MONEY_COMPLETE", values);
        assertEquals(brazeEvents, braze.customEvents.size());
        assertTrue(FirebaseAnalytics.getInstance(activity).events.contains("Send_Money_Complete"));

        // With these flags on, the same trigger reaches MobileCore and Braze under the name Send
        // Money Complete.
        prefs.setOmnitureEnabled(true);
        prefs.setKochavaEnabled(true);
        prefs.setAppboyEnabled(true);
        call("triggerSDKEvent", "SEND_MONEY_COMPLETE", values);

        assertEquals("Send Money Complete", MobileCore.actions.get(MobileCore.actions.size() - 1));
        Braze.CustomEvent event = braze.customEvents.get(braze.customEvents.size() - 1);
        assertEquals("Send Money Complete", event.name);
        assertEquals("10", event.properties.properties.get("amount"));
        assertFalse(event.properties.properties.containsKey("corridor"));
        // The tracker request is sent off the main thread, so the test idles until the server has
        // seen an event body holding the corridor.
        TestApp.idleUntil(() -> server.requests.stream().anyMatch(r -> r.path.equals("/track/event") && r.body.contains("\"corridor\":\"US-MX\"")));

        // setUser takes a JSON string and hands preferredCustomer.accountNbr to Sift as the user
        // id; the literal string null clears it.
        call("setUser", "{\"preferredCustomer\":{\"accountNbr\":\"A-77\"}}");
        assertEquals("A-77", Sift.getUserId());
        call("setUser", "null");
        assertNull(Sift.getUserId());
    }

    @Test
    public void brazeUserAttributesAndIdsGoToTheBrazeUser() throws Exception {
        prefs.setAppboyEnabled(true);
        // The country is set first because the alias is built from it: with device id ab-cd and
        // country US, the label fxalert-US maps to abcd-US, hyphens removed.
        prefs.setUserCountry("US");
        call("setBrazeAliasName");
        Braze braze = Braze.getInstance(activity);
        assertEquals(braze.getDeviceId().replace("-", "") + "-US", braze.getCurrentUser().aliases.get("fxalert-US"));

        // Standard attributes map to Braze user fields (userID becomes the user id, dateOfBirth is
        // stored as dob, gender M as Gender.MALE); custom ones keep their key, the number 3 is
        // stored as 3.0 and isArrayValued turns the single string into a one-element list.
        call("setAppboyAttribute", new JSONObject().put("key", "userID").put("value", "u-1").put("isStandardAttribute", true),
                new JSONObject().put("key", "dateOfBirth").put("value", "1990-04-12").put("isStandardAttribute", true),
                new JSONObject().put("key", "gender").put("value", "M").put("isStandardAttribute", true),
                new JSONObject().put("key", "visits").put("value", 3).put("isStandardAttribute", false).put("isArrayValued", false),
                new JSONObject().put("key", "corridors").put("value", "US-MX").put("isStandardAttribute", false).put("isArrayValued", true));
        // Attributes are applied asynchronously; the test waits for the last one, corridors, and
        // relies on the earlier ones being in place by then.
        TestApp.idleUntil(() -> braze.getCurrentUser().attributes.containsKey("corridors"));

        BrazeUser user = braze.getCurrentUser();
        assertEquals("u-1", call("getBrazeUserID").message());
        assertEquals(braze.getDeviceId(), call("getBrazeDeviceID").message());
        assertEquals("1990-04-12", user.attributes.get("dob"));
        assertEquals(com.braze.enums.Gender.MALE, user.attributes.get("gender"));
        assertEquals(3.0, user.attributes.get("visits"));
        assertEquals(java.util.List.of("US-MX"), user.attributes.get("corridors"));
    }

    @Test
    public void shareAndExternalAppActionsStartTheirIntents() throws Exception {
        // shareContent wraps an ACTION_SEND in a chooser, so the shared text sits in the inner
        // intent's EXTRA_TEXT rather than on the chooser itself.
        call("shareContent", "Send with us", "Offer");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send with us", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // emailContent sets a mailto: selector so only mail apps match, and the HTML body reaches
        // EXTRA_TEXT as plain text, here Paid without the bold tags.
        call("emailContent", "Receipt", "<b>Paid</b>", "ana@example.com");
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("mailto:", mail.getSelector().getDataString());
        assertEquals("Paid", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        call("gotoStore");
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
        // The app's own package counts as installed and an unknown one does not; opening an
        // unknown package starts nothing at all.
        assertEquals("true", call("isThirdPartyAppInstalled", activity.getPackageName()).message());
        assertEquals("false", call("isThirdPartyAppInstalled", "com.example.absent").message());
        call("openThirdPartyApp", "com.example.absent");
        assertEquals(null, nextStarted());
        assertEquals(activity.getPackageName(), call("getAppId").message());
    }

    @Test
    public void permissionRequestsAnswerWithTheUsersChoiceAndStatusIsReported() throws Exception {
        // enablePushNotifications requests POST_NOTIFICATIONS and leaves its callback unanswered
        // until the permission result arrives through the activity.
        RecordingCallback push = call("enablePushNotifications");
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is sent back with the request code the activity recorded; the plugin then
        // answers denied and shows a dialog whose link opens the app's details page in settings.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied", push.message());
        TextView settingsLink = ShadowDialog.getLatestDialog().findViewById(R.id.textViewWifiSettings);
        assertEquals(activity.getString(R.string.dialog_permission_deny_settings_link), settingsLink.getText().toString());
        settingsLink.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());

        // With both location permissions already granted, requestLocationPermission answers
        // granted at once and getAppPermissions reports IsLocationEnabled as true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("granted", call("requestLocationPermission").message());
        JSONObject status = new JSONObject(call("getAppPermissions").message());
        assertTrue(status.getBoolean("IsLocationEnabled"));

        // isDeviceLockEnabled follows the keyguard's secure state: false as Robolectric starts it,
        // true once the shadow reports a secure keyguard.
        assertEquals("false", call("isDeviceLockEnabled").message());
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        assertEquals("true", call("isDeviceLockEnabled").message());
    }

    @Test
    public void biometricsStoreAuthenticateAndReset() throws Exception {
        // The permission and a sensor with hardware and one enrolled print are set up before any
        // biometric action, since the actions read this sensor state.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(activity.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        // storeCredentials opts the device in, which isTouchIdOpted reports as the string true
        // inside a JSON object.
        call("storeCredentials", new JSONObject().put("username", "ana@example.com").put("password", "s3cret"));
        assertEquals("true", new JSONObject(call("isTouchIdOpted").message()).getString("is_touchId_opted"));

        // For the stored username the answer is success with no prompt; for a different username
        // nothing is answered yet and a dialog is shown instead.
        assertEquals("success", call("authenticateBeforeLogin", new JSONObject().put("username", "ana@example.com")).message());
        RecordingCallback other = call("authenticateBeforeLogin", new JSONObject().put("username", "bo@example.com"));
        assertTrue(other.results.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the sensor reports success the answer arrives only once the main looper advances,
        // so two seconds of looper time are run before the callback is read.
        sensor.authenticationSucceeds();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("success", other.message());

        // resetCredentials clears both the opt-in flag and the stored fingerprint email, which
        // then reads back as an empty string.
        call("resetCredentials");
        assertEquals("false", new JSONObject(call("isTouchIdOpted").message()).getString("is_touchId_opted"));
        assertEquals("", prefs.getDecryptedFingerprintEmail());
    }

    @Test
    public void aDeviceWithoutAFingerprintServiceHasNoSensor() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // With the fingerprint system service made unavailable, the hardware check must answer
        // false even though the permission is granted.
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);

        assertEquals("false", new JSONObject(call("isTouchIdHWSupported").message()).getString("is_touchId_hw_supported"));
    }

    @Test
    public void supportActionsOpenTheSupportScreens() throws Exception {
        // triggerHelpShiftFAQ opens SupportScreen; showHelpShiftSingleFAQ opens it too, carrying
        // the FAQ id in the SupportScreen.ID extra.
        call("triggerHelpShiftFAQ");
        assertEquals(SupportScreen.class.getName(), nextStarted().getComponent().getClassName());
        call("showHelpShiftSingleFAQ", "faq-9");
        assertEquals("faq-9", nextStarted().getStringExtra(SupportScreen.ID));
    }

    @Test
    public void httpPostAnswersTheBodyOrTheErrorBody() throws Exception {
        // Two canned answers: a 200 with a JSON body and a 503 with an error body.
        server.answer("/rates", 200, "{\"rate\":1.1}");
        server.answer("/broken", 503, "{\"down\":true}");
        // The request is described by url, postBody, methodType and header.headers; each entry of
        // that inner object is sent as a request header, e.g. X-Trace: t-1, and postBody is sent
        // as the body.
        RecordingCallback ok = call("httpPost", new JSONObject().put("url", server.url() + "/rates").put("postBody", "{\"a\":1}")
                .put("methodType", "POST").put("header", new JSONObject().put("headers", new JSONObject().put("X-Trace", "t-1"))));
        RecordingCallback failed = call("httpPost", new JSONObject().put("url", server.url() + "/broken")
                .put("methodType", "GET").put("header", new JSONObject().put("headers", new JSONObject())));
        // Both requests finish off the main thread, so the test idles until each callback holds a
        // result.
        TestApp.idleUntil(() -> !ok.results.isEmpty() && !failed.results.isEmpty());

        assertEquals("{\"rate\":1.1}", ok.message());
        assertEquals("t-1", server.last("/rates").headers.getFirst("X-Trace"));
        assertEquals("{\"a\":1}", server.last("/rates").body);
        // A 503 answer is reported with ERROR status and a JSON message whose code field is the
        // HTTP status.
        assertEquals(PluginResult.Status.ERROR.ordinal(), failed.last().getStatus());
        assertEquals(503, new JSONObject(failed.message()).getInt("code"));
    }

    @Test
    public void cellularAndZumigoRequestsGoOverTheCellularNetwork() throws Exception {
        server.answer("/carrier/check", 200, "{}");
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Both actions are issued before any cellular network exists, so each has to wait for a
        // network callback instead of failing.
        call("triggerAPIViaCellularForURL", server.url() + "/carrier/check");
        RecordingCallback zumigo = call("triggerZumigoIdentifyMdn", "session-5");

        // A connected mobile network with id 7 is added and then announced to every registered
        // network callback, which is how the waiting requests get their network.
        Network cellular = ShadowNetwork.newInstance(7);
        shadowOf(connectivity).addNetwork(cellular, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(cellular);
        }
        // Waits until the triggerZumigoIdentifyMdn callback has answered and the server has seen
        // the carrier request.
        TestApp.idleUntil(() -> !zumigo.results.isEmpty() && server.last("/carrier/check") != null);

        assertTrue(zumigo.message().contains("session-5"));
    }

    @Test
    public void everyScreenFlowAnswersItsCallback() throws Exception {
        // LoadUrlActivity reports the final page in its url extra, and each of the three
        // browser-based actions answers with that url.
        Intent page = new Intent().putExtra("url", "https://pay.example/done");
        assertEquals("https://pay.example/done", finishScreen(call("customInAppBrowser", "https://pay.example", "Pay", "Done", "null", "null"),
                LoadUrlActivity.class, Activity.RESULT_OK, page).message());
        assertEquals("https://pay.example/done", finishScreen(call("callTrustlyPayment", "https://trustly.example"),
                LoadUrlActivity.class, Activity.RESULT_OK, page).message());
        assertEquals("https://pay.example/done", finishScreen(call("callSofortBanking", "https://sofort.example"),
                LoadUrlActivity.class, Activity.RESULT_OK, page).message());
        // This screen is built for real so its back control can be pressed; the result it sets on
        // finishing is passed back, and the plugin reports it as cancelled.
        RecordingCallback greeting = call("callShareContentVouchr", "g-1", "https://greet.example/jwt");
        Intent greetingPage = shadowOf(activity).getNextStartedActivityForResult().intent;
        LoadUrlActivity greetingScreen = org.robolectric.Robolectric.buildActivity(LoadUrlActivity.class, greetingPage).setup().get();
        View back = greetingScreen.findViewById(R.id.header_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        shadowOf(activity).receiveResult(greetingPage, shadowOf(greetingScreen).getResultCode(), shadowOf(greetingScreen).getResultIntent());
        assertEquals("cancelled", greeting.message());
        // navigateToPlaidController answers with the metadata extra that PlaidActivity returns,
        // unchanged.
        assertEquals("{\"public_token\":\"p-1\"}", finishScreen(call("navigateToPlaidController", "link-1"), PlaidActivity.class,
                Activity.RESULT_OK, new Intent().putExtra("metadata", "{\"public_token\":\"p-1\"}")).message());

        // doTapnGoSinglePayment passes its JSON argument as a string in the payment extra and
        // answers with the payResult extra it gets back.
        RecordingCallback pay = call("doTapnGoSinglePayment", new JSONObject().put("amount", "5"));
        Intent wallet = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TapnGoPayment.class.getName(), wallet.getComponent().getClassName());
        assertEquals("{\"amount\":\"5\"}", wallet.getStringExtra("payment"));
        shadowOf(activity).receiveResult(wallet, Activity.RESULT_OK, new Intent().putExtra("payResult", "{\"tradeStatus\":\"1\"}"));
        assertEquals("{\"tradeStatus\":\"1\"}", pay.message());

        // The scanner activity is primed before scanCard, so once built it sets a result with this
        // number, month and year; the plugin answers a JSON object whose cardNumber is that
        // number.
        CardScannerActivity.present("4111111111111111", "04", "29");
        RecordingCallback scan = call("scanCard");
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        CardScannerActivity device = org.robolectric.Robolectric.buildActivity(CardScannerActivity.class, scanner).setup().get();
        shadowOf(activity).receiveResult(scanner, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        assertEquals("4111111111111111", new JSONObject(scan.message()).getString("cardNumber"));

        // The sign-in screen may be started with or without a result request, so an intent in
        // either queue is accepted.
        call("signInWithGoogle");
        assertTrue(shadowOf(activity).getNextStartedActivity() != null || shadowOf(activity).getNextStartedActivityForResult() != null);
    }

    @Test
    public void widgetDataIsStoredAndTheWidgetIsTold() throws Exception {
        // setDataForWidget stores the JSON string unchanged and then broadcasts
        // ACTION_APPWIDGET_UPDATE; the most recent broadcast is the one checked.
        call("setDataForWidget", "{\"sendAmount\":\"50\"}");

        assertEquals("{\"sendAmount\":\"50\"}", prefs.getWidgetData());
        Intent update = shadowOf(activity.getApplication()).getBroadcastIntents().get(shadowOf(activity.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
    }

    @Test
    public void anUnknownActionIsRefused() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        // An unknown action makes execute return false and still answers the callback with Invalid
        // action.
        assertFalse(plugin.execute("noSuchAction", new JSONArray(), callback));
        assertEquals("Invalid action", callback.message());
    }
}

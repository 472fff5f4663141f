package com.torbetia.moneytransferr3app;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListView;

import com.adobe.marketing.mobile.MobileCore;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.google.identitytoolkit.IdProvider;
import com.google.identitytoolkit.UiManager;
import com.google.identitytoolkit.api.ApiClient;
import com.google.identitytoolkit.api.VerifyAssertion;
import com.google.identitytoolkit.executor.ProgressRequestExecutor;
import com.google.identitytoolkit.executor.RequestExecutor;
import com.google.identitytoolkit.idp.WebIdpClient;
import com.google.identitytoolkit.idp.WebIdpResultVerifier;
import com.google.identitytoolkit.internal.CertificateManager;
import com.google.identitytoolkit.internal.NonceGenerator;
import com.google.identitytoolkit.ui.StartSignInPage;
import com.kochava.tracker.engagement.Engagement;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.deeplink.DeepLinkHandler;
import com.torbetia.moneytransferr3app.deeplink.braze.InAppMessageListener;
import com.torbetia.moneytransferr3app.locale.LocaleListAdapter;
import com.torbetia.moneytransferr3app.model.Option;
import com.torbetia.moneytransferr3app.model.Section;
import com.torbetia.moneytransferr3app.nz.R;
import com.torbetia.moneytransferr3app.v.AppHelper;
import com.torbetia.moneytransferr3app.v.AppLog;
import com.torbetia.moneytransferr3app.v.DialogHelper;
import com.torbetia.moneytransferr3app.v.HelpshiftLauncher;
import com.torbetia.moneytransferr3app.widget.TapnGoPayment;
import com.wu.widget.FxWidget;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import siftscience.android.Sift;
import stubs.device.CardScannerActivity;

/**
 * The launcher: a Cordova activity that hosts the web app. At start it picks the backend URLs of
 * the chosen environment and loads the page that config.xml names.
 */
public class MainActivity extends CordovaActivity {

    /** The environment file: written under getDir("root") by the web app, or bundled in assets. */
    public static final String ENVIRONMENT_FILE = "environment.json";

    /** The environment used when no host name is chosen or the file does not list it. */
    public static final String DEFAULT_HOST = "PROD";

    /** Deep-link values from an "appboyurl" link, waiting for the web app's appBoyCallBack. */
    public static JSONObject appboyDeepLink;
    public static boolean deepLinkHandled;
    /** Deep-link values from a "kochavaurl" link, waiting for the web app's kochavaCallBack. */
    public static JSONObject kochavaDeepLink;
    public static boolean intentHandled;
    /** An in-app message waiting for the web app's appboyInAppMessageCallBack. */
    public static JSONObject pendingMetadata;
    /** Set once the first session has been handed on. */
    public static boolean sessionHandled;
    /** A link that came before the web app ran, handled once its session is handed over. */
    static Uri pendingDeepLink;
    /**
     * Set from the launch intent in onCreate, and set again when a widget shortcut's intent
     * arrives while the app runs.
     */
    public static boolean openedFromWidget;
    /** Set once the app state has been reported to Adobe. */
    public static boolean appStateReported;
    /** The app state reported to Adobe. */
    public static JSONObject appState = new JSONObject();

    /** Request codes of the screens whose result goes back to the web app. */
    static final int REQUEST_BROWSER = 100;
    static final int REQUEST_PLAID = 101;
    static final int REQUEST_PAYMENT = 102;
    static final int REQUEST_CARD_SCAN = 103;
    /**
     * REQUEST_PERMISSION plus an index runs from 110 to 115, so these codes must stay below 110,
     * or two requests would share a callback in pendingCallbacks.
     */
    static final int REQUEST_CREDENTIAL = 104;
    /** Permission requests use this code plus the kind's place in PERMISSION_KINDS. */
    static final int REQUEST_PERMISSION = 110;
    /**
     * The order fixes each kind's request code: CAMERA is REQUEST_PERMISSION + 3 = 113. Reordering
     * changes the codes of requests already in flight.
     */
    private static final String[] PERMISSION_KINDS = {"NOTIFICATION", "CONTACTS", "LOCATION", "CAMERA", "TD_CAMERA", "READ_EXTERNAL_STORAGE"};

    /**
     * The running activity, for the static entry points; null before onCreate and after its
     * onDestroy.
     */
    private static MainActivity current;

    /** The web app's callback waiting for each screen's result, by request code. */
    private final SparseArray<CallbackContext> pendingCallbacks = new SparseArray<>();
    /**
     * Set by requestDeviceCredential and read when the lock answers; only the latest request's
     * value is kept.
     */
    private boolean credentialTouchOnly;
    private Dialog splashDialog;
    /** The sign-in waiting for its redirect: its callback, nonces and verifier. */
    private CallbackContext signInCallback;
    private final NonceGenerator signInNonces = new NonceGenerator();
    /**
     * Set by startIdentityToolkit together with signInCallback; a redirect is only handled while
     * that callback is set, so it is not read before it is set.
     */
    private WebIdpResultVerifier signInVerifier;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so getWebView sees this activity; handleDeepLink below still keeps the link
        // for later while appView is null.
        current = this;
        openedFromWidget = getIntent().getBooleanExtra(FxWidget.IS_TRIGGERED_FROM_WIDGET, false);
        HelpshiftLauncher.initHelpshift(this);
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(new InAppMessageListener(this));
        reportPushOpen(getIntent());
        handleDeepLink(getIntent());
        // The web app loads even when the environment cannot be read; the stored URLs then stay as
        // they were.
        checkRootAndStart();
        if (!AppHelper.isNetworkConnected(this)) {
            // Being offline only shows an alert; the web app still loads.
            showAlert(0);
        }
    }

    /**
     * Cordova's web view; a page whose server certificate is refused loads on while the app's
     * certificate check is switched off.
     */
    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        // The cast holds only while Cordova's engine is the system web view engine.
        SystemWebViewEngine engine = (SystemWebViewEngine) super.makeWebViewEngine();
        ((SystemWebView) engine.getView()).setWebViewClient(new SystemWebViewClient(engine) {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (AppPreferences.getInstance(MainActivity.this).isCertificateCheckEnabled()) {
                    super.onReceivedSslError(view, handler, error);
                } else {
                    handler.proceed();
                }
            }
        });
        return engine;
    }

    /** Shows one of the app's alert dialogs (DialogHelper's ids); its button closes it. */
    private void showAlert(int dialogId) {
        final DialogHelper alert = new DialogHelper(this);
        // Each call makes a new dialog, so two calls show two alerts.
        alert.setClickListener(view -> alert.dismiss());
        alert.showDialog(dialogId);
        alert.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one, so loadWebApp reads this intent's widget extras.
        setIntent(intent);
        reportPushOpen(intent);
        handleDeepLink(intent);
        // Only a link whose scheme matches the sign-in redirect URI ends the sign-in, and only
        // while one waits; the link has already gone to handleDeepLink above, and the widget
        // handling below is skipped.
        if (signInCallback != null && intent.getData() != null && Uri.parse(getString(R.string.identitytoolkit_redirect_uri))
                .getScheme().equalsIgnoreCase(intent.getData().getScheme())) {
            finishSignIn(intent);
            return;
        }
        if (intent.getBooleanExtra(FxWidget.IS_TRIGGERED_FROM_WIDGET, false)) {
            // A shortcut used while the app runs: the app state is reported at once.
            openedFromWidget = true;
            try {
                appState.put("app_state", "open");
            } catch (JSONException e) {
                AppLog.logErrorWithException("App state not recorded", e);
            }
            loadWebApp();
            trackAppState();
            appStateReported = true;
        }
    }

    /**
     * A tap on a tracker push notification (its campaign data in the extra "kochava"): the open
     * goes to the tracker, under the campaign's message id ("id"), or the campaign itself.
     */
    private static void reportPushOpen(Intent intent) {
        String campaign = intent.getStringExtra("kochava");
        if (campaign == null) {
            return;
        }
        String messageId;
        try {
            // Campaign JSON without an "id", or text that is not JSON, uses the whole campaign
            // string as the message id.
            messageId = new JSONObject(campaign).optString("id", campaign);
        } catch (JSONException e) {
            messageId = campaign;
        }
        // The campaign string is passed whole, whichever message id was picked.
        Engagement.getInstance().registerPushOpen(campaign, messageId);
    }

    @Override
    public void onDestroy() {
        // Clears current only while it is still this activity; a newer instance may already have
        // taken its place.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * The web view of the running activity, or null before it exists.
     */
    public static CordovaWebView getWebView() {
        // appView stays null until Cordova builds it, so this can return null even while an
        // activity runs.
        return current == null ? null : current.appView;
    }

    /**
     * Runs once, when the first server session has reached the web app.
     */
    public static void handleSessionCreated() {
        AppLog.logInfo("Session created and handed to the web app");
        // Without a running activity the link stays pending. It is cleared before handling, so it
        // runs once even if handling leads back here.
        if (pendingDeepLink != null && current != null) {
            Uri link = pendingDeepLink;
            pendingDeepLink = null;
            new DeepLinkHandler(link, AppPreferences.getInstance(current), current).handleDeepLink();
        }
    }

    /**
     * A link the app was opened with (a deep link, or a push's link): handled at once while the
     * web app runs, else kept until its session has been handed over.
     */
    private void handleDeepLink(Intent intent) {
        Uri link = intent.getData();
        if (link == null) {
            return;
        }
        // Only the latest pending link is kept; a second link before the session is handed over
        // replaces the first.
        if (getWebView() == null) {
            pendingDeepLink = link;
        } else {
            new DeepLinkHandler(link, AppPreferences.getInstance(this), this).handleDeepLink();
        }
    }

    /**
     * Reports the app state to Adobe.
     */
    public static void trackAppState() {
        HashMap<String, String> data = new HashMap<>();
        for (Iterator<String> keys = appState.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value goes out as a string. appState is static, so keys put earlier (such as
            // widget_flow) go with every later report.
            data.put(key, appState.optString(key));
        }
        MobileCore.trackAction("AppState", data);
    }

    /**
     * Reports the launch to Adobe with the user's language and country.
     */
    public static void triggerOmniturePush() {
        // Nothing is sent without a running activity, because the preferences need a context.
        if (current == null) {
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance(current);
        HashMap<String, String> data = new HashMap<>();
        // Lower-casing with the root locale keeps the value the same whatever the device locale,
        // such as the Turkish dotted I.
        data.put("language", prefs.getShortUserLanguage().toLowerCase(Locale.ROOT));
        data.put("country", prefs.getUserCountry());
        MobileCore.trackAction("App Launch", data);
    }

    /**
     * Reads the environment for the chosen host name, stores its URLs and loads the web app.
     */
    public void checkRootAndStart() {
        AppPreferences prefs = AppPreferences.getInstance(this);
        try {
            JSONObject environments = new JSONObject(readEnvironmentFile());
            // An unset or unknown host name falls back to PROD; if PROD is missing too,
            // getJSONObject throws and no URL is stored.
            JSONObject environment = environments.optJSONObject(prefs.getHostName());
            if (environment == null) {
                environment = environments.getJSONObject(DEFAULT_HOST);
            }
            // optString gives an empty string for a missing key, so a field absent from the
            // environment stores an empty URL.
            prefs.setUrlDigital(environment.optString("urlDigital"));
            prefs.setUrlDigitalCS(environment.optString("urlDigitalCS"));
            prefs.setUrlRetail(environment.optString("urlRetail"));
            prefs.setUrlWuDomain(environment.optString("urlWuDomain"));
        } catch (IOException | JSONException e) {
            AppLog.logErrorWithException("Environment could not be read", e);
        }
        loadWebApp();
    }

    private String readEnvironmentFile() throws IOException {
        File file = new File(getDir("root", Context.MODE_PRIVATE), ENVIRONMENT_FILE);
        // A file under the private root directory wins over the bundled asset; try-with-resources
        // closes the stream either way.
        try (InputStream in = file.exists() ? new FileInputStream(file) : getAssets().open(ENVIRONMENT_FILE)) {
            return AppHelper.readText(in);
        }
    }

    /**
     * Covers the web view while the web app (re)loads, until the web app asks to dismiss it.
     */
    public void showSplashDialog() {
        // Built once and reused, so repeated calls never stack splash dialogs.
        if (splashDialog == null) {
            splashDialog = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
            splashDialog.setContentView(R.layout.splash);
            splashDialog.setCancelable(false);
        }
        // Skipped while the activity is finishing or while the dialog is already up.
        if (!isFinishing() && !splashDialog.isShowing()) {
            splashDialog.show();
        }
    }

    public void dismissInitializeDialog() {
        // Does nothing when no splash was ever built or it is already hidden.
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
        }
    }

    /**
     * Lets the user pick a country, then one of its languages; the choice is stored and the web
     * app reloads in it.
     */
    public void showLocaleDialog() {
        final AppPreferences prefs = AppPreferences.getInstance(this);
        final Section[] countries;
        // Stays 0, the first country, when the stored country matches none; the last match wins if
        // several do.
        int selected = 0;
        try {
            JSONArray locales = new JSONObject(AppHelper.readAssetAsString(this, "CountryList_WU.json")).getJSONArray("Locales");
            countries = new Section[locales.length()];
            for (int i = 0; i < locales.length(); i++) {
                JSONObject country = locales.getJSONObject(i);
                List<Option> languages = new ArrayList<>();
                JSONArray names = country.getJSONArray("languages");
                for (int j = 0; j < names.length(); j++) {
                    languages.add(new Option(names.getJSONObject(j).getString("id"), names.getJSONObject(j).getString("label")));
                }
                countries[i] = new Section(country.getString("name"), country.getString("title"), languages);
                if (countries[i].getTitle().equalsIgnoreCase(prefs.getUserCountry())) {
                    selected = i;
                }
            }
        } catch (JSONException e) {
            // A bad locale list shows no dialog at all.
            AppLog.logErrorWithException("Locale list not read", e);
            return;
        }
        final Dialog dialog = new Dialog(this, prefs.getCustomDialogThemeRes());
        final ListView list = new ListView(this);
        dialog.setTitle(R.string.locale_choose_country);
        dialog.setContentView(list);
        final LocaleListAdapter countryAdapter = new LocaleListAdapter(this, R.layout.locale_list_item, R.id.localeText, countries, selected, true);
        list.setAdapter(countryAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            countryAdapter.setSelected(view, position);
            final Section country = countries[position];
            // The languages are taken as an array so the second tap can pick one by its position.
            final Object[] languages = country.getItems().toArray();
            dialog.setTitle(R.string.locale_choose_language);
            // The same list view is reused: its adapter and click listener switch to languages, so
            // the next tap picks a language.
            list.setAdapter(new LocaleListAdapter(this, R.layout.locale_list_item, R.id.localeText, languages, -1, false));
            list.setOnItemClickListener((languageList, languageView, languagePosition, languageId) -> {
                // Country and language are stored only on the language tap; closing the dialog
                // after choosing a country stores nothing.
                prefs.setUserCountry(country.getTitle());
                // The language's label is stored, not its id.
                prefs.setUserLanguage(((Option) languages[languagePosition]).getLabel());
                prefs.setLocaleSelected(true);
                dialog.dismiss();
                loadWebApp();
            });
        });
        dialog.show();
    }

    /**
     * Signs the user in through the identity toolkit: its start page offers Google or an email
     * address, the provider's page opens in the browser, and its redirect back into the app brings
     * the verified user to the callback.
     */
    public void startIdentityToolkit(final CallbackContext callbackContext) {
        String clientId = getString(R.string.identitytoolkit_client_id);
        String serverUrl = getString(R.string.identitytoolkit_server_url);
        final RequestExecutor executor = new ProgressRequestExecutor(this);
        final ApiClient apiClient = new ApiClient(getString(R.string.identitytoolkit_api_key), serverUrl, clientId,
                getString(R.string.identitytoolkit_redirect_uri));
        // A new sign-in replaces any waiting callback without answering it.
        signInCallback = callbackContext;
        // The verifier and the provider client share one nonce generator, so the nonce sent out is
        // the one checked when the redirect comes back.
        signInVerifier = new WebIdpResultVerifier(clientId, signInNonces, executor, new CertificateManager(serverUrl + "publicKeys"));
        final StartSignInPage page = new StartSignInPage();
        page.setUiManager(new UiManager(Collections.singletonList(IdProvider.GOOGLE), request -> {
            // The start page is dismissed before the provider's page opens.
            page.dismiss();
            WebIdpClient client = new WebIdpClient(request.getIdProvider(), this, apiClient, executor, signInNonces,
                    serverUrl + "linkAccount");
            // Called only when the provider's page could not be had.
            RequestExecutor.OnPostExecute<VerifyAssertion.Response> failed = response -> answerSignIn(null);
            if (request.getEmail() != null) {
                client.signIn(request.getEmail(), failed);
            } else {
                client.signIn(failed);
            }
        }));
        page.show(getFragmentManager(), "identitytoolkit");
    }

    private void finishSignIn(Intent redirect) {
        // A redirect the verifier cannot handle still answers the sign-in, with an error, so the
        // callback is not left waiting.
        if (!signInVerifier.checkIfIntentCanBeHandled(redirect)) {
            answerSignIn(null);
            return;
        }
        // The field order must match the names in answerSignIn: email, displayName, photoUrl,
        // providerId, localId, idToken.
        signInVerifier.verify(redirect, (idToken, user) -> answerSignIn(user == null ? null : new String[]{
                user.getUserProfile().getEmail(), user.getUserProfile().getDisplayName(), user.getUserProfile().getPhotoUrl(),
                idToken.getProviderId(), user.getLocalId(), idToken.toString()}));
    }

    /** Answers the waiting sign-in with the user's fields, or with an error when there is none. */
    private void answerSignIn(String[] user) {
        CallbackContext callbackContext = signInCallback;
        // Cleared first, so each sign-in is answered at most once, even if a second answer
        // arrives.
        signInCallback = null;
        if (callbackContext == null) {
            return;
        }
        if (user == null) {
            callbackContext.error(getString(R.string.identitytoolkit_failed));
            return;
        }
        String[] names = {"email", "displayName", "photoUrl", "providerId", "localId", "idToken"};
        JSONObject answer = new JSONObject();
        try {
            for (int i = 0; i < names.length; i++) {
                answer.put(names[i], user[i]);
            }
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number; neither occurs with these
            // names and string values.
            throw new IllegalStateException(e);
        }
        callbackContext.success(answer);
    }

    /**
     * Opens the in-app browser; the URL it finishes on goes to the web app's callback.
     */
    public void openCustomBrowser(String url, String eventType, String backTest, CallbackContext callbackContext,
                                  boolean hideHeader, String type) {
        Intent intent = new Intent(this, LoadUrlActivity.class)
                .putExtra(LoadUrlActivity.loadUrlKey, url)
                .putExtra(LoadUrlActivity.showHeaderKey, !hideHeader)
                .putExtra(LoadUrlActivity.headerTextKey, eventType)
                .putExtra(LoadUrlActivity.showBackKey, true);
        // An empty value, null, or the text "null" in any case means no done button.
        if (backTest != null && !backTest.isEmpty() && !backTest.equalsIgnoreCase("null")) {
            intent.putExtra(LoadUrlActivity.showDoneKey, true).putExtra(LoadUrlActivity.doneTextKey, backTest);
        }
        if (type != null) {
            intent.putExtra(LoadUrlActivity.typeKey, type);
        }
        startForResult(intent, REQUEST_BROWSER, callbackContext);
    }

    /**
     * Opens a Trustly payment page in the in-app browser, with a back button.
     */
    public void startTrustlyPayment(String url, CallbackContext callbackContext) {
        startForResult(new Intent(this, LoadUrlActivity.class)
                .putExtra(LoadUrlActivity.loadUrlKey, url)
                .putExtra(LoadUrlActivity.showHeaderKey, true)
                .putExtra(LoadUrlActivity.showBackKey, true), REQUEST_BROWSER, callbackContext);
    }

    /**
     * Opens a Sofort banking page in the in-app browser; its bank redirect opens outside, and the
     * callback waits for the page that ends the flow.
     */
    public void setPendingCallback(String sofortUrl, CallbackContext callbackContext) {
        startForResult(new Intent(this, LoadUrlActivity.class)
                .putExtra(LoadUrlActivity.loadUrlKey, sofortUrl), REQUEST_BROWSER, callbackContext);
    }

    /**
     * Opens the bank-link screen for a link token; the public token goes to the callback.
     */
    public void startPlaidLink(String linkToken, CallbackContext callbackContext) {
        startForResult(new Intent(this, PlaidActivity.class).putExtra(PlaidActivity.tokenKey, linkToken),
                REQUEST_PLAID, callbackContext);
    }

    /** Pays with the wallet app for the payment request; the wallet's answer goes to the callback. */
    public void startTapAndGoPayment(JSONObject payment, CallbackContext callbackContext) {
        startForResult(new Intent(this, TapnGoPayment.class).putExtra("payment", payment.toString()),
                REQUEST_PAYMENT, callbackContext);
    }

    /** Shows the e-greeting at its signed URL in the in-app browser. */
    public void startEGreetingActivity(String greetingId, String jwtUrl, CallbackContext callbackContext) {
        AppLog.logInfo("E-greeting " + greetingId);
        startForResult(new Intent(this, LoadUrlActivity.class)
                .putExtra(LoadUrlActivity.loadUrlKey, jwtUrl)
                .putExtra(LoadUrlActivity.showHeaderKey, true)
                .putExtra(LoadUrlActivity.showBackKey, true), REQUEST_BROWSER, callbackContext);
    }

    /** Scans a payment card; its number and expiry go to the callback. */
    public void startCardScan(CallbackContext callbackContext) {
        startForResult(new Intent(this, CardScannerActivity.class), REQUEST_CARD_SCAN, callbackContext);
    }

    /**
     * Asks for the device's screen lock. When it is confirmed the callback gets "success" (touchOnly)
     * or the saved credentials; "cancelled" otherwise.
     */
    public void requestDeviceCredential(CallbackContext callbackContext, boolean touchOnly) {
        KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // createConfirmDeviceCredentialIntent returns null when no screen lock is set, which is
        // answered with an error.
        Intent confirm = keyguard == null ? null : keyguard.createConfirmDeviceCredentialIntent(getString(R.string.app_name), null);
        if (confirm == null) {
            callbackContext.error("No screen lock");
            return;
        }
        // Kept for deliverDeviceResult, which runs after the lock screen answers.
        credentialTouchOnly = touchOnly;
        startForResult(confirm, REQUEST_CREDENTIAL, callbackContext);
    }

    /**
     * Asks the user for the permission of a kind (NOTIFICATION, CONTACTS, LOCATION, CAMERA,
     * TD_CAMERA, READ_EXTERNAL_STORAGE); the callback gets "granted" or "denied".
     */
    public void requestPermission(String kind, CallbackContext callbackContext, String message) {
        int index = Arrays.asList(PERMISSION_KINDS).indexOf(kind);
        String[] permissions = permissionsOf(kind);
        // A known kind with no permission to ask, such as NOTIFICATION below Android 13, is
        // answered as unknown.
        if (index < 0 || permissions.length == 0) {
            callbackContext.error("Unknown permission " + kind);
            return;
        }
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission of the kind must be held; LOCATION needs both fine and coarse.
            granted &= checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        // Before Android 6 permissions are granted at install, so granted is reported without
        // asking.
        if (granted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callbackContext.success("granted");
            return;
        }
        // The index keeps each kind's callback apart, so two kinds can wait at once; a second
        // request of the same kind replaces the first one's callback.
        pendingCallbacks.put(REQUEST_PERMISSION + index, callbackContext);
        requestPermissions(permissions, REQUEST_PERMISSION + index);
    }

    private static String[] permissionsOf(String kind) {
        switch (kind) {
            case "NOTIFICATION":
                // The notification permission exists only from Android 13; below that, nothing is
                // asked.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.POST_NOTIFICATIONS} : new String[0];
            case "CONTACTS":
                return new String[]{Manifest.permission.READ_CONTACTS};
            case "LOCATION":
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case "CAMERA":
            // TD_CAMERA asks for the same camera permission but gets its own request code.
            case "TD_CAMERA":
                return new String[]{Manifest.permission.CAMERA};
            case "READ_EXTERNAL_STORAGE":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            default:
                return new String[0];
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CallbackContext callbackContext = pendingCallbacks.get(requestCode);
        if (callbackContext == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        pendingCallbacks.remove(requestCode);
        // An empty result, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callbackContext.success(granted ? "granted" : "denied");
        // A denial also shows an alert after the callback has been answered.
        if (!granted) {
            showAlert(11);
        }
    }

    /** The user whose events the fraud-scoring SDK scores; null when nobody is signed in. */
    public void setSiftUserId(String userId) {
        if (userId == null) {
            Sift.unsetUserId();
        } else {
            Sift.setUserId(userId);
        }
    }

    /** Reports the app's first launch to Adobe with the user's language and country. */
    public void sendFirstTimeOmniture() {
        AppPreferences prefs = AppPreferences.getInstance(this);
        HashMap<String, String> data = new HashMap<>();
        data.put("language", prefs.getShortUserLanguage().toLowerCase(Locale.ROOT));
        data.put("country", prefs.getUserCountry());
        MobileCore.trackAction("First Time", data);
    }

    private void startForResult(Intent intent, int requestCode, CallbackContext callbackContext) {
        // The callback is stored before the screen starts, so the result finds it. A second
        // request under the same code replaces the waiting callback, and that one is never
        // answered.
        pendingCallbacks.put(requestCode, callbackContext);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Hands a screen's result to the callback waiting for it; other results go to Cordova's
     * plugins.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackContext callbackContext = pendingCallbacks.get(requestCode);
        if (callbackContext == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Removed before answering, so each callback is answered once.
        pendingCallbacks.remove(requestCode);
        if (requestCode == REQUEST_CREDENTIAL || requestCode == REQUEST_CARD_SCAN) {
            deliverDeviceResult(requestCode, resultCode, data, callbackContext);
            return;
        }
        // Plaid results are read from "metadata", payments from "payResult", and every in-app
        // browser result from "url".
        String key = requestCode == REQUEST_PLAID ? "metadata" : requestCode == REQUEST_PAYMENT ? "payResult" : "url";
        String value = data == null ? null : data.getStringExtra(key);
        if (resultCode == RESULT_OK) {
            // RESULT_OK with no value answers success with an empty string; any other result with
            // no value answers the error "cancelled".
            callbackContext.success(value == null ? "" : value);
        } else {
            callbackContext.error(value == null ? "cancelled" : value);
        }
    }

    /** The screen lock's or the card scanner's answer, in the form the web app reads. */
    private void deliverDeviceResult(int requestCode, int resultCode, Intent data, CallbackContext callbackContext) {
        if (resultCode != RESULT_OK) {
            // A refused or dismissed lock or scan answers success with "cancelled", not an error.
            callbackContext.success("cancelled");
            return;
        }
        try {
            JSONObject answer = new JSONObject();
            if (requestCode == REQUEST_CARD_SCAN) {
                answer.put("cardNumber", data.getStringExtra("cardNumber"));
                answer.put("expiryMonth", data.getStringExtra("expiryMonth"));
                answer.put("expiryYear", data.getStringExtra("expiryYear"));
            } else if (credentialTouchOnly) {
                callbackContext.success("success");
                return;
            } else {
                AppPreferences prefs = AppPreferences.getInstance(this);
                answer.put("username", prefs.getDecryptedFingerprintEmail());
                answer.put("password", prefs.getFingerprintPassword());
                answer.put("isTouched", true);
            }
            callbackContext.success(answer);
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * Loads the web app's start page, at the flow a widget shortcut names when it opened the app.
     */
    public void loadWebApp() {
        String flow = getIntent().getStringExtra(FxWidget.WIDGET_FLOW);
        // The flow is used only when the intent also carries the widget flag. It is added to
        // launchUrl as a hash route: flow "send" loads launchUrl#/send.
        if (getIntent().getBooleanExtra(FxWidget.IS_TRIGGERED_FROM_WIDGET, false) && flow != null) {
            try {
                // appState keeps the flow, so later trackAppState reports carry it.
                appState.put("widget_flow", flow);
            } catch (JSONException e) {
                AppLog.logErrorWithException("Widget flow not recorded", e);
            }
            loadUrl(launchUrl + "#/" + flow);
        } else {
            loadUrl(launchUrl);
        }
    }
}

package com.torbetia.moneytransferr3app.v;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;

import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.countries.CountryCodes;
import com.torbetia.moneytransferr3app.net.TlsSocketFactory;

import app.net.NetworkRequester;

import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static helpers shared by the app's screens, plugins and services.
 */
public final class AppHelper {

    /** The method code for a GET; 11 sends the body as a POST. */
    public static final int METHOD_GET = 10;

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static OkHttpClient httpClient;

    private AppHelper() {
    }

    /**
     * Logs the moment a launch step happens, in milliseconds since the epoch.
     */
    public static void logLaunchTime(String event) {
        AppLog.logInfo(event + " at " + System.currentTimeMillis());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Whether the user's country is one that the app's country list serves.
     */
    public static boolean isCountryInList(Context context) {
        // The stored country is upper-cased before matching, so "us" matches an entry "US".
        String country = AppPreferences.getInstance(context).getUserCountry().toUpperCase(Locale.ROOT);
        return Arrays.asList(CountryCodes.COUNTRY_CODES).contains(country);
    }

    /**
     * The HTTP client of the app's backend calls, with TLS 1.0 to 1.2 enabled on every socket.
     */
    private static synchronized OkHttpClient httpClient() throws GeneralSecurityException {
        // This is built once and shared. The method is synchronized so that callers racing on the
        // first use get the same client.
        if (httpClient == null) {
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's installed CA certificates.
            trustManagers.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagers.getTrustManagers()[0];
            SSLContext tls = SSLContext.getInstance("TLS");
            // OkHttp needs this same trust manager next to the socket factory, so it is created
            // first and passed to both.
            tls.init(null, new TrustManager[]{trustManager}, null);
            httpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(new TlsSocketFactory(tls), trustManager)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /**
     * Calls the backend: method 11 posts the body as JSON, METHOD_GET reads the URL. Returns the
     * response body, or null when the call fails or the server answers with an error status.
     */
    public static String httpCall(String url, String body, int method, Context context) {
        try {
            Request.Builder request = new Request.Builder().url(url);
            // Any method code other than METHOD_GET posts, not only 11, and a post needs a
            // non-null body.
            if (method == METHOD_GET) {
                request.get();
            } else {
                request.post(RequestBody.create(body, JSON));
            }
            // Try-with-resources closes the response and frees its connection once the body has
            // been read.
            try (Response response = httpClient().newCall(request.build()).execute()) {
                // An error status returns null just as a failed call does, so callers cannot tell
                // the two apart.
                if (!response.isSuccessful()) {
                    AppLog.logError("HTTP " + response.code() + " from " + url);
                    return null;
                }
                return response.body().string();
            }
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            AppLog.logErrorWithException("HTTP call to " + url + " failed", e);
            return null;
        }
    }

    /**
     * The create-session request: the device, the app and the user's settings.
     */
    public static String buildRequestPayload(Context context) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        DeviceInfo device = new DeviceInfo(context);
        try {
            String version;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package sends an empty version.
                version = "";
            }
            // Android's JSONObject drops a key whose value is null, so a missing carrier or
            // visitor id leaves that key out rather than sending null.
            return new JSONObject()
                    .put("device", new JSONObject()
                            .put("id", device.getDeviceUuid())
                            .put("type", device.getOsName())
                            .put("os_version", device.getOsVersion())
                            .put("model", device.getModel())
                            .put("code", device.getDeviceCode())
                            .put("carrier", device.getCarrierName()))
                    .put("channel", new JSONObject()
                            .put("name", context.getPackageName())
                            .put("version", version))
                    .put("locale", new JSONObject()
                            .put("country_code", prefs.getUserCountry())
                            .put("language_code", prefs.getShortUserLanguage()))
                    .put("visitor_id", prefs.getVisitorId())
                    .toString();
        } catch (JSONException e) {
            // Every key here is a literal, so a JSONException is not expected and is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The price-catalog request for a send from the US: the corridor, the amount and how it is
     * paid in, the optional EFL data, the sender's state and the subscription, if any.
     */
    public static String buildPriceCatalogRequest(Context context, String country, String currency, String sendAmount,
                                                  String paymentType, String eflType, String eflValue,
                                                  String senderState, String subscriptionId) {
        try {
            // Null arguments leave their keys out. For example, a null subscriptionId sends no
            // "subscription_id". The amount goes as the string it was given.
            return new JSONObject()
                    .put("sender", new JSONObject()
                            .put("country_iso_code", "US")
                            .put("currency_iso_code", "USD")
                            .put("state", senderState)
                            .put("subscription_id", subscriptionId))
                    .put("receiver", new JSONObject()
                            .put("country_iso_code", country)
                            .put("currency_iso_code", currency))
                    .put("origination", new JSONObject()
                            .put("principal_amount", sendAmount)
                            .put("fund_in", paymentType))
                    .put("efl", new JSONObject()
                            .put("type", eflType)
                            .put("value", eflValue))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isValidJson(String text) {
        try {
            // Only a JSON object counts, so arrays and bare values give false.
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The value under the key in any letter case, or "" when there is none.
     */
    public static String getJsonValueIgnoreCase(JSONObject json, String key) throws JSONException {
        // When keys differ only by case, the first one in iteration order wins. Non-string values
        // come back as text, so 5 gives "5".
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String name = keys.next();
            if (name.equalsIgnoreCase(key)) {
                return json.getString(name);
            }
        }
        return "";
    }

    /**
     * The text of an asset, or "" when it cannot be read.
     */
    public static String readAssetAsString(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return readText(in);
        } catch (IOException e) {
            AppLog.logErrorWithException("Asset " + assetName + " not read", e);
            return "";
        }
    }

    /**
     * The whole stream as UTF-8 text.
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // The bytes are decoded only at the end so that a multi-byte character split across two
        // reads still decodes correctly.
        return out.toString("UTF-8");
    }

    /**
     * Shows the activity in the user's language ("en" or "en_US") and country.
     */
    public static void setAppLocale(Activity activity, String language, String country) {
        // "en_US" gives "en". The region in the language string is dropped and the country
        // argument is used instead.
        String code = language.contains("_") ? language.substring(0, language.indexOf('_')) : language;
        Locale locale = new Locale(code, country);
        // This changes the default locale for the whole process, not only this activity.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The query parameters of a link, as text values; null for a link that has no query part (an opaque one). */
    public static JSONObject parseQueryParams(Uri uri) {
        // Null and opaque links (such as mailto:) give null, because getQueryParameterNames throws
        // for opaque URIs. A hierarchical link without a query gives an empty object.
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        JSONObject params = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                // For a repeated name, only the first value is kept.
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException e) {
            return null;
        }
        return params;
    }

    /** Shows the app's loading dialog over the web view until the web app dismisses it (dismissInitializeDialog). */
    public static void showLoadingSpinner2(CordovaWebView webView) {
        // This does nothing unless the web view is hosted by MainActivity. The dialog is shown on
        // the UI thread.
        if (webView.getContext() instanceof MainActivity) {
            MainActivity activity = (MainActivity) webView.getContext();
            activity.runOnUiThread(activity::showSplashDialog);
        }
    }

    /** HTML text for a mail body. */
    public static CharSequence fromHtmlCompat(String html) {
        // The flags overload exists only from API 24. Older devices use the single-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    /**
     * Calls a URL for the web app: METHOD_GET reads it, any other method posts the body (JSON
     * unless another content type is given), with the given headers. Returns the answer's body; an
     * error status gives {"okHttpErrorType":"HTTP","code":...,"body":...} when errorBody is set.
     * A failed connection throws.
     */
    public static String executeHttpRequest(String url, String body, int method, Context context, String contentType,
                                            boolean errorBody, JSONObject headers) throws IOException, GeneralSecurityException, JSONException {
        Request.Builder request = new Request.Builder().url(url);
        // Null headers add nothing. header() replaces any earlier value under the same name.
        for (Iterator<String> keys = headers == null ? java.util.Collections.<String>emptyIterator() : headers.keys(); keys.hasNext(); ) {
            String key = keys.next();
            request.header(key, headers.getString(key));
        }
        if (method == METHOD_GET) {
            request.get();
        } else {
            // A malformed contentType makes MediaType.get throw IllegalArgumentException.
            request.post(RequestBody.create(body, contentType == null ? JSON : MediaType.get(contentType)));
        }
        try (Response response = httpClient().newCall(request.build()).execute()) {
            // The body is read before the status is checked so that an error answer can carry it.
            // Without errorBody, an error status returns its body just like a success.
            String text = response.body().string();
            if (response.isSuccessful() || !errorBody) {
                return text;
            }
            // A 404 whose body is "Not found" comes back as
            // {"okHttpErrorType":"HTTP","code":404,"body":"Not found"}.
            return new JSONObject().put("okHttpErrorType", "HTTP").put("code", response.code()).put("body", text).toString();
        }
    }

    /** Calls the URL over the cellular network (a carrier's check of the line); the answer is logged. */
    public static void triggerApiViaCellular(Activity activity, String url) {
        NetworkRequester.requestViaNetwork(url, true, "GET", new Hashtable<String, String>(), "",
                response -> AppLog.logInfo("Cellular call answered: " + response), activity);
    }

    /** Opens the system settings page of this app. */
    public static void openAppSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** The first object with the second's keys added, the second's values winning. */
    public static JSONObject mergeJson(JSONObject first, JSONObject second) throws JSONException {
        // The first object is copied through its text, so it is left unchanged. The merge is
        // shallow: a nested object in second replaces the whole entry. For example, {"b":{"x":1}}
        // merged with {"b":{"y":2}} gives {"b":{"y":2}}.
        JSONObject merged = new JSONObject(first.toString());
        for (Iterator<String> keys = second.keys(); keys.hasNext(); ) {
            String key = keys.next();
            merged.put(key, second.get(key));
        }
        return merged;
    }

    /** Whether the device is protected by a screen lock. */
    public static boolean isDeviceLockEnabled(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service counts as no lock.
        return keyguard != null && keyguard.isKeyguardSecure();
    }

    /** Whether an app with the package name is installed. */
    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The web app's analytics events by key, from the bundled event_mapping.json: each gives the
     * event's name and the SDKs that receive it.
     */
    public static JSONObject getEventMapping(Context context) throws JSONException {
        // An unreadable asset yields "", which makes this throw JSONException.
        return new JSONObject(readAssetAsString(context, "event_mapping.json"));
    }
}

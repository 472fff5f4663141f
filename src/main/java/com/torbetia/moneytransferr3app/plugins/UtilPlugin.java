/*
 * Bridges the JavaScript side of a Cordova web app to native Android features. execute dispatches
 * on the action string to stored preferences, the Braze, Firebase, Adobe and Kochava SDKs, system
 * intents, biometric helpers and MainActivity flows. Input arrives as a JSONArray of positional
 * arguments, and results go back through the CallbackContext, usually as strings or small JSON
 * objects holding string booleans. Most shared state lives in the AppPreferences singleton, which
 * many actions read and write; a lazily created FirebaseAnalytics handle is the only field.
 * Actions that change the host, language, app type or environment file save their value first and
 * then post a splash-and-reload to the UI thread, so the new value is in place before the web app
 * starts again.
 */
package com.torbetia.moneytransferr3app.plugins;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.adobe.marketing.mobile.MobileCore;
import com.braze.Braze;
import com.braze.enums.Gender;
import com.braze.enums.Month;
import com.braze.models.outgoing.BrazeProperties;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kochava.tracker.events.Events;
import com.torbetia.moneytransferr3app.ContentCardsActivity;
import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.security.FingerprintPlugin;
import com.torbetia.moneytransferr3app.v.AppHelper;
import com.torbetia.moneytransferr3app.v.AppLog;
import com.torbetia.moneytransferr3app.v.HelpshiftLauncher;
import com.torbetia.moneytransferr3app.zumigo.ZumigoIdentifier;
import com.wu.widget.FxWidget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No per-request state is kept here. Every branch fetches the activity and the singletons afresh,
 * so the only thing that lives across calls is the cached analytics handle.
 */
public class UtilPlugin extends CordovaPlugin {


    /**
     * Created on the first mapped event whose flags ask for Firebase, then reused. It stays null
     * if no such event ever arrives.
     */
    private FirebaseAnalytics firebaseAnalytics;


    /**
     * Compares the attribute name case-insensitively and routes it to the matching setter on the
     * current Braze user; unknown names are ignored. "userID" is different: changeUser switches
     * which user is current rather than setting a field, so attributes applied after it in the
     * same batch land on the new user.
     */
    private void setBrazeStandardAttribute(String attrName, String attrValue) {

        AppLog.logDebug("setAppboyStandardAttribute --> attrName" + attrName + "value" + attrValue);
        if (attrName.equalsIgnoreCase("userID")) {
            Braze.getInstance(cordova.getActivity()).changeUser(attrValue);
        } else if (attrName.equalsIgnoreCase("email")) {
            Braze.getInstance(cordova.getActivity()).getCurrentUser().setEmail(attrValue);
        } else if (attrName.equalsIgnoreCase("country")) {
            Braze.getInstance(cordova.getActivity()).getCurrentUser().setCountry(attrValue);
        } else if (attrName.equalsIgnoreCase("dateOfBirth")) {
            // Expects year, month and day separated by hyphens. For "1990-07-15" the year is 1990,
            // the month index is 7 - 1 = 6 because Month.getMonth takes a zero-based index, and
            // the day is 15. Fewer than three parts or a non-numeric part throws, and the caller's
            // catch then ends the rest of that batch.
            String[] dateOfBirth = attrValue.split("-");
            Braze.getInstance(cordova.getActivity()).getCurrentUser().setDateOfBirth(Integer.valueOf(dateOfBirth[0]),
                    Month.getMonth(Integer.valueOf(dateOfBirth[1])-1), Integer.valueOf(dateOfBirth[2]));
        } else if (attrName.equalsIgnoreCase("firstName")) {
            Braze.getInstance(cordova.getActivity()).getCurrentUser().setFirstName(attrValue);
        } else if (attrName.equalsIgnoreCase("lastName")) {
            Braze.getInstance(cordova.getActivity()).getCurrentUser().setLastName(attrValue);
        } else if (attrName.equalsIgnoreCase("gender")) {
            // Only "M", in any case, maps to MALE; every other value becomes FEMALE.
            Braze.getInstance(cordova.getActivity()).getCurrentUser()
                    .setGender(attrValue.equalsIgnoreCase("M") ? Gender.MALE : Gender.FEMALE);
        } else if (attrName.equalsIgnoreCase("city")) {
            Braze.getInstance(cordova.getActivity()).getCurrentUser().setHomeCity(attrValue);
        } else if (attrName.equalsIgnoreCase("phoneNumber")) {
            Braze.getInstance(cordova.getActivity()).getCurrentUser().setPhoneNumber(attrValue);
        }
    }

    /**
     * Writes text into a file under the app's private "root" directory and reports whether it
     * succeeded. The path is joined by string concatenation, so filePath must begin with a
     * separator. "/env.json" lands inside the directory, while "env.json" glues onto the directory
     * name, resolves to a sibling outside it and is rejected by the prefix test below.
     */
    private boolean writeFileContent(String fileContent, String filePath) {
        File root = cordova.getActivity().getDir("root", Context.MODE_PRIVATE);
        /* MODE_PRIVATE is Default mode, file created only by
         * the app which creates it. */
        /* identify the file. */

        File configFile = new File(root + filePath);

        FileOutputStream fos = null;
        try {
            // Appending the separator makes the prefix test match only paths strictly inside the
            // directory; without it a sibling whose name merely starts with the same text would
            // pass. Canonical paths resolve "..", so "/../shared_prefs/x" resolves outside the
            // directory and is refused before any stream opens.
            String rootPath = root.getCanonicalPath() + File.separator;
            if (!configFile.getCanonicalPath().startsWith(rootPath)) {
                return false;
            }
            // Creates or truncates the file and encodes the content with the platform default
            // charset. Any I/O failure is printed and falls through to the false return.
            fos = new FileOutputStream(configFile);
            fos.write(fileContent.getBytes());
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Covers a failure part-way through the write. After a successful write the stream is
            // already closed, and a second close on FileOutputStream has no further effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Cordova entry point. It compares action against each supported name in turn and runs the
     * first matching branch. Every known action returns true even when it never calls
     * callbackContext, so fire-and-forget actions give the JS side no reply at all. A
     * JSONException from a missing or mistyped argument propagates out of this method.
     */
    @Override

    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext)
            throws JSONException {

        // Read once; the notification branches use it to choose between the runtime-permission
        // path and a plain status check.
        int sdk = Build.VERSION.SDK_INT;

        // Plain preference setters and getters. Setters send no reply; getters return the stored
        // string through success.
        if ("setRememberMeEmail".equals(action)) {
            AppLog.logInfo("Remember the email");
            AppPreferences.getInstance(cordova.getActivity()).setRememberMeEmail(args.getString(0));
            return true;
        } else if ("getRememberMeEmail".equals(action)) {
            AppLog.logInfo("Get the remembered email");
            callbackContext.success(AppPreferences.getInstance(cordova.getActivity()).getRememberedEmail());
            return true;
        } else if ("setKioskConfig".equals(action)) {
            AppLog.logInfo("Remember Kiosk Config");
            AppPreferences.getInstance(cordova.getActivity()).setKioskConfig(args.getString(0));
            return true;
        } else if ("getKioskConfig".equals(action)) {
            AppLog.logInfo("Get the remembered Kiosk Config");
            callbackContext.success(AppPreferences.getInstance(cordova.getActivity()).getKioskConfig());
            return true;
        } else if ("setUserCountry".equals(action)) {
            AppPreferences.getInstance(cordova.getActivity()).setUserCountry(args.getString(0));
            return true;
        } else if ("getUserCountry".equals(action)) {
            callbackContext.success(AppPreferences.getInstance(cordova.getActivity()).getUserCountry());
            return true;
        } else if ("setUserLanguage".equals(action)) {
            AppPreferences.getInstance(cordova.getActivity()).setUserLanguage(args.getString(0));
            return true;
        } else if ("getUserLanguage".equals(action)) {
            callbackContext.success(AppPreferences.getInstance(cordova.getActivity()).getUserLanguage());
            return true;
        } else if ("dismissInitializeDialog".equals(action)) {
            // The dialog belongs to the activity's views and must be changed on the UI thread, so
            // the call is posted there. success is sent at once, before the dialog is actually
            // dismissed.
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ((MainActivity) cordova.getActivity()).dismissInitializeDialog();
                }
            });
            callbackContext.success();
            return true;
        } else if ("changeLanguage".equals(action)) {
            // Saves the full language value, then reads back the short language form and the
            // country so the native locale matches what preferences now hold. The reload is posted
            // after the locale change so the web app starts under the new locale. No callback is
            // sent.
            final String language = args.getString(0);
            AppPreferences.getInstance(cordova.getActivity()).setUserLanguage(language);
            String strLanguage = AppPreferences.getInstance(cordova.getActivity()).getShortUserLanguage();
            String strCountry = AppPreferences.getInstance(cordova.getActivity()).getUserCountry();
            AppHelper.setAppLocale(cordova.getActivity(), strLanguage, strCountry);
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ((MainActivity) cordova.getActivity()).showSplashDialog();
                    ((MainActivity) cordova.getActivity()).loadWebApp();
                }
            });
            return true;
        } else if ("getAssetVersion".equals(action)) {
            // The numeric version is returned as a string because success is given String.valueOf
            // of it.
            callbackContext.success(String.valueOf(AppPreferences.getInstance(cordova.getActivity()).getKeyVersion()));
            return true;
        } else if ("getBrazeUserID".equals(action)) {
            // String.valueOf turns a null user ID into the text "null" instead of failing.
            callbackContext.success(
                    String.valueOf(Braze.getInstance(cordova.getActivity()).getCurrentUser().getUserId()));
            return true;
        } else if ("getBrazeDeviceID".equals(action)) {
            callbackContext.success(String.valueOf(Braze.getInstance(cordova.getActivity()).getDeviceId()));
            return true;
        } else if ("setBrazeAliasName".equals(action)) {

            // Only an anonymous user, one with no user ID yet, gets an alias. The alias name is
            // the device ID with whitespace, hyphens and parentheses stripped, then "-" and the
            // stored country. Device ID "ab-12 (x)" with country "US" gives "ab12x-US" under the
            // label "fxalert-US". No callback is sent.
            if (TextUtils.isEmpty(Braze.getInstance(cordova.getActivity()).getCurrentUser().getUserId())) {
                Braze.getInstance(cordova.getActivity()).getCurrentUser().addAlias(
                        Braze.getInstance(cordova.getActivity()).getDeviceId().replaceAll("[\\s\\-()]", "") + "-"
                                + AppPreferences.getInstance(cordova.getActivity()).getUserCountry(),
                        "fxalert-" + AppPreferences.getInstance(cordova.getActivity()).getUserCountry());
                AppLog.logInfo(Braze.getInstance(cordova.getActivity()).getDeviceId().replaceAll("[\\s\\-()]", "") + "-"
                        + AppPreferences.getInstance(cordova.getActivity()).getUserCountry());
            }
            return true;
        } else if ("shareContent".equals(action)) {
            // Opens a plain-text share sheet. Index 1 is an optional subject, added only when a
            // second argument was passed.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, args.getString(0));
            if (args.length() > 1) {
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, args.getString(1));
            }
            cordova.getActivity().startActivity(Intent.createChooser(sendIntent, "Share via"));
            return true;
        }
        // Vouchr Integration
        else if ("callShareContentVouchr".equals(action)) {
            // Index 0 is the greeting id and index 1 a JWT URL; MainActivity receives the callback
            // and answers it.
            String greetingId = args.getString(0);
            String jwtUrl = args.getString(1);
            AppLog.logInfo("jwtUrl" + jwtUrl);
            ((MainActivity) cordova.getActivity()).startEGreetingActivity(greetingId, jwtUrl, callbackContext);
            return true;
        }
        // Vouchr Integration

        // Plaid Integration
        else if ("navigateToPlaidController".equals(action)) {
            // The token at index 0 and the callback are handed to MainActivity, which decides when
            // to reply.
            String token = args.getString(0);
            ((MainActivity) cordova.getActivity()).startPlaidLink(token, callbackContext);
            return true;
        }
        // Plaid Integration
        else if ("emailContent".equalsIgnoreCase(action)) {
            // Arguments are 0 subject, 1 body, 2 recipient. The SEND intent carries the extras,
            // and the "mailto:" SENDTO selector narrows the handlers to email apps, which a bare
            // SEND with text would not do.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            Intent attchIntent = new Intent(Intent.ACTION_SEND);

            attchIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { args.get(2).toString() });
            attchIntent.putExtra(Intent.EXTRA_SUBJECT, args.getString(0));

            // A body that does not already start with "<html>" is wrapped, so fromHtmlCompat
            // always sees one html element: "Hi <b>there</b>" becomes "<html>Hi
            // <b>there</b></html>".
            if (args != null && args.getString(1) != null && !args.getString(1).startsWith("<html>")) {

                attchIntent.putExtra(Intent.EXTRA_TEXT,
                        AppHelper.fromHtmlCompat("<html>" + args.getString(1) + "</html>"));
            } else {
                attchIntent.putExtra(Intent.EXTRA_TEXT, AppHelper.fromHtmlCompat(args.getString(1)));
            }

            attchIntent.setSelector(emailIntent);

            cordova.getActivity().startActivity(attchIntent);
            return true;
        } else if ("gotoStore".equals(action)) {
            // Opens this app's own store listing through the market scheme, then sets the
            // show-rating preference to 0.
            final String appPackageName = cordova.getActivity().getPackageName();
            cordova.getActivity()
                    .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            AppPreferences.getInstance(cordova.getActivity()).setShowRating(0);
            return true;
        } else if ("getAppId".equals(action)) {
            callbackContext.success(cordova.getActivity().getPackageName());
            return true;
        } else if ("setTheme".equals(action)) {
            String theme = args.getString(0);
            AppPreferences.getInstance(cordova.getActivity()).setTheme(theme);
            return true;
        } else if ("showWUPayInstruction".equals(action)) {
            String showInstruction = args.getString(0);
            AppPreferences.getInstance(cordova.getActivity()).setShowWUPayInstruction(showInstruction);
            return true;
        } else if ("setCookieSettings".equals(action)) {
            // The settings are stored as given. The reply is always the same fixed object with its
            // single flag set to false, whatever was stored.
            String settings = args.getString(0);
            AppPreferences.getInstance(cordova.getActivity()).setCookieSettings(settings);
            try {
                JSONObject jSettings = new JSONObject();
                jSettings.put("isLocalyticsEnabled", false);
                callbackContext.success(jSettings);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        } else if ("scanCard".equals(action)) {
            ((MainActivity) cordova.getActivity()).startCardScan(callbackContext);
            return true;
        } else if ("callSofortBanking".equals(action)) {
            String srtSofortUrl = args.getString(0);
            // The URL at index 0 and the callback are parked in MainActivity through
            // setPendingCallback.
            AppLog.logInfo(srtSofortUrl);
            ((MainActivity) cordova.getActivity()).setPendingCallback(srtSofortUrl, callbackContext);
            return true;
        } else if ("doTapnGoSinglePayment".equals(action)) {
            // This action and the next one both hand the first-argument object to
            // startTapAndGoPayment; the two branches differ only in action name.
            JSONObject jsonTapGoObj = args.getJSONObject(0);
            ((MainActivity) cordova.getActivity()).startTapAndGoPayment(jsonTapGoObj, callbackContext);
            return true;
        } else if ("triggerGooglePay".equals(action)) {
            JSONObject jsonTapGoObj = args.getJSONObject(0);
            ((MainActivity) cordova.getActivity()).startTapAndGoPayment(jsonTapGoObj, callbackContext);
            return true;
        } else if ("triggerSDKEvent".equals(action)) {
            // Looks up the JS event key in the event-mapping JSON. An unknown key throws
            // JSONException out of execute before anything is logged. Each SDK flag defaults to
            // false when the mapping omits it, so an event reaches only the SDKs its mapping
            // enables.
            JSONObject jMapping = AppHelper.getEventMapping(cordova.getActivity());
            JSONObject jevent = jMapping.getJSONObject(args.getString(0));
            String eventName = jevent.getString("eventName");

            boolean isKochavaRequired = false;
            if (jevent.has("kochavaRequired")) {
                isKochavaRequired = jevent.getBoolean("kochavaRequired");
            }
            boolean isAppboyRequired = false;
            if (jevent.has("appboyRequired")) {
                isAppboyRequired = jevent.getBoolean("appboyRequired");
            }
            boolean isOmnitureRequired = false;
            if (jevent.has("omnitureRequired")) {
                isOmnitureRequired = jevent.getBoolean("omnitureRequired");
            }

            boolean isFirebaseRequired = false;
            if (jevent.has("firebaseRequired")) {
                isFirebaseRequired = jevent.getBoolean("firebaseRequired");
            }
            // The value string at index 1 must be present even when empty; getString throws if it
            // is missing.
            String eventValues = args.getString(1);
            AppLog.logInfo("eventValues - " + eventValues);

            if (isFirebaseRequired) {

                // Firebase event names may not contain spaces, so "First Time" is logged as
                // "First_Time". Only the name is sent, with an empty bundle; the event values are
                // not forwarded to Firebase.
                String bundleEventName = eventName.replaceAll(" ", "_");
                AppLog.logInfo("Firebase logging - > " + bundleEventName);
                if (firebaseAnalytics == null) {
                    firebaseAnalytics = FirebaseAnalytics.getInstance(cordova.getActivity());
                }
                Bundle bundle = new Bundle();
                firebaseAnalytics.logEvent(bundleEventName, bundle);

            }

            // The payloads for Kochava and Braze can diverge here. When the values carry a nested
            // KOCHAVA_ATTR object, it is removed from the shared object. Kochava then gets
            // AppHelper.mergeJson of the remainder with those attributes, and Braze gets the
            // remainder alone. For {"a":"1","KOCHAVA_ATTR":{"b":"2"}}, Braze receives {"a":"1"},
            // and Kochava receives the merge of {"a":"1"} with {"b":"2"}. The contains test is a
            // text match, so the key must also be an object key.
            String eventValuesAppboy = eventValues;
            if (eventValues.contains("KOCHAVA_ATTR")) {
                JSONObject jeventValues = new JSONObject(eventValues);
                JSONObject jAttributes = jeventValues.getJSONObject("KOCHAVA_ATTR");
                jeventValues.remove("KOCHAVA_ATTR");

                JSONObject jKochava = AppHelper.mergeJson(jeventValues, jAttributes);
                eventValues = jKochava.toString();
                eventValuesAppboy = jeventValues.toString();
                AppLog.logInfo("eventValuesKochavaJson - " + jKochava);
                AppLog.logInfo("eventValues - " + eventValuesAppboy);
            }
            // Both the global switch in preferences and the mapping flag must be set. "First Time"
            // goes to a dedicated MainActivity method instead of trackAction.
            if (AppPreferences.getInstance(cordova.getActivity()).isOmnitureEnabled()) {
                if (isOmnitureRequired) {
                    if (eventName.equals("First Time")) {
                        ((MainActivity) cordova.getActivity()).sendFirstTimeOmniture();
                    } else {
                        HashMap<String, String> data = new HashMap<>();
                        // Lowercasing with Locale.ENGLISH keeps the values independent of the
                        // device locale. Under a Turkish locale, "IT".toLowerCase() would give a
                        // dotless ı.
                        data.put("language",
                                AppPreferences.getInstance(cordova.getActivity()).getShortUserLanguage().toLowerCase(Locale.ENGLISH));
                        data.put("country", AppPreferences.getInstance(cordova.getActivity())
                                .getUserCountry().toLowerCase(Locale.ENGLISH));
                        AppLog.logInfo("Omniture - " + eventName);

                        // Sends the event name with only language and country as context data; the
                        // event values themselves are not included on this path.
                        MobileCore.trackAction(eventName, data);
                    }
                }
            }

            // Kochava gets the possibly merged eventValues string, not the Braze remainder.
            if (AppPreferences.getInstance(cordova.getActivity()).isKochavaEnabled() && isKochavaRequired) {
                AppLog.logInfo("kochava - " + eventName);
                AppLog.logInfo("kochava - " + eventValues);
                Events.getInstance().send(eventName, eventValues);
            }

            if (AppPreferences.getInstance(cordova.getActivity()).isAppboyEnabled() && isAppboyRequired) {
                AppLog.logInfo("appboy - " + eventName);
                AppLog.logInfo("appboy - " + eventValuesAppboy);
                // The original argument, not eventValuesAppboy, decides whether the event is
                // logged bare or with properties. Each top-level key becomes a property read
                // through getString, so numbers are sent as text. A parse failure is printed, and
                // the event is then not logged at all.
                if (args.getString(1).isEmpty()) {
                    Braze.getInstance(cordova.getActivity()).logCustomEvent(eventName);
                } else {
                    try {
                        BrazeProperties eventProperties = new BrazeProperties();

                        JSONObject jsonObject = new JSONObject(eventValuesAppboy);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            eventProperties.addProperty(key, jsonObject.getString(key));
                        }

                        Braze.getInstance(cordova.getActivity()).logCustomEvent(eventName, eventProperties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            return true;

        } else if ("setAppboyAttribute".equals(action)) {
            // Nothing is applied when Braze is disabled in preferences, and no callback is sent
            // either way. The batch runs on Cordova's thread pool rather than on the calling
            // thread.
            if (AppPreferences.getInstance(cordova.getActivity()).isAppboyEnabled()) {

                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        try {
                            // Each element is an object with key, value, isStandardAttribute and
                            // isArrayValued. The try wraps the whole loop, so the first malformed
                            // element stops every element after it.
                            for (int index = 0; index < args.length(); index++) {

                                JSONObject jsonAttr = args.getJSONObject(index);

                                String attrName = jsonAttr.getString("key");
                                Object objValue = jsonAttr.get("value");
                                // The value is read twice: as the raw object, to detect its JSON
                                // type, and as a string for the setters.
                                String attrValue = jsonAttr.getString("value");

                                if (jsonAttr.getBoolean("isStandardAttribute")) {
                                    AppLog.logInfo("setAppboyStandardAttribute - attrName> " + attrName + "attrValue> "
                                            + attrValue);
                                    setBrazeStandardAttribute(attrName, attrValue);
                                } else {
                                    if (jsonAttr.getBoolean("isArrayValued")) {
                                        AppLog.logInfo("addToCustomAttributeArray - attrName> " + attrName
                                                + "attrValue> " + attrValue);
                                        Braze.getInstance(cordova.getActivity()).getCurrentUser()
                                                .addToCustomAttributeArray(attrName, attrValue);
                                    } else {
                                        AppLog.logInfo("setCustomUserAttribute - attrName> " + attrName + "attrValue> "
                                                + attrValue);
                                        // Only JSON integers take the numeric path, converted to a
                                        // double through their string form, so 42 becomes 42.0. By
                                        // contrast 4.5, which org.json parses as a Double, and
                                        // "42", which is a string, are both stored as strings.
                                        if (objValue instanceof Integer) {
                                            Braze.getInstance(cordova.getActivity()).getCurrentUser()
                                                    .setCustomUserAttribute(attrName, Double.valueOf(attrValue).doubleValue());
                                        } else {
                                            Braze.getInstance(cordova.getActivity()).getCurrentUser()
                                                    .setCustomUserAttribute(attrName, attrValue);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
            return true;
        } else if ("resetBranchIOURLParams".equals(action)) {
            // Overwrites both stored link values with empty strings; no callback is sent.
            AppPreferences.getInstance(cordova.getActivity()).setBranchIOUrl("");
            AppPreferences.getInstance(cordova.getActivity()).setBranchIOParams("");
            return true;
        } else if ("gotoEmailInbox".equals(action)) {

            // Finds every app that can view a mailto URI. The first app's launch intent becomes
            // the chooser's target, and the rest are added as labelled initial intents with their
            // own names and icons. The chooser therefore opens each app's main screen rather than
            // a compose screen. If nothing handles mailto, nothing opens.
            Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"));
            PackageManager pm = cordova.getActivity().getPackageManager();
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(emailIntent, 0);

            if (resolveInfoList.size() > 0) {
                String packageName = resolveInfoList.get(0).activityInfo.packageName;
                Intent openInbox = pm.getLaunchIntentForPackage(packageName);
                openInbox = Intent.createChooser(openInbox, "Open");
                List<LabeledIntent> intentList = new ArrayList<>();
                // Starts at 1 because index 0 already backs the chooser's main intent; starting at
                // 0 would list that app twice.
                for (int i = 1; i < resolveInfoList.size(); i++) {
                    ResolveInfo ri = resolveInfoList.get(i);
                    String packName = ri.activityInfo.packageName;
                    Intent intent = pm.getLaunchIntentForPackage(packName);
                    LabeledIntent labeledIntent = new LabeledIntent(intent, packName, ri.loadLabel(pm), ri.icon);
                    intentList.add(labeledIntent);
                }
                // EXTRA_INITIAL_INTENTS puts these entries ahead of the chooser's own matches.
                LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
                // add email intents to the list
                openInbox.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                cordova.getActivity().startActivity(openInbox);
            }

            return true;
        } else if ("gotoSMSInbox".equals(action)) {
            // Opens the messaging view for the bare "sms:" URI.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:"));
            cordova.getActivity().startActivity(sendIntent);
            return true;
        } else if ("enablePushNotifications".equals(action)) {
            // From API 33 notifications need a runtime permission, so the request goes through
            // MainActivity, which holds the callback. Older versions have no such permission, so
            // they just report the current state as "granted" or "denied".
            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                ((MainActivity) cordova.getActivity()).requestPermission("NOTIFICATION", callbackContext, "");
            } else {
                callbackContext.success(NotificationManagerCompat.from(cordova.getActivity()).areNotificationsEnabled() ? "granted" : "denied");
            }
            return true;
        } else if ("changeHostName".equals(action)) {
            // Saves the host first, then restarts from checkRootAndStart on the UI thread so
            // startup reads the new host.
            AppPreferences.getInstance(cordova.getActivity()).setHostName(args.getString(0));
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ((MainActivity) cordova.getActivity()).showSplashDialog();
                    ((MainActivity) cordova.getActivity()).checkRootAndStart();
                }
            });
            return true;
        } else if ("changeHostName3DS".equals(action)) {
            // Only stored here; there is no restart and no reply.
            AppPreferences.getInstance(cordova.getActivity()).setThreeDsHostName(args.getString(0));
            return true;
        } else if ("changeSnPHostName".equals(action)) {
            AppPreferences.getInstance(cordova.getActivity()).setSnpHostName(args.getString(0));
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ((MainActivity) cordova.getActivity()).showSplashDialog();
                    ((MainActivity) cordova.getActivity()).checkRootAndStart();
                }
            });
            return true;
        } else if ("changeCountry".equals(action)) {
            // The optional token at index 0 is saved before the reset is posted. The reset, splash
            // and locale dialog run later on the UI thread, after this method has already returned
            // true.
            if (args.getString(0) != null) {
                AppPreferences.getInstance(cordova.getActivity()).setSessionToken(args.getString(0));
            }
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Clear AppPreferences and show the splash screen, then
                    // show locale dialog
                    AppPreferences.getInstance(cordova.getActivity()).resetDefaults();
                    ((MainActivity) cordova.getActivity()).showSplashDialog();
                    ((MainActivity) cordova.getActivity()).showLocaleDialog();
                }
            });

            return true;
        } else if ("navigateToSettingsApp".equals(action)) {
            AppHelper.openAppSettings(cordova.getActivity());
            return true;
        }
        else if ("diableKioskMode".equals(action)) {
            // Builds a home-screen intent and shows a chooser so the user can pick which home app
            // to open. Nothing starts if no home activity resolves.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent i = Intent.createChooser(startMain, "Select");
            if (startMain.resolveActivity(cordova.getActivity().getPackageManager()) != null) {
                cordova.getActivity().startActivity(i);
            }
            return true;
        } else if ("getAppPermissions".equals(action)) {
            try {
                // Only granted permissions get a key, always with the value true, so the JS side
                // must treat a missing key as not granted. If only the camera is granted and
                // notifications are on, the reply is
                // {"IsCameraEnabled":true,"IsNotificationEnabled":true}. A JSON failure is printed
                // and leaves the callback unanswered.
                JSONObject permissions = new JSONObject();

                PackageManager pm = cordova.getActivity().getPackageManager();

                if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                        cordova.getActivity().getPackageName())) {
                    permissions.put("IsLocationEnabled", true);
                }

                if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.READ_CONTACTS,
                        cordova.getActivity().getPackageName())) {
                    permissions.put("IsContactsEnabled", true);
                }

                if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.CAMERA,
                        cordova.getActivity().getPackageName())) {
                    permissions.put("IsCameraEnabled", true);

                }
                // Assumed enabled at API 19 and below; on later versions NotificationManagerCompat
                // reports the user's setting. The key is added only when the value is true.
                boolean isPushNotificationsEnabled = true;
                if (sdk > Build.VERSION_CODES.KITKAT) {
                    isPushNotificationsEnabled = NotificationManagerCompat.from(cordova.getActivity())
                            .areNotificationsEnabled();
                }

                if (isPushNotificationsEnabled) {
                    permissions.put("IsNotificationEnabled", isPushNotificationsEnabled);
                }
                callbackContext.success(permissions);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else if ("changeAppType".equals(action)) {
            // Any stored value other than exactly "true" flips to "true", so an unset or
            // unexpected value also toggles cleanly. The web app then reloads to apply the new
            // type.
            if (AppPreferences.getInstance(cordova.getActivity()).getIsTransactional().equals("true")) {
                AppPreferences.getInstance(cordova.getActivity()).setIsTransactional("false");
            } else {
                AppPreferences.getInstance(cordova.getActivity()).setIsTransactional("true");
            }
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ((MainActivity) cordova.getActivity()).showSplashDialog();
                    ((MainActivity) cordova.getActivity()).loadWebApp();
                }
            });
            return true;
        } else if ("requestContactsPermission".equals(action)) {
            ((MainActivity) cordova.getActivity()).requestPermission("CONTACTS", callbackContext, "");
            return true;
        } else if ("requestLocationPermission".equals(action)) {
            ((MainActivity) cordova.getActivity()).requestPermission("LOCATION", callbackContext, "");
            return true;
        } else if ("requestCameraPermission".equals(action)) {
            ((MainActivity) cordova.getActivity()).requestPermission("CAMERA", callbackContext, "");
            return true;
        }
        //start Td Integration
        else if ("requestTDCameraPermission".equals(action)) {
            ((MainActivity) cordova.getActivity()).requestPermission("TD_CAMERA", callbackContext, "");
            return true;
        }
        //end Td Integration
        else if ("requestReadExternalStoragePermission".equals(action)) {
            ((MainActivity) cordova.getActivity()).requestPermission("READ_EXTERNAL_STORAGE", callbackContext, "");
            return true;
        } else if ("triggerHelpShiftFAQ".equals(action)) {
            // The launcher helper opens its screens directly; none of these four actions sends a
            // reply.
            HelpshiftLauncher.openIssueList(cordova.getActivity());
            return true;
        } else if ("triggerHelpShiftChat".equals(action)) {
            HelpshiftLauncher.openConversation(cordova.getActivity());
            return true;
        } else if ("showHelpShiftSingleFAQ".equals(action)) {
            if (args != null) {
                // The FAQ id is read from index 0; an absent element throws JSONException.
                String faqId = args.getString(0);
                HelpshiftLauncher.openFaq(cordova.getActivity(), faqId);
            }
            return true;
        } else if ("showHelpShiftFAQSection".equals(action)) {
            if (args != null) {
                // The section id is read from index 0, the same way as the FAQ id above.
                String sectionId = args.getString(0);
                HelpshiftLauncher.openFaqSection(cordova.getActivity(), sectionId);
            }
            return true;
        } else if ("getBiometricConfiguration".equals(action)) {
            // is_biometric_configured is true when a fingerprint can be used or a device
            // credential is required. The configuration name prefers fingerprint over screen lock.
            // With no usable fingerprint but a required credential, the reply is
            // {"is_biometric_configured":"true","biometric_configuration":"screenlock"}. Both
            // values are strings.
            boolean is_biometric_configured = false;
            if (FingerprintPlugin.getInstance(cordova.getActivity()).canUseFingerprint()
                    || FingerprintPlugin.getInstance(cordova.getActivity()).requiresDeviceCredential()) {
                if (FingerprintPlugin.getInstance(cordova.getActivity()).canUseFingerprint()
                        || FingerprintPlugin.getInstance(cordova.getActivity()).requiresDeviceCredential()) {
                    is_biometric_configured = true;
                }
            }
            String biometric_configuration = "";
            ;
            if (FingerprintPlugin.getInstance(cordova.getActivity()).canUseFingerprint()) {
                biometric_configuration = "fingerprint";
            } else if (FingerprintPlugin.getInstance(cordova.getActivity()).requiresDeviceCredential()) {
                biometric_configuration = "screenlock";
            } else {
                biometric_configuration = "none";
            }

            JSONObject biometricData = new JSONObject();
            biometricData.put("is_biometric_configured", String.valueOf(is_biometric_configured));
            biometricData.put("biometric_configuration", biometric_configuration);
            callbackContext.success(biometricData);
            return true;
        } else if ("validateTouchId".equals(action)) {
            // Prompts only when the user has opted in and the hardware can be used; otherwise the
            // callback is never answered. The false flag here and the true flag in
            // authenticateBeforeLogin are interpreted inside FingerprintPlugin.
            if (AppPreferences.getInstance(cordova.getActivity()).isFingerprintOpted()) {
                if (FingerprintPlugin.getInstance(cordova.getActivity()).canUseFingerprint()) {
                    FingerprintPlugin.getInstance(cordova.getActivity()).startAuthentication(callbackContext, false);
                }
            }
            return true;
        } else if ("validateScreenLock".equals(action)) {
            if (AppPreferences.getInstance(cordova.getActivity()).isScreenLockOpted()) {
                // Same gating as above for the screen lock: the prompt comes from MainActivity,
                // which answers the callback.
                if (FingerprintPlugin.getInstance(cordova.getActivity()).requiresDeviceCredential()) {
                    ((MainActivity) cordova.getActivity()).requestDeviceCredential(callbackContext, false);
                }
            }
            return true;
        } else if ("authenticateBeforeLogin".equals(action)) {
            // If the stored decrypted email equals the username in args[0] and fingerprint is
            // opted in, "success" is returned at once with no prompt. A mismatch, a null stored
            // email or no opt-in triggers a prompt instead. When fingerprint cannot be used at
            // all, there is no reply.
            if (FingerprintPlugin.getInstance(cordova.getActivity()).canUseFingerprint()) {
                String username = AppPreferences.getInstance(cordova.getActivity()).getDecryptedFingerprintEmail();
                if (username != null && username.equals(args.getJSONObject(0).getString("username"))
                        && AppPreferences.getInstance(cordova.getActivity()).isFingerprintOpted()) {
                    callbackContext.success("success");
                } else {
                    FingerprintPlugin.getInstance(cordova.getActivity()).startAuthentication(callbackContext, true);
                }
            }
            return true;
        } else if ("authenticateScreenLockBeforeLogin".equals(action)) {
            // Same flow as the fingerprint branch, using the screen-lock opt-in and MainActivity's
            // device-credential prompt.
            if (FingerprintPlugin.getInstance(cordova.getActivity()).requiresDeviceCredential()) {
                String username = AppPreferences.getInstance(cordova.getActivity()).getDecryptedFingerprintEmail();
                if (username != null && username.equals(args.getJSONObject(0).getString("username"))
                        && AppPreferences.getInstance(cordova.getActivity()).isScreenLockOpted()) {
                    callbackContext.success("success");
                } else {
                    ((MainActivity) cordova.getActivity()).requestDeviceCredential(callbackContext, true);
                }
            }
            return true;
        } else if ("setUserNameInJS".equals(action)) {
            // Replies with the stored email only when one of the two methods is opted in;
            // otherwise the callback stays unanswered. Failures are printed and also leave it
            // unanswered.
            if (AppPreferences.getInstance(cordova.getActivity()).isFingerprintOpted()
                    || AppPreferences.getInstance(cordova.getActivity()).isScreenLockOpted()) {
                try {
                    JSONObject userObj = new JSONObject();
                    userObj.put("username", AppPreferences.getInstance(cordova.getActivity()).getDecryptedFingerprintEmail());
                    callbackContext.success(userObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if ("isTouchIdOptAvailable".equals(action)) {
            JSONObject jObj = new JSONObject();
            // These query actions reply with a one-key object whose value is the string "true" or
            // "false", for example {"is_touchId_enabled":"false"}. Opt-available also requires
            // usable hardware.
            boolean is_touchId_enabled = (AppPreferences.getInstance(cordova.getActivity()).isFingerprintOptAvailable()
                    && FingerprintPlugin.getInstance(cordova.getActivity()).canUseFingerprint());
            jObj.put("is_touchId_enabled", String.valueOf(is_touchId_enabled));
            callbackContext.success(jObj);
            return true;
        } else if ("isTouchIdHWSupported".equals(action)) {
            JSONObject jObj = new JSONObject();
            boolean is_touchId_supported = (FingerprintPlugin.getInstance(cordova.getActivity()).canUseFingerprint());
            jObj.put("is_touchId_hw_supported", String.valueOf(is_touchId_supported));
            callbackContext.success(jObj);
            return true;
        } else if ("isTouchIdOpted".equals(action)) {
            JSONObject jObj = new JSONObject();
            boolean is_touchId_enabled = (AppPreferences.getInstance(cordova.getActivity()).isFingerprintOpted());
            jObj.put("is_touchId_opted", String.valueOf(is_touchId_enabled));
            callbackContext.success(jObj);
            return true;
        } else if ("isScreenLockOptAvailable".equals(action)) {
            JSONObject jObj = new JSONObject();
            boolean is_screen_lock_enabled = (AppPreferences.getInstance(cordova.getActivity()).isScreenLockOptAvailable()
                    && FingerprintPlugin.getInstance(cordova.getActivity()).requiresDeviceCredential());
            jObj.put("is_screen_lock_enabled", String.valueOf(is_screen_lock_enabled));
            callbackContext.success(jObj);
            return true;
        } else if ("isScreenLockHWSupported".equals(action)) {
            JSONObject jObj = new JSONObject();
            boolean is_screen_lock_supported = (FingerprintPlugin.getInstance(cordova.getActivity())
                    .requiresDeviceCredential());
            jObj.put("is_screen_lock_hw_supported", String.valueOf(is_screen_lock_supported));
            callbackContext.success(jObj);
            return true;
        } else if ("isScreenLockOpted".equals(action)) {
            JSONObject jObj = new JSONObject();
            boolean is_screen_lock_enabled = (AppPreferences.getInstance(cordova.getActivity()).isScreenLockOpted());
            jObj.put("is_screen_lock_opted", String.valueOf(is_screen_lock_enabled));
            callbackContext.success(jObj);
            return true;
        } else if ("resetCredentials".equals(action)) {

            // The stored email and password are cleared in every case. The opt flags are reset
            // only when fingerprint can be used, leaving it not opted but offered again.
            AppPreferences.getInstance(cordova.getActivity()).setFingerprintEmail("");
            AppPreferences.getInstance(cordova.getActivity()).setFingerprintPassword("");
            if (FingerprintPlugin.getInstance(cordova.getActivity()).canUseFingerprint()) {
                AppPreferences.getInstance(cordova.getActivity()).setFingerprintOpted(false);
                AppPreferences.getInstance(cordova.getActivity()).setFingerprintOptAvailable(true);
            }
            return true;
        } else if ("resetScreenLockCredentials".equals(action)) {
            AppPreferences.getInstance(cordova.getActivity()).setFingerprintEmail("");
            AppPreferences.getInstance(cordova.getActivity()).setFingerprintPassword("");
            if (FingerprintPlugin.getInstance(cordova.getActivity()).requiresDeviceCredential()) {
                AppPreferences.getInstance(cordova.getActivity()).setScreenLockOptAvailable(true);
                AppPreferences.getInstance(cordova.getActivity()).setScreenLockOpted(false);
            }
            return true;
        } else if ("cancelTouchIdOpt".equals(action)) {
            // Withdraws the fingerprint offer and the opt-in together; the stored credentials are
            // left as they are.
            AppPreferences.getInstance(cordova.getActivity()).setFingerprintOptAvailable(false);
            AppPreferences.getInstance(cordova.getActivity()).setFingerprintOpted(false);
            return true;
        } else if ("updatePassword".equals(action)) {
            FingerprintPlugin.getInstance(cordova.getActivity()).updatePassword(
                    args.getJSONObject(0).getString("username"), args.getJSONObject(0).getString("password"));
            return true;
        } else if ("storeCredentials".equals(action)) {
            // Fingerprint and screen lock are kept mutually exclusive. Saving for one marks it
            // opted and no longer offered, and marks the other not opted but offered again. The
            // flags change only when the chosen method can be used, while the credentials are
            // saved either way.
            FingerprintPlugin.getInstance(cordova.getActivity()).saveCredentials(
                    args.getJSONObject(0).getString("username"), args.getJSONObject(0).getString("password"));
            if (FingerprintPlugin.getInstance(cordova.getActivity()).canUseFingerprint()) {
                AppPreferences.getInstance(cordova.getActivity()).setFingerprintOptAvailable(false);
                AppPreferences.getInstance(cordova.getActivity()).setFingerprintOpted(true);
                AppPreferences.getInstance(cordova.getActivity()).setScreenLockOptAvailable(true);
                AppPreferences.getInstance(cordova.getActivity()).setScreenLockOpted(false);
            }
            return true;
        } else if ("storeScreenLockCredentials".equals(action)) {
            // Mirror of storeCredentials for the screen lock, gated on requiresDeviceCredential.
            FingerprintPlugin.getInstance(cordova.getActivity()).saveCredentials(
                    args.getJSONObject(0).getString("username"), args.getJSONObject(0).getString("password"));
            if (FingerprintPlugin.getInstance(cordova.getActivity()).requiresDeviceCredential()) {
                AppPreferences.getInstance(cordova.getActivity()).setScreenLockOptAvailable(false);
                AppPreferences.getInstance(cordova.getActivity()).setScreenLockOpted(true);
                AppPreferences.getInstance(cordova.getActivity()).setFingerprintOptAvailable(true);
                AppPreferences.getInstance(cordova.getActivity()).setFingerprintOpted(false);
            }
            return true;

        } else if ("callTrustlyPayment".equals(action)) {
            // The URL at index 0 and the callback are handed to MainActivity.
            String srtTrustlyUrl = args.getString(0);
            AppLog.logInfo(srtTrustlyUrl);
            ((MainActivity) cordova.getActivity()).startTrustlyPayment(srtTrustlyUrl, callbackContext);
            return true;
        }

        else if ("customInAppBrowser".equals(action)) {

            // Positional arguments are 0 URL, 1 event type, 2 back test, 3 hide-header flag, 4
            // type. Indexes 3 and 4 are skipped when they read as "null", which is how org.json's
            // getString renders a JSON null, so the defaults false and null remain. getBoolean
            // also accepts the strings "true" and "false".
            String url = args.getString(0);
            String type = null;
            String eventType = args.getString(1);
            String backTest = args.getString(2);
            boolean hideHeader = false;
            if(args.getString(3)!=null &&!args.getString(3).equalsIgnoreCase("null")){
                AppLog.logDebug("shsh" +args.getString(3));
                hideHeader = args.getBoolean(3);
            }
            if(args.getString(4)!=null &&!args.getString(4).equalsIgnoreCase("null")){
                AppLog.logDebug("type= "+args.getString(4));
                type = args.getString(4);
            }
            AppLog.logInfo(eventType + " CUSTOM_INAPP_BROWSER: " + url + "  & BackTest:  " + backTest);
            ((MainActivity) cordova.getActivity()).openCustomBrowser(url, eventType, backTest, callbackContext,hideHeader,type);
            return true;

        } else if ("httpPost".equals(action)) {
            // url and header.headers are required and throw here if absent; postBody and
            // methodType fall back to empty strings. Any methodType other than GET, compared
            // case-insensitively and including a missing one, is sent with postBody.
            final String url = args.getJSONObject(0).getString("url");
            final String postBody = args.getJSONObject(0).optString("postBody");
            final JSONObject headers = args.getJSONObject(0).getJSONObject("header").getJSONObject("headers");
            final String methodType = args.getJSONObject(0).optString("methodType");
            AppLog.logDebug("@@@ headers" + headers.toString());
            // The request runs on the thread pool so the caller is not blocked; the values it uses
            // are captured in final locals first.
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    try {
                        String strResponse = "";

                        // 10 is a GET request, 11 a request with a body
                        if (methodType.equalsIgnoreCase("GET")) {
                            strResponse = AppHelper.executeHttpRequest(url, "", 10, cordova.getActivity(), null, true,
                                    headers);
                        } else {
                            strResponse = AppHelper.executeHttpRequest(url, postBody, 11, cordova.getActivity(), null,
                                    true, headers);
                        }
                        // A response whose text contains "okHttpErrorType" is passed to error
                        // unchanged; anything else goes to success.
                        if (strResponse.contains("okHttpErrorType")) {
                            callbackContext.error(strResponse);
                        } else {
                            callbackContext.success(strResponse);
                        }
                    } catch (Exception e) {

                        try {
                            // An exception becomes an error reply
                            // {"errorCode":"","errorMessage":...}, so the JS side still hears back
                            // after a failure.
                            JSONObject objError = new JSONObject();
                            objError.put("errorCode", "");
                            objError.put("errorMessage", e.toString());
                            callbackContext.error(objError.toString());

                            e.printStackTrace();
                        } catch (JSONException ex) {
                            AppLog.logInfo(ex.toString());
                        }

                    }
                }
            });

            return true;
        } else if ("changeCertificateCheck".equals(action)) {
            // Inverts the stored flag, then reloads so the setting applies from startup.
            AppPreferences.getInstance(cordova.getActivity()).setCertificateCheckEnabled(!AppPreferences.getInstance(cordova.getActivity()).isCertificateCheckEnabled());
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ((MainActivity) cordova.getActivity()).showSplashDialog();
                    ((MainActivity) cordova.getActivity()).loadWebApp();
                }
            });
            return true;
        } else if ("setPersistValue".equals(action)) {
            AppPreferences.getInstance(cordova.getActivity()).putValue(args.getString(0), args.getString(1));
            return true;
        } else if ("getPersistValue".equals(action)) {
            // Returns the stored string for the key at index 0.
            callbackContext
                    .success(AppPreferences.getInstance(cordova.getActivity()).readString(args.getString(0)));
            return true;
        } else if ("setSecuredPersistValue".equals(action)) {
            // The secured pair reads and writes through the secure-string methods; the read passes
            // "" as its default.
            AppPreferences.getInstance(cordova.getActivity()).putSecureString(args.getString(0), args.getString(1));
            return true;
        } else if ("getSecuredPersistValue".equals(action)) {
            callbackContext.success(
                    AppPreferences.getInstance(cordova.getActivity()).readSecureString(args.getString(0), ""));
            return true;
        } else if ("isDeviceLockEnabled".equals(action)) {
            // The boolean is sent as "true" or "false"; this branch uses cordova.getContext rather
            // than the activity.
            callbackContext.success(String.valueOf(AppHelper.isDeviceLockEnabled(cordova.getContext())));
            return true;
        } else if ("updateFile".equals(action)) {
            // The reply reflects the write result, but the restart is posted whether or not the
            // write succeeded. fileContent is required; filePath may be absent.
            if (writeFileContent(args.getJSONObject(0).getString("fileContent"),
                    args.getJSONObject(0).optString("filePath"))) {
                callbackContext.success("Environment added successfully.");
            } else {
                callbackContext.error("Failed to add environment.");
            }
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ((MainActivity) cordova.getActivity()).showSplashDialog();
                    ((MainActivity) cordova.getActivity()).checkRootAndStart();
                }
            });
            return true;
        } else if ("signInWithGoogle".equals(action)) {
            ((MainActivity) cordova.getActivity()).startIdentityToolkit(callbackContext);
            return true;
        } else if ("setDataForWidget".equals(action)) {
            // Stores the payload, then broadcasts APPWIDGET_UPDATE with the ids of every placed
            // widget from this provider, so each one redraws from the new data. With no widgets
            // placed, the id array is empty.
            AppLog.logInfo("SET_DATA_FOR_WIDGET KEY " + args.getString(0));
            AppPreferences.getInstance(cordova.getActivity()).setWidgetData(args.getString(0));
            Intent intent = new Intent(cordova.getActivity(), FxWidget.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

            int[] ids = AppWidgetManager.getInstance(cordova.getActivity())
                    .getAppWidgetIds(new ComponentName(cordova.getActivity(), FxWidget.class));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            cordova.getActivity().sendBroadcast(intent);
            return true;
        } else if("setUser".equals(action)){
            // The literal string "null" clears the user id. Otherwise the argument is a JSON
            // object string: it is parsed either way, but the id from preferredCustomer.accountNbr
            // is set only when the feature is enabled in preferences.
            if("null".equals(args.getString(0))){
                ((MainActivity) cordova.getActivity()).setSiftUserId(null);
            }else {
                JSONObject userObj = new JSONObject(args.getString(0));
                AppLog.logInfo("SET_USER userObj: " + userObj);
                if (AppPreferences.getInstance(cordova.getActivity()).isSiftEnabled()) {

                    String userId = userObj.getJSONObject("preferredCustomer").getString("accountNbr");
                    AppLog.logInfo("SET_USER userId: " + userId);
                    ((MainActivity) cordova.getActivity()).setSiftUserId(userId);
                }
            }
            return true;
        } else if ("isCellularNetworkAvailable".equals(action)) {
            // Reads the "mobile_data" setting with a default of 1, so a device without the setting
            // counts as available; any stored value other than 1 reports false.
            boolean is_cellular_network_available = (Settings.Secure.getInt(cordova.getActivity().getContentResolver(), "mobile_data", 1) == 1);
            AppLog.logInfo("IS_CELLULAR_NT_AVAILABLE - "+String.valueOf(is_cellular_network_available));
            callbackContext.success(String.valueOf(is_cellular_network_available));
            return true;
        } else if ("triggerAPIViaCellularForURL".equals(action)) {
            AppLog.logInfo("TRIGGER_API_VIA_CELLULAR");
            // Hands the URL at index 0 to AppHelper; no callback is sent.
            AppHelper.triggerApiViaCellular(cordova.getActivity(), args.getString(0));
            return true;
        } else if ("getPushNotificationAuthorizationStatus".equals(action)) {
            AppLog.logInfo("GET_PUSH_NOTIFICATION_STATUS");
            // Reports "Opted" or "Denied" rather than the true/false strings used elsewhere; at
            // API 19 and below notifications are assumed enabled.
            boolean isPushNotificationsEnabled = true;
            if (sdk > Build.VERSION_CODES.KITKAT) {
                isPushNotificationsEnabled = NotificationManagerCompat.from(cordova.getActivity()).areNotificationsEnabled();
            }

            if (isPushNotificationsEnabled) {
                callbackContext.success("Opted");
            } else {
                callbackContext.success("Denied");
            }
            return true;
        } else if ("isThirdPartyAppInstalled".equals(action)) {
            AppLog.logInfo("IS_THIRD_PARTY_APP_INSTALLED");
            // The package name at index 0 is checked through AppHelper, and the reply is "true" or
            // "false".
            callbackContext.success(String.valueOf(AppHelper.isAppInstalled(args.getString(0),cordova.getActivity())));
            return true;
        } else if ("openThirdPartyApp".equals(action)) {
            AppLog.logInfo("OPEN_THIRD_PARTY_APP");
            String deeplinkUrl = args.getString(0);
            if (deeplinkUrl.contains("://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl));
                boolean isIntentSafe = cordova.getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0;
                if (isIntentSafe) {
                    cordova.getActivity().startActivity(intent);
                }
            } else {
                Intent launchIntent = cordova.getActivity().getPackageManager().getLaunchIntentForPackage(deeplinkUrl);
                if (launchIntent != null) {
                    cordova.getActivity().startActivity(launchIntent);
                }
            }
            return true;
        } else if ("triggerZumigoIdentifyMdn".equals(action)) {
            // The session id comes from index 0; the identifier singleton receives the callback
            // and the activity and answers from there.
            String sessionId = args.getString(0);
            AppLog.logInfo("zumigo session " + sessionId);
            ZumigoIdentifier.getInstance().identifyMdn(true, sessionId,
                    callbackContext, cordova.getActivity());

            return true;
        } else if ("gotoBrazeContentCards".equals(action)) {
           // Opens the native content-cards screen; no reply.
           cordova.getActivity().startActivity(
                    new Intent(cordova.getActivity(), ContentCardsActivity.class));
            return true;
        } else if ("getBrazeContentCardsUnviewedCount".equals(action)) {
            // Both counts are returned as decimal strings.
            callbackContext.success(String.valueOf(Braze.getInstance(cordova.getActivity()).getContentCardUnviewedCount()));
            return true;
        } else if ("getBrazeContentCardsCount".equals(action)) {
            callbackContext.success(String.valueOf(Braze.getInstance(cordova.getActivity()).getContentCardCount()));
            return true;
		} else if("setExtendedLoginData".equals(action)) {
			AppLog.logInfo("Extended login token");
			// Get and clear work on the same stored token; get returns whatever AppPreferences
			// holds.
			AppPreferences.getInstance(cordova.getActivity()).setExtendedLoginToken(args.getString(0));
			return true;
		} else if("getExtendedLoginData".equals(action)) {
			AppLog.logInfo("Get Extended login token");
			callbackContext.success(AppPreferences.getInstance(cordova.getActivity()).getExtendedLoginToken());
			return true;
		} else if("clearExtendedLoginData".equals(action)) {
			AppLog.logInfo("Get Extended login token");
			AppPreferences.getInstance(cordova.getActivity()).clearExtendedLoginToken();
			return true;
		} else {
            // Returning false makes Cordova treat the action as unknown, on top of the explicit
            // error reply.
            callbackContext.error("Invalid action");
            return false;
        }

    }
}

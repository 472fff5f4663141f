/*
 * Keeps the app's settings in two Android SharedPreferences stores: a plain one written through
 * putValue and read through the typed read helpers, and an encrypted one used only by
 * readSecureString and putSecureString. One shared instance, built by getInstance, holds both
 * stores. It also holds many flags and strings that live only in memory and reset when the process
 * restarts. Doubles are saved as strings and parsed back, and several credential-like values go
 * through RsaCipherHelper encrypt before storage and decrypt on read. Most string getters return
 * an empty string or a fixed default when their key has never been written.
 */
package com.torbetia.moneytransferr3app.application;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.torbetia.moneytransferr3app.nz.R;
import com.torbetia.moneytransferr3app.security.RsaCipherHelper;

import org.json.JSONObject;

/**
 * The constructor is private, so getInstance is the only way to get this object, and every caller
 * shares the same stores and in-memory fields.
 */
public class AppPreferences {

    /**
     * None of the fields from here on is written to either store, including the flags, the
     * session, device, user and URL strings, the retry count, the remote config and the
     * remind-later and debug flags, so each returns to its initial value in a new process.
     */
    private boolean omnitureEnabled = false;
    private boolean kochavaEnabled = false;
    private boolean appboyEnabled = false;
    private boolean sessionActive;
    private boolean branchIoEnabled = false;
    private boolean analyticsEnabled = false;
    private boolean termsAccepted = false;
    private boolean autoLoginEnabled = false;
    private boolean kioskMode = false;
    private boolean testMode;
    private boolean biometricEnabled = false;
    private boolean cameraEnabled = false;
    private boolean ratingShown = false;
    private boolean privacyAccepted = false;
    private boolean networkAvailable = false;
    private boolean updateRequired = false;
    private boolean receiptSaved = false;
    private boolean locationShared = false;
    /**
     * Plain store that putValue writes and the read helpers read.
     */
    private SharedPreferences prefs;
    /**
     * Encrypted store; it stays null if its creation in the constructor throws.
     */
    private SharedPreferences securePrefs;
    private String userId;
    private String sessionToken;
    private String linkFlowSession;
    private String deviceId;
    private int retryCount;
    /**
     * Starts true and changes only through setFirstRunDone, in memory.
     */
    private boolean firstRunDone = true;
    private JSONObject remoteConfig = null;
    /**
     * Set once by getInstance and reused for every later call.
     */
    private static AppPreferences instance;
    private String apiBaseUrl;
    private String pendingUrl;
    private boolean debugMode = false;
    private boolean remindLater;
    /**
     * Context handed to RsaCipherHelper.getInstance on every encrypt and decrypt call.
     */
    private Context appContext;


    private AppPreferences(Context context) {
        appContext = context;
        // The plain store is opened first, in private mode, so it is usable even when the
        // encrypted store below fails to open.
        prefs = context.getSharedPreferences("Western Union Digital",
                Context.MODE_PRIVATE);
        try {
            // Gets or creates an AES-256-GCM master key in the Android keystore, then uses its
            // alias to create the encrypted store, with keys encrypted by AES-256-SIV and values
            // by AES-256-GCM.
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            securePrefs = EncryptedSharedPreferences.create("wu_shared_prefs", masterKeyAlias, context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception ex) {
            // The failure is only printed and securePrefs stays null, so readSecureString and
            // putSecureString depend on this step having succeeded.
            ex.printStackTrace();
        }
    }

    /**
     * Builds the instance lazily on the first call; the context of that call is the one kept, and
     * contexts passed on later calls are ignored.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * Missing keys read as an empty string, which lets the getters below that skip a contains
     * check still return "" for a missing key.
     */
    public String readString(String strKey) {
        return prefs.getString(strKey, "");
    }

    public String readSecureString(String strKey, String defValue) {
        return securePrefs.getString(strKey, defValue);
    }

    /**
     * Doubles are kept as strings (see putValue), so this parses them back; a missing key reads as
     * "0" and so gives 0.0. For example, setKeyVersion(2.5) stores "2.5" and getKeyVersion returns
     * 2.5. A stored value that is not a number makes parseDouble throw NumberFormatException.
     */
    public Double readDouble(String strKey) {
        String strValue = prefs.getString(strKey, "0");
        return Double.parseDouble(strValue);
    }

    /**
     * Missing keys read as false; getters that need true as their default call prefs.getBoolean
     * directly instead.
     */
    public Boolean readBoolean(String strKey) {
        return prefs.getBoolean(strKey, false);
    }

    /**
     * A missing key reads as 0 here and in readLong.
     */
    public Integer readInt(String strKey) {
        return prefs.getInt(strKey, 0);
    }

    public Long readLong(String strKey) {
        return prefs.getLong(strKey, 0);
    }

    /**
     * Picks the editor method from the value's runtime type. Double is written as a string because
     * SharedPreferences has no double type, which pairs with readDouble. Anything not caught by
     * the earlier checks is cast to long, so it has to be a Long; the long from setFirstLaunchTime
     * arrives boxed as one.
     */
    public void putValue(String strKey, Object objValue) {
        SharedPreferences.Editor editor = prefs.edit();
        if (objValue instanceof String) {
            editor.putString(strKey, String.valueOf(objValue));
        } else if (objValue instanceof Integer) {
            editor.putInt(strKey, (int) objValue);
        } else if (objValue instanceof Double) {
            editor.putString(strKey, String.valueOf(objValue));
        } else if (objValue instanceof Float) {
            editor.putFloat(strKey, (float) objValue);
        } else if (objValue instanceof Boolean) {
            editor.putBoolean(strKey, (boolean) objValue);
        } else {
            editor.putLong(strKey, (long) objValue);
        }
        // commit writes synchronously before returning, while putSecureString uses the
        // asynchronous apply.
        editor.commit();
    }

    public void putSecureString(String strKey, String objValue) {
        SharedPreferences.Editor editor = securePrefs.edit();
        editor.putString(strKey, objValue);
        // apply returns at once and writes to disk in the background; reads from the same store
        // see the new value immediately.
        editor.apply();
    }

    /**
     * This method and the next six have empty bodies: their arguments are not used and nothing is
     * stored.
     */
    public void onStringIgnored(String cookiesSettings) {

    }

    public void onStringIgnored2(String shouldShowWUPayInstruction) {
    }

    public void onStringArrayIgnored(String[] stringArray) {
    }

    public void onBooleanDropped(boolean b) {
    }

    public void onBooleanIgnored(boolean b) {
    }

    public void onBooleanSkipped(boolean b) {
    }

    public void onIntIgnored(int i) {
    }

    /**
     * Keeps the web app's saved form data (JSON) where the widget and deep links read it.
     */
    public void setWidgetData(String json) {
        // Stores under the empty key; getWidgetData reads the same key back.
        putValue("", json);
    }

    public String getWidgetData() {
        return readString("");
    }

    public void setPreInstalled(String value) {
        putValue("preInstalled", value);
    }

    public void setLocaleSelected(boolean val) {
        putValue("localeSelected", val);
    }

    public void setFirstRunDone(boolean val) {
        firstRunDone = val;
    }

    public void setAppUpdated(boolean val) {
        putValue("isAppUpdated", val);
    }

    public void setAssetWidgetCopied(boolean val) {
        putValue("didAssetWidgetHasBeenCopied", val);
    }

    public void setScreenLockOpted(boolean val) {
        putValue("isScreenLockOpted", val);
    }

    public void setScreenLockOptAvailable(boolean val) {
        putValue("screenLockOptAvailable", val);
    }

    public void setRemindLater(boolean val) {
        remindLater = val;
    }

    public void setThirdPartyLibraryListValue(String value) {
        putValue("third_party_library_list", value);
    }

    /**
     * Goes through the Double branch of putValue, so it is stored as a string; getKeyVersion
     * parses it back.
     */
    public void setKeyVersion(Double val) {
        putValue("keyVersion", val);
    }

    public void setContentVersion(Double val) {
        putValue("contentVersion", val);
    }

    public void setRemoteConfig(JSONObject json) {
        remoteConfig = json;
    }

    public void setVisitorId(String value) {
        putValue("keyVisitorId", value);
    }

    public void setHostName(String value) {
        putValue("hostName", value);
    }

    public void setInappUpdate(String value) {
        putValue("inapp_update", value);
    }

    public void setLinkFlow(String value) {
        putValue("linkFlow", value);
    }

    public void setLinkToken(String value) {
        putValue("linkToken", value);
    }


    /**
     * Stores the result of RsaCipherHelper encrypt, not the plain email. getRememberedEmail
     * decrypts it, while getRememberMeEmail returns it as stored.
     */
    public void setRememberMeEmail(String email) {
        putValue("keyRememberMeEmail", RsaCipherHelper.getInstance(appContext).encrypt(email));
    }

    /**
     * getDecryptedFingerprintEmail gives the plain value back; getFingerprintEmail returns the
     * stored encrypted form.
     */
    public void setFingerprintEmail(String value) {
        putValue("fingerprintEmail", RsaCipherHelper.getInstance(appContext).encrypt(value));
    }

    /**
     * Read back, decrypted, by getFingerprintPassword.
     */
    public void setFingerprintPassword(String value) {
        putValue("fingerprintPassword", RsaCipherHelper.getInstance(appContext).encrypt(value));
    }

    public void setCountryChosen(boolean val) {
        putValue("isCountryChosen", val);
    }

    public void setUserCountry(String value) {
        putValue("userCountry", value);
    }

    public void setUserLanguage(String value) {
        putValue("userLanguage", value);
    }

    public void setWelcomeExperience(String value) {
        putValue("isWelcomeExperience", value);
    }

    public void setIsTransactional(String value) {
        putValue("isTransactional", value);
    }

    public void setUrlDigital(String value) {
        putValue("urlDigital", value);
    }

    public void setUrlDigitalCS(String value) {
        putValue("urlDigitalCS", value);
    }

    public void setUrlRetail(String value) {
        putValue("urlRetail", value);
    }

    public void setUrlWuDomain(String value) {
        putValue("urlWuDomain", value);
    }

    public void setThreeDsHostName(String value) {
        putValue("threeDsHostName", value);
    }

    public void setSnpHostName(String value) {
        putValue("snpHostName", value);
    }

    public void setFirstLaunch(boolean val) {
        putValue("firstLaunch", val);
    }

    /**
     * The long is boxed to Long on its way into putValue and so takes the putLong branch.
     */
    public void setFirstLaunchTime(long val) {
        putValue("firstLaunchTime", val);
    }

    public void setCookieSettings(String value) {
        putValue("cookieSettings", value);
    }

    public void setShowWUPayInstruction(String value) {
        putValue("showWUPayInstruction", value);
    }

    /**
     * An Integer goes through putInt, which matches the readInt call in getShowRating.
     */
    public void setShowRating(int value) {
        putValue("showRating", value);
    }

    /**
     * Encrypted before storing; getExtendedLoginToken decrypts it.
     */
    public void setExtendedLoginToken(String value) {
        putValue("keyExtendedLoginToken", RsaCipherHelper.getInstance(appContext).encrypt(value));
    }

    public void setFingerprintOptAvailable(boolean val) {
        putValue("fingerprintOptAvailable", val);
    }

    public void setFingerprintOpted(boolean val) {
        putValue("isFingerprintOpted", val);
    }

    public void setTestMode(boolean val) {
        testMode = val;
    }

    public void setOtherCountryAssetDeleted(boolean val) {
        putValue("didOtherCountryAssetDeleted", val);
    }

    public void setTheme(String value) {
        putValue("theme", value);
    }

    public void setKioskConfig(String value) {
        // Encrypted before storing; getKioskConfig decrypts it.
        putValue("kioskConfig", RsaCipherHelper.getInstance(appContext).encrypt(value));
    }

    public void setNativeHttp(boolean val) {
        putValue("nativeHTTP", val);
    }

    /**
     * Stores the encrypted form of an empty string rather than removing the key, so prefs.contains
     * stays true and getExtendedLoginToken then returns what decrypt gives for that entry.
     */
    public void clearExtendedLoginToken() {
        setExtendedLoginToken("");
    }

    public void setUsUsernameEncryption(boolean b) {
        putValue("UsUsernameEncryption", b);
    }

    public void setKochavaEnabled(boolean kochavaEnabled) {
        this.kochavaEnabled = kochavaEnabled;
    }

    public void setAppboyEnabled(boolean appboyEnabled) {
        this.appboyEnabled = appboyEnabled;
    }

    public void setBranchIoEnabled(boolean branchIoEnabled) {
        this.branchIoEnabled = branchIoEnabled;
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setAutoLoginEnabled(boolean autoLoginEnabled) {
        this.autoLoginEnabled = autoLoginEnabled;
    }

    public void setBiometricEnabled(boolean biometricEnabled) {
        this.biometricEnabled = biometricEnabled;
    }

    public void setRatingShown(boolean ratingShown) {
        this.ratingShown = ratingShown;
    }

    public void setPrivacyAccepted(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    public void setReceiptSaved(boolean receiptSaved) {
        this.receiptSaved = receiptSaved;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public void setApiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    public void setLocationShared(boolean locationShared) {
        this.locationShared = locationShared;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public void setLinkFlowSession(String linkFlowSession) {
        this.linkFlowSession = linkFlowSession;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * For a missing key readString alone would also give "", so the contains check only makes that
     * default explicit; the same pattern repeats in the getters below.
     */
    public String getPreInstalled() {
        if (prefs.contains("preInstalled")) {
            return readString("preInstalled");
        } else {
            return "";
        }
    }

    public boolean isLocaleSelected() {
        return prefs.getBoolean("localeSelected", false);
    }

    public boolean isFirstRunDone() {
        return firstRunDone;
    }

    public boolean isAppUpdated() {
        return readBoolean("isAppUpdated");
    }

    public boolean isAssetWidgetCopied() {
        return prefs.getBoolean("didAssetWidgetHasBeenCopied",
                false);
    }

    public boolean isScreenLockOpted() {
        return readBoolean("isScreenLockOpted");
    }

    /**
     * Defaults to true when never written, unlike the readBoolean-based getters, which default to
     * false.
     */
    public boolean isScreenLockOptAvailable() {
        return prefs.getBoolean("screenLockOptAvailable", true);
    }

    public boolean isRemindLaterSet() {
        return remindLater;
    }

    public String getThirdPartyLibraryList() {
        return readString("third_party_library_list");
    }

    /**
     * A missing key gives 0.0 through the "0" default in readDouble.
     */
    public Double getKeyVersion() {
        return readDouble("keyVersion");
    }

    public JSONObject getRemoteConfig() {
        return remoteConfig;
    }

    public String getVisitorId() {
        return readString("keyVisitorId");
    }

    public String getHostName() {
        if (prefs.contains("hostName")) {
            return readString("hostName");
        } else {
            return "";
        }
    }

    public String getInappUpdate() {
        return readString("inapp_update");
    }

    public String getLinkFlow() {
        if (prefs.contains("linkFlow")) {
            return readString("linkFlow");
        } else {
            return "";
        }
    }

    public String getRememberMeEmail() {
        if (prefs.contains("keyRememberMeEmail")) {
            return readString("keyRememberMeEmail");
        } else {
            return "";
        }
    }

    /**
     * Decrypts what setRememberMeEmail stored; a missing key returns "" without calling decrypt.
     */
    public String getRememberedEmail() {
        if (prefs.contains("keyRememberMeEmail")) {
            return RsaCipherHelper.getInstance(appContext).decrypt(readString("keyRememberMeEmail"));
        } else {
            return "";
        }
    }

    public String getFingerprintEmail() {
        if (prefs.contains("fingerprintEmail")) {
            return readString("fingerprintEmail");
        } else {
            return "";
        }
    }

    public String getDecryptedFingerprintEmail() {
        if (prefs.contains("fingerprintEmail")) {
            return RsaCipherHelper.getInstance(appContext).decrypt(readString("fingerprintEmail"));
        } else {
            return "";
        }
    }

    /**
     * Has no contains check, so a missing key passes the empty default from readString straight to
     * decrypt; the result for that input depends on RsaCipherHelper.
     */
    public String getFingerprintPassword() {
        return RsaCipherHelper.getInstance(appContext).decrypt(readString("fingerprintPassword"));
    }

    public String getUserCountry() {
        if (prefs.contains("userCountry")) {
            return readString("userCountry");
        } else {
            return "";
        }
    }

    public String getUserLanguage() {
        if (prefs.contains("userLanguage")) {
            return readString("userLanguage");
        } else {
            return "";
        }
    }

    /**
     * Keeps the part before the first underscore: "en_US" gives "en", while "fr", which has no
     * underscore, comes back unchanged. A missing key gives "".
     */
    public String getShortUserLanguage() {
        if (prefs.contains("userLanguage")) {
            String lang = readString("userLanguage");
            String shortLang = lang;
            if (lang.contains("_")) {
                shortLang = lang.substring(0, lang.indexOf("_"));
            }
            return shortLang;
        } else {
            return "";
        }
    }

    public String getIsWelcomeExperience() {
        return readString("isWelcomeExperience");
    }

    public String getIsTransactional() {
        return readString("isTransactional");
    }

    public String getUrlDigital() {
        return readString("urlDigital");
    }

    public String getUrlDigitalCS() {
        return readString("urlDigitalCS");
    }

    public String getUrlWuDomain() {
        return readString("urlWuDomain");
    }

    public String getThreeDsHostName() {
        if (prefs.contains("threeDsHostName")) {
            return readString("threeDsHostName");
        } else {
            return "";
        }
    }

    public String getSnpHostName() {
        if (prefs.contains("snpHostName")) {
            return readString("snpHostName");
        } else {
            return "";
        }
    }

    public long getFirstLaunchTime() {
        return readLong("firstLaunchTime");
    }

    /**
     * Defaults to true, so a fresh install counts as a first launch until setFirstLaunch(false) is
     * called.
     */
    public boolean isFirstLaunch() {
        return prefs.getBoolean("firstLaunch", true);
    }

    /**
     * A missing key yields "TPM", the same value that resetDefaults writes.
     */
    public String getCookieSettings() {
        if (prefs.contains("cookieSettings")) {
            return readString("cookieSettings");
        } else {
            return "TPM";
        }
    }

    /**
     * A missing key yields "true", the same value that resetDefaults writes.
     */
    public String getShowWUPayInstruction() {
        if (prefs.contains("showWUPayInstruction")) {
            return readString("showWUPayInstruction");
        } else {
            return "true";
        }
    }

    /**
     * A missing key yields 1, the same value that resetDefaults writes.
     */
    public int getShowRating() {
        if (prefs.contains("showRating")) {
            return readInt("showRating");
        } else {
            return 1;
        }
    }

    public String getExtendedLoginToken() {
        if (prefs.contains("keyExtendedLoginToken")) {
            return RsaCipherHelper.getInstance(appContext).decrypt(readString("keyExtendedLoginToken"));
        } else {
            return "";
        }
    }

    /**
     * Defaults to true when never written.
     */
    public boolean isFingerprintOptAvailable() {
        return prefs.getBoolean("fingerprintOptAvailable", true);
    }

    public boolean isFingerprintOpted() {
        return readBoolean("isFingerprintOpted");
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isOtherCountryAssetDeleted() {
        return readBoolean("didOtherCountryAssetDeleted");
    }

    /**
     * A missing key yields "knight", the value that the two theme-resource methods below test for.
     */
    public String getTheme() {
        if (prefs.contains("theme")) {
            return readString("theme");
        } else {
            return "knight";
        }
    }

    /**
     * Reads through the static instance, which is this object once getInstance has built it. The
     * comparison is exact: "knight", or no stored theme, picks CustomDialogKnightTheme, while
     * "Knight" or any other value picks CustomDialogTheme.
     */
    public int getCustomDialogThemeRes(){
        if (instance.getTheme().equals("knight")) {
            return R.style.CustomDialogKnightTheme;
        } else {
            return R.style.CustomDialogTheme;
        }
    }

    /**
     * Uses the same test as getCustomDialogThemeRes: "knight", or no stored theme, gives
     * AppThemeDark, and anything else gives AppTheme.
     */
    public int getAppThemeResId(){
        if (instance.getTheme().equals("knight")) {
            return R.style.AppThemeDark;
        } else {
            return R.style.AppTheme;
        }
    }

    public String getKioskConfig() {
        if (prefs.contains("kioskConfig")) {
            return RsaCipherHelper.getInstance(appContext).decrypt(readString("kioskConfig"));
        } else {
            return "";
        }
    }

    public boolean isNativeHttp() {
        return readBoolean("nativeHTTP");
    }

    public boolean isUsUsernameEncryptionEnabled() {
        return readBoolean("UsUsernameEncryption");
    }

    public boolean isKochavaEnabled() {
        return kochavaEnabled;
    }

    public boolean isAppboyEnabled() {
        return appboyEnabled;
    }

    public boolean isBranchIoEnabled() {
        return branchIoEnabled;
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public boolean isKioskMode() {
        return kioskMode;
    }

    public boolean isBiometricEnabled() {
        return biometricEnabled;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public boolean isRatingShown() {
        return ratingShown;
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public boolean isReceiptSaved() {
        return receiptSaved;
    }

    public boolean isLocationShared() {
        return locationShared;
    }

    public boolean isCountryChosen() {
        return readBoolean("isCountryChosen");
    }

    public String getLinkToken() {
        if (prefs.contains("linkToken")) {
            return readString("linkToken");
        } else {
            return "";
        }
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getPendingUrl() {
        return pendingUrl;
    }

    public String getLinkFlowSession() {
        return linkFlowSession;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * True when the stored flag is "true" in any letter case, and also when the flag is missing or
     * empty, because readString returns "" then. Any other value, such as "false", gives false.
     */
    public boolean isStagingHeaderEnabled() {
        return readString("StagingHeaderFlag").equalsIgnoreCase("true") || readString("StagingHeaderFlag").equals(
                "");
    }

    public boolean isOmnitureEnabled() {
        return omnitureEnabled;
    }

    public void setOmnitureEnabled(boolean omnitureEnabled) {
        this.omnitureEnabled = omnitureEnabled;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Writes explicit values for these keys instead of removing them, so afterwards their getters
     * return the same defaults they give for missing keys; for example, getShowRating gives 1 and
     * getCookieSettings gives "TPM". The encrypted values, the theme, country and language, and
     * all in-memory fields are left as they are.
     */
    public void resetDefaults() {
        setLocaleSelected(false);
        setHostName("");
        setLinkFlow("");
        setLinkToken("");
        setFirstLaunch(true);
        setCookieSettings("TPM");
        setShowWUPayInstruction("true");
        setShowRating(1);
        setIsTransactional("");
        putValue("appFlavor", "");
    }


    /** Whether the app checks the server certificates of its web app's hosts (a developer switch). */
    public boolean isCertificateCheckEnabled() {
        // Defaults to true when the key was never written.
        return prefs.getBoolean("certificateCheck", true);
    }

    public void setCertificateCheckEnabled(boolean enabled) {
        putValue("certificateCheck", enabled);
    }

    /** Whether the signed-in user is handed to the fraud-scoring SDK. */
    public boolean isSiftEnabled() {
        // Defaults to true when the key was never written.
        return prefs.getBoolean("siftEnabled", true);
    }

    public void setBranchIOUrl(String value) {
        putValue("branchIOUrl", value);
    }

    public void setBranchIOParams(String value) {
        putValue("branchIOParams", value);
    }
}

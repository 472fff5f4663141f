/*
 * Connects fingerprint login requested from Cordova JavaScript to the device's fingerprint
 * hardware. startAuthentication keeps the callback context, shows a non-cancelable dialog and
 * starts a FingerprintAuthHandler. That handler reports back through the listener methods here.
 * Success returns either a plain string or the stored email and password, and a failed try sends
 * an interim result that keeps the callback open. An error or the Cancel button closes the dialog
 * and answers cancelled. Availability needs API 23 or higher, the fingerprint permission, detected
 * hardware and an enrolled finger.
 */
package com.torbetia.moneytransferr3app.security;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.nz.R;
import com.torbetia.moneytransferr3app.v.AppHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintPlugin implements FingerprintAuthHandler.FingerprintAuthListener {
    private static FingerprintPlugin instance = null;
    private CallbackContext callbackContext;
    private Dialog dialog;
    private Context context;
    private boolean touchOnly;
    private FingerprintAuthHandler handler;

    private FingerprintPlugin(Context context) {
        this.context = context;
    }

    /**
     * Returns the stored instance when one is set, otherwise a new plugin that is not stored, so
     * the callback, dialog and handler belong only to the returned object.
     */
    public static FingerprintPlugin getInstance(Context context) {
        if (instance != null)
            return instance;
        return new FingerprintPlugin(context);
    }

    private boolean isFingerprintAvailable() {
        boolean available = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                FingerprintManager fpm = context.getSystemService(FingerprintManager.class);
                if (fpm != null && fpm.isHardwareDetected() && fpm.hasEnrolledFingerprints())
                    available = true;
            }
        }
        return available;
    }

    @Override
    public void onSuccess() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            // touchOnly callers learn only that the finger matched; other callers get username and
            // password from preferences with isTouched true. An exception here is only printed.
            if (touchOnly)
                callbackContext.success("success");
            else {
                JSONObject obj = new JSONObject();
                obj.put("username", AppPreferences.getInstance(context).getDecryptedFingerprintEmail());
                obj.put("password", AppPreferences.getInstance(context).getFingerprintPassword());
                obj.put("isTouched", true);
                callbackContext.success(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null)
            handler.stopListening();
    }


    @Override
    public void onError() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (handler != null)
            handler.stopListening();
        try {
            JSONObject obj = new JSONObject();
            obj.put("isTouched", false);

            PluginResult result = new PluginResult(PluginResult.Status.OK, obj);

            // The OK result with isTouched false and keep-callback lets the page react while the
            // callback stays open; the success call below then closes it with cancelled.
            result.setKeepCallback(true);

            callbackContext.sendPluginResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackContext.success("cancelled");
        Toast.makeText(context, context.getString(R.string.toast_fingerprint_fail), Toast.LENGTH_LONG).show();

    }
    @Override
    public void onFailure() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("isTouched", false);

            PluginResult result = new PluginResult(PluginResult.Status.OK, obj);

            // Unlike onError, the dialog stays up and the call stays open, so the user can try
            // again while the scan continues.
            result.setKeepCallback(true);

            callbackContext.sendPluginResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void startAuthentication(CallbackContext callbackContext, boolean touchOnly) {
        this.callbackContext = callbackContext;
        this.touchOnly = touchOnly;
        // showDialog must run before the handler is built, because the handler looks up its
        // message and icon views in this dialog.
        showDialog();
        FingerprintManager fpm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        handler = new FingerprintAuthHandler(context, dialog);
        handler.setListener(this);
        // With a null CryptoObject the scan only checks the finger and unlocks no key.
        handler.startListening(fpm, null);
    }


    public boolean canUseFingerprint() {
        boolean ret = false;
        if (isFingerprintAvailable()) {
            ret = isFingerprintAvailable();
        }
        return ret;
    }

    public boolean requiresDeviceCredential() {
        // True only with a secure lock screen and no usable fingerprint. For example, a PIN with
        // no enrolled finger gives true, and a PIN plus an enrolled finger gives false.
        KeyguardManager km = (((KeyguardManager) context.getSystemService("keyguard")));
        if (!km.isKeyguardSecure())
            return false;
        return km.isKeyguardSecure() && !isFingerprintAvailable();
    }


    public void showDialog() {
        // The locale is set first so the dialog's strings load in the user's language. The context
        // must be an Activity for this cast to succeed.
        AppHelper.setAppLocale((Activity)context,AppPreferences.getInstance(context).getUserLanguage(), AppPreferences.getInstance(context).getUserCountry());


        dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog);

        dialog.setContentView(R.layout.dialog_fingerprint);

        dialog.setTitle(context.getString(R.string.dialog_fingerprint_title));

        Button buttonLater = dialog.findViewById(R.id.buttonFingerDialogCancel);

        buttonLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (handler != null)
                    handler.stopListening();
                callbackContext.success("cancelled");
                dialog.dismiss();
            }
        });
        // Not cancelable, so the Cancel button is the user's only way out, and it answers the
        // callback with cancelled.
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * These values are what onSuccess later returns to callers that are not touchOnly.
     */
    public void saveCredentials(String email, String password) {
        AppPreferences.getInstance(context).setFingerprintEmail(email);
        AppPreferences.getInstance(context).setFingerprintPassword(password);
    }

    public void updatePassword(String email,String password){
        // The password is replaced only when the email matches the stored one, ignoring case;
        // otherwise nothing changes.
        if(email.equalsIgnoreCase(AppPreferences.getInstance(context).getDecryptedFingerprintEmail()))
        AppPreferences.getInstance(context).setFingerprintPassword(password);
    }
}

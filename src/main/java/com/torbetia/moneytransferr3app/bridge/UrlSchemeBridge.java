/*
 * Lets JavaScript in a web view check that an app is installed and enabled and, if so, open a URL
 * in that app with a view intent. The held activity serves both for the package lookup and for the
 * launch.
 */
package com.torbetia.moneytransferr3app.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public class UrlSchemeBridge {
    /**
     * Used as the Context for package lookups and as the starter of the view intent.
     */
    Activity activity;

    public UrlSchemeBridge(final Activity activity) {
        this.activity = activity;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which lands in the catch
     * and yields false; otherwise the enabled flag of its ApplicationInfo decides.
     */
    private boolean isAppInstalled(final String packageName, final Context context) {
        final PackageManager pm = context.getPackageManager();

        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;

        } catch (final PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    // Opens the URL in the given app, if that app is installed and enabled.
    @JavascriptInterface
    public boolean openURLScheme(final String packageName, final String urlScheme) {
        boolean result = false;
        if (this.isAppInstalled(packageName, activity)) {
            // Set before launching; the catch below turns it back to false if no activity in that
            // package handles the URL.
            result = true;
            final Intent intent = new Intent();
            intent.setPackage(packageName);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlScheme));
            try {
                activity.startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                result = false;
            }
        }
        return result;
    }

}

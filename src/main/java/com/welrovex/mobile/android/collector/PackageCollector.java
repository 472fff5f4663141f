/*
 * Checks which package names from the shared configuration's app list are installed, and stores
 * them comma-separated under "PHMAI". It reads ConfigHolder's settings, so the list must be loaded
 * before collect runs. With no list, the report is left untouched.
 */
package com.welrovex.mobile.android.collector;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welrovex.mobile.android.config.ConfigHolder;

/**
 * Collects which of the configured packages are installed.
 */
public class PackageCollector implements Collector {

    public PackageManager packageManager;

    public PackageCollector() {

    }

    @Override
    public String getId() {
        return "4ecedf";
    }

    @Override
    public void collect(Context context, Report report) {
        String[] appList = ConfigHolder.getInstance().settings.appList;
        // The PackageManager is stored in the public field on every call, even when the list turns
        // out to be null.
        packageManager = context.getPackageManager();

        if (appList == null) {
            return;
        }

        // Collect installed apps
        String foundApps = "";
        for (String appName : appList) {
            boolean found = false;
            try {
                // A missing package raises NameNotFoundException; the returned info itself is not
                // used.
                packageManager.getPackageInfo(appName, 0);
                found = true;

            } catch (PackageManager.NameNotFoundException e) {
                found = false;
            }
            if (found) {
                // A comma is added only once a name is already present. Found packages a and c
                // give "a,c", and none found stores an empty string.
                foundApps = foundApps.isEmpty() ? foundApps : foundApps + ",";
                foundApps = foundApps + appName;
            }
        }
        report.values.put("PHMAI", foundApps);
    }
}

// Stand-in for the offers SDK's utilities (an ad service's client, not in this repository).
package com.raltetia.roktsdk.internal.util;

import android.os.Build;

public final class Utils {

    /** The device's maker and model, or null when the platform gives neither. */
    public static String getDeviceName() {
        String name = ((Build.MANUFACTURER == null ? "" : Build.MANUFACTURER) + " "
                + (Build.MODEL == null ? "" : Build.MODEL)).trim();
        return name.isEmpty() ? null : name;
    }
}

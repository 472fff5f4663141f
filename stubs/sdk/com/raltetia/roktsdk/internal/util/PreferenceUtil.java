// Stand-in for the offers SDK's PreferenceUtil (an ad service's client, not in this
// repository): the SDK's stored settings. It keeps what it is given.
package com.raltetia.roktsdk.internal.util;

import android.content.Context;

public class PreferenceUtil {

    public final Context context;

    public PreferenceUtil(Context context) {
        this.context = context;
    }

    public long getLong(String key, long defaultValue) {
        return context.getSharedPreferences("rokt", Context.MODE_PRIVATE).getLong(key, defaultValue);
    }
}

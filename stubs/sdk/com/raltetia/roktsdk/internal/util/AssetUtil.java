// Stand-in for the offers SDK's AssetUtil (an ad service's client, not in this
// repository): reads the SDK's assets. It keeps what it is given.
package com.raltetia.roktsdk.internal.util;

import android.content.Context;

public class AssetUtil {

    public final Context context;

    public AssetUtil(Context context) {
        this.context = context;
    }
}

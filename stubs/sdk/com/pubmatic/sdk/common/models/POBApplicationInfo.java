// Stand-in for the ad-bidding SDK's application info (an ad service, not rebuilt): the app's
// store URL.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {

    public URL storeUrl;

    public void setStoreURL(URL url) {
        storeUrl = url;
    }
}

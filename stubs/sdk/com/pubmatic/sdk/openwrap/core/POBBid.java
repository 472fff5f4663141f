// Stand-in for the ad-bidding SDK's bid (an ad service, not rebuilt).
package com.pubmatic.sdk.openwrap.core;

public class POBBid {

    public final String id;

    public POBBid(String id) {
        this.id = id;
    }
}

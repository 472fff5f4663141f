// Stand-in for the offers SDK's placement view callback (an ad service's client, not in this
// repository).
package com.raltetia.roktsdk.internal.requestutils;

public interface PlacementViewCallBack {
    void onLoad();
}

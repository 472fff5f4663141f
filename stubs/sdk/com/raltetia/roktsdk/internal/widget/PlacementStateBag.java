// Stand-in for the offers SDK's state of one execution (an ad service's client, not in this
// repository).
package com.raltetia.roktsdk.internal.widget;

import com.raltetia.roktsdk.Rokt;
import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack;
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;

public class PlacementStateBag {

    private final PlacementViewData placementViewData;
    private final PlacementViewCallBack viewCallback;
    private final Rokt.RoktEventCallback roktEventCallback;

    public PlacementStateBag(PlacementViewData placementViewData, PlacementViewCallBack viewCallback,
                             Rokt.RoktEventCallback roktEventCallback) {
        this.placementViewData = placementViewData;
        this.viewCallback = viewCallback;
        this.roktEventCallback = roktEventCallback;
    }

    public PlacementViewData getPlacementViewData() {
        return placementViewData;
    }

    public PlacementViewCallBack getViewCallback() {
        return viewCallback;
    }

    public Rokt.RoktEventCallback getRoktEventCallback() {
        return roktEventCallback;
    }
}

// Stand-in for the offers SDK's placement data (an ad service's client, not in this repository).
package com.raltetia.roktsdk.internal.viewdata;

public class PlacementViewData {

    private final String sessionId;
    private final FooterViewData footerViewData;

    public PlacementViewData(String sessionId, FooterViewData footerViewData) {
        this.sessionId = sessionId;
        this.footerViewData = footerViewData;
    }

    public String getSessionId() {
        return sessionId;
    }

    public FooterViewData getFooterViewData() {
        return footerViewData;
    }
}

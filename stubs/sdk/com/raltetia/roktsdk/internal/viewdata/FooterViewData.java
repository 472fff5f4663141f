// Stand-in for the offers SDK's placement footer data (an ad service's client, not in this
// repository).
package com.raltetia.roktsdk.internal.viewdata;

public class FooterViewData {

    public final String privacyPolicyLink;

    public FooterViewData(String privacyPolicyLink) {
        this.privacyPolicyLink = privacyPolicyLink;
    }
}

// Stand-in for the Plaid Link bank-link SDK's entry (a bank-link service, not served here): create
// returns a handler whose open starts the SDK's link screen for a result, carrying the link token.
package com.plaid.link;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.plaid.link.configuration.LinkTokenConfiguration;

public class Plaid {

    /** The request code of the link screen's result. */
    public static final int LINK_REQUEST_CODE = 3364;

    public static PlaidHandler create(Application application, LinkTokenConfiguration configuration) {
        return new PlaidHandler(configuration);
    }

    public static class PlaidHandler {
        private final LinkTokenConfiguration configuration;

        PlaidHandler(LinkTokenConfiguration configuration) {
            this.configuration = configuration;
        }

        public boolean open(Activity activity) {
            activity.startActivityForResult(new Intent(activity, LinkScreen.class)
                    .putExtra(LinkScreen.LINK_TOKEN, configuration.getToken()), LINK_REQUEST_CODE);
            return true;
        }
    }
}

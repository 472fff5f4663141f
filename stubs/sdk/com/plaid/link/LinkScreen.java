// Stand-in for the Plaid Link SDK's screen (a bank-link service, not served here): the bank
// choice happens at the service, so the screen only stands open; its result comes back as an
// activity result with the public token or the error.
package com.plaid.link;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LinkScreen extends Activity {

    public static final String LINK_TOKEN = "link_token";
    public static final String PUBLIC_TOKEN = "public_token";
    public static final String ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Bank link " + getIntent().getStringExtra(LINK_TOKEN));
        setContentView(view);
    }
}

/*
 * Runs a Plaid Link session from a link token passed in the "token" extra and returns the outcome
 * in the "metadata" extra. onCreate finishes at once when the token is missing or empty; otherwise
 * openLink builds a LinkTokenConfiguration and opens Link from this activity. Link's result comes
 * back through onActivityResult to linkHandler, which sends success to onLinkSuccess (public
 * token, RESULT_OK) and exit to onLinkExit (error text or "error", RESULT_CANCELED).
 */
package com.torbetia.moneytransferr3app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.plaid.link.Plaid;
import com.plaid.link.configuration.LinkTokenConfiguration;
import com.plaid.link.result.LinkExit;
import com.plaid.link.result.LinkResultHandler;
import com.plaid.link.result.LinkSuccess;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.v.AppLog;
import com.torbetia.moneytransferr3app.nz.R;

import kotlin.Unit;

public class PlaidActivity extends Activity {
    public static String tokenKey = "token";
    private String result;

    private LinkResultHandler linkHandler;

    public String token = "token";

    {
        // The instance initializer builds the handler with the object, so it exists before any
        // onActivityResult call.
        this.linkHandler = new LinkResultHandler(success -> onLinkSuccess(success), exit -> onLinkExit(exit));
    }

    private Unit onLinkSuccess(LinkSuccess linkSuccess) {
        result = linkSuccess.getPublicToken();

        Intent intent = new Intent();
        intent.putExtra("metadata", result);
        setResult(Activity.RESULT_OK, intent);

        finish();
        return Unit.INSTANCE;
    }

    private Unit onLinkExit(LinkExit linkExit) {
        if (linkExit.getError() != null) {
            // The caller receives the error's string form; an exit without an error reports the
            // literal "error".
            result = linkExit.getError().toString();
        } else {
            result = "error";
        }

        Intent intent = new Intent();
        intent.putExtra("metadata", result);
        setResult(Activity.RESULT_CANCELED, intent);

        finish();
        return Unit.INSTANCE;
    }

    private void initLinkHandler() {
        new LinkResultHandler(success -> Unit.INSTANCE, exit -> Unit.INSTANCE);
    }

    public void openLink(String linkToken) {
        LinkTokenConfiguration configuration =
                new LinkTokenConfiguration.Builder()
                        .token(linkToken)
                        .build();

        Plaid.create(
                getApplication(),
                configuration).open(this);
    }

    @Override
    protected void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler returns false for results that aren't Link's, and those are only logged.
        if (! linkHandler.onActivityResult(requestCode, resultCode, data)) {
            AppLog.logInfo("I am here");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the theme.
        setTheme(AppPreferences.getInstance(PlaidActivity.this).getAppThemeResId());

        // Reuses the web-page layout as the backdrop while Link is open.
        setContentView(R.layout.activity_load_url);

        if (getIntent().hasExtra(tokenKey)) {
            token = getIntent().getStringExtra(tokenKey);

            if (TextUtils.isEmpty(token)) {
                AppLog.logInfo("Empty url to load");
                finish();
                return;
            }

            initLinkHandler();
            openLink(token);
        } else {
            // Without a token extra the activity ends with the default canceled result and no
            // metadata.
            finish();
        }
    }

}

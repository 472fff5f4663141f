// Stand-in for the support SDK's screens (the SDK is not served here): a plain screen that shows
// which support screen was asked for, with its id and the user's country.
package com.helpshift;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

public class SupportScreen extends Activity {

    public static final String SCREEN = "screen";
    public static final String ID = "id";
    public static final String LANGUAGE = "language";
    public static final String CONFIG = "config";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(String.valueOf(getIntent().getStringExtra(SCREEN)));
        if (getIntent().getStringExtra(ID) != null) {
            text.append(' ').append(getIntent().getStringExtra(ID));
        }
        Map<?, ?> config = (Map<?, ?>) getIntent().getSerializableExtra(CONFIG);
        if (config != null && config.get("customIssueFields") != null) {
            text.append('\n').append(config.get("customIssueFields"));
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}

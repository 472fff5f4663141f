// Stand-in for the offers SDK's link screen (an ad service's client, not in this repository): keeps
// what the widget graph injects.
package com.raltetia.roktsdk.internal.linkscreen;

import android.app.Activity;

import com.raltetia.roktsdk.internal.viewmodel.LinkViewModel;

public class LinkActivity extends Activity {

    public LinkViewModel linkViewModel;
}

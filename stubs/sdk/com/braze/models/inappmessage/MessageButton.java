// Stand-in for a button of a Braze in-app message (the SDK is not served here): the link it opens.
package com.braze.models.inappmessage;

import android.net.Uri;

public class MessageButton {

    private final Uri uri;

    public MessageButton(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}

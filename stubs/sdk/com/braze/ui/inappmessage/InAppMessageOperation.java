// Stand-in for the Braze SDK's in-app message decision (the SDK is not served here).
package com.braze.ui.inappmessage;

public enum InAppMessageOperation {
    DISPLAY_NOW,
    DISPLAY_LATER,
    DISCARD
}

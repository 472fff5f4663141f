// Stand-in for the Braze SDK's in-app message manager (the SDK and its message service are not
// served here): asks the app's listener about each message that arrives, shows (keeps) the ones
// it lets through, and hides the shown one when told.
package com.braze.ui.inappmessage;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.MessageButton;
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener;

public class BrazeInAppMessageManager {

    private static final BrazeInAppMessageManager instance = new BrazeInAppMessageManager();

    private IInAppMessageManagerListener listener;
    private IInAppMessage displayed;

    public static BrazeInAppMessageManager getInstance() {
        return instance;
    }

    public void setCustomInAppMessageManagerListener(IInAppMessageManagerListener listener) {
        this.listener = listener;
    }

    /** A message from Braze's service: displayed unless the listener takes or drops it. */
    public void addInAppMessage(IInAppMessage message) {
        InAppMessageOperation operation = listener == null ? InAppMessageOperation.DISPLAY_NOW : listener.beforeInAppMessageDisplayed(message);
        // DISPLAY_LATER drops the message here just as DISCARD does; Braze keeps it on its stack
        // to show later.
        if (operation == InAppMessageOperation.DISPLAY_NOW) {
            displayed = message;
        }
    }

    /** The user taps a button of the displayed message. */
    public boolean clickButton(MessageButton button) {
        return displayed != null && listener != null && listener.onInAppMessageButtonClicked(displayed, button);
    }

    public IInAppMessage getDisplayedInAppMessage() {
        return displayed;
    }

    public void hideCurrentlyDisplayingInAppMessage(boolean dismissed) {
        if (displayed != null && dismissed && listener != null) {
            listener.onInAppMessageDismissed(displayed);
        }
        displayed = null;
    }
}

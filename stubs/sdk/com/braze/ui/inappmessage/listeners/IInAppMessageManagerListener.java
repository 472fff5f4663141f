// Stand-in for the Braze SDK's in-app message listener (the SDK is not served here).
package com.braze.ui.inappmessage.listeners;

import android.view.View;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.MessageButton;
import com.braze.ui.inappmessage.InAppMessageOperation;

public interface IInAppMessageManagerListener {

    InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage);

    /**
     * The stub manager opens no view and so never calls this, whereas Braze calls it around its
     * message view.
     */
    void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage);

    void afterInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage);

    void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage);

    void afterInAppMessageViewClosed(IInAppMessage inAppMessage);

    boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button);

    boolean onInAppMessageClicked(IInAppMessage inAppMessage);

    void onInAppMessageDismissed(IInAppMessage inAppMessage);
}

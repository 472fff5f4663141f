// Stand-in for the Braze SDK's in-app message (the SDK is not served here).
package com.braze.models.inappmessage;

import java.util.Map;

public interface IInAppMessage {

    String getMessage();

    Map<String, String> getExtras();

    void setAnimateOut(boolean animateOut);
}

// Stand-in for the support SDK's install exception (the SDK is not served here).
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {

    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}

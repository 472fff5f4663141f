// Stand-in for the Plaid Link SDK's exit result (a bank-link service, not served here): the error,
// or null when the user left.
package com.plaid.link.result;

public class LinkExit {

    private final String error;

    public LinkExit(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}

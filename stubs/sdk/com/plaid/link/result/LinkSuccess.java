// Stand-in for the Plaid Link SDK's success result (a bank-link service, not served here).
package com.plaid.link.result;

public class LinkSuccess {

    private final String publicToken;

    public LinkSuccess(String publicToken) {
        this.publicToken = publicToken;
    }

    public String getPublicToken() {
        return publicToken;
    }
}

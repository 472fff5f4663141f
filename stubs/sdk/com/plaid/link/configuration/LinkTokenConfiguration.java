// Stand-in for the Plaid Link SDK's link configuration (a bank-link service, not served here).
package com.plaid.link.configuration;

/**
 * Wraps one link token; build throws IllegalStateException when the token is null or empty.
 */
public class LinkTokenConfiguration {

    private final String token;

    private LinkTokenConfiguration(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static class Builder {
        private String token;

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public LinkTokenConfiguration build() {
            if (token == null || token.isEmpty()) {
                throw new IllegalStateException("A link token is needed");
            }
            return new LinkTokenConfiguration(token);
        }
    }
}

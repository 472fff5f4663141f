package com.welrovex.mobile.android;

/**
 * The configuration the app hands to the fraud SDK: its subscriber key and whether the SDK may
 * make network calls.
 */
public class FraudForceConfiguration {
    public final String subscriberKey;
    public final boolean networkCallsEnabled;

    private FraudForceConfiguration(Builder builder) {
        subscriberKey = builder.subscriberKey;
        networkCallsEnabled = builder.networkCallsEnabled;
    }

    public static class Builder {
        private String subscriberKey;
        /**
         * Defaults to false, so a configuration built without enableNetworkCalls keeps network
         * calls off; an unset key stays null.
         */
        private boolean networkCallsEnabled;

        public Builder subscriberKey(String subscriberKey) {
            this.subscriberKey = subscriberKey;
            return this;
        }

        public Builder enableNetworkCalls(boolean enabled) {
            this.networkCallsEnabled = enabled;
            return this;
        }

        /**
         * Copies the current values, so changing the builder afterwards leaves configurations
         * already built unchanged.
         */
        public FraudForceConfiguration build() {
            return new FraudForceConfiguration(this);
        }
    }
}

// Stand-in for the Braze SDK's configuration (the SDK is not served here): keeps what it is given.
package com.braze.configuration;

/**
 * Keeps only four push settings, where the Braze configuration builder takes many more, such as
 * the API key.
 */
public class BrazeConfig {

    public final String defaultNotificationChannelName;
    public final boolean pushDeepLinkBackStackActivityEnabled;
    public final Class<?> pushDeepLinkBackStackActivityClass;
    public final boolean handlePushDeepLinksAutomatically;

    private BrazeConfig(Builder builder) {
        defaultNotificationChannelName = builder.channelName;
        pushDeepLinkBackStackActivityEnabled = builder.backStackEnabled;
        pushDeepLinkBackStackActivityClass = builder.backStackClass;
        handlePushDeepLinksAutomatically = builder.handleDeepLinks;
    }

    public static class Builder {
        private String channelName;
        private boolean backStackEnabled;
        private Class<?> backStackClass;
        private boolean handleDeepLinks;

        public Builder setDefaultNotificationChannelName(String name) {
            channelName = name;
            return this;
        }

        public Builder setPushDeepLinkBackStackActivityEnabled(boolean enabled) {
            backStackEnabled = enabled;
            return this;
        }

        public Builder setPushDeepLinkBackStackActivityClass(Class<?> activityClass) {
            backStackClass = activityClass;
            return this;
        }

        public Builder setHandlePushDeepLinksAutomatically(boolean handle) {
            handleDeepLinks = handle;
            return this;
        }

        public BrazeConfig build() {
            return new BrazeConfig(this);
        }
    }
}

// Stand-in for the mParticle SDK's start options (the SDK is not served here).
package com.mparticle;

import android.content.Context;

/**
 * Holds the key, secret and environment that a builder collects; builder ignores its context
 * argument, and the environment is Production unless set.
 */
public class MParticleOptions {

    public final String apiKey;
    public final String apiSecret;
    public final MParticle.Environment environment;

    private MParticleOptions(Builder builder) {
        apiKey = builder.apiKey;
        apiSecret = builder.apiSecret;
        environment = builder.environment;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String apiKey;
        private String apiSecret;
        private MParticle.Environment environment = MParticle.Environment.Production;

        public Builder credentials(String key, String secret) {
            apiKey = key;
            apiSecret = secret;
            return this;
        }

        public Builder environment(MParticle.Environment env) {
            environment = env;
            return this;
        }

        public MParticleOptions build() {
            return new MParticleOptions(this);
        }
    }
}

// Stand-in for the mParticle analytics SDK (the SDK is not served here): keeps the options it was
// started with.
package com.mparticle;

public class MParticle {

    public enum Environment {
        Development, Production
    }

    private static MParticle instance;
    private final MParticleOptions options;

    private MParticle(MParticleOptions options) {
        this.options = options;
    }

    public static void start(MParticleOptions options) {
        instance = new MParticle(options);
    }

    public static MParticle getInstance() {
        return instance;
    }

    public MParticleOptions getOptions() {
        return options;
    }
}

package app.core;

/**
 * The support service's settings, as its last configuration answer gave them.
 */
public class RuntimeSettings {
    private volatile boolean pollingDisabled;
    /**
     * 60 seconds until a configuration answer sets it.
     */
    private volatile long pollIntervalMillis = 60_000;

    public boolean isPollingDisabled() {
        return pollingDisabled;
    }

    public long getPollIntervalMillis() {
        return pollIntervalMillis;
    }

    /**
     * The two fields are written one after the other, so a reader may see one new value and one
     * old.
     */
    void update(boolean pollingDisabled, long pollIntervalMillis) {
        this.pollingDisabled = pollingDisabled;
        this.pollIntervalMillis = pollIntervalMillis;
    }
}

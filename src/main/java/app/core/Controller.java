package app.core;

import android.os.SystemClock;

import app.logging.AppLogger;
import app.network.HttpResponse;
import app.network.RequestExecutor;
import app.network.error.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UncheckedIOException;

/**
 * Keeps the support SDK in step with its service: refresh fetches the service's configuration
 * into the settings.
 */
public class Controller {
    private final RequestExecutor configExecutor;
    private final AppRuntime runtime;
    private volatile long foregroundAt;

    Controller(RequestExecutor configExecutor, AppRuntime runtime) {
        this.configExecutor = configExecutor;
        this.runtime = runtime;
    }

    public void onAppForeground() {
        // elapsedRealtime, so the stamp ignores wall-clock changes and keeps counting through deep
        // sleep.
        foregroundAt = SystemClock.elapsedRealtime();
    }

    public long getForegroundAt() {
        return foregroundAt;
    }

    /**
     * The request runs on the calling thread.
     */
    public void refresh() {
        try {
            HttpResponse response = configExecutor.execute(runtime.requestSpec());
            // Any status other than 200 leaves the settings unchanged.
            if (response.getStatusCode() == 200) {
                JSONObject config = new JSONObject(response.getBody());
                // A missing "polling_disabled" reads as false. A missing "poll_interval_ms" keeps
                // the current interval.
                runtime.getSettings().update(config.optBoolean("polling_disabled"),
                        config.optLong("poll_interval_ms", runtime.getSettings().getPollIntervalMillis()));
            } else {
                AppLogger.warn("Controller", "Configuration refused: " + response.getStatusCode());
            }
        } catch (ApiException | UncheckedIOException | JSONException e) {
            AppLogger.errorWithError("Controller", "Configuration not fetched", e);
        }
    }
}

package app.core;

import android.os.Handler;

import app.logging.AppLogger;
import app.network.HttpResponse;
import app.network.RequestExecutor;
import app.network.error.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UncheckedIOException;

/**
 * While started, asks the support service for unread messages on the worker, once at start and
 * then at the settings' interval.
 */
public class Poller {
    private final Handler worker;
    private final RequestExecutor pollExecutor;
    private final AppRuntime runtime;
    private volatile boolean running;
    private volatile int unreadCount;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // A poll can still arrive after stop(); this check drops it.
            if (!running) {
                return;
            }
            try {
                HttpResponse response = pollExecutor.execute(runtime.requestSpec());
                // Other statuses keep the last count.
                if (response.getStatusCode() == 200) {
                    // A missing "unread_count" reads as 0.
                    unreadCount = new JSONObject(response.getBody()).optInt("unread_count");
                }
            } catch (ApiException | UncheckedIOException | JSONException e) {
                AppLogger.errorWithError("Poller", "Poll failed", e);
            }
            // Checked again after the request, so a stop() during it does not reschedule.
            if (running) {
                // The interval is read every round, so new settings apply from the next poll.
                worker.postDelayed(this, runtime.getSettings().getPollIntervalMillis());
            }
        }
    };

    Poller(Handler worker, RequestExecutor pollExecutor, AppRuntime runtime) {
        this.worker = worker;
        this.pollExecutor = pollExecutor;
        this.runtime = runtime;
    }

    public void start() {
        // Without this guard, a second start() would run a second poll loop.
        if (!running) {
            running = true;
            worker.post(poll);
        }
    }

    public void stop() {
        // The flag is cleared first so a running poll won't repost, then the pending poll is
        // dropped.
        running = false;
        worker.removeCallbacks(poll);
    }

    public boolean isRunning() {
        return running;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}

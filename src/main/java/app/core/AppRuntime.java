package app.core;

import android.os.Handler;
import android.os.HandlerThread;

import app.network.AuthCheckingExecutor;
import app.network.GetExecutor;
import app.network.HttpTransport;
import app.network.RequestSpec;
import app.network.UrlConnectionTransport;

import java.util.HashMap;
import java.util.Map;

/**
 * The support SDK's runtime, made at install: a worker thread, the poller, the controller and the
 * settings, all talking to the support service at the install's domain as the install's app.
 */
public class AppRuntime {
    private static AppRuntime instance;

    private final String appId;
    private final Handler worker;
    private final RuntimeSettings settings = new RuntimeSettings();
    private final Controller controller;
    private final Poller poller;

    private AppRuntime(String appId, String domain) {
        this.appId = appId;
        // The poller posts its requests to this thread's looper, so they never run on the caller's
        // thread.
        HandlerThread thread = new HandlerThread("support-worker");
        thread.start();
        worker = new Handler(thread.getLooper());
        String baseUrl = domain.contains("://") ? domain : "https://" + domain;
        HttpTransport transport = new UrlConnectionTransport();
        // Config and poll share one transport and differ only in their path.
        controller = new Controller(new AuthCheckingExecutor(new GetExecutor(transport, baseUrl + "/support/config")), this);
        poller = new Poller(worker, new AuthCheckingExecutor(new GetExecutor(transport, baseUrl + "/support/poll")), this);
    }

    /** Makes the runtime once, at the SDK's install. */
    public static synchronized AppRuntime init(String appId, String domain) {
        // Later calls return the first runtime, and their appId and domain are ignored.
        if (instance == null) {
            instance = new AppRuntime(appId, domain);
        }
        return instance;
    }

    /**
     * Null until init has run.
     */
    public static synchronized AppRuntime getInstance() {
        return instance;
    }

    /** A request to the support service as this app. */
    RequestSpec requestSpec() {
        // Each call builds fresh maps, so one caller's changes don't reach another request.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        Map<String, String> headers = new HashMap<>();
        // The app id is sent both as a parameter and as the bearer token.
        headers.put("Authorization", "Bearer " + appId);
        return new RequestSpec(params, headers);
    }

    public Handler getWorker() {
        return worker;
    }

    public Poller getPoller() {
        return poller;
    }

    public Controller getController() {
        return controller;
    }

    public RuntimeSettings getSettings() {
        return settings;
    }
}

package com.torbetia.moneytransferr3app;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A plugin callback that keeps every result the plugin sends, as the Cordova bridge would carry it. */
public class RecordingCallback extends CallbackContext {

    /**
     * Copy-on-write, so a plugin may add results from another thread while the test reads them.
     */
    public final List<PluginResult> results = new CopyOnWriteArrayList<>();

    public RecordingCallback() {
        // Needs the web view of a started MainActivity.
        super("test-callback", MainActivity.getWebView());
    }

    @Override
    public void sendPluginResult(PluginResult pluginResult) {
        // Does not pass results on, so nothing reaches the web view.
        results.add(pluginResult);
    }

    public PluginResult last() {
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    /** The message of the last result, as the web app receives it. */
    public String message() {
        if (last() == null) {
            return null;
        }
        // String results are read unquoted. Other types come back in their encoded form.
        return last().getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? last().getStrMessage() : last().getMessage();
    }
}

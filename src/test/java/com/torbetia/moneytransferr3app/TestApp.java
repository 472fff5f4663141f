package com.torbetia.moneytransferr3app;

import android.content.Context;

import com.torbetia.moneytransferr3app.application.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import stubs.device.AndroidKeyStoreProvider;

/** What the host does before the app starts in a test: its key store, and a fresh preferences store. */
public final class TestApp {

    private TestApp() {
    }

    public static void prepare() throws ReflectiveOperationException {
        AndroidKeyStoreProvider.install();
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Writes the environment file, as the web app's updateFile does, with one environment a host. */
    public static void writeEnvironment(Context context, String json) throws IOException {
        File file = new File(context.getDir("root", Context.MODE_PRIVATE), MainActivity.ENVIRONMENT_FILE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An environment whose URLs all lead to the given server. */
    public static String environment(String serverUrl) {
        return "{\"urlDigital\":\"" + serverUrl + "/digital\",\"urlDigitalCS\":\"" + serverUrl
                + "/digital-cs\",\"urlRetail\":\"" + serverUrl + "/retail\",\"urlWuDomain\":\"" + serverUrl + "\"}";
    }
}

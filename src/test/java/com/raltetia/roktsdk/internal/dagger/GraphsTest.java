/*
 * Checks the Dagger object graphs. An AppComponent is built from an AppModule with a base URL and
 * app config, and a WidgetComponent is built on top of it for one activity and execute id. The
 * first test sends a real request through the graph's API to OkHttp's MockWebServer and checks the
 * SDK headers and client timeouts. The second checks which bindings are shared within a graph and
 * which are created anew on each request. The third checks that widget-level injections draw from
 * the state bag registered for their execute id, and fail when none is registered or the module is
 * missing.
 */
package com.raltetia.roktsdk.internal.dagger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.raltetia.roktsdk.Rokt;
import com.raltetia.roktsdk.Widget;
import com.raltetia.roktsdk.internal.dagger.singleton.AppComponent;
import com.raltetia.roktsdk.internal.dagger.singleton.AppModule;
import com.raltetia.roktsdk.internal.dagger.singleton.DaggerAppComponent;
import com.raltetia.roktsdk.internal.dagger.singleton.RoktAppConfig;
import com.raltetia.roktsdk.internal.dagger.widget.DaggerWidgetComponent;
import com.raltetia.roktsdk.internal.dagger.widget.WidgetComponent;
import com.raltetia.roktsdk.internal.dagger.widget.WidgetModule;
import com.raltetia.roktsdk.internal.linkscreen.LinkActivity;
import com.raltetia.roktsdk.internal.overlay.bottomsheet.BottomSheetActivity;
import com.raltetia.roktsdk.internal.viewdata.FooterViewData;
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;
import com.raltetia.roktsdk.internal.widget.RoktImplementation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GraphsTest {

    /**
     * Each call builds an independent graph, so shared instances are shared only within one
     * returned component; the version and tag passed here come back as request headers.
     */
    private static AppComponent appGraph(String baseUrl) {
        Application app = RuntimeEnvironment.getApplication();
        return DaggerAppComponent.builder()
                .appModule(new AppModule(baseUrl, new RoktAppConfig(app, "7.1.0", "tag-42")))
                .build();
    }

    @SuppressWarnings("unchecked")
    private static OkHttpClient networkClient(AppComponent graph) throws ReflectiveOperationException {
        // Reads the built component's private provideNetworkClientProvider field by reflection and
        // asks that provider for the client; the field name must match exactly.
        Field provider = graph.getClass().getDeclaredField("provideNetworkClientProvider");
        provider.setAccessible(true);
        return ((Provider<OkHttpClient>) provider.get(graph)).get();
    }

    @Test
    public void theAppGraphsClientAndApiSendTheSdkHeaders() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // A single queued response, enough for the one init call.
            server.enqueue(new MockResponse().setBody("{}"));
            AppComponent graph = appGraph(server.url("/").toString());

            assertTrue(Proxy.isProxyClass(graph.roktApi().getClass()));
            // blockingGet waits for the response, so the request has been recorded before
            // takeRequest below reads it.
            assertEquals("{}", graph.roktApi().init().blockingGet().string());

            RecordedRequest request = server.takeRequest();
            // The path is resolved against the MockWebServer base URL, so init lands on /v1/init.
            assertEquals("/v1/init", request.getPath());
            // The SDK version header is set by the graph itself, unlike the package version and
            // tag passed into RoktAppConfig.
            assertEquals("3.10.0", request.getHeader("rokt-sdk-version"));
            assertEquals("Android", request.getHeader("rokt-os-type"));
            assertEquals(Build.VERSION.RELEASE, request.getHeader("rokt-os-version"));
            assertEquals(Build.MANUFACTURER + " " + Build.MODEL, request.getHeader("rokt-device-model"));
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.getHeader("rokt-package-name"));
            assertEquals("7.1.0", request.getHeader("rokt-package-version"));
            assertEquals("tag-42", request.getHeader("rokt-tag-id"));
            // Expects en_US, the locale of the test environment.
            assertEquals("en_US", request.getHeader("rokt-ui-locale"));
            OkHttpClient client = networkClient(graph);
            // All three client timeouts are 30 seconds.
            assertEquals(30_000, client.connectTimeoutMillis());
            assertEquals(30_000, client.readTimeoutMillis());
            assertEquals(30_000, client.writeTimeoutMillis());
        }
    }

    @Test
    public void scopedBindingsAreSharedAndUnscopedOnesMadeAnew() throws Exception {
        AppComponent graph = appGraph("http://localhost/");
        RoktImplementation implementation = new RoktImplementation();
        // Fills the implementation's fields from the graph, so they can be compared with the
        // graph's own accessors.
        graph.inject(implementation);

        // Asking twice gives the same object for these bindings, and the handlers injected into
        // separate fields share one instance.
        assertSame(graph.roktApi(), graph.roktApi());
        assertSame(networkClient(graph), networkClient(graph));
        assertSame(graph.getDiagnosticRequestHandler(), implementation.initRequestHandler.diagnosticsRequestHandler);
        assertSame(graph.getApplicationStateBagRepository(), implementation.applicationStateRepository);
        assertSame(implementation.initRequestHandler.initStatus, implementation.executeRequestHandler.initStatus);
        assertSame(graph.getEventRequestHandler(), implementation.executeRequestHandler.eventRequestHandler);
        // fontManagerProvider gives a new instance on each get, the unscoped case.
        assertNotSame(implementation.initRequestHandler.fontManagerProvider.get(),
                implementation.initRequestHandler.fontManagerProvider.get());
        assertEquals(9000L, (long) graph.getDiagnosticRequestHandler().requestTimeoutMillis);
    }

    @Test
    public void theWidgetGraphInjectsViewModelsOfTheExecutionsStateBag() {
        AppComponent app = appGraph("http://localhost/");
        PlacementViewData data = new PlacementViewData("session-9", new FooterViewData("https://example.com/privacy"));
        Rokt.RoktEventCallback events = event -> { };
        // Registers the state bag under exec-1 before the widget graph is built; injection looks
        // the bag up by that id.
        app.getApplicationStateBagRepository().addPlacementStateBag("exec-1", new PlacementStateBag(data, () -> { }, events));
        // get() creates the activity without running its lifecycle; the graph only needs the
        // instance.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        WidgetComponent graph = DaggerWidgetComponent.builder()
                .widgetModule(new WidgetModule(activity, "exec-1")).appComponent(app).build();

        Widget widget = new Widget();
        BottomSheetActivity overlay = new BottomSheetActivity();
        LinkActivity link = new LinkActivity();
        graph.inject(widget);
        graph.inject(overlay);
        graph.inject(link);

        RoktWidgetViewModel viewModel = widget.roktWidgetViewModel;
        // The widget and the overlay receive the same view model instance from this graph.
        assertSame(viewModel, overlay.roktWidgetViewModel);
        // Data, callback and session id all come from the state bag registered for exec-1.
        assertSame(data, viewModel.placementViewData);
        assertSame(events, viewModel.roktEventCallback);
        assertEquals("session-9", viewModel.widgetEventHandler.sessionId);
        assertSame(data.getFooterViewData(), viewModel.footerViewModel.footerViewData);
        assertEquals("exec-1", viewModel.navigationManager.executeId);
        assertSame(activity, viewModel.navigationManager.activity);
        assertEquals("session-9", link.linkViewModel.sessionId);
        assertSame(app.getDiagnosticRequestHandler(), link.linkViewModel.diagnosticsRequestHandler);
        // The widget graph hands out the app graph's logger.
        assertSame(app.getLogger(), graph.getLogger());

        WidgetComponent unknown = DaggerWidgetComponent.builder()
                .widgetModule(new WidgetModule(activity, "exec-2")).appComponent(app).build();
        // No state bag is registered for exec-2, so injection throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> unknown.inject(new Widget()));
        // Building without a WidgetModule fails at build time with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> DaggerWidgetComponent.builder().appComponent(app).build());
    }
}

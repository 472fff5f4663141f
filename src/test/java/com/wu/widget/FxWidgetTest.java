/*
 * Checks the home-screen rate widget end to end under Robolectric. The widget's shortcuts must
 * open MainActivity at the right web flow. The refresh button must update every placed widget. The
 * update service must show the rate for the corridor saved in preferences, or a reason it cannot.
 * A shared ShadowAppWidgetManager creates the widgets and hands back their views. Only the rate
 * test starts a StandInServer, and tearDown closes it.
 */
package com.wu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.adobe.marketing.mobile.MobileCore;
import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.TestApp;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.nz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInServer;

/**
 * ShadowProviderUpdates makes a provider-wide updateAppWidget reach each bound widget id, so
 * updates sent for the whole provider show up in the views read below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProviderUpdates.class)
public class FxWidgetTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * Stays null unless a test starts the server, which is why tearDown checks for null.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        app = RuntimeEnvironment.getApplication();
        // The shadow creates widgets, running the provider's update for them, and returns the
        // inflated view of each widget id.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        // Only the rate test assigns server; the other tests leave it null.
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void eachShortcutOpensTheAppAtItsFlow() {
        // The widget is created with the same layout the provider inflates, so the ids found below
        // exist in the returned view.
        int id = widgets.createWidget(FxWidget.class, R.layout.widget_layout);
        View widget = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.buttonRefresh).getVisibility());
        // Shortcuts and flows are paired by index: menu 1 opens "sendmoney", menu 2
        // "tracktransfer", menu 3 "pay-bills".
        int[] shortcuts = {R.id.widget_menu_1, R.id.widget_menu_2, R.id.widget_menu_3};
        String[] flows = {"sendmoney", "tracktransfer", "pay-bills"};
        Intent[] opened = new Intent[shortcuts.length];
        for (int i = 0; i < shortcuts.length; i++) {
            widget.findViewById(shortcuts[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each pass sees only the
            // intent its own click started.
            opened[i] = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened[i].getComponent().getClassName());
            assertTrue(opened[i].getBooleanExtra(FxWidget.IS_TRIGGERED_FROM_WIDGET, false));
            assertEquals(flows[i], opened[i].getStringExtra(FxWidget.WIDGET_FLOW));
        }

        // The third intent ("pay-bills") launches the activity fresh; setup runs create, start and
        // resume.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class, opened[2]).setup();

        assertTrue(MainActivity.openedFromWidget);
        // The flow name becomes the hash route of the bundled page, e.g. "pay-bills" gives
        // "#/pay-bills".
        assertEquals("file:///android_asset/www/index.html#/pay-bills",
                shadowOf((WebView) MainActivity.getWebView().getView()).getLastLoadedUrl());

        // The second intent reaches the already running activity through onNewIntent, and the page
        // must switch to that flow without a relaunch.
        running.newIntent(opened[1]);
        assertEquals("file:///android_asset/www/index.html#/tracktransfer",
                shadowOf((WebView) MainActivity.getWebView().getView()).getLastLoadedUrl());
        // Only the most recent entry of actionData is checked, the one recorded after the new
        // intent.
        assertEquals(Map.of("app_state", "open", "widget_flow", "tracktransfer"),
                MobileCore.actionData.get(MobileCore.actionData.size() - 1));
    }

    @Test
    public void refreshUpdatesEveryWidget() {
        int[] ids = widgets.createWidgets(FxWidget.class, R.layout.widget_layout, 2);
        // Drains the services started by creating the two widgets, so the loop below counts only
        // what the refresh click starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services of the first layout
        }

        widgets.getViewFor(ids[0]).findViewById(R.id.buttonRefresh).performClick();
        // Runs the work the click queued on the main looper before the started services are
        // inspected.
        ShadowLooper.idleMainLooper();

        Set<Integer> refreshed = new HashSet<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(WuFxWidetUpdateService.class.getName(), service.getComponent().getClassName());
            // -1 is returned when the extra is missing and can never equal a created id, so a
            // service without an id fails the set check.
            refreshed.add(service.getIntExtra(FxWidget.APPWIDGET_ID, -1));
        }
        // Only the first widget's button was clicked, yet both ids must appear; a set also ignores
        // a widget refreshed twice.
        assertEquals(Set.of(ids[0], ids[1]), refreshed);
    }

    private String rateShown(int id, String widgetData) throws Exception {
        AppPreferences.getInstance(app).setWidgetData(widgetData);
        // Creates the service and delivers one start command with flags 0 and start id 1.
        WuFxWidetUpdateService service = Robolectric.buildService(WuFxWidetUpdateService.class).create().startCommand(0, 1).get();
        // The service stops itself when its work is done, so the rate text is read only after that
        // point.
        TestApp.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.textViewRate)).getText().toString();
    }

    @Test
    public void theServiceShowsTheRateOfTheSavedCorridorOrWhyItCannot() throws Exception {
        // Port 80 is the default port of the plain http address written on the next line.
        server = StandInServer.start(80);
        TestApp.writeEnvironment(app, "{\"PROD\":" + TestApp.environment("http://digital.example.com") + "}");
        TestApp.startApp();
        // The widget is created only after the app is started with that environment.
        int id = widgets.createWidget(FxWidget.class, R.layout.widget_layout);
        String mexico = "{\"paymentType\":\"ACH\",\"deliveryType\":\"BA\",\"sendAmount\":\"25000\","
                + "\"selectedCountry\":\"MX\",\"selectedCurrency\":\"MXN\"}";

        assertEquals("1 USD = 17.0525 MXN*", rateShown(id, mexico));
        StandInServer.Request request = server.last("/wuconnect/prices/catalog");
        assertEquals("/wuconnect/prices/catalog", request.path);
        // The saved send amount 25000 is sent as a principal of "250.0" (25000 / 100), and payment
        // type ACH as fund_in "AC".
        assertTrue(request.body.contains("\"principal_amount\":\"250.0\""));
        assertTrue(request.body.contains("\"fund_in\":\"AC\""));

        rateShown(id, "{\"paymentType\":\"CC\",\"deliveryType\":\"AG\",\"sendAmount\":\"100\","
                + "\"selectedCountry\":\"US\",\"selectedCurrency\":\"USD\"}");
        // For this corridor the widget shows its empty header instead.
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.widget_header_empty).getVisibility());
        // The last catalog request is still the same object, so this corridor made no new price
        // request.
        assertSame(request, server.last("/wuconnect/prices/catalog"));

        server.answer("/wuconnect/prices/catalog", 500, "{}");
        // With the catalog answering 500, the rate line shows the service-unavailable title
        // instead of a rate.
        assertEquals(app.getString(R.string.dialog_service_unavailable_title), rateShown(id, mexico));
    }
}

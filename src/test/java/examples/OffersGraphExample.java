/*
 * Builds the offers SDK's Dagger graphs outside the SDK and prints what they provide. The app
 * graph comes first, from a base URL and an app config. A placement state bag is then stored in
 * that graph under the execution id "exec-1". The widget graph is built on top of the app graph
 * for the same id and injects a fresh Widget. The bag has to be stored before the widget graph
 * injects.
 */
package examples;

import android.app.Activity;
import android.app.Application;

import com.raltetia.roktsdk.Widget;
import com.raltetia.roktsdk.internal.dagger.singleton.AppComponent;
import com.raltetia.roktsdk.internal.dagger.singleton.AppModule;
import com.raltetia.roktsdk.internal.dagger.singleton.DaggerAppComponent;
import com.raltetia.roktsdk.internal.dagger.singleton.RoktAppConfig;
import com.raltetia.roktsdk.internal.dagger.widget.DaggerWidgetComponent;
import com.raltetia.roktsdk.internal.dagger.widget.WidgetComponent;
import com.raltetia.roktsdk.internal.dagger.widget.WidgetModule;
import com.raltetia.roktsdk.internal.viewdata.FooterViewData;
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offers SDK's graphs as a library: builds the app graph and a widget graph on it for one
 * execution, and prints what they hand out.
 * Run: mvn -q test -Dtest=OffersGraphExample
 */
@RunWith(RobolectricTestRunner.class)
public class OffersGraphExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The app config is made from the application, the version "1.0.0" and the tag id "tag-1",
        // which the next prints read back.
        AppComponent appGraph = DaggerAppComponent.builder()
                .appModule(new AppModule("https://offers.example.com/", new RoktAppConfig(app, "1.0.0", "tag-1")))
                .build();
        System.out.println("API: " + appGraph.roktApi());
        System.out.println("Config: package " + appGraph.getRoktAppConfig().getClientPackageName()
                + ", tag " + appGraph.getRoktAppConfig().getRoktTagId());
        System.out.println("Diagnostics handler: " + appGraph.getDiagnosticRequestHandler());

        // Stored under the same execution id the widget module gets below, and before injection,
        // so the widget's view model can print this bag's "session-1".
        appGraph.getApplicationStateBagRepository().addPlacementStateBag("exec-1", new PlacementStateBag(
                new PlacementViewData("session-1", new FooterViewData("https://example.com/privacy")), () -> { }, null));
        WidgetComponent widgetGraph = DaggerWidgetComponent.builder()
                .widgetModule(new WidgetModule(Robolectric.buildActivity(Activity.class).get(), "exec-1"))
                .appComponent(appGraph)
                .build();
        Widget widget = new Widget();
        // Field injection fills the Widget's view model and animator, which start unset on the new
        // instance.
        widgetGraph.inject(widget);
        System.out.println("Widget view model: " + widget.roktWidgetViewModel + " for session "
                + widget.roktWidgetViewModel.placementViewData.getSessionId());
        System.out.println("Widget animator: " + widget.widgetAnimator);
    }
}

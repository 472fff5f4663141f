/*
 * Drives a sign-in from MainActivity through the identity toolkit's provider dialog, using the
 * StandInServer on its default port. Clicking the first provider button starts an activity whose
 * data is the provider page address. The example fetches that page with an email added and reads
 * the redirect instead of following it. It then delivers the redirect back to the running
 * activity, and the RecordingCallback passed in at the start receives the result.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.google.identitytoolkit.R;
import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.RecordingCallback;
import com.torbetia.moneytransferr3app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.server.StandInServer;

/**
 * Signs in with Google against the stand-in sign-in service: the app opens the provider's page,
 * the user signs in there, and the redirect back brings the verified user.
 * Run: mvn -q test -Dtest=SignInExample
 */
@RunWith(RobolectricTestRunner.class)
public class SignInExample {

    @Test
    public void run() throws Exception {
        try (StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT)) {
            TestApp.prepare();
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            RecordingCallback callback = new RecordingCallback();
            // The callback records the outcome so the wait at the end can poll it.
            controller.get().startIdentityToolkit(callback);
            // Lets the toolkit show its dialog before the latest dialog is fetched.
            ShadowLooper.idleMainLooper();
            Dialog page = ShadowDialog.getLatestDialog();
            ((LinearLayout) page.findViewById(R.id.identitytoolkit_idp_buttons)).getChildAt(0).performClick();
            Intent[] opened = new Intent[1];
            // An array holds the intent because the lambda cannot assign a local variable; polling
            // stops once an activity start appears.
            TestApp.idleUntil(() -> (opened[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
            System.out.println("Provider page: " + opened[0].getData());

            // The "&" assumes the provider address already carries a query string.
            HttpURLConnection signIn = (HttpURLConnection) new URL(opened[0].getData() + "&email=ana@gmail.com").openConnection();
            // The redirect is not followed, so the Location header can be read and handed to the
            // app.
            signIn.setInstanceFollowRedirects(false);
            String redirect = signIn.getHeaderField("Location");
            // The redirect arrives as a view intent on the running activity, as a browser return
            // would.
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)));
            TestApp.idleUntil(() -> callback.last() != null);
            System.out.println("Signed in: " + callback.message());
        }
    }
}

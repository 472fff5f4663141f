package com.google.identitytoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.RecordingCallback;
import com.torbetia.moneytransferr3app.TestApp;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private final RecordingCallback callback = new RecordingCallback();

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The sign-in page's dialog, looked up by its fragment: a Cordova load timeout of an earlier
     * test's activity may show an error dialog after it.
     */
    private Dialog signInPage() {
        return ((DialogFragment) main.getFragmentManager().findFragmentByTag("identitytoolkit")).getDialog();
    }

    /** Starts the sign-in from the web app's action and picks Google: the provider's page it opens. */
    private Uri openProviderPage() throws Exception {
        // Idling the main looper lets the dialog fragment be added before signInPage looks it up.
        main.startIdentityToolkit(callback);
        ShadowLooper.idleMainLooper();
        Dialog page = signInPage();
        ((LinearLayout) page.findViewById(R.id.identitytoolkit_idp_buttons)).getChildAt(0).performClick();
        Intent[] opened = new Intent[1];
        TestApp.idleUntil(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        return opened[0].getData();
    }

    /** What the provider's page redirects the browser to once the user signs in there. */
    private static String redirectFrom(Uri providerPage, String email) throws Exception {
        // Appending the email plays the user signing in on the page. Redirects are not followed,
        // so the 302's Location header, the callback address, can be read.
        HttpURLConnection page = (HttpURLConnection) new URL(providerPage + "&email=" + email).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        return page.getHeaderField("Location");
    }

    private void deliver(String redirect) throws InterruptedException {
        // newIntent delivers the redirect to the activity the way the browser's callback would;
        // the helper then waits until the callback has a result.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)));
        TestApp.idleUntil(() -> callback.last() != null);
    }

    @Test
    public void theProvidersRedirectBringsTheVerifiedUserToTheCallback() throws Exception {
        Uri providerPage = openProviderPage();
        // Picking the first button must open the page for the provider id google.com.
        assertEquals("google.com", providerPage.getQueryParameter("providerId"));

        deliver(redirectFrom(providerPage, "ana@gmail.com"));

        // The callback's message is the signed-in user as JSON; localId is expected to be the hex
        // form of the email's Java hashCode.
        JSONObject user = new JSONObject(callback.message());
        assertEquals("ana@gmail.com", user.getString("email"));
        assertEquals("ana", user.getString("displayName"));
        assertEquals("google.com", user.getString("providerId"));
        assertEquals(Integer.toHexString("ana@gmail.com".hashCode()), user.getString("localId"));
    }

    @Test
    public void forgedExpiredForeignAndCancelledRedirectsAreRefused() throws Exception {
        // Each kind runs the whole flow again with the results cleared, so each assertion sees
        // only its own run.
        String[] kinds = {"nonce", "expired", "audience", "signature", "cancelled"};
        for (String kind : kinds) {
            callback.results.clear();
            Uri providerPage = openProviderPage();
            // For "cancelled", an empty email is sent and the page's redirect is delivered
            // unchanged.
            String redirect = redirectFrom(providerPage, kind.equals("cancelled") ? "" : "ana@gmail.com");
            Uri valid = Uri.parse(redirect);
            long now = System.currentTimeMillis() / 1000;
            // These claims would pass on their own: the audience is the page's clientId, and the
            // expiry is 600 seconds ahead. Each case changes only one claim.
            JSONObject claims = new JSONObject().put("aud", providerPage.getQueryParameter("clientId"))
                    .put("exp", now + 600).put("email", "ana@gmail.com").put("provider_id", "google.com").put("user_id", "1");
            String token = valid.getQueryParameter("idToken");
            if (kind.equals("expired")) {
                // The expiry is set one second in the past, and the server signs a fresh token
                // with it.
                token = server.idToken(claims.put("exp", now - 1));
            } else if (kind.equals("audience")) {
                // A token for another client id.
                token = server.idToken(claims.put("aud", "another.app.example"));
            } else if (kind.equals("signature")) {
                // Keeps the header and payload up to the last dot and puts a different signature
                // segment after it.
                token = token.substring(0, token.lastIndexOf('.') + 1) + "c2lnbmVkLWVsc2V3aGVyZQ";
            }
            // For "nonce", the token stays valid, but the context no longer matches the one the
            // flow issued.
            String context = kind.equals("nonce") ? "forged" : valid.getQueryParameter("context");
            deliver(kind.equals("cancelled") ? redirect
                    : "example.moneytransfer.signin:/callback?idToken=" + token + "&context=" + context);

            // The kind is the assertion message; the callback's status is compared with the
            // ordinal of ERROR.
            assertEquals(kind, PluginResult.Status.ERROR.ordinal(), callback.last().getStatus());
        }
    }

    @Test
    public void anEmailTypedOnThePageAsksForItsSignInPage() throws Exception {
        main.startIdentityToolkit(callback);
        ShadowLooper.idleMainLooper();
        Dialog page = signInPage();
        EditText email = page.findViewById(R.id.identitytoolkit_email);
        Button next = page.findViewById(R.id.identitytoolkit_next);
        // A partial address keeps Next disabled, and a full address enables it.
        email.setText("ana@");
        assertFalse(next.isEnabled());
        email.setText("ana@example.com");
        assertTrue(next.isEnabled());

        // Next asks the server's createAuthUri for the typed address and then opens a page. The
        // test checks the identifier in the last body the server received on that path.
        next.performClick();

        TestApp.idleUntil(() -> shadowOf(main).getNextStartedActivity() != null);
        JSONObject request = new JSONObject(server.last("/createAuthUri").body);
        assertEquals("ana@example.com", request.getString("identifier"));
    }
}

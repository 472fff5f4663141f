/*
 * Drives the screens MainActivity opens: the in-app browser used by each verification and payment
 * flow, its camera and upload prompts, the bank-link screen, content cards and the locale dialog.
 * Each test starts from TestApp.prepare and a freshly started MainActivity. In a flow, the test
 * takes the Intent MainActivity started and builds that screen from it with open(). It then acts
 * on the screen through Robolectric shadows and feeds the screen's result back into MainActivity
 * with returnResult(), as Android does when a screen finishes. The answer the web app would get is
 * read from the RecordingCallback handed in when the flow starts.
 */
package com.torbetia.moneytransferr3app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braze.Braze;
import com.plaid.link.LinkScreen;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.bridge.UrlSchemeBridge;
import com.torbetia.moneytransferr3app.nz.R;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        main = TestApp.startApp();
    }

    /** Opens the screen MainActivity started, and hands its result back the way Android does. */
    private static Activity open(Intent started) throws ClassNotFoundException {
        // The class is looked up by name from the Intent's component, so the Intent must name an
        // explicit component. An unknown name throws ClassNotFoundException, and a class that is
        // not an Activity fails asSubclass.
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * The screen must already be finishing, so its result code and data are final. They are then
     * delivered to MainActivity as the result for the request that started that screen.
     */
    private void returnResult(Intent started, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Returns the WebViewClient the browser screen installed, so tests can call its page callbacks
     * directly without loading real pages.
     */
    private static WebViewClient client(Activity browser) {
        return shadowOf((WebView) browser.findViewById(R.id.webViewExternal)).getWebViewClient();
    }

    /**
     * A main-frame GET with a user gesture, no redirect and no headers, so only the URL differs
     * between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void theBrowserAnswersWithTheUrlEachFlowEndsOn() throws Exception {
        // Each row holds a flow name and the URL that should end that flow. The last row passes no
        // flow name and adds a query string after the end path. The social-login row ends on a URL
        // carrying a token in its fragment.
        String[][] flows = {{"MYINFO", "https://x/complete-profile"}, {"SIGNICATE", "https://x/docupload-handler.html"},
                {"SIGNICATE_OIDC", "https://x/securehandler"}, {"KLARNA", "https://pay.torbetia.com/done"},
                {"socialLogin", "https://x/cb#id_token=abc"}, {"DEFAULT", "https://x/securehandler"}, {null, "https://x/securehandler?r=1"}};
        for (String[] flow : flows) {
            RecordingCallback callback = new RecordingCallback();
            // Only the flow name, and the end URL the browser reaches, change from row to row; the
            // other arguments stay the same.
            main.openCustomBrowser("https://start.example.com", "Verify", "null", callback, false, flow[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            Activity browser = open(started);
            // A page that is not the flow's end URL must leave the browser open.
            client(browser).onPageStarted(null, "https://x/unrelated", null);
            assertFalse(browser.isFinishing());

            client(browser).onPageStarted(null, flow[1], null);

            returnResult(started, browser);
            // The flow name serves as the assertion message, so a failure names its row. The
            // callback must carry the exact end URL.
            assertEquals(flow[0], flow[1], callback.message());
        }
    }

    @Test
    public void sofortBankRedirectsOpenOutsideAndBackAnswersCancelled() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        // Giving MainActivity a URL together with a pending callback is expected to open that URL
        // in the browser screen.
        main.setPendingCallback("https://www.sofort.com/payment/go", callback);
        Intent started = shadowOf(main).getNextStartedActivity();
        Activity browser = open(started);
        assertEquals("https://www.sofort.com/payment/go",
                shadowOf((WebView) browser.findViewById(R.id.webViewExternal)).getLastLoadedUrl());

        WebView webView = browser.findViewById(R.id.webViewExternal);
        // The redirect host is expected to be handed to another app with ACTION_VIEW, so the
        // override returns true. Other pages on the same payment site stay in the web view.
        assertTrue(client(browser).shouldOverrideUrlLoading(webView, request("https://redirect.sofort.com/redirect/?x=1")));
        assertEquals(Intent.ACTION_VIEW, shadowOf(browser).getNextStartedActivity().getAction());
        assertFalse(client(browser).shouldOverrideUrlLoading(webView, request("https://www.sofort.com/next")));

        main.startTrustlyPayment("https://trustly.example.com/pay", callback);
        Intent trustly = shadowOf(main).getNextStartedActivity();
        Activity trustlyBrowser = open(trustly);
        // This is the object the page's JavaScript sees under this name. Calling it directly
        // stands for the page asking to open a bank app.
        UrlSchemeBridge bank = (UrlSchemeBridge) shadowOf((WebView) trustlyBrowser.findViewById(R.id.webViewExternal))
                .getJavascriptInterface("TrustlyAndroid");
        // With activity checking on, a start that nothing can handle throws. No app here handles
        // the bankid scheme, so the bridge is expected to report false.
        shadowOf(trustlyBrowser.getApplication()).checkActivities(true);
        assertFalse(bank.openURLScheme(trustlyBrowser.getPackageName(), "bankid:///sign"));
        // The header back button is expected to finish the screen as a cancel, which reaches the
        // callback with an ERROR status.
        trustlyBrowser.findViewById(R.id.header_back).performClick();
        returnResult(trustly, trustlyBrowser);
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.last().getStatus());
    }

    @Test
    public void backLeavesAPageWithoutHistory() {
        // Built from an Intent that carries only the URL extra, so no callback from MainActivity
        // is involved.
        Activity browser = Robolectric.buildActivity(LoadUrlActivity.class,
                new Intent().putExtra(LoadUrlActivity.loadUrlKey, "https://pay.example.com")).setup().get();
        // The page has no back history, so back is expected to close the screen instead of
        // navigating.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aPageGetsTheCameraOnlyWhenTheUserAllows() {
        Activity browser = Robolectric.buildActivity(LoadUrlActivity.class,
                new Intent().putExtra(LoadUrlActivity.loadUrlKey, "https://id.example.com/verify")).setup().get();
        WebView webView = browser.findViewById(R.id.webViewExternal);
        List<String> answers = new ArrayList<>();
        // One request is made per button, denying first and then allowing, so the list records the
        // answers in that order.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            shadowOf(webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse("https://id.example.com/"); }
                public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
                public void grant(String[] resources) { answers.add("granted " + resources[0]); }
                public void deny() { answers.add("denied"); }
            });
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            // The prompt names only the origin's host, without the scheme or the trailing slash.
            assertEquals(browser.getString(R.string.webview_permission_message, "id.example.com"),
                    shadowOf(ask).getMessage().toString());
            ask.getButton(button).performClick();
            // Dialog button clicks are handled through the main looper, so the looper is drained
            // before the next request is made.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("denied", "granted " + PermissionRequest.RESOURCE_VIDEO_CAPTURE), answers);
    }

    @Test
    public void anEmptyAddressClosesTheBrowserAndTheCameraIsOfferedForUploads() {
        Activity empty = Robolectric.buildActivity(LoadUrlActivity.class,
                new Intent().putExtra(LoadUrlActivity.loadUrlKey, "")).setup().get();
        // An empty address must finish the screen at once. Sending the back key to a screen that
        // is already finishing must not throw.
        assertTrue(empty.isFinishing());
        empty.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Registers a camera activity that answers ACTION_IMAGE_CAPTURE in the default category,
        // so the capture intent resolves and the upload chooser can offer it.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.camera", "Camera"));
        android.content.IntentFilter capture = new android.content.IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.camera", "Camera"), capture);
        // Creates the public pictures directory before the chooser opens, so a photo file can be
        // set up there.
        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).mkdirs();
        LoadUrlActivity browser = Robolectric.buildActivity(LoadUrlActivity.class,
                new Intent().putExtra(LoadUrlActivity.loadUrlKey, "https://upload.example.com")).setup().get();
        WebView webView = browser.findViewById(R.id.webViewExternal);
        // The upload value callback is ignored; the test checks only what the chooser offers.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> { }, null);

        Intent chooser = shadowOf(browser).getNextStartedActivity();
        // The camera intent is expected first among the initial intents, and its PhotoPath extra
        // must be a file: URI string.
        Intent[] offered = (Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(camera.getAction(), offered[0].getAction());
        assertTrue(offered[0].getStringExtra("PhotoPath").startsWith("file:"));
    }

    @Test
    public void theBankLinkAnswersWithThePublicTokenOrTheError() throws Exception {
        // The first row is a success, answered with the public token and OK. The second is a
        // cancel, answered with the error text and ERROR.
        String[][] outcomes = {{"OK", "public-sandbox-1"}, {"CANCELED", "INSTITUTION_ERROR"}};
        for (String[] outcome : outcomes) {
            RecordingCallback callback = new RecordingCallback();
            main.startPlaidLink("link-sandbox-9", callback);
            Intent started = shadowOf(main).getNextStartedActivity();
            Activity plaid = open(started);
            // The intermediate screen starts the link SDK's screen itself and passes the link
            // token through unchanged.
            Intent link = shadowOf(plaid).getNextStartedActivity();
            assertEquals(LinkScreen.class.getName(), link.getComponent().getClassName());
            assertEquals("link-sandbox-9", link.getStringExtra(LinkScreen.LINK_TOKEN));

            boolean ok = outcome[0].equals("OK");
            // The link screen's result goes to the intermediate screen, which must then finish so
            // that returnResult can pass the outcome on to MainActivity.
            shadowOf(plaid).receiveResult(link, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    new Intent().putExtra(ok ? LinkScreen.PUBLIC_TOKEN : LinkScreen.ERROR, outcome[1]));
            returnResult(started, plaid);

            assertEquals(outcome[1], callback.message());
            assertEquals((ok ? PluginResult.Status.OK : PluginResult.Status.ERROR).ordinal(), callback.last().getStatus());
        }
    }

    @Test
    public void contentCardsAreShownAndMarkedSeen() {
        Braze braze = Braze.getInstance(main);
        // The list is cleared first so that the one card added below is the only one shown.
        braze.contentCards.clear();
        braze.contentCards.add(new Braze.ContentCard("Fee-free week", "Send for free until Sunday"));

        ContentCardsActivity cards = Robolectric.buildActivity(ContentCardsActivity.class).setup().get();

        ListView list = (ListView) ((android.view.ViewGroup) cards.findViewById(android.R.id.content)).getChildAt(0);
        // Each row is the card's title and description joined by a newline. Opening the screen is
        // expected to mark every card as viewed, leaving an unviewed count of zero.
        assertEquals("Fee-free week\nSend for free until Sunday", list.getAdapter().getItem(0));
        assertEquals(0, braze.getContentCardUnviewedCount());
    }

    @Test
    public void theLocaleDialogShowsFlagsAndStoresTheChoice() {
        AppPreferences prefs = AppPreferences.getInstance(main);
        // The stored country decides which row shows the selected mark.
        prefs.setUserCountry("GB");
        main.showLocaleDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

        // Row 1 is the United Kingdom. Its selected mark must be visible, and its flag image is
        // checked at a single pixel.
        View uk = list.getAdapter().getView(1, null, list);
        assertEquals("United Kingdom", ((TextView) uk.findViewById(R.id.localeText)).getText().toString());
        assertEquals(View.VISIBLE, uk.findViewById(R.id.imageViewSelected).getVisibility());
        Bitmap flag = ((BitmapDrawable) ((ImageView) uk.findViewById(R.id.imageViewLocale)).getDrawable()).getBitmap();
        assertEquals(0xFF012169, flag.getPixel(5, 5));
        // The UK row is passed in as the recycled view, so binding the unselected US row must hide
        // the mark instead of keeping it.
        View us = list.getAdapter().getView(0, uk, list);
        assertEquals(View.INVISIBLE, us.findViewById(R.id.imageViewSelected).getVisibility());

        // The country adapter is kept so it can later bind a country row onto a recycled
        // language-row view.
        android.widget.ListAdapter countries = list.getAdapter();
        // Clicking position 7 is expected to replace the list with that country's languages rather
        // than close the dialog.
        list.performItemClick(uk, 7, 7);
        View language = list.getAdapter().getView(1, null, list);
        assertEquals("中文", ((TextView) language.findViewById(R.id.localeText)).getText().toString());
        // Language rows hide the flag completely, using GONE.
        assertEquals(View.GONE, language.findViewById(R.id.imageViewLocale).getVisibility());
        // A country row bound onto a recycled language-row view must show its flag again.
        assertEquals(View.VISIBLE, countries.getView(2, language, list).findViewById(R.id.imageViewLocale).getVisibility());
        // Choosing the language stores both the country and the locale, and closes the dialog.
        list.performItemClick(language, 1, 1);

        assertEquals("HK", prefs.getUserCountry());
        assertEquals("zh_HK", prefs.getUserLanguage());
        assertFalse(dialog.isShowing());
    }
}

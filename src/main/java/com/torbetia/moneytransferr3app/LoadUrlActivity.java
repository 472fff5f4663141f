/*
 * Hosts a WebView for a URL passed in the launch intent and returns to the caller once the page
 * reaches a URL that fits the chosen flow. onCreate reads the extras, sets at most one flow flag
 * from the type extra, builds the WebView in setupWebView, loads the URL and optionally shows a
 * header with back and done buttons. PageNavigationClient checks each started URL against the
 * active flag's patterns; on a match it finishes with RESULT_OK and the full URL in the "url"
 * extra. A spinner shown before the first load is dismissed on the first page finish or in
 * onDestroy. File uploads go through FileChooserChromeClient, which keeps the WebView callback and
 * launches a chooser with request code 1; onActivityResult delivers the picked or captured URI to
 * that callback and clears it.
 */
package com.torbetia.moneytransferr3app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.bridge.UrlSchemeBridge;
import com.torbetia.moneytransferr3app.v.AppLog;
import com.torbetia.moneytransferr3app.nz.R;

import web.view.client.base.BaseWebViewClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadUrlActivity extends Activity {
    private WebView webView;
    private String loadUrl;
    private boolean showHeader;
    private boolean showBack;
    private boolean showDone;
    /**
     * When true, every navigation that the base client does not claim is sent to an external
     * ACTION_VIEW activity instead of loading here.
     */
    private boolean openExternal;
    /**
     * Created lazily by showSpinner and reused after that; closed by dismissSpinner on page finish
     * or by onDestroy.
     */
    private Dialog spinnerDialog;

    /**
     * Extra keys callers set: loadurl is the page, showHeader gates the header, showBack, showDone
     * and their texts configure its buttons, and openURL sets openExternal.
     */
    public static String loadUrlKey = "loadurl";
    public static String showHeaderKey = "showHeader";
    public static String headerTextKey = "headerText";
    public static String showBackKey = "showBack";
    public static String showDoneKey = "showDone";
    public static String doneTextKey = "doneText";
    public static String openUrlKey = "openURL";

    /**
     * Selects the completion rule: MYINFO, DEFAULT and socialLogin match case-insensitively as
     * whole values, while the SIGNICATE and KLARNA forms match as case-sensitive substrings.
     */
    public static String typeKey = "type";

    /**
     * Single-URI upload callback used only on the API 19 and lower result path;
     * onActivityResultAboveL answers it and then clears it.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Pending callback from onShowFileChooser; it is answered at most once, either in
     * onActivityResult or with null when a newer chooser request replaces it.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    /**
     * "file:" URI string of the temp image made for the latest chooser, used as the result when
     * the camera returns no data intent.
     */
    private String cameraPhotoPath;

    /**
     * Flow flags; onCreate sets at most one of them, and onPageStarted reads them to decide which
     * URL ends the activity.
     */
    private boolean isMyInfo = false;
    private boolean isDefault = false;
    private boolean isSignicate = false;
    private boolean isSignicateOidc = false;
    private boolean isSocialLogin = false;
    private boolean isKlarna = false;

    private Uri cameraUri = null;  // Fallback result for the pre-Lollipop file chooser


    /**
     * Create an image file for onShowFileChooser.
     *
     * @return the image file created
     * @throws IOException when storage is not available, the image file could not be created
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile appends a unique number and ".jpg" to this prefix, so two calls within
        // the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Public Pictures directory on external storage; if the file can't be created there,
        // createTempFile throws IOException and onShowFileChooser drops the camera option.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    // Drops the query and fragment so tokens in redirect URLs are not logged.
    private static String stripQuery(String url) {
        // Null passes through unchanged, so log lines built from it show "null" instead of
        // throwing.
        if (url == null) {
            return null;
        }
        // The cut falls at whichever of '?' or '#' comes first; e.g. "a#b?c" has '?' at 3 and '#'
        // at 1, so it returns "a", and a URL with neither comes back whole.
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * Called from onPageFinished; once the activity is finishing it does nothing here and leaves
     * the dialog to onDestroy.
     */
    private void dismissSpinner() {
        // Only dismiss the spinner if the presenting activity is still active.
        if (!isFinishing()) {
            if (spinnerDialog != null && spinnerDialog.isShowing()) {
                spinnerDialog.dismiss();
            }
        }
    }

    private void setupHeader() {
        findViewById(R.id.header).setVisibility(View.VISIBLE);

        // Both flags default to false, so a header shown without these extras has neither button.
        showBack = getIntent().getBooleanExtra(showBackKey, false);
        showDone = getIntent().getBooleanExtra(showDoneKey, false);

        // The title stays hidden unless the headerText extra is present.
        if (getIntent().hasExtra(headerTextKey)) {
            findViewById(R.id.header_text).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.header_text)).setText(getIntent().getStringExtra(headerTextKey));
        }

        if (showBack) {
            View backView = findViewById(R.id.header_back);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.logDebug("LoadUrlActivity:  Back arrow clicked.");

                    // Back ends the flow with no data, so the caller sees a cancel and no URL.
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
        }

        if (showDone) {
            TextView doneView = findViewById(R.id.header_done_text);
            doneView.setVisibility(View.VISIBLE);
            // The done label keeps its layout text unless a doneText extra overrides it.
            if (getIntent().hasExtra(doneTextKey)) {
                String doneText = getIntent().getStringExtra(doneTextKey);
                doneView.setText(doneText);
            }
            doneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.logDebug("LoadUrlActivity:  Done btn clicked.");
                    // Done reports RESULT_OK without a "url" extra, unlike the page-match results
                    // from onPageStarted.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * Must run before webView.loadUrl in onCreate, because webView is assigned here.
     */
    private void setupWebView() {
        AppLog.logDebug("initializeWebView() called");
        // Displaying the spinner in this activity.
        // When page is loaded. the spinner will be dismissed.
        showSpinner();

        webView = findViewById(R.id.webViewExternal);
        final WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the bridge added below and for the pages loaded here.
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowContentAccess(true);
        }
        // DOM storage lets loaded pages use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);

        if (isSocialLogin) {
            // For socialLogin only, the WebView's default user agent is replaced with the JVM's
            // http.agent property value.
            webSettings.setUserAgentString(System.getProperty("http.agent"));
        }

        // Remote debugging applies to every WebView in the process and turns on only on API 19 and
        // up when the app's debug preference is set.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && AppPreferences.getInstance(LoadUrlActivity.this).isDebugMode()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Bridge object exposed to the page's JavaScript.
        webView.addJavascriptInterface(new UrlSchemeBridge(LoadUrlActivity.this), "TrustlyAndroid");

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Local class that reads the activity's flow flags and openExternal directly, so those
        // fields must be set before setupWebView runs.
        class PageNavigationClient extends BaseWebViewClient {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Only the stripped URL is logged here, while the full URL, query included, goes
                // into the result intent.
                AppLog.logInfo("---LOADURL-Page started -> " + stripQuery(url));
                // Branches are tried in order and the first match wins; each finishes with
                // RESULT_OK and the unstripped URL in the "url" extra.
                if(isMyInfo && (url.contains("preview-profile-data?code") || url.contains("complete-profile"))) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if(isSignicate && url.contains("docupload-handler.html")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if(isSignicateOidc && (url.contains("securehandler") || url.contains("securehandler.optimus.json?"))) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if(!isMyInfo && !isSignicate && !isSignicateOidc && !isKlarna && (url.contains("securehandler") || url.contains("docupload-handler.html"))) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if(isSocialLogin && url.contains("id_token")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if(isKlarna && url.contains("torbetia.com")){
                    AppLog.logDebug("KLARNALOAD done wu URL " + url);
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if(isDefault && (url.contains("securehandler") || url.contains("docupload-handler.html"))) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner is shown only in setupWebView, so later page loads don't bring it
                // back after this first dismissal.
                AppLog.logInfo("---LOADURL-Page finished -> " + stripQuery(url));

                dismissSpinner();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest resourceRequest) {
                // The base client decides first; when it claims the request, neither the
                // external-open rules nor the fallback run.
                if (super.shouldOverrideUrlLoading(webView, resourceRequest)) {
                    return true;
                } else {
                    // With openExternal set, every remaining navigation, including in-page links,
                    // leaves the WebView.
                    if (openExternal)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, resourceRequest.getUrl());
                        startActivity(intent);
                        return true;
                    }


                    // i.e. redirect.sofort.com/redirect/?xxxxye.
                    if (resourceRequest.getUrl().toString().contains("redirect.sofort.com/redirect")) {
                        // URLs with this redirect path are handed to an external viewer and never
                        // load here.
                        AppLog.logDebug("redirect.sofort.com detected");
                        Intent intent = new Intent(Intent.ACTION_VIEW, resourceRequest.getUrl());
                        startActivity(intent);
                        return true;
                    }

                    // Otherwise the base class's String overload decides whether the WebView loads
                    // the URL.
                    return super.shouldOverrideUrlLoading(webView, resourceRequest.getUrl().toString());
                }
            }

        }
        webView.setWebViewClient(new PageNavigationClient());

        // Handles page permission requests and file inputs; see FileChooserChromeClient.
        webView.setWebChromeClient(new FileChooserChromeClient());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On API 21 and up, only request code 1 with a pending fileChooserCallback is handled
        // here; other results go to the superclass.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {

            if (requestCode != 1 || fileChooserCallback == null) {    //REQUEST_FILE_CHOOSER = 1
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            // Stays null when the user cancels or nothing usable comes back.
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // A camera that wrote to EXTRA_OUTPUT can return without a data intent, so the
                // saved image path becomes the result.
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // Null is delivered as well, so the WebView's pending request always gets an answer;
            // clearing the field lets the next chooser start fresh.
            fileChooserCallback.onReceiveValue(results);
            fileChooserCallback = null;
        } else if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)) {

            // On API 19 and lower, only request code 1 with a pending single-URI callback goes to
            // onActivityResultAboveL.
            if (requestCode == 1 && fileUploadCallback != null) {    //REQUEST_FILE_CHOOSER = 1
                onActivityResultAboveL(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Delivers one URI to fileUploadCallback: cameraUri when no data intent came back, otherwise
     * the intent's data, or null on cancel.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1 || fileUploadCallback == null) {    //REQUEST_FILE_CHOOSER = 1
            return;
        }

        Uri result = null;

        try {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    result = cameraUri;
                } else {
                    result = data.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fileUploadCallback.onReceiveValue(result);
        fileUploadCallback = null;
    }

    /**
     * 重写返回键的默认处理
     */
    @Override
    public void onBackPressed() {
        AppLog.logDebug("LoadUrlActivity onBackPressed() called");
        // History is walked back only when the current URL contains "trustly"; on any other page
        // the default handling finishes the activity.
        if (webView != null && webView.canGoBack()) {
            if(webView.getUrl().contains("trustly")) {
                webView.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the theme.
        setTheme(AppPreferences.getInstance(LoadUrlActivity.this).getAppThemeResId());

        setContentView(R.layout.activity_load_url);

        if (getIntent().hasExtra(loadUrlKey)) {
            loadUrl = getIntent().getStringExtra(loadUrlKey);
            AppLog.logDebug("LoadUrlAct's onCreate()> mLoadURL:  " + loadUrl);
            AppLog.logDebug("LoadUrlAct's onCreate()> type:  " + getIntent().getStringExtra(typeKey));
            // getExtras is non-null here because hasExtra just returned true.
            AppLog.logDebug("LoadUrlAct's onCreate()> bundle:  " + getIntent().getExtras().toString());
            openExternal = getIntent().getBooleanExtra(openUrlKey, false);

            // A null or empty URL ends the activity before the WebView is built, and the caller
            // gets the default canceled result.
            if (TextUtils.isEmpty(loadUrl)) {
                AppLog.logInfo("Empty url to load");
                finish();
                return;
            }
        }

        // The first match sets one flag; SIGNICATE_OIDC is tested before SIGNICATE because it
        // contains it, e.g. type "SIGNICATE_OIDC" sets only isSignicateOidc.
        if(getIntent().hasExtra(typeKey) && getIntent().getStringExtra(typeKey).equalsIgnoreCase("MYINFO")) {
            isMyInfo = true;
        }
        else if(getIntent().hasExtra(typeKey) && getIntent().getStringExtra(typeKey).equalsIgnoreCase("DEFAULT")) {
            isDefault = true;
        }
        else if(getIntent().hasExtra(typeKey) && getIntent().getStringExtra(typeKey).equalsIgnoreCase("socialLogin")) {
            isSocialLogin = true;
        }
        else if(getIntent().hasExtra(typeKey) && getIntent().getStringExtra(typeKey).contains("SIGNICATE_OIDC")) {
            isSignicateOidc = true;
        }
        else if(getIntent().hasExtra(typeKey) && getIntent().getStringExtra(typeKey).contains("SIGNICATE")) {
            isSignicate = true;
        }
        else if(getIntent().hasExtra(typeKey) && getIntent().getStringExtra(typeKey).contains("KLARNA")) {
            isKlarna = true;
        } else {
            // No known type leaves every flag false, which selects the generic securehandler and
            // docupload-handler.html rule in onPageStarted.
            isSocialLogin = false;
            isMyInfo = false;
            isDefault = false;
            isSignicateOidc = false;
            isSignicate = false;
            isKlarna = false;
        }

        AppLog.logDebug("LoadUrlAct's mIsSocialLogin:  " + isSocialLogin);
        AppLog.logDebug("LoadUrlAct's myInfoType:  " + isMyInfo);
        AppLog.logDebug("LoadUrlAct's defaultType:  " + isDefault);
        AppLog.logDebug("LoadUrlAct's mIsSignicateOidcType:  " + isSignicateOidc);
        AppLog.logDebug("LoadUrlAct's mIsSignicateType:  " + isSignicate);
        AppLog.logDebug("LoadUrlAct's mIsKlarna:  " + isKlarna);


        // setupWebView assigns webView and shows the spinner, so it must come before loadUrl.
        setupWebView();
        webView.loadUrl(loadUrl);

        // Optionally show the header that holds the back and/or done button.
        if (getIntent().hasExtra(showHeaderKey)) {
            showHeader = getIntent().getBooleanExtra(showHeaderKey, false);
            if (showHeader) {
                setupHeader();
            }
        } else {
            showHeader = false;
        }
    }

    /**
     * Back goes one page back in WebView history whenever there is history, whatever the URL;
     * returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored with setIntent, so getIntent keeps returning the launch
        // intent.
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // A flow that finishes while its page loads leaves the spinner showing.
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds one non-cancelable translucent dialog on first use; calling it again while the dialog
     * is showing does nothing.
     */
    public void showSpinner() {
        if (spinnerDialog == null) {
            spinnerDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            spinnerDialog.setContentView(R.layout.custom_spinner);
            spinnerDialog.setCancelable(false);
        }

        if (!spinnerDialog.isShowing()) {
            spinnerDialog.show();
        }
    }

    /**
     * Runs the file-input and permission callbacks from the page; its results return through
     * onActivityResult with request code 1.
     */
    public class FileChooserChromeClient extends WebChromeClient {

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // The page gets the camera or microphone only when the user allows it for its site.
            new AlertDialog.Builder(LoadUrlActivity.this)
                    .setMessage(getString(R.string.webview_permission_message, request.getOrigin().getHost()))
                    .setPositiveButton(R.string.allow, (dialog, which) -> request.grant(request.getResources()))
                    .setNegativeButton(R.string.deny, (dialog, which) -> request.deny())
                    .setCancelable(false)
                    .show();
        }

        //A callback method for a triggered action from a WebView's content to open a currently
        // hosted upload-file enabled form located on a web page.
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,  WebChromeClient.FileChooserParams fileChooserParams) {
            // An earlier pending callback is answered with null first, so it doesn't stay open
            // when a new request replaces it.
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
            }
            fileChooserCallback = filePathCallback;

            // Stays empty when no camera app resolves or the image file can't be made, and then
            // the chooser offers only the content picker.
            Intent[] cameraIntents = new Intent[0];
            // Set up the intent to take a picture
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File imageFile = null;
                try {
                    imageFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    AppLog.logErrorWithException("Unable to create Image File", ex);
                }
                // Continue only if the File was successfully created
                if (imageFile != null) {
                    // The "file:" prefix makes this a URI string that onActivityResult can pass to
                    // Uri.parse.
                    cameraPhotoPath = "file:" + imageFile.getAbsolutePath();
                    takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                    // The camera writes the photo to this file instead of returning it in the
                    // result intent.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    // The camera is offered beside the file picker.
                    cameraIntents = new Intent[]{takePictureIntent};
                }
            }

            // Set up to 'get content'
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);

            String[] acceptedMimeTypes = new String[] {"application/pdf", "application/msword", "image/*"};
            contentSelectionIntent.setType("*/*");
            contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptedMimeTypes);

            Intent[] intentArray = cameraIntents;

            // Set up to show a list of available intents for selection (choosing 1 intent to launch)
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            // Camera intents are listed beside the content picker in the same chooser.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // Request code 1 is the value onActivityResult checks before delivering to the
            // callbacks.
            startActivityForResult(chooserIntent, 1);    //REQUEST_FILE_CHOOSER = 1

            // Returning true tells the WebView that fileChooserCallback will be answered later.
            return true;
        }
    }
}

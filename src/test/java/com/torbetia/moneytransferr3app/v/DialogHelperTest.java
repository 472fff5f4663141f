/*
 * Checks DialogHelper's numbered dialogs under Robolectric. Each test builds a helper on a started
 * MainActivity with a click listener that counts clicks, opens a dialog with showDialog followed
 * by show, and takes the shown Dialog back from ShadowDialog. Table rows pair a dialog id with the
 * string resources expected on its title and buttons, with single-button and two-button layouts
 * checked separately. Other tests cover the no-connectivity dialog that app start raises, and the
 * links in the permission-denied and retry dialogs.
 */
package com.torbetia.moneytransferr3app.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.TestApp;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.nz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private MainActivity activity;
    private DialogHelper helper;
    /**
     * Incremented by the helper's click listener; only the two-button loop clicks, so its final
     * value equals the number of rows there.
     */
    private int clicks;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        activity = TestApp.startApp();
        helper = new DialogHelper(activity);
        helper.setClickListener(view -> clicks++);
    }

    /**
     * showDialog selects the content for the id and show displays it; the helper's Dialog is then
     * taken as the latest one Robolectric recorded.
     */
    private Dialog show(int id) {
        helper.showDialog(id);
        helper.show();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * If the view is missing, findViewById returns null and the call throws a
     * NullPointerException, which fails the test.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void eachDialogShowsItsTextsAndButtons() {
        // Each row is {dialog id, title, button text}. Ids 0 to 3, 6 to 8, 10 and 11 use the
        // single-button layout. Ids 1 and 10 share a title but differ in their button.
        int[][] single = {{0, R.string.dialog_no_connectivity_title, R.string.dialog_no_connectivity_button},
                {1, R.string.dialog_service_unavailable_title, R.string.dialog_alert_button},
                {2, R.string.dialog_session_expired_title, R.string.dialog_alert_button},
                {3, R.string.gps_title, R.string.gps_ok},
                {6, R.string.dialog_download_failed_title, R.string.dialog_download_failed_button},
                {7, R.string.dialog_download_failed_quit_title, R.string.dialog_download_failed_quit_button},
                {8, R.string.dialog_store_update_title, R.string.dialog_store_update_goto_button},
                {10, R.string.dialog_service_unavailable_title, R.string.dialog_service_unavailable_retry_button},
                {11, R.string.dialog_permission_deny_title, R.string.dialog_alert_button}};
        for (int[] expected : single) {
            Dialog dialog = show(expected[0]);
            assertEquals(activity.getString(expected[1]), text(dialog, R.id.dialog_alert_title));
            assertEquals(activity.getString(expected[2]), text(dialog, R.id.dialog_button));
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_one_button).getVisibility());
            assertTrue(helper.isShowing());
            // Dismissed before the next row, so isShowing in that row is about the new dialog
            // only.
            helper.dismiss();
        }
        // Rows are {id, right button text, left button text} for ids 4, 5, 9 and 13, which use the
        // two-button layout.
        int[][] pairs = {{4, R.string.dialog_share_email, R.string.dialog_share_sms}, {5, R.string.show_button_text, R.string.cancel_button_text},
                {9, R.string.dialog_asset_update_goto_button, R.string.dialog_asset_update_skip_button}, {13, R.string.allow, R.string.deny}};
        for (int[] expected : pairs) {
            Dialog dialog = show(expected[0]);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_two_button).getVisibility());
            assertEquals(activity.getString(expected[1]), text(dialog, R.id.dialog_button_right));
            assertEquals(activity.getString(expected[2]), text(dialog, R.id.dialog_button_left));
            ((Button) dialog.findViewById(R.id.dialog_button_left)).performClick();
        }
        // Four rows each click the left button once, so 4 shows that each two-button dialog's left
        // button reaches the shared listener.
        assertEquals(4, clicks);
        // Only display is checked for id 12; its texts are not asserted.
        show(12);
        assertTrue(helper.isShowing());
    }

    @Test
    public void aStartWithoutNetworkShowsTheNoConnectivityDialogWhichItsButtonCloses() {
        // With a null active network, the next app start finds no connectivity.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TestApp.startApp();

        // Found by its content: a Cordova load timeout of an earlier test's activity may show an error dialog after it.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(shown -> shown.findViewById(R.id.dialog_alert_title) != null).findFirst().get();
        assertEquals(activity.getString(R.string.dialog_no_connectivity_title), text(dialog, R.id.dialog_alert_title));
        // Even without a network, the WebView still loads the bundled index page.
        assertEquals("file:///android_asset/www/index.html", shadowOf((WebView) MainActivity.getWebView().getView()).getLastLoadedUrl());
        // The dialog's only button closes it.
        dialog.findViewById(R.id.dialog_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSettingsAndProductionLinksAct() {
        // The permission-denied dialog, id 11, shows a settings link in textViewWifiSettings.
        Dialog denied = show(11);
        TextView settings = denied.findViewById(R.id.textViewWifiSettings);
        assertEquals(activity.getString(R.string.dialog_permission_deny_settings_link), settings.getText().toString());
        settings.performClick();
        // The click opens the app's own details screen in system settings, addressed by a package:
        // URI built from the package name.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + activity.getPackageName(), opened.getDataString());
        helper.dismiss();

        AppPreferences prefs = AppPreferences.getInstance(activity);
        // With default preferences, the retry dialog, id 10, hides the same view.
        assertEquals(View.GONE, show(10).findViewById(R.id.textViewWifiSettings).getVisibility());
        helper.dismiss();
        // After these two preferences change, the test expects the view in dialog 10 to act as a
        // link that switches the host.
        prefs.setRemindLater(true);
        prefs.setHostName("QA");
        TextView toProd = show(10).findViewById(R.id.textViewWifiSettings);
        toProd.performClick();
        // Runs work posted by the click before the preference is read.
        ShadowLooper.idleMainLooper();

        // The click changes the stored host name from QA to PROD and closes the dialog.
        assertEquals("PROD", prefs.getHostName());
        assertFalse(helper.isShowing());
    }
}

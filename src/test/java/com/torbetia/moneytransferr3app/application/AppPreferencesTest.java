/*
 * Checks that AppPreferences stores secrets encrypted. The remember-me email is kept in a form
 * that differs from the plain address, while getRememberedEmail returns it plain. Secure strings
 * read back plain and fall back to the given default when missing. Neither the secure string's key
 * nor its value may appear in the shared preferences file.
 */
package com.torbetia.moneytransferr3app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.torbetia.moneytransferr3app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private Context context;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        context = RuntimeEnvironment.getApplication();
        prefs = AppPreferences.getInstance(context);
    }

    @Test
    public void secretsAreStoredEncryptedAndReadBackPlain() {
        prefs.setRememberMeEmail("ana@example.com");
        // getRememberMeEmail returns the stored form, which must not equal the plain address.
        assertNotEquals("ana@example.com", prefs.getRememberMeEmail());
        assertEquals("ana@example.com", prefs.getRememberedEmail());

        prefs.putSecureString("kioskConfig", "{\"kiosk\":true}");
        assertEquals("{\"kiosk\":true}", prefs.readSecureString("kioskConfig", ""));
        assertEquals("none", prefs.readSecureString("missing", "none"));
        // Reads the preferences file through the platform API, bypassing AppPreferences, to see
        // exactly what was written.
        String stored = context.getSharedPreferences("wu_shared_prefs", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored.contains("kioskConfig"));
        assertFalse(stored.contains("kiosk\""));
    }
}

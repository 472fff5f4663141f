/*
 * Tests ConfigLoader's decrypt, parse and stale-file paths using its package-visible AES key and
 * IV. configFile produces the on-disk form of a config, so decryptConfig can be checked to return
 * the exact JSON. parseConfig is checked to split comma lists into the arrays of ConfigHolder's
 * shared settings and to store a hex SHA-256 of the text. deleteStaleFile is checked on a
 * just-written file and an aged one in the app's config directory.
 */
package com.welrovex.mobile.android.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    /** A config file as the SDK's server writes it: AES/CBC with the SDK's key and IV, then Base64. */
    static byte[] configFile(String json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Encrypts with ConfigLoader's own key and IV, so decryptConfig should return exactly this
        // JSON.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ConfigLoader.aesKey, "AES"), new IvParameterSpec(ConfigLoader.aesIv));
        // Base64.DEFAULT breaks the output into lines, so the round trip also shows that the
        // loader reads wrapped Base64.
        return Base64.encode(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    @Test
    public void aConfigFileIsDecryptedAndParsedWithItsFullHash() throws Exception {
        String json = "{\"suloc\":\"/system/bin/su,/system/xbin/su\",\"applist\":\"com.example.a,com.example.b\"}";

        String plain = ConfigLoader.decryptConfig(configFile(json));
        ConfigLoader.parseConfig(plain);

        ConfigData settings = ConfigHolder.getInstance().settings;
        assertEquals(json, plain);
        assertArrayEquals(new String[]{"/system/bin/su", "/system/xbin/su"}, settings.suLocations);
        assertArrayEquals(new String[]{"com.example.a", "com.example.b"}, settings.appList);
        // %064x on a positive BigInteger gives 64 lowercase hex digits and keeps leading zeros
        // that toString(16) would drop.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes());
        assertEquals(String.format("%064x", new BigInteger(1, digest)), settings.jsonHash);
        assertEquals(64, settings.jsonHash.length());
    }

    @Test
    public void aStaleFileIsDeletedWhereItIsAndTheSettingsCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Loads a non-empty app list so that clearing it can be seen after the stale delete.
        ConfigLoader.parseConfig("{\"applist\":\"com.example.a\"}");
        File dir = context.getDir("config", Context.MODE_PRIVATE);
        File fresh = new File(dir, "fresh.cfg");
        File stale = new File(dir, "stale.cfg");
        for (File file : new File[]{fresh, stale}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Both files get the same valid content, so only their age differs.
                out.write(configFile("{}"));
            }
        }
        // Sets the file's age to two minutes. The other file was just written, so whatever cut-off
        // the loader uses lies between these two ages.
        stale.setLastModified(System.currentTimeMillis() - 120_000);

        // A fresh file returns false, is kept, and leaves the loaded settings untouched.
        assertFalse(ConfigLoader.deleteStaleFile(fresh, context));
        assertTrue(fresh.exists());
        assertEquals("com.example.a", ConfigHolder.getInstance().settings.appList[0]);

        // A stale file returns true, is deleted, and the shared settings are cleared, so appList
        // becomes null.
        assertTrue(ConfigLoader.deleteStaleFile(stale, context));
        assertFalse(stale.exists());
        assertNull(ConfigHolder.getInstance().settings.appList);
    }
}

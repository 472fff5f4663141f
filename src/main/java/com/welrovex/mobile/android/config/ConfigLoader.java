package com.welrovex.mobile.android.config;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and parses configuration
 */
public class ConfigLoader {

    public static final byte[] aesKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] aesIv = new byte[]{-103, -31, -7, 24, -103, -31, -7, 24, -103, -31, -7, 24, -103, -31, -7, 24};

    public static void parseConfig(String cfgString) throws JSONException {
        ConfigHolder holder = ConfigHolder.getInstance();
        // The hash uses the platform default charset bytes, while decryptConfig decodes its result
        // as UTF-8.
        byte[] data = cfgString.getBytes();

        // SHA256 hash of the raw configuration
        String hash = null;
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-256");
            crypt.update(data);
            byte[] digest = crypt.digest();
            BigInteger bigInt = new BigInteger(1, digest);
            // %064x zero-pads to 64 hex digits, so a digest starting with zero bytes keeps its
            // full length.
            hash = String.format("%064x", bigInt);
        } catch (Throwable t) {
        }
        // This is stored before parsing, so the hash is set even when the JSON is invalid and
        // parsing throws.
        holder.settings.jsonHash = hash;

        // Parse the configuration JSON
        JSONObject jObject = new JSONObject(cfgString);
        // Absent keys leave earlier values in place rather than clearing them.
        if (jObject.has("suloc")) {
            // split drops trailing empty items: "a,b," gives two entries, but ",a" gives an empty
            // first entry.
            String[] locs = jObject.getString("suloc").split(",");
            holder.settings.suLocations = locs;
        }
        if (jObject.has("applist")) {
            String[] apps = jObject.getString("applist").split(",");
            holder.settings.appList = apps;
        }
    }

    /**
     * Deletes the given file if it was last modified more than a minute ago,
     * and then clears the stored settings.
     *
     * @param configFile The config file.
     * @param context Application Context.
     * @return True if the file was deleted, False otherwise.
     */
    public static boolean deleteStaleFile(File configFile, Context context) {
        Date now = new Date();
        boolean result = false;
        // lastModified is 0 for a missing file, so the span is large and the settings are cleared.
        long timeSpan = now.getTime() - configFile.lastModified();
        // If last modified more than a minute ago, discard the file
        if (timeSpan > 60000) {
            result = configFile.delete();
            ConfigData data = ConfigHolder.getInstance().settings;
            data.suLocations = null;
            data.appList = null;
            data.jsonHash = null;
        }
        return result;
    }

    /**
     * Decrypts configuration file data.
     *
     * @param content The configuration file content.
     * @return Decrypted configuration file content.
     */
    public static String decryptConfig(byte[] content)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The content is Base64 text of AES-CBC ciphertext. A wrong key or bad padding raises
        // BadPaddingException.
        byte[] ciphertext = Base64.decode(content, Base64.DEFAULT);
        SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(aesIv));
        byte[] plaintext = c.doFinal(ciphertext);
        return new String(plaintext, "UTF-8");
    }
}

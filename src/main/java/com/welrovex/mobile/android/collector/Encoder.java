package com.welrovex.mobile.android.collector;

import android.util.Base64;

/**
 * Encodes raw values for the report.
 */
public class Encoder {

    /**
     * @param data The raw bytes.
     * @return The bytes as URL-safe Base64 on one line.
     */
    public static String encode(byte[] data) {
        // URL_SAFE uses - and _ for + and /; NO_WRAP drops line breaks; padding stays.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}

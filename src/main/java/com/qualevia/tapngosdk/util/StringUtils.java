/*
 * Trims surrounding whitespace, passing null and the empty string back unchanged.
 */
package com.qualevia.tapngosdk.util;

public class StringUtils {
    public static String trim(String input) {
        if (input == null || input.equals("")) {
            return input;
        }
        return input.trim();
    }
}

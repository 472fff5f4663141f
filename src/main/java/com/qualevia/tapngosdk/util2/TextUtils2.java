package com.qualevia.tapngosdk.util2;

public class TextUtils2 {
    public static String trim(String input) {
        if (input == null || input.equals("")) {
            return input;
        }
        return input.trim();
    }
}

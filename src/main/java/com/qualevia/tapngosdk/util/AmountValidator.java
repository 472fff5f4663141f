/*
 * Checks that a string is a nonzero money amount with exactly two decimals.
 */
package com.qualevia.tapngosdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmountValidator {
    public static boolean isValidAmount(String amount) {
        if (amount == null) {
            return false;
        }
        // For example "12.50" and "0.05" pass, while "0.00", "012.50" and "1.5" fail.
        Pattern pattern = Pattern.compile("^([1-9][0-9]*\\.[0-9]{2})$|^(0\\.([0-9][1-9]|[1-9][0-9]))$");
        Matcher matcher = pattern.matcher(amount);
        return matcher.matches();
    }
}

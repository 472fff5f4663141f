/*
 * Holds one fixed table of two-letter country code strings in a single shared static array, with
 * no lookup logic of its own.
 */
package com.torbetia.moneytransferr3app.countries;

public class CountryCodes {
    /**
     * Entries are in no sorted order, so a search over them has to scan linearly;
     * Arrays.binarySearch would not work on this array as it stands.
     */
    public static final String[] COUNTRY_CODES = new String[] {
            "PL", "NL", "CA", "RU",
            "BE", "CH", "LU", "NO", "DK",
            "FI", "SE", "US", "IE", "DE",
            "IT", "AT", "GB", "FR", "BR",
            "RO", "IN", "PT", "SI", "DO",
            "CL", "GR", "IS", "MT", "JM",
            "BO", "CR", "SV", "GT", "HN",
            "NI", "VE", "AG", "SR", "KY",
            "VG", "LC", "AI", "MS", "VC",
            "KN", "DM", "AR", "PA", "PE",
            "HK", "SG", "JP", "ES", "SK",
            "EC", "HR", "PY", "BZ", "TT",
            "HU", "GY", "MY", "AU", "NZ", "LV", "TR", "C2",
            "LT", "MX", "AN", "BB", "BS",
            "CO", "CY", "CZ", "LI", "UY", "BG", "EE"};
}

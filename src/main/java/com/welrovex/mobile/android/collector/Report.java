package com.welrovex.mobile.android.collector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values the collectors found, by their report key.
 */
public class Report {
    /**
     * LinkedHashMap keeps keys in first-put order; putting a key again replaces its value.
     */
    public final Map<String, String> values = new LinkedHashMap<>();
}

package com.welrovex.mobile.android.collector;

import android.content.Context;

/**
 * Collects one kind of device information into a report.
 */
public interface Collector
{
    /**
     * @return The collector's id.
     */
    public String getId();

    /**
     * Collect the information into the report.
     *
     * @param context The Context to use.
     * @param report The report to fill.
     */
    public void collect(Context context, Report report);
}

package com.welrovex.mobile.android.collector;

import android.content.Context;

/**
 * Collector with an additional collection step.
 */
public interface ExtendedCollector extends Collector
{
    /**
     * Collect the information into the report.
     *
     * @param customContext The Context to use.
     * @param report The report to fill.
     */
    public void collectExtended(Context customContext, Report report);
}

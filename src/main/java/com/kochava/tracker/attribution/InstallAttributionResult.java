package com.kochava.tracker.attribution;

/**
 * The attribution of this install, as the collection server answered it.
 */
public interface InstallAttributionResult
{
}

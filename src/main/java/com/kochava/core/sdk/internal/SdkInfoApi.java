package com.kochava.core.sdk.internal;

/**
 * The SDK that wraps the tracker, if any: its name, platform and build suffix.
 */
public interface SdkInfoApi
{
}

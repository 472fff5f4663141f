package com.kochava.tracker.settings;

/**
 * The store of push messages received.
 */
public interface PushStore extends SettingsStore
{
}

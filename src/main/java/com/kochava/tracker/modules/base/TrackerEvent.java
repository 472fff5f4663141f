package com.kochava.tracker.modules.base;

/**
 * What the tracker's jobs announce to the controller.
 */
public enum TrackerEvent
{
	/**
	 * TrackerQueue keeps these in order. Only whether one was announced is asked.
	 */
	InstantAppDeeplinkReady,
	PrivacySleepDisabled
}

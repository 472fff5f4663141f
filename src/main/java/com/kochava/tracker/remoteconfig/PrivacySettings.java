/*
 * Read-only view of privacy rules: consent state, sleep-config profiles, allow and deny lists for
 * custom ids, datapoints, event names and identity links, an allow-list switch, and JSON output.
 */
package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import com.kochava.core.json.JsonObject;
import com.kochava.tracker.privacy.profile.internal.SleepConfigView;
import java.util.List;

public interface PrivacySettings
{
	@NonNull
	GdprState getIntelligentConsent();
	
	@NonNull
	List<SleepConfigView> getProfiles();
	
	@NonNull
	List<String> getDenyIdentityLinks();
	
	boolean isAllowEventNamesEnabled();
	
	@NonNull
	List<String> getAllowEventNames();
	
	@NonNull
	List<String> getAllowCustomIds();
	
	@NonNull
	List<String> getDenyDatapoints();
	
	@NonNull
	List<String> getDenyEventNames();
	
	@NonNull
	JsonObject toJson();
}

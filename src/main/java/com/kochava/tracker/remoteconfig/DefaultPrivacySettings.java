/*
 * Holds privacy rules: sleep-config profiles, several string lists (allowed custom ids, denied
 * datapoints, denied and allowed event names, denied identity links), an allow-list switch and an
 * intelligent-consent GDPR state. fromJson turns each key into an array, parsing profiles with
 * SleepConfig and consent with GdprSettings; toJson writes them back under the same keys. Getters
 * hand out fresh ArrayList copies, so callers can change the lists without touching the stored
 * settings. create yields empty lists, the switch off and a default consent state.
 */
package com.kochava.tracker.remoteconfig;

import androidx.annotation.NonNull;
import com.kochava.core.json.JsonArray;
import com.kochava.core.json.JsonArrayWrapper;
import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.ObjectUtil;
import com.kochava.tracker.privacy.profile.internal.SleepConfig;
import com.kochava.tracker.privacy.profile.internal.SleepConfigView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Privacy settings read from JSON, where {@link #create()} provides the default values.
 */
public final class DefaultPrivacySettings
		implements PrivacySettings
{
	/**
	 * When built by fromJson this holds only non-null entries, since parseProfiles adds one
	 * SleepConfig per object entry; toProfilesJson still guards against nulls.
	 */
	@NonNull
	private final SleepConfigView[] profiles;
	
	@NonNull
	private final String[] allowCustomIds;
	
	@NonNull
	private final String[] denyDatapoints;
	
	@NonNull
	private final String[] denyEventNames;
	
	@NonNull
	private final String[] allowEventNames;
	
	/**
	 * Read from "allow_event_names_enabled" and false by default; allowEventNames is stored and
	 * returned whether or not this switch is on.
	 */
	private final boolean allowEventNamesEnabled;
	
	@NonNull
	private final String[] denyIdentityLinks;
	
	@NonNull
	private final GdprState intelligentConsent;
	
	/**
	 * Serialises each profile with its own toJson and keeps array order, so fromJson can parse the
	 * result back.
	 */
	@NonNull
	private static JsonArray toProfilesJson(@NonNull final SleepConfigView[] profiles)
	{
		final JsonArray result = JsonArrayWrapper.createEmpty();
		
		// Null profiles are skipped.
		for (final SleepConfigView sleepConfig : profiles) {
			if (sleepConfig == null) {
				continue;
			}
			
			result.addJsonObject(sleepConfig.toJson(), true);
		}
		
		return result;
	}
	
	@NonNull
	private static SleepConfigView[] parseProfiles(@NonNull final JsonArray jsonProfile)
	{
		final List<SleepConfigView> results = new ArrayList<>();
		
		for (int i = 0; i < jsonProfile.length(); i++) {
			// Entries that are not objects are skipped.
			final JsonObject jsonProfileFound = jsonProfile.getJsonObject(i, false);
			if (jsonProfileFound == null) {
				continue;
			}
			
			results.add(SleepConfig.fromJson(jsonProfileFound));
		}
		
		// Passing a zero-length array lets toArray allocate one of the exact size.
		return results.toArray(new SleepConfigView[0]);
	}
	
	private DefaultPrivacySettings()
	{
		// Each array starts empty rather than null, so the getters and toJson work on a default
		// instance without null checks.
		profiles = new SleepConfigView[0];
		allowCustomIds = new String[0];
		denyDatapoints = new String[0];
		denyEventNames = new String[0];
		allowEventNames = new String[0];
		allowEventNamesEnabled = false;
		denyIdentityLinks = new String[0];
		intelligentConsent = GdprSettings.createDefault();
	}
	
	@NonNull
	public static PrivacySettings create()
	{
		return new DefaultPrivacySettings();
	}
	
	@NonNull
	public static PrivacySettings fromJson(@NonNull final JsonObject json)
	{
		// Each array is fetched with the flag set to true and used without a null check; the
		// string lists then go through ObjectUtil.toStringArray.
		final SleepConfigView[] profile =
				parseProfiles(json.getJsonArray("profiles", true));
		
		final String[] allowCustomIds =
				ObjectUtil.toStringArray(json.getJsonArray("allow_custom_ids", true));
		
		final String[] denyDatapoints =
				ObjectUtil.toStringArray(json.getJsonArray("deny_datapoints", true));
		
		final String[] denyEventNames =
				ObjectUtil.toStringArray(json.getJsonArray("deny_event_names", true));
		
		final String[] allowEventNames =
				ObjectUtil.toStringArray(json.getJsonArray("allow_event_names", true));
		
		final boolean allowEventNamesEnabled =
				json.getBoolean("allow_event_names_enabled", Boolean.FALSE);
		
		final String[] denyIdentityLinks =
				ObjectUtil.toStringArray(json.getJsonArray("deny_identity_links", true));
		
		final GdprState intelligentConsent =
				GdprSettings.fromJson(json.getJsonObject("intelligent_consent", true));
		
		return new DefaultPrivacySettings(
				profile,
				allowCustomIds,
				denyDatapoints,
				denyEventNames,
				allowEventNames,
				allowEventNamesEnabled,
				denyIdentityLinks,
				intelligentConsent);
	}
	
	private DefaultPrivacySettings(
			@NonNull final SleepConfigView[] profile,
			@NonNull final String[] allowCustomIds,
			@NonNull final String[] denyDatapoints,
			@NonNull final String[] denyEventNames,
			@NonNull final String[] allowEventNames,
			final boolean allowEventNamesEnabled,
			@NonNull final String[] denyIdentityLinks,
			@NonNull final GdprState intelligentConsent)
	{
		// Stores the arrays as given; the getters copy on the way out instead.
		this.profiles = profile;
		this.allowCustomIds = allowCustomIds;
		this.denyDatapoints = denyDatapoints;
		this.denyEventNames = denyEventNames;
		this.allowEventNames = allowEventNames;
		this.allowEventNamesEnabled = allowEventNamesEnabled;
		this.denyIdentityLinks = denyIdentityLinks;
		this.intelligentConsent = intelligentConsent;
	}
	
	@NonNull
	@Override
	public GdprState getIntelligentConsent()
	{
		return intelligentConsent;
	}
	
	@NonNull
	@Override
	public List<SleepConfigView> getProfiles()
	{
		// A new ArrayList over the array, so adding or removing items in the result leaves the
		// stored profiles as they are, though the SleepConfigView objects themselves are shared.
		return new ArrayList<>(Arrays.asList(profiles));
	}
	
	@NonNull
	@Override
	public List<String> getDenyIdentityLinks()
	{
		return new ArrayList<>(Arrays.asList(denyIdentityLinks));
	}
	
	@Override
	public boolean isAllowEventNamesEnabled()
	{
		return allowEventNamesEnabled;
	}
	
	@NonNull
	@Override
	public List<String> getAllowEventNames()
	{
		return new ArrayList<>(Arrays.asList(allowEventNames));
	}
	
	@NonNull
	@Override
	public List<String> getAllowCustomIds()
	{
		return new ArrayList<>(Arrays.asList(allowCustomIds));
	}
	
	@NonNull
	@Override
	public List<String> getDenyDatapoints()
	{
		return new ArrayList<>(Arrays.asList(denyDatapoints));
	}
	
	@NonNull
	@Override
	public List<String> getDenyEventNames()
	{
		return new ArrayList<>(Arrays.asList(denyEventNames));
	}
	
	@NonNull
	@Override
	public JsonObject toJson()
	{
		final JsonObject jsonObject = JsonObjectWrapper.createEmpty();
		
		jsonObject.putJsonArray("profiles", toProfilesJson(profiles));
		
		jsonObject.putJsonArray("allow_custom_ids", ObjectUtil.toJsonArray(allowCustomIds));
		
		jsonObject.putJsonArray("deny_datapoints", ObjectUtil.toJsonArray(denyDatapoints));
		
		jsonObject.putJsonArray("deny_event_names", ObjectUtil.toJsonArray(denyEventNames));
		
		jsonObject.putJsonArray("allow_event_names", ObjectUtil.toJsonArray(allowEventNames));
		
		jsonObject.putBoolean("allow_event_names_enabled", allowEventNamesEnabled);
		
		jsonObject.putJsonArray("deny_identity_links", ObjectUtil.toJsonArray(denyIdentityLinks));
		
		// Consent is nested as an object under "intelligent_consent", the same key fromJson reads.
		jsonObject.putJsonObject("intelligent_consent", intelligentConsent.toJson());
		
		return jsonObject;
	}
}

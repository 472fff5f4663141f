/*
 * Holds endpoint URIs for init, install, attribution, update, identity link, smartlink, push token
 * add and remove, session, session begin and end, and events, plus a JSON object of event URLs
 * keyed by name. fromJson parses each string with ValueUtils.parseUri, and toJson writes each URI
 * back as a string under the same key, so a saved object reads back the same. The session begin
 * and end getters fall back to the shared session URI when their own is not valid. create leaves
 * every URI as Uri.EMPTY and the event map empty.
 */
package com.kochava.tracker.remoteconfig;

import android.net.Uri;
import androidx.annotation.NonNull;
import com.kochava.core.json.JsonObject;
import com.kochava.core.json.JsonObjectWrapper;
import com.kochava.core.util.internal.ValueUtils;

/**
 * URL settings read from JSON, where {@link #create()} provides the default values.
 */
public final class DefaultUrlSettings
		implements UrlSettings
{
	@NonNull
	private final Uri init;
	
	@NonNull
	private final Uri install;
	
	@NonNull
	private final Uri attribution;
	
	@NonNull
	private final Uri update;
	
	@NonNull
	private final Uri identityLink;
	
	@NonNull
	private final Uri smartlink;
	
	@NonNull
	private final Uri pushTokenAdd;
	
	@NonNull
	private final Uri pushTokenRemove;
	
	/**
	 * The shared fallback for getSessionBeginUrl and getSessionEndUrl, read from "session".
	 */
	@NonNull
	private final Uri session;
	
	@NonNull
	private final Uri sessionBegin;
	
	@NonNull
	private final Uri sessionEnd;
	
	@NonNull
	private final Uri event;
	
	/**
	 * Kept as JSON; getEventByName and toJson use this object itself rather than a copy.
	 */
	@NonNull
	private final JsonObject eventByName;
	
	private DefaultUrlSettings()
	{
		// Every URI starts as Uri.EMPTY rather than null, so the getters and toJson need no null
		// checks.
		init = Uri.EMPTY;
		install = Uri.EMPTY;
		attribution = Uri.EMPTY;
		update = Uri.EMPTY;
		identityLink = Uri.EMPTY;
		smartlink = Uri.EMPTY;
		pushTokenAdd = Uri.EMPTY;
		pushTokenRemove = Uri.EMPTY;
		session = Uri.EMPTY;
		sessionBegin = Uri.EMPTY;
		sessionEnd = Uri.EMPTY;
		event = Uri.EMPTY;
		eventByName = JsonObjectWrapper.createEmpty();
	}
	
	public static UrlSettings create()
	{
		return new DefaultUrlSettings();
	}
	
	public static UrlSettings fromJson(final JsonObject json)
	{
		// Uri.EMPTY is the fallback passed to ValueUtils.parseUri for every key, so every field
		// stays non-null.
		final Uri init = ValueUtils.parseUri(json.getString("init", ""), Uri.EMPTY);
		
		final Uri install = ValueUtils.parseUri(json.getString("install", ""), Uri.EMPTY);
		
		// The attribution URI is read from "get_attribution" and the identity link from camel-case
		// "identityLink"; toJson uses the same keys, so a key must change in both places together.
		final Uri attribution = ValueUtils.parseUri(json.getString("get_attribution", ""), Uri.EMPTY);
		
		final Uri update = ValueUtils.parseUri(json.getString("update", ""), Uri.EMPTY);
		
		final Uri identityLink = ValueUtils.parseUri(json.getString("identityLink", ""), Uri.EMPTY);
		
		final Uri smartlink = ValueUtils.parseUri(json.getString("smartlink", ""), Uri.EMPTY);
		
		final Uri pushTokenAdd = ValueUtils.parseUri(json.getString("push_token_add", ""), Uri.EMPTY);
		
		final Uri pushTokenRemove = ValueUtils.parseUri(json.getString("push_token_remove", ""), Uri.EMPTY);
		
		final Uri session = ValueUtils.parseUri(json.getString("session", ""), Uri.EMPTY);
		
		final Uri sessionBegin = ValueUtils.parseUri(json.getString("session_begin", ""), Uri.EMPTY);
		
		final Uri sessionEnd = ValueUtils.parseUri(json.getString("session_end", ""), Uri.EMPTY);
		
		final Uri event = ValueUtils.parseUri(json.getString("event", ""), Uri.EMPTY);
		
		// Fetched with the flag set to true and stored as is, without parsing the URLs inside it.
		final JsonObject eventByName = json.getJsonObject("event_by_name", true);
		
		return new DefaultUrlSettings(
				init,
				install,
				attribution,
				update,
				identityLink,
				smartlink,
				pushTokenAdd,
				pushTokenRemove,
				session,
				sessionBegin,
				sessionEnd,
				event,
				eventByName);
	}
	
	private DefaultUrlSettings(
			@NonNull final Uri init,
			@NonNull final Uri install,
			@NonNull final Uri attribution,
			@NonNull final Uri update,
			@NonNull final Uri identityLink,
			@NonNull final Uri smartlink,
			@NonNull final Uri pushTokenAdd,
			@NonNull final Uri pushTokenRemove,
			@NonNull final Uri session,
			@NonNull final Uri sessionBegin,
			@NonNull final Uri sessionEnd,
			@NonNull final Uri event,
			@NonNull JsonObject eventByName)
	{
		this.init = init;
		this.install = install;
		this.attribution = attribution;
		this.update = update;
		this.identityLink = identityLink;
		this.smartlink = smartlink;
		this.pushTokenAdd = pushTokenAdd;
		this.pushTokenRemove = pushTokenRemove;
		this.session = session;
		this.sessionBegin = sessionBegin;
		this.sessionEnd = sessionEnd;
		this.event = event;
		this.eventByName = eventByName;
	}
	
	@NonNull
	@Override
	public Uri getAttributionUrl()
	{
		return attribution;
	}
	
	@NonNull
	@Override
	public Uri getEventUrl()
	{
		return event;
	}
	
	@NonNull
	@Override
	public JsonObject getEventByName()
	{
		return eventByName;
	}
	
	@NonNull
	@Override
	public Uri getIdentityLinkUrl()
	{
		return identityLink;
	}
	
	@NonNull
	@Override
	public Uri getInitUrl()
	{
		return init;
	}
	
	@NonNull
	@Override
	public Uri getInstallUrl()
	{
		return install;
	}
	
	@NonNull
	@Override
	public Uri getPushTokenAddUrl()
	{
		return pushTokenAdd;
	}
	
	@NonNull
	@Override
	public Uri getPushTokenRemoveUrl()
	{
		return pushTokenRemove;
	}
	
	@NonNull
	@Override
	public Uri getSessionBeginUrl()
	{
		// ValueUtils.isValid decides; for example, with only "session" configured, both begin and
		// end return the session URI, while a configured "session_begin" overrides it for begin
		// only.
		if (ValueUtils.isValid(sessionBegin)) {
			return sessionBegin;
		}
		return session;
	}
	
	@NonNull
	@Override
	public Uri getSessionEndUrl()
	{
		if (ValueUtils.isValid(sessionEnd)) {
			return sessionEnd;
		}
		return session;
	}
	
	@NonNull
	@Override
	public Uri getSmartlinkUrl()
	{
		return smartlink;
	}
	
	@NonNull
	@Override
	public Uri getUpdateUrl()
	{
		return update;
	}
	
	@NonNull
	@Override
	public JsonObject toJson()
	{
		final JsonObject jsonObject = JsonObjectWrapper.createEmpty();
		
		jsonObject.putString("init", init.toString());
		jsonObject.putString("install", install.toString());
		jsonObject.putString("get_attribution", attribution.toString());
		jsonObject.putString("update", update.toString());
		jsonObject.putString("identityLink", identityLink.toString());
		jsonObject.putString("smartlink", smartlink.toString());
		jsonObject.putString("push_token_add", pushTokenAdd.toString());
		jsonObject.putString("push_token_remove", pushTokenRemove.toString());
		jsonObject.putString("session", session.toString());
		// Writes the stored begin and end URIs, not the fallback values, so the fallback is worked
		// out again after reading back.
		jsonObject.putString("session_begin", sessionBegin.toString());
		jsonObject.putString("session_end", sessionEnd.toString());
		jsonObject.putString("event", event.toString());
		// The event map is put in as an object, matching the "event_by_name" key that fromJson
		// reads.
		jsonObject.putJsonObject("event_by_name", eventByName);
		
		return jsonObject;
	}
}

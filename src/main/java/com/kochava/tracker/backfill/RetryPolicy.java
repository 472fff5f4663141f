package com.kochava.tracker.backfill;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.remoteconfig.UrlSettings;

/**
 * The kinds of payload the tracker sends, by the name remote config and privacy profiles give
 * them, each with the collection URL that remote config sets for it. A click goes to the URL it
 * carries itself.
 */
public enum RetryPolicy
{
	Init("init"),
	Install("install"),
	GetAttribution("get_attribution"),
	Update("update"),
	IdentityLink("identityLink"),
	Smartlink("smartlink"),
	PushTokenAdd("push_token_add"),
	PushTokenRemove("push_token_remove"),
	SessionBegin("session_begin"),
	SessionEnd("session_end"),
	Event("event"),
	Click("click");

	@NonNull
	public final String value;
	/**
	 * Starts empty. setUrls never sets Click, so a click must carry its own URL.
	 */
	@NonNull
	private Uri uri = Uri.EMPTY;

	RetryPolicy(@NonNull final String value)
	{
		this.value = value;
	}

	/** The kind with this name, or null for a name it does not know. */
	@Nullable
	public static RetryPolicy fromValue(@Nullable final String value)
	{
		// Names match exactly and case-sensitively. Null matches none.
		for (final RetryPolicy policy : values())
		{
			if (policy.value.equals(value)) { return policy; }
		}
		return null;
	}

	/** Takes each kind's collection URL from remote config; a kind it gives none keeps its own. */
	public static synchronized void setUrls(@NonNull final UrlSettings urls)
	{
		Init.set(urls.getInitUrl());
		Install.set(urls.getInstallUrl());
		GetAttribution.set(urls.getAttributionUrl());
		Update.set(urls.getUpdateUrl());
		IdentityLink.set(urls.getIdentityLinkUrl());
		Smartlink.set(urls.getSmartlinkUrl());
		PushTokenAdd.set(urls.getPushTokenAddUrl());
		PushTokenRemove.set(urls.getPushTokenRemoveUrl());
		SessionBegin.set(urls.getSessionBeginUrl());
		SessionEnd.set(urls.getSessionEndUrl());
		Event.set(urls.getEventUrl());
	}

	/** The init URL that the app starts the tracker with, until remote config gives one. */
	public static synchronized void setInitUrl(@NonNull final Uri uri)
	{
		Init.set(uri);
	}

	/**
	 * An empty URL leaves the current one in place, so a missing config entry never clears a URL.
	 */
	private void set(@NonNull final Uri uri)
	{
		if (!uri.toString().isEmpty()) { this.uri = uri; }
	}

	@NonNull
	public synchronized Uri getUri()
	{
		return uri;
	}
}

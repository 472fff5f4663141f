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
		for (final RetryPolicy policy : values())
		{
			if (policy.value.equals(value)) { return policy; }
		}
		return null;
	}

	/** Takes each kind's collection URL from remote config. */
	public static synchronized void setUrls(@NonNull final UrlSettings urls)
	{
		Init.uri = urls.getInitUrl();
		Install.uri = urls.getInstallUrl();
		GetAttribution.uri = urls.getAttributionUrl();
		Update.uri = urls.getUpdateUrl();
		IdentityLink.uri = urls.getIdentityLinkUrl();
		Smartlink.uri = urls.getSmartlinkUrl();
		PushTokenAdd.uri = urls.getPushTokenAddUrl();
		PushTokenRemove.uri = urls.getPushTokenRemoveUrl();
		SessionBegin.uri = urls.getSessionBeginUrl();
		SessionEnd.uri = urls.getSessionEndUrl();
		Event.uri = urls.getEventUrl();
	}

	@NonNull
	public synchronized Uri getUri()
	{
		return uri;
	}
}

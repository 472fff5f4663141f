/*
 * Variation read from JSON. It keeps the start_ymd text as given and converts it to an int on
 * every getStartYmd call, passing 0 to optInt as the fallback. The urls array is converted to Uri
 * objects once, when the JSON is parsed.
 */
package com.kochava.tracker.backfill.variation;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.core.util.internal.ObjectUtil;

public final class DatedVariation
	implements Variation
{
	@NonNull
	private final String startYmd;
	@NonNull
	private final Uri[] urls;

	private DatedVariation( @NonNull final String startYmd, @NonNull final Uri[] urls )
	{

		this.startYmd = startYmd;
		this.urls = urls;
	}

	@NonNull
	public static Variation fromJson( @NonNull final JsonObject json )
	{
		final String startYmd = json.getString( "start_ymd", "" );
		final Uri[] urls = ObjectUtil.toUriArray( json.getJsonArray( "urls", true ) );

		return new DatedVariation( startYmd, urls );
	}

	@NonNull
	@Override
	public Uri[] getUrls()
	{
		return urls;
	}

	@Override
	public int getStartYmd()
	{
		return ObjectUtil.optInt( startYmd, 0 );
	}
}

package com.kochava.core.util.internal;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Reads of remote-config values: number lists and URLs.
 */
public final class ValueUtils
{
	private ValueUtils() { }

	@NonNull
	public static double[] toDoubleArray(@NonNull final List<Double> values)
	{
		final double[] array = new double[values.size()];
		for (int i = 0; i < array.length; i++)
		{
			// Unboxing: the list must hold no null.
			array[i] = values.get(i);
		}
		return array;
	}

	/** The URL, or the fallback when the text is empty or not an absolute URL. */
	@NonNull
	public static Uri parseUri(@Nullable final String text, @NonNull final Uri fallback)
	{
		if (text == null || text.trim().isEmpty()) { return fallback; }
		// Uri.parse does not validate; isValid does.
		final Uri uri = Uri.parse(text.trim());
		return isValid(uri) ? uri : fallback;
	}

	/** Whether the URL is absolute with a host; Uri.EMPTY is not. */
	public static boolean isValid(@Nullable final Uri uri)
	{
		// A scheme without a host, as in mailto:x, fails, and so does a bare host name without a
		// scheme.
		return uri != null && uri.getScheme() != null && uri.getHost() != null && !uri.getHost().isEmpty();
	}
}

package com.kochava.core.util.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fallbacks for texts of URLs and ids, where an empty text counts as missing.
 */
public final class UriUtils
{
	private UriUtils() { }

	/** The text, or the default when it is missing or empty. */
	@NonNull
	public static String orDefault(@Nullable final String text, @NonNull final String defaultText)
	{
		// Only null or empty falls back; a blank " " is kept.
		return TextUtil.isNullOrEmpty(text) ? defaultText : text;
	}

	/** The first text that is there and not empty, else the second. */
	@Nullable
	public static String coalesce(@Nullable final String first, @Nullable final String second)
	{
		// Gives second even when it is missing or empty too.
		return TextUtil.isNullOrEmpty(first) ? second : first;
	}
}

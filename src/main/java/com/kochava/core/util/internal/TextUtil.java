package com.kochava.core.util.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Text checks of the tracker.
 */
public final class TextUtil
{
	private TextUtil() { }

	public static boolean isNullOrEmpty(@Nullable final String text)
	{
		return text == null || text.isEmpty();
	}

	public static boolean isNullOrBlank(@Nullable final String text)
	{
		// trim drops only chars up to U+0020, so text of no-break spaces is not blank.
		return text == null || text.trim().isEmpty();
	}

	/** The two texts joined, a missing one left out. */
	@NonNull
	public static String combine(@Nullable final String first, @Nullable final String second)
	{
		// With both missing this gives the empty string, never null.
		return (first == null ? "" : first) + (second == null ? "" : second);
	}
}

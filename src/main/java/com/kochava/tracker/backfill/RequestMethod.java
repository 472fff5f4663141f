package com.kochava.tracker.backfill;

import androidx.annotation.NonNull;

/**
 * Denotes a specific possible HTTP method.
 */
public enum RequestMethod {

	/**
	 * Denotes a POST HTTP method.
	 */
	Post("post"),

	/**
	 * Denotes a GET HTTP method.
	 */
	Get("get"),
	;

	/**
	 * The string representation of the enum.
	 */
	@NonNull
	public final String value;

	RequestMethod(@NonNull String value) {
		this.value = value;
	}

	/**
	 * Resolves the request method from its string value.
	 *
	 * @param value The string value.
	 * @return If resolved, the {@link RequestMethod}, otherwise {@link #Post}.
	 */
	@NonNull
	public static RequestMethod fromValue(@NonNull final String value) {
		for (final RequestMethod state : values()) {
			if (state.value.equals(value)) {
				return state;
			}
		}
		return Post;
	}
}

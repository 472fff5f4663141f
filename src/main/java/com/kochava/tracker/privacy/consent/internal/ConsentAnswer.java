package com.kochava.tracker.privacy.consent.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The stored status of user consent.
 */
public enum ConsentAnswer
{
	/**
	 * Returned when no stored value matches.
	 */
	NOT_ANSWERED( "not_answered" ),

	/**
	 * Indicates that consent has been given.
	 */
	GRANTED( "granted" ),

	/**
	 * Indicates that consent has been declined.
	 */
	DECLINED( "declined" );

	/**
	 * fromValue matches stored strings against this value, so changing it makes answers already
	 * stored read as NOT_ANSWERED.
	 */
	@NonNull
	public final String value;

	ConsentAnswer( @NonNull final String value )
	{
		this.value = value;
	}

	/**
	 * The match is exact and case-sensitive. Null or any unknown string maps to NOT_ANSWERED, so
	 * this never returns null.
	 */
	@NonNull
	public static ConsentAnswer fromValue(@Nullable final String valueStrToCheck )
	{
		for ( final ConsentAnswer value : values() )
		{
			if ( value.value.equals( valueStrToCheck ) )
			{
				return value;
			}
		}
		// An unknown value counts as unanswered, not as declined.
		return NOT_ANSWERED;
	}
}

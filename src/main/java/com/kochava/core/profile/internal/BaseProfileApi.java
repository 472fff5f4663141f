package com.kochava.core.profile.internal;

import androidx.annotation.NonNull;

/**
 * A profile: the stores of an SDK, loaded off the main thread.
 */
public interface BaseProfileApi
{
	/** The listener hears once the stores have loaded, at once if they have already. */
	void setController(@NonNull ProfileLoadedListener listener);
}

package com.kochava.tracker.modules.job.details.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.tracker.json.JsonRecord;

/**
 * A job that the collection server has handed this install.
 */
public final class JobDetails extends JsonRecord
{
	public JobDetails(@NonNull final JsonObject data)
	{
		super(data);
	}
}

package com.kochava.tracker.modules.request.data.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.tracker.json.JsonRecord;

/**
 * An instruction that the collection server has sent this install.
 */
public final class CommandRequest extends JsonRecord
{
	public CommandRequest(@NonNull final JsonObject data)
	{
		super(data);
	}
}

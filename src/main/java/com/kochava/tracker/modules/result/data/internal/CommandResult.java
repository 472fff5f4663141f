package com.kochava.tracker.modules.result.data.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObject;
import com.kochava.tracker.json.JsonRecord;

/**
 * The outcome of an instruction, kept until it is sent.
 */
public final class CommandResult extends JsonRecord
{
	public CommandResult(@NonNull final JsonObject data)
	{
		super(data);
	}
}

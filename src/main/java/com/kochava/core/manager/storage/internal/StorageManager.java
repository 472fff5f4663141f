package com.kochava.core.manager.storage.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Where a profile keeps its stored data: one folder of the app's private storage.
 */
public final class StorageManager
{
	@NonNull
	private final File directory;

	private StorageManager(@NonNull final File directory)
	{
		this.directory = directory;
	}

	@NonNull
	public static StorageManager create(@NonNull final Context context, @NonNull final String name)
	{
		// getDir creates the folder if needed; the same name gives the same folder on every start.
		return new StorageManager(context.getDir(name, Context.MODE_PRIVATE));
	}

	@NonNull
	public File getDirectory()
	{
		return directory;
	}
}

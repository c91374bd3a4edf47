/*
 * Returns the marker file in the app's external files folder, creating it empty on the first call;
 * later calls return the existing file, because the false that createNewFile gives back is
 * ignored.
 */
package com.galtalix.platform.netease;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the mark, in the app's external (SD card) files folder, that the agreement was accepted.
 */
public class help {

	public static final String FILE_NAME = "passage_agreed";

	private final Context context;

	public help(Context context) {
		this.context = context;
	}

	public File createSDFile() throws IOException {
		File file = new File(context.getExternalFilesDir(null), FILE_NAME);
		file.createNewFile();
		return file;
	}
}

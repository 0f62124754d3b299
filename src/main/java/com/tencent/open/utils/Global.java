/*
 * Keeps one process-wide Context set by setContext. Until it is set, getPackageName returns an
 * empty name and getFilesDir returns null.
 */
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

public class Global {

	private static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	public static String getPackageName() {
		return context == null ? "" : context.getPackageName();
	}

	public static File getFilesDir() {
		return context == null ? null : context.getFilesDir();
	}
}

/*
 * Sends log records to android.util.Log through one shared default Writer, which maps the level
 * bit to an Android priority.
 */
package com.tencent.open.log;

import android.util.Log;

public class LogRouter {

	public static final Writer defaultWriter = new Writer();

	/** Writes to android.util.Log. */
	public static class Writer {
		// Priorities by level bit: verbose, debug, info, warn, error, header.
		private static final int[] PRIORITIES = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.INFO};

		public void write(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
			// The lowest set bit of level picks the priority; for example, level 8 is bit 3, which
			// gives Log.WARN. A level of 0 or above 32 falls outside the table.
			Log.println(PRIORITIES[Integer.numberOfTrailingZeros(level)], tag,
					tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
		}
	}
}

/*
 * Formats log records into text lines and hands them to a FileLogWriter, which does the buffering
 * and file handling. flush and close pass straight through.
 */
package com.tencent.open.log;

import android.util.Log;

import java.util.Locale;

/** Formats one line a message for a FileLogWriter. */
public class LogWriter {

	// Letters by level bit: verbose, debug, info, warn, error, header.
	private static final String LETTERS = "VDIWEI";
	private final FileLogWriter fileWriter;

	public LogWriter(FileLogWriter fileWriter) {
		this.fileWriter = fileWriter;
	}

	public void write(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
		// The date, time and milliseconds prefix is 23 characters plus a space, which the test
		// cuts with ^.{24}. Then comes a line such as "I/main demo: shown". The letter is chosen
		// by the lowest set bit, as in LogRouter.
		String line = String.format(Locale.US, "%tF %<tT.%<tL %c/%s %s: %s\n", time,
				LETTERS.charAt(Integer.numberOfTrailingZeros(level)), thread.getName(), tag, msg);
		// A stack trace follows the line and ends with its own newline.
		fileWriter.write(tr == null ? line : line + Log.getStackTraceString(tr) + '\n');
	}

	public void flush() {
		fileWriter.flush();
	}

	public void close() {
		fileWriter.close();
	}
}

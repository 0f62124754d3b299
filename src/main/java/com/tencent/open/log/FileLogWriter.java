/*
 * Appends text to log files in one folder, holding it in a buffer until the buffer reaches
 * bufferSize characters or flushInterval has passed since the last flush. A flush appends the
 * buffer to the current file. It first starts a new file named prefix + creation millis + suffix
 * when no file is open, the current one has reached maxFileSize, or the current one is older than
 * rotateInterval. After starting a new file, it deletes the oldest matching files beyond maxFiles.
 * The instance lock guards the buffer and all file state.
 */
package com.tencent.open.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

public class FileLogWriter {

	private final File folder;
	private final String prefix, suffix;
	private final Charset charset;
	private final int bufferSize, maxFiles;
	private final long maxFileSize, flushInterval, rotateInterval;
	private final StringBuilder buffer = new StringBuilder();
	private File current;
	/**
	 * created is the stamp in the current file's name. lastFlush starts at 0, so the first write
	 * with any realistic flushInterval flushes at once.
	 */
	private long created, lastFlush;

	public FileLogWriter(File folder, long maxFileSize, String prefix, String suffix, Charset charset,
			int bufferSize, int maxFiles, long flushInterval, long rotateInterval) {
		this.folder = folder;
		this.maxFileSize = maxFileSize;
		this.prefix = prefix;
		this.suffix = suffix;
		this.charset = charset;
		this.bufferSize = bufferSize;
		this.maxFiles = maxFiles;
		this.flushInterval = flushInterval;
		this.rotateInterval = rotateInterval;
	}

	public synchronized void write(String line) {
		buffer.append(line);
		// bufferSize counts characters, not encoded bytes.
		if (buffer.length() >= bufferSize || System.currentTimeMillis() - lastFlush >= flushInterval) {
			flush();
		}
	}

	public synchronized void flush() {
		lastFlush = System.currentTimeMillis();
		if (buffer.length() == 0) {
			return;
		}
		// Size is checked before writing, so a file can exceed maxFileSize by one buffer. With a
		// limit of 10 and 13-byte lines, every flush starts a new file.
		boolean newFile = current == null || current.length() >= maxFileSize
				|| lastFlush - created >= rotateInterval;
		if (newFile) {
			// A millisecond stamp, past the last one, sorts the names by age.
			created = Math.max(lastFlush, created + 1);
			current = new File(folder, prefix + created + suffix);
			folder.mkdirs();
		}
		// The file is opened in append mode on each flush. If the write fails, the error is
		// printed and the buffer is still cleared below.
		try (FileOutputStream out = new FileOutputStream(current, true)) {
			out.write(buffer.toString().getBytes(charset));
		} catch (IOException e) {
			e.printStackTrace();
		}
		buffer.setLength(0);
		// Pruning runs only after a new file was started. Any file in the folder with this prefix
		// and suffix counts, and name order matches age while the stamps have equal digit counts.
		String[] names = newFile ? folder.list((dir, name) -> name.startsWith(prefix) && name.endsWith(suffix)) : null;
		if (names != null) {
			Arrays.sort(names);
			// Deletes the first length - maxFiles names; for example, 11 files with maxFiles 10
			// lose the oldest one.
			for (int i = 0; i < names.length - maxFiles; i++) {
				new File(folder, names[i]).delete();
			}
		}
	}

	// The writer stays usable.
	public void close() {
		flush();
	}
}

/*
 * Mutable static defaults for open SDK file logging: the level bitmask, file naming, charset,
 * buffering, flush and rotation timing, and the log folder name.
 */
package com.tencent.open.log;

import java.nio.charset.Charset;

public class Configurations {

	// Levels that go to the file: all but verbose.
	public static int level = 2 | 4 | 8 | 16 | 32;
	/**
	 * Sizes are in bytes (1 MiB per file, 8 KiB buffer). Intervals are in milliseconds: a 10 s
	 * flush and a one-day rotation.
	 */
	public static long maxFileSize = 1024 * 1024;
	public static String filePrefix = "opensdk_";
	public static String fileSuffix = ".log";
	public static Charset charset = Charset.forName("UTF-8");
	public static int bufferSize = 8 * 1024;
	public static long flushInterval = 10 * 1000;
	public static long rotateInterval = 24 * 60 * 60 * 1000;
	public static String LOG_FILE_NAME = "opensdk_logs";
	public static long sizeThreshold = 8 * 1024 * 1024;
}
